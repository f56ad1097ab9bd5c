package com.hp.nis.idm.idmtreecomponent.arc.util;

import com.hp.nis.idm.idmtreecomponent.arc.model.ArcRadiusClient;
import com.hp.nis.idm.idmtreecomponent.arc.model.RadiusParameters;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.Validatable;
import com.jgoodies.validation.util.PropertyValidationSupport;

public class IpAddressValidator implements Validatable
{
    private ArcRadiusClient arcRadiusClient;
    private String role;
    private String key;

    public IpAddressValidator(ArcRadiusClient arcRadiusClient, String role, String key)
    {
        this.arcRadiusClient = arcRadiusClient;
        this.role = role;
        this.key = key;
    }

    /**
     * Each server IP is compared only with the one just before it, so only adjacent duplicates are
     * found. [A, A, B] is flagged; [A, B, A] is not. A null IP skips the next comparison, and an
     * empty list gives no error.
     */
    public ValidationResult validate()
    {
        PropertyValidationSupport support = new PropertyValidationSupport(arcRadiusClient, role);

        boolean duplicated = false;
        String ipAddress = null;
        for (RadiusParameters radiusParameters : arcRadiusClient.getRadiusParametersList())
        {
            if (ipAddress != null && ipAddress.equals(radiusParameters.getRadiusServerIp()))
            {
                duplicated = true;
                break;
            }
            ipAddress = radiusParameters.getRadiusServerIp();
        }

        if (duplicated)
        {
            // A single error is added however many duplicates exist.
            support.addError(key, "Ip address");
        }

        return support.getResult();
    }
}
