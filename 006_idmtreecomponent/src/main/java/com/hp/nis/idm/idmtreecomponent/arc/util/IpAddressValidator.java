package com.hp.nis.idm.idmtreecomponent.arc.util;

import com.hp.nis.idm.idmtreecomponent.arc.model.ArcRadiusClient;
import com.hp.nis.idm.idmtreecomponent.arc.model.RadiusParameters;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.Validatable;
import com.jgoodies.validation.util.PropertyValidationSupport;

import java.util.HashSet;
import java.util.Set;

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
     * Each server IP is compared with all the ones before it, so any duplicate is found.
     * [A, A, B] and [A, B, A] are both flagged. A null IP is never counted as a duplicate, and an
     * empty list gives no error.
     */
    public ValidationResult validate()
    {
        PropertyValidationSupport support = new PropertyValidationSupport(arcRadiusClient, role);

        boolean duplicated = false;
        Set<String> seenIpAddresses = new HashSet<String>();
        for (RadiusParameters radiusParameters : arcRadiusClient.getRadiusParametersList())
        {
            String ipAddress = radiusParameters.getRadiusServerIp();
            if (ipAddress != null && !seenIpAddresses.add(ipAddress))
            {
                duplicated = true;
                break;
            }
        }

        if (duplicated)
        {
            // A single error is added however many duplicates exist.
            support.addError(key, "Ip address");
        }

        return support.getResult();
    }
}
