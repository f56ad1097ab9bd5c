/*
 * Wraps a Password bean in a JGoodies presentation model and keeps one validation result up to
 * date. A fresh validation runs, and its result replaces the previous one in the result model,
 * whenever the bean's properties change, the bean in the bean channel changes, or, when buffered,
 * one of the two buffered password models changes.
 */
package com.hp.nis.idm.idmconfigurator.databinding;

import com.hp.nis.idm.idmconfigurator.validation.SimplePasswordValidator;
import com.jgoodies.binding.PresentationModel;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.ValidationResultModel;
import com.jgoodies.validation.util.DefaultValidationResultModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * PasswordModel presentation model. Validates the password bean it wraps.
 */
public class PasswordModel extends PresentationModel {

    private final ValidationResultModel propertyValidationResultModel;

    private final boolean buffered;

    public PasswordModel(Password password) {
        // Defaults to buffered, so the buffered password models are observed as well.
        this(password, true);
    }

    public PasswordModel(Password password, boolean buffered) {
        super(password);
        this.buffered = buffered;
        propertyValidationResultModel = new DefaultValidationResultModel();
        // The result model must exist before the listeners are registered and the first validation
        // runs, because both write into it. The initial call provides a result before any edit
        // happens.
        initEventHandling();
        updateValidationResult();
    }

    public ValidationResultModel getPropertyValidationResultModel() {
        return propertyValidationResultModel;
    }

    private void initEventHandling() {
        PropertyChangeListener handler = new ValidationUpdateHandler();
        if (buffered) {
            getBufferedModel(Password.PROPERTYNAME_FIRSTPASSWORD).addPropertyChangeListener(handler);
            getBufferedModel(Password.PROPERTYNAME_SECONDPASSWORD).addPropertyChangeListener(handler);
        }
        addBeanPropertyChangeListener(handler);
        // Fires when a different Password is put into the model, not only when its fields change.
        getBeanChannel().addValueChangeListener(handler);
    }

    /**
     * Updates the validation result for the password.
     */
    public void updateValidationResult() {
        // A new validator is built from this model on every call.
        SimplePasswordValidator validator = new SimplePasswordValidator(this);
        ValidationResult result = validator.validate();
        propertyValidationResultModel.setResult(result);

    }

    /**
     * Calls updateValidationResult() in response to changes in the model or bean.
     */
    private final class ValidationUpdateHandler implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
            updateValidationResult();
        }
    }

}
