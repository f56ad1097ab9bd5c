package com.hp.nis.idm.idmconfigurator.databinding;

import com.hp.nis.idm.idmconfigurator.validation.RadiusClientValidator;
import com.jgoodies.binding.PresentationModel;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.ValidationResultModel;
import com.jgoodies.validation.util.DefaultValidationResultModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * RadiusClientModel presentation model. This presentation model uses a ValidationResultModel to validate each property 
 * individually.
 * <p>
 * The model creates the ValidationResultModel responsible for the result, observes the bean's properties and propagates bean changes to the ValidationResultModel.
 * 
 * @see com.hp.nis.idm.idmconfigurator.validation.RadiusClientValidator
 */
public class RadiusClientModel extends PresentationModel{
    
    private final boolean buffered;
    private final ValidationResultModel propertyValidationResultModel;
        
    private RadiusClientValidator validator;    
    
    public RadiusClientModel(RadiusClient rc){
        this(rc,true);
    }

    /**
     * The result model is created before the validator, and both exist before event handling is
     * registered and the first validation runs.
     */
    public RadiusClientModel(RadiusClient rc,boolean buffered){
        super(rc);
        this.buffered=buffered;
        this.propertyValidationResultModel = new DefaultValidationResultModel();
        this.validator=new RadiusClientValidator(this);
        this.initEventHandling();
        // The first validation passes null as the property name, which the parameter contract
        // allows.
        updateValidationResult(null);
    }
    
    /**
     * Returns the ValidationResultModel that holds the results of the property validation.
     */
    public ValidationResultModel getPropertyValidationResultModel(){
        return propertyValidationResultModel;
    }    
    
    /**
     * Registers a handler that calls updateValidationResult(property) in response to changes in the model or bean.
     */
    private void initEventHandling() {
        PropertyChangeListener handler = new ValidationUpdateHandler();
        addBeanPropertyChangeListener(handler);
        getBeanChannel().addValueChangeListener(handler);
        if(buffered){
            // In buffered mode only uncommitted IP address and shared secret edits trigger
            // validation. Description edits are seen only once they reach the bean.
            getBufferedModel(RadiusClient.PROPERTY_IPADDRESS).addPropertyChangeListener(handler);
            getBufferedModel(RadiusClient.PROPERTY_SHAREDSECRET).addPropertyChangeListener(handler);
        }
    }
    
    /**
     * Updates the validation result for the property. 
     * 
     * @param property the name of the changed property, or null
     */
    private void updateValidationResult(String property) {
        ValidationResult result = validator.validate(property);
        propertyValidationResultModel.setResult(result);
    }
    
    /**
     * Call updateValidationResult(property) in response to changes in the model or bean.
     */
    private final class ValidationUpdateHandler implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
            // Passes the event's property name through unchanged. PropertyChangeEvent allows it to
            // be null, which updateValidationResult accepts.
            updateValidationResult(evt.getPropertyName());
        }
    }
}
