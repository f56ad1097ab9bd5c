package com.hp.nis.idm.idmconfigurator.databinding;

import com.hp.nis.idm.idmconfigurator.validation.NumRadiusClientsValidator;
import com.hp.nis.idm.idmconfigurator.validation.PnacDeviceNetworkValidator;
import com.jgoodies.binding.PresentationModel;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.ValidationResultModel;
import com.jgoodies.validation.util.DefaultValidationResultModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * PnacDeviceModel presentation model. This presentation model uses separate ValidationResultModels to organize multiple validation results 
 * for a bean. 
 * <p>
 * The model creates the ValidationResultModels responsible for the results, observes the bean's properties and propagates bean changes to the ValidationResultModels.
 * 
 *  @see com.hp.nis.idm.idmconfigurator.validation.PnacDeviceNetworkValidator
 *  @see com.hp.nis.idm.idmconfigurator.validation.NumRadiusClientsValidator
 */
public class PnacDeviceModel extends PresentationModel {

    private final boolean buffered;
    private PnacDeviceNetworkValidator   networkValidator;
    private NumRadiusClientsValidator    clientValidator;
    
    private final ValidationResultModel networkValidationResultModel;
    private final ValidationResultModel clientsValidationResultModel;
    
    public PnacDeviceModel(PnacDevice p){
        this(p,true);
    }      
    
    /**
     * The validators get this model, so they can only be built after super(p). Both validators and
     * both result models must exist before initEventHandling and the first validation.
     */
    public PnacDeviceModel(PnacDevice p, boolean buffered){
        super(p);
        this.buffered=buffered;
        this.networkValidator=new PnacDeviceNetworkValidator(this);
        this.clientValidator= new NumRadiusClientsValidator(this);
        this.networkValidationResultModel=new DefaultValidationResultModel();
        this.clientsValidationResultModel=new DefaultValidationResultModel();
        this.initEventHandling();
        // First validation at construction. The event argument is not used, so null is passed.
        updateValidationResult(null);
    }
    
    
    /**
     * Returns the ValidationResultModel that holds the results of the network settings validation.
     */
    public ValidationResultModel getNetworkValidationResultModel(){
        return networkValidationResultModel;
    }
    
    /**
     * Returns the ValidationResultModel that holds the results of the radius clients validation.
     */
    public ValidationResultModel getClientsValidationResultModel(){
        return clientsValidationResultModel;
    }
    
    /**
     * Registers handlers that revalidate in response to changes in the model or bean.
     */
    private void initEventHandling() {
        PropertyChangeListener handler = new ValidationUpdateHandler();
        PropertyChangeListener clientsHandler = new RadiusClientsValidationUpdateHandler();
        // Every bean property change and every bean swap runs both validations, because both
        // handlers are registered on the bean and the bean channel.
        addBeanPropertyChangeListener(handler);
        getBeanChannel().addValueChangeListener(handler);
        addBeanPropertyChangeListener(clientsHandler);
        getBeanChannel().addValueChangeListener(clientsHandler);
        if(buffered){
            // In buffered mode, uncommitted edits to the gateway, IP address and the three DNS
            // servers trigger network validation. Edits to the radius clients trigger client
            // validation.
            getBufferedModel(PnacDevice.PROPERTY_DEFAUTLGATEWAY).addPropertyChangeListener(handler);
            getBufferedModel(PnacDevice.PROPERTY_IPADDRESS).addPropertyChangeListener(handler);
            getBufferedModel(PnacDevice.PROPERTY_SECONDARYDNS).addPropertyChangeListener(handler);
            getBufferedModel(PnacDevice.PROPERTY_PRIMARYDNS).addPropertyChangeListener(handler);
            getBufferedModel(PnacDevice.PROPERTY_TERTIARYDNS).addPropertyChangeListener(handler);           
            getBufferedModel(PnacDevice.PROPERTY_RADIUSCLIENTS).addPropertyChangeListener(clientsHandler);
        }
    }
    
    /**
     * Updates the validation results for the network settings and the radius clients. 
     */
    private void updateValidationResult(PropertyChangeEvent evt) {
        // Passes null as the property name, the same value the handlers use.
        this.validateNetworkSettings(null);
        this.validateRadiusClients();    
    }
    
    
    private void validateNetworkSettings(String property){
        ValidationResult result = networkValidator.validate(property);
        networkValidationResultModel.setResult(result);
    }
    
    private void validateRadiusClients(){
        // Always validates the buffered radius clients model, whatever the buffered flag is, so
        // uncommitted list edits are what get checked.
        ValidationResult result = clientValidator.validate(this.getBufferedModel(PnacDevice.PROPERTY_RADIUSCLIENTS));
        clientsValidationResultModel.setResult(result);
    }
    
    /**
     * Calls validateNetworkSettings(null) in response to changes in the model or bean.
     */
    private final class ValidationUpdateHandler implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
            validateNetworkSettings(null);
        }
    }
    
    /**
     * Revalidates the radius clients on any change it is registered for, whatever the event's
     * property.
     */
    private final class RadiusClientsValidationUpdateHandler implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
            validateRadiusClients();
        }
    }
}
