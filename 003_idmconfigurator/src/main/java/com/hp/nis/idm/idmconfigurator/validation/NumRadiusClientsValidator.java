/*
 * Adds a warning when the RADIUS client list bound to a PNAC device is empty. validate(ValueModel)
 * stores the model's list, and validate() then checks it, reporting on the "PnacDevice.RADIUS
 * Clients" key only when the size is zero.
 */
package com.hp.nis.idm.idmconfigurator.validation;

import com.hp.nis.gui.validation.NetMgmtPropertyValidationSupport;
import com.hp.nis.idm.idmconfigurator.databinding.PnacDeviceModel;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.Validator;

import java.util.List;

public class NumRadiusClientsValidator implements Validator<ValueModel> {
    
    private List radiusClients;
    private PnacDeviceModel pnac;

    public NumRadiusClientsValidator(PnacDeviceModel pnac) {
        this.pnac = pnac;
    }

    public ValidationResult validate(ValueModel clients) {
        // validate() reads this stored list, so it needs a prior validate(ValueModel) call;
        // otherwise the list is still null.
        this.radiusClients = (List)clients.getValue();
        return validate();
    }

    public ValidationResult validate() {
        NetMgmtPropertyValidationSupport support = new NetMgmtPropertyValidationSupport(pnac, "PnacDevice");
        if (radiusClients.size() == 0) {
            support.addWarning("PnacDevice.RADIUS Clients", "More than one RADIUS client");
        }
        return support.getResult();
    }

}
