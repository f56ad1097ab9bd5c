/*
 * Keeps the parameter set of a manually added client in step with its flat panel, errorManager and
 * unicityManager. propertyChange moves the short name in unicityManager and revalidates the secret
 * pair. On the enabled flag it revalidates both fields and switches the panel between ACTIVE and
 * INACTIVE. Unlike DeviceViewController, the unicity entries here carry no server IP, there is no
 * server validation, and no configuration flag gates validation. Results reach errorManager under
 * arcRadiusClient and the panel through reportValidationResult.
 */
package com.hp.nis.idm.idmtreecomponent.arc.util;

import com.hp.nis.idm.idmtreecomponent.arc.model.ArcRadiusClient;
import com.hp.nis.idm.idmtreecomponent.arc.model.RadiusParameters;
import com.hp.nis.idm.idmtreecomponent.util.Activable;
import com.hp.nis.idm.idmtreecomponent.util.RadiusClientManager;
import com.hp.nis.idm.idmtreecomponent.util.SharedSecretEqualityValidator;
import com.jgoodies.validation.ValidationResult;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class FlatClientViewController implements PropertyChangeListener, UnicityManager.UnicityManagerListener, Activable
{
    private ArcRadiusClient arcRadiusClient;
    private RadiusParameters radiusParameters;
    private FlatClientRadiusParametersPanel radiusParametersPanel;
    private RadiusClientManager radiusClientManager;
    private ErrorManager errorManager;
    private UnicityManager unicityManager;

    public FlatClientViewController(ArcRadiusClient arcRadiusClient,
                                    RadiusParameters radiusParameters,
                                    FlatClientRadiusParametersPanel radiusParametersPanel,
                                    RadiusClientManager radiusClientManager,
                                    UnicityManager unicityManager,
                                    ErrorManager errorManager)
    {
        this.arcRadiusClient = arcRadiusClient;
        this.radiusParameters = radiusParameters;
        this.radiusParametersPanel = radiusParametersPanel;
        this.radiusClientManager = radiusClientManager;
        this.unicityManager = unicityManager;
        this.errorManager = errorManager;
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        final String property = evt.getPropertyName();
        // Short names are swapped in unicityManager without any server IP. The old and new values
        // must be non-null because toString is called on them.
        if (property.equals("shortName"))
        {
            unicityManager.removeShortName(this, evt.getOldValue().toString());
            unicityManager.addShortName(this, evt.getNewValue().toString());
        }
        else if (property.equals("sharedSecret") || property.equals("confirmedSharedSecret"))
        {
            // The secret pair is always revalidated here, on a change to either field.
            reportValidationResult(validateSharedSecret(), "RadiusParameterss.SharedSecret");
        }
        else if (property.equals("enabled"))
        {
            final boolean isEnabled = radiusParameters.isEnabled();
            // Enabling validates both fields. Disabling reports empty results, which remove the
            // stored errors and warnings for both keys.
            updateFieldsErrors(isEnabled);
            // ACTIVE and INACTIVE are the panel's editable and read-only states.
            radiusParametersPanel.setState(isEnabled ? AbstractRadiusParametersPanel.ACTIVE : AbstractRadiusParametersPanel.INACTIVE);
        }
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
     * The error id is messageKey followed by this parameter set's hash code, and it is stored
     * under arcRadiusClient so that several parameter sets of one client stay apart. The panel
     * gets the bare key. A null result is ignored.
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
            radiusParametersPanel.updateValidationView(result, messageKey);
        }
    }

    private void reportValidationResult(final ValidationResult result, final String messageKey)
    {
        reportValidationResult(result, messageKey, true);
    }

    /**
     * UnicityManagerListener callback. It always reruns the short name check and reports the
     * result.
     */
    public void shortNameUpdated()
    {
        reportValidationResult(validateShortName(radiusParameters), "RadiusParameterss.ShortName");
    }

    public void ipAddressUpdated()
    {
        // no need to do anything
    }

    public String getName()
    {
        return arcRadiusClient.getDnsName();
    }

    /**
     * Public entry that reruns only the shared secret check, with the same reporting as a secret
     * edit.
     */
    public void requestSharedSecretValidation()
    {
        reportValidationResult(validateSharedSecret(), "RadiusParameterss.SharedSecret");
    }

    /**
     * Here validation follows isActive alone, not the enabled flag, and the panel gets ACTIVE or
     * INACTIVE to match.
     */
    public void setActive(boolean isActive)
    {
        updateFieldsErrors(isActive);
        radiusParametersPanel.setState(isActive
                                             ? AbstractRadiusParametersPanel.ACTIVE
                                             : AbstractRadiusParametersPanel.INACTIVE);
    }

    /**
     * Only the short name and shared secret results are handled here. Unicity entries in this
     * class change only through shortName events.
     */
    private void updateFieldsErrors(boolean performValidation)
    {
        ValidationResult result;
        final ValidationResult emptyResult = new ValidationResult();

        result = performValidation ? validateShortName(radiusParameters) : emptyResult;
        reportValidationResult(result, "RadiusParameterss.ShortName");

        result = performValidation ? validateSharedSecret() : emptyResult;
        reportValidationResult(result, "RadiusParameterss.SharedSecret");
    }
}
