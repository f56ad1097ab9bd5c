/*
 * Listens to one RadiusParameters bean and keeps validation, the error manager, the IP uniqueness
 * registry and the matching panel in step. Secret changes rerun the equality check. Server IP
 * changes move the address in the UnicityManager while the entry is enabled, then revalidate the
 * server. Enabled changes recompute the config-wide flag, revalidate or clear, register or
 * unregister the IP, and switch the panel between ENABLED and DISABLED. They also flip every
 * activable. Error and warning descriptors append the bean's hash code to the message key, which
 * keeps several beans under one ArcConfig apart.
 */
package com.hp.nis.idm.idmtreecomponent.arc.util;

import com.hp.nis.idm.idmtreecomponent.arc.model.ArcConfig;
import com.hp.nis.idm.idmtreecomponent.arc.model.RadiusParameters;
import com.hp.nis.idm.idmtreecomponent.util.Activable;
import com.hp.nis.idm.idmtreecomponent.util.SharedSecretEqualityValidator;
import com.jgoodies.validation.ValidationResult;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

/**
 * Responsible for linking RadiusParameters instances to the GUI using beans
 * bindings.
 */
public class AllClientsViewController implements PropertyChangeListener,
		UnicityManager.UnicityManagerListener {
	private ArcConfig arcConfig;
	private ErrorManager errorManager;
	private UnicityManager unicityManager;
	private RadiusParameters radiusParameters;
	private AllClientsRadiusParametersPanel radiusParametersPanel;
	/**
	 * Held by reference, so addActivable and removeActivable change the caller's list.
	 */
	private List<Activable> activables;

	public AllClientsViewController(ArcConfig arcConfig,
			RadiusParameters radiusParameters, ErrorManager errorManager,
			UnicityManager unicityManager,
			AllClientsRadiusParametersPanel radiusParametersPanel,
			List<Activable> activables) {
		this.arcConfig = arcConfig;
		this.radiusParameters = radiusParameters;
		this.errorManager = errorManager;
		this.unicityManager = unicityManager;

		this.radiusParametersPanel = radiusParametersPanel;
		this.activables = activables;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		String property = evt.getPropertyName();
		// Dispatch is by property name, so these strings must match the bean's property names
		// exactly.
		if (property.equals("sharedSecret")
				|| property.equals("confirmedSharedSecret")) {
			reportValidationResult(validateSharedSecret(),
					"RadiusParameterss.SharedSecret");
		}
		else if (property.equals("radiusServerIp")) {
			if (radiusParameters.isEnabled()) {
				// The old address is removed before the new one is added, and only while enabled,
				// because disabled entries hold no registration.
				unicityManager.removeIpAddress(this, evt.getOldValue().toString(),
						arcConfig.toString());
				unicityManager.addIpAddress(this, evt.getNewValue().toString(),
						arcConfig.toString());
			}
			validateRadiusServer(false);
		}
		else if (property.equals("enabled")) {
			// Runs first so that hasRadiusParametersEnabled, read at the end, already reflects
			// this change.
			arcConfig.determineRadiusParametersEnabled();
			boolean isEnabled = radiusParameters.isEnabled();

			ValidationResult emptyResult = new ValidationResult();
			// Disabling reports an empty result, which removes the secret error and warning and
			// resets the secret label.
			ValidationResult result = isEnabled ? validateSharedSecret()
					: emptyResult;

			reportValidationResult(result, "RadiusParameterss.SharedSecret");

			/* Only validate fields when the entry is enabled */
			validateRadiusServer(!isEnabled);

			if (isEnabled) {
				// Enabling registers the current IP and disabling unregisters it, mirroring the
				// uniqueness registration kept by the radiusServerIp branch.
				unicityManager.addIpAddress(this, radiusParameters
						.getRadiusServerIp(), arcConfig.toString());
			}
			else {
				unicityManager.removeIpAddress(this, radiusParameters
						.getRadiusServerIp(), arcConfig.toString());
			}

			/* Change state of radius parameters panel */
			radiusParametersPanel
					.setState(!isEnabled ? AllClientsRadiusParametersPanel.DISABLED
							: AllClientsRadiusParametersPanel.ENABLED);

			// Activables are active only while no entry in the config is enabled; ticking any
			// entry makes hasRadiusParametersEnabled true and so deactivates them all.
			changeActivables(!arcConfig.hasRadiusParametersEnabled());
		}
	}

	private void changeActivables(boolean isActive) {
		for (Activable activable : activables) {
			activable.setActive(isActive);
		}
	}

	private ValidationResult validateSharedSecret() {
		return new SharedSecretEqualityValidator(radiusParameters
				.getSharedSecret(), radiusParameters
				.getConfirmedSharedSecret(), "RadiusParameterss", "SharedSecret")
				.validate();
	}

	/**
	 * A new validator is built per call; cleanErrors true is passed when the entry is disabled, so
	 * its server checks do not count.
	 */
	private void validateRadiusServer(boolean cleanErrors) {
		new RadiusServerValidator(arcConfig, radiusParameters,
				radiusParametersPanel.getLblRadiusServerMessage(),
				errorManager, unicityManager, cleanErrors).validate();
	}

	/**
	 * A null result is skipped entirely. With key "RadiusParameterss.SharedSecret" and a hash code
	 * of 12345, the descriptor becomes "RadiusParameterss.SharedSecret12345". The panel still
	 * receives the bare key so that its key comparison matches.
	 */
	private void reportValidationResult(ValidationResult result,
			String messageKey, boolean appendRadiusParametersHashCode) {
		if (result != null) {
			StringBuilder errorDescriptor = new StringBuilder(messageKey);
			if (appendRadiusParametersHashCode) {
				errorDescriptor.append(radiusParameters.hashCode());
			}

			/* Update Arc error manager */
			if (result.hasErrors()) {
				errorManager.reportError(arcConfig, errorDescriptor.toString());
			}
			else {
				errorManager.removeError(arcConfig, errorDescriptor.toString());
			}

			if (result.hasWarnings()) {
				errorManager.reportWarning(arcConfig, errorDescriptor
						.toString());
			}
			else {
				errorManager.removeWarning(arcConfig, errorDescriptor
						.toString());
			}

			/* Update view */
			radiusParametersPanel.updateValidationView(result, messageKey);
		}
	}

	private void reportValidationResult(ValidationResult result,
			String messageKey) {
		// Every report from this controller includes the hash code in its descriptor.
		reportValidationResult(result, messageKey, true);
	}

	public void addActivable(Activable activable) {
		activables.add(activable);
	}

	public void removeActivable(Activable activable) {
		activables.remove(activable);
	}

	public String getName() {
		return ("");
	}

	public void ipAddressUpdated() {
		/*
		 * The check to determine if the IP provided is unique or not must be
		 * done only if the RADIUS parameters are enabled. If they are disabled
		 * those IP does not count.
		 */
		validateRadiusServer(!radiusParameters.isEnabled());
	}

	public void shortNameUpdated() {
	}
}
