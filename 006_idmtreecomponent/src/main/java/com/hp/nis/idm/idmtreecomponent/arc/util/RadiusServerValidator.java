/*
 * Validates the RADIUS server of one parameter set belonging to an entity. An enabled set must
 * name a server, and the entity's address must not be registered more than once under that server
 * in UnicityManager. The outcome goes to the label and to ErrorManager, keyed by the parameter
 * set's toString, so each parameter set of an entity has its own error entry.
 */
package com.hp.nis.idm.idmtreecomponent.arc.util;

import com.hp.nis.idm.idmtreecomponent.arc.model.ArcConfig;
import com.hp.nis.idm.idmtreecomponent.arc.model.ArcRadiusClient;
import com.hp.nis.idm.idmtreecomponent.arc.model.RadiusParameters;
import com.jgoodies.validation.util.ValidationUtils;
import com.jgoodies.validation.view.ValidationResultViewFactory;

import javax.swing.JLabel;

public class RadiusServerValidator {
    /**
     * Cast in validate to ArcRadiusClient, or otherwise to ArcConfig; any other type makes the
     * cast throw ClassCastException.
     */
    private Object entity;
    private RadiusParameters radiusParameters;
    private JLabel messageLabel;
    private ErrorManager errorManager;
    private UnicityManager unicityManager;
    private boolean cleanErrors;

    public RadiusServerValidator(Object entity, RadiusParameters radiusParameters, JLabel messageLabel, ErrorManager errorManager, UnicityManager unicityManager, boolean cleanErrors) {
        this.entity = entity;
        this.radiusParameters = radiusParameters;
        this.messageLabel = messageLabel;
        this.errorManager = errorManager;
        this.unicityManager = unicityManager;
        this.cleanErrors = cleanErrors;
    }

    public void validate() {
        if (cleanErrors) {
            cleanErrors();
        }
        else {
            String radiusServerIp = radiusParameters.getRadiusServerIp();
            // The blank check applies only to enabled sets. A disabled set with a blank server
            // still goes on to the duplicate check.
            if (radiusParameters.isEnabled() && ValidationUtils.isBlank(radiusServerIp)) {
                messageLabel.setText("<html>The RADIUS server must not be empty");
                messageLabel.setIcon(ValidationResultViewFactory.getErrorIcon());
                errorManager.reportError(entity, radiusParameters.toString());
            }
            else {
                String ipAddress = "";
                // A client is identified by its IP address, an ArcConfig by its toString. The
                // lookup only matches if that same string was registered through
                // UnicityManager.addIpAddress.
                if (entity instanceof ArcRadiusClient) {
                    ArcRadiusClient arcRadiusClient = (ArcRadiusClient) entity;
                    ipAddress = arcRadiusClient.getIpAddress();
                }
                else {
                    ArcConfig arcConfig = (ArcConfig) entity;
                    ipAddress = arcConfig.toString();
                }

                // Duplicated means two or more listeners hold this address under this server, so
                // the entity's own single registration passes.
                if (unicityManager.isIpAddressDuplicated(radiusServerIp, ipAddress)) {
                    messageLabel.setText("<html>A client must not be added to a RADIUS server twice");
                    messageLabel.setIcon(ValidationResultViewFactory.getErrorIcon());
                    errorManager.reportError(entity, radiusParameters.toString());
                }
                else {
                    cleanErrors();
                }
            }
        }
    }

    /**
     * Clears using the same entity and parameter-set key that reportError used.
     */
    private void cleanErrors() {
        messageLabel.setText("");
        messageLabel.setIcon(null);
        errorManager.removeError(entity, radiusParameters.toString());
    }

}
