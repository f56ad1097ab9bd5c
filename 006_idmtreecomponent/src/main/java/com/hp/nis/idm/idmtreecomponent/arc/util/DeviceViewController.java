/*
 * Keeps one RADIUS parameter set of a device client in step with its panel, the shared error
 * counts and the uniqueness checks. propertyChange receives edits to the parameters, reruns the
 * matching validators, and moves this controller's short name and client IP between server IPs in
 * unicityManager. Results go to errorManager under arcRadiusClient and to the panel through
 * reportValidationResult. setActive and the enabled property both pass through updateFieldsErrors,
 * which either validates and adds the unicity entries or clears the results and removes them.
 * Validations started by single edits, shortNameUpdated or ipAddressUpdated are skipped while
 * arcConfig.hasRadiusParametersEnabled() returns true.
 */
package com.hp.nis.idm.idmtreecomponent.arc.util;

import com.hp.nis.idm.idmtreecomponent.arc.model.ArcConfig;
import com.hp.nis.idm.idmtreecomponent.arc.model.ArcRadiusClient;
import com.hp.nis.idm.idmtreecomponent.arc.model.RadiusParameters;
import com.hp.nis.idm.idmtreecomponent.util.Activable;
import com.hp.nis.idm.idmtreecomponent.util.RadiusClientManager;
import com.hp.nis.idm.idmtreecomponent.util.SharedSecretEqualityValidator;
import com.jgoodies.validation.ValidationResult;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class DeviceViewController implements PropertyChangeListener, UnicityManager.UnicityManagerListener, Activable
{
    private ArcRadiusClient arcRadiusClient;
    private RadiusParameters radiusParameters;
    private DeviceRadiusConfigPanel radiusParametersConfigPanel;
    private RadiusClientManager radiusClientManager;
    private ErrorManager errorManager;
    private UnicityManager unicityManager;
    private ArcConfig arcConfig;
    /**
     * Panel for this one parameter set. Its state and validation views are driven from here.
     */
    private DeviceRadiusParametersPanel radiusParametersPanel;

    public DeviceViewController(ArcRadiusClient arcRadiusClient,
                                RadiusParameters radiusParameters,
                                DeviceRadiusConfigPanel radiusParametersConfigPanel,
                                RadiusClientManager radiusClientManager,
                                UnicityManager unicityManager,
                                ErrorManager errorManager,
                                ArcConfig arcConfig)
    {
        this.arcRadiusClient = arcRadiusClient;
        this.radiusParameters = radiusParameters;
        this.radiusParametersConfigPanel = radiusParametersConfigPanel;
        this.radiusClientManager = radiusClientManager;
        this.unicityManager = unicityManager;
        this.errorManager = errorManager;
        this.arcConfig = arcConfig;
        // The panel is picked once, by the parameter set's index at construction time. A later
        // index change does not rebind it.
        this.radiusParametersPanel = radiusParametersConfigPanel.getRadiusParametersPanel(radiusParameters.getIndex());
    }

    /**
     * Dispatches on the property name. The shortName and radiusServerIp branches call toString on
     * the old and new values, so those events need non-null values.
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        final String property = evt.getPropertyName();
        if (property.equals("shortName"))
        {
            shortNameChanged(evt.getOldValue().toString(), evt.getNewValue().toString());
        }
        else if (property.equals("radiusServerIp"))
        {
            // On a server IP change, the short name and the client IP are first removed under the
            // old server IP. They are re-added under the new one only if that server is among the
            // selected ones and this parameter set is enabled.
            final String shortName = radiusParameters.getShortName();
            unicityManager.removeShortName(this, evt.getOldValue().toString(), shortName);
            unicityManager.removeIpAddress(this, evt.getOldValue().toString(), arcRadiusClient.getIpAddress());
            final String newRadiusServerIpAddress = evt.getNewValue().toString();
            if (arcConfig.getSelectedRadiusServerIpAddresses().contains(newRadiusServerIpAddress))
            {
                if (radiusParameters.isEnabled())
                {
                    unicityManager.addShortName(this, newRadiusServerIpAddress, shortName);
                    unicityManager.addIpAddress(this, newRadiusServerIpAddress, arcRadiusClient.getIpAddress());
                }
            }
            else
            {
                // When the new server is not selected, nothing is re-added and the short name
                // check is rerun instead.
                shortNameUpdated();      
            }
            if (!arcConfig.hasRadiusParametersEnabled())
            {
                validateRadiusServer(false); // execute without cleaning records
            }
        }
        else if (property.equals("sharedSecret") || property.equals("confirmedSharedSecret"))
        {
            if (!arcConfig.hasRadiusParametersEnabled())
            {
                // Both secret fields feed one equality check, so a change to either one
                // revalidates the pair under the same key.
                reportValidationResult(validateSharedSecret(), "RadiusParameterss.SharedSecret");
            }
        }
        else if (property.equals("enabled"))
        {
            final boolean isEnabled = radiusParameters.isEnabled();
            // The enabled flag decides everything at once. True validates both fields and adds the
            // unicity entries; false clears the field results and removes the entries.
            updateFieldsErrors(isEnabled);
            // This branch uses ENABLED and DISABLED, while setActive uses ACTIVE and INACTIVE.
            radiusParametersPanel.setState(isEnabled ? AbstractRadiusParametersPanel.ENABLED : AbstractRadiusParametersPanel.DISABLED);
        }
    }

    /**
     * Moves this controller's unicity entry from the old short name to the new one, under the
     * server IP that is current.
     */
    private void shortNameChanged(final String oldShortName, final String newShortName)
    {
        final String radiusServerIpAddress = radiusParameters.getRadiusServerIp();
        unicityManager.removeShortName(this, radiusServerIpAddress, oldShortName);
        unicityManager.addShortName(this, radiusServerIpAddress, newShortName);
    }

    private ValidationResult validateShortName(final RadiusParameters radiusParameters)
    {
        return new ShortNameValidator(
                arcRadiusClient, radiusParameters,
                radiusClientManager, unicityManager, this,
                "RadiusParameterss", "ShortName"
        ).validate();
    }

    private ValidationResult validateSharedSecret()
    {
        return new SharedSecretEqualityValidator(radiusParameters.getSharedSecret(),
                                                 radiusParameters.getConfirmedSharedSecret(),
                                                 "RadiusParameterss", "SharedSecret").validate();
    }

    /**
     * cleanErrors is passed straight to RadiusServerValidator, together with the panel's server
     * message label and both managers.
     */
    private void validateRadiusServer(boolean cleanErrors)
    {
        new RadiusServerValidator(arcRadiusClient, radiusParameters,
                                  radiusParametersPanel.getLblRadiusServerMessage(),
                                  errorManager, unicityManager, cleanErrors).validate();
    }

    /**
     * Checks the client's whole parameter list, not just this set, and reports through the config
     * panel's shared message label.
     */
    private void validateRadiusParametersEnabled(boolean cleanErrors)
    {
        new RadiusParametersEnabledValidator(arcRadiusClient, arcRadiusClient.getRadiusParametersList(),
                                             errorManager, this.radiusParametersConfigPanel.getLblMessage(), cleanErrors).validate();
    }

    /**
     * Builds the error id from messageKey, plus this parameter set's hash code when asked. For
     * example, RadiusParameterss.ShortName with hash 4711 gives RadiusParameterss.ShortName4711.
     * errorManager keys errors by arcRadiusClient, so the suffix keeps apart the entries of
     * different parameter sets of one client. Errors and warnings are each reported or removed on
     * their own, and a null result changes nothing, not even the panel.
     */
    private void reportValidationResult(final ValidationResult result, final String messageKey, final boolean appendRadiusParametersHashCode)
    {
        if (result != null)
        {
            final StringBuilder errorDescriptor = new StringBuilder(messageKey);
            if (appendRadiusParametersHashCode)
            {
                errorDescriptor.append(radiusParameters.hashCode());
            }

            if (result.hasErrors())
            {
                errorManager.reportError(arcRadiusClient, errorDescriptor.toString());
            }
            else
            {
                errorManager.removeError(arcRadiusClient, errorDescriptor.toString());
            }
            if (result.hasWarnings())
            {
                errorManager.reportWarning(arcRadiusClient, errorDescriptor.toString());
            }
            else
            {
                errorManager.removeWarning(arcRadiusClient, errorDescriptor.toString());
            }
            // The panel gets the plain key, without the hash suffix.
            radiusParametersPanel.updateValidationView(result, messageKey);
        }
    }

    private void reportValidationResult(final ValidationResult result, final String messageKey)
    {
        reportValidationResult(result, messageKey, true);
    }

    /**
     * UnicityManagerListener callback. It reruns the short name check unless the config flag
     * suppresses it.
     */
    public void shortNameUpdated()
    {
        if (!arcConfig.hasRadiusParametersEnabled())
        {
            reportValidationResult(validateShortName(radiusParameters), "RadiusParameterss.ShortName");
        }
    }

    public void ipAddressUpdated()
    {
        if (!arcConfig.hasRadiusParametersEnabled())
        {
            validateRadiusServer(false); // execute without cleaning records
        }
    }

    public String getName()
    {
        return arcRadiusClient.getDnsName();
    }

    /**
     * Validation runs only when the set is both active and enabled. For example, active but
     * disabled clears the field results and unicity entries while the panel is still set to
     * ACTIVE.
     */
    public void setActive(boolean isActive)
    {
        updateFieldsErrors(isActive && radiusParameters.isEnabled());
        radiusParametersPanel.setState(isActive
                                             ? AbstractRadiusParametersPanel.ACTIVE
                                             : AbstractRadiusParametersPanel.INACTIVE);
    }

    /**
     * Short name and secret results are reported first. The server and enabled-list validators run
     * next, and the unicity entries are added or removed last, so the validators see the unicity
     * state from before this call. With performValidation false, empty ValidationResults remove
     * any stored errors and warnings for both keys.
     */
    private void updateFieldsErrors(boolean performValidation)
    {
        ValidationResult result;
        final ValidationResult emptyResult = new ValidationResult();

        result = performValidation ? validateShortName(radiusParameters) : emptyResult;
        reportValidationResult(result, "RadiusParameterss.ShortName");

        result = performValidation ? validateSharedSecret() : emptyResult;
        reportValidationResult(result, "RadiusParameterss.SharedSecret");

        // Disabling asks the server validator to clean its errors; enabling validates without
        // cleaning.
        validateRadiusServer(!performValidation);
        // The enabled-list validator cleans exactly when the config reports enabled radius
        // parameters, whatever performValidation is.
        validateRadiusParametersEnabled(arcConfig.hasRadiusParametersEnabled());

        if (performValidation)
        {
            unicityManager.addShortName(this, radiusParameters.getRadiusServerIp(), radiusParameters.getShortName());
            unicityManager.addIpAddress(this, radiusParameters.getRadiusServerIp(), arcRadiusClient.getIpAddress());
        }
        else
        {
            unicityManager.removeShortName(this, radiusParameters.getRadiusServerIp(), radiusParameters.getShortName());
            unicityManager.removeIpAddress(this, radiusParameters.getRadiusServerIp(), arcRadiusClient.getIpAddress());
        }
    }
}
