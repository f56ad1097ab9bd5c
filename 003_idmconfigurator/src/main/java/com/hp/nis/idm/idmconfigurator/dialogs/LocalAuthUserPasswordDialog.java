package com.hp.nis.idm.idmconfigurator.dialogs;

import com.hp.nis.cpr.PropertiesClient;
import com.hp.nis.gui.views.BaseDialog;
import com.hp.nis.idm.idmconfigurator.databinding.PasswordModel;
import com.hp.nis.idm.idmconfigurator.views.LocalAuthUserPasswordView;
import com.jgoodies.validation.ValidationResult;

import java.awt.Dialog;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

/**
 * A dialog for setting or changing a local user's password.
 * 
 */
 public class LocalAuthUserPasswordDialog extends BaseDialog
 

{
	private PasswordModel password;
	
	/**
	 * Constructs a new password dialog with the specified owner dialog and
	 * password model.
	 * 
	 * @param owner the parent dialog
	 * @param pw the password model to edit
	 */
	public LocalAuthUserPasswordDialog(Dialog owner, PasswordModel pw)
	{
		super(PropertiesClient.findOrCreateLocalConfig("Tables", "localUserPasswordDialog")
			, owner, pw == null ? "Set User Password" : "Change User Password", 4, true);
		password = pw;
		init();
          initEventHandling();
		
		// This runs after initEventHandling so the first validation result already sets the OK
		// button state.
		pw.updateValidationResult();
	}

   private void initEventHandling()
   {
      password.getPropertyValidationResultModel().addPropertyChangeListener(
           "result", new ValidationChangeHandler());

   }


	protected void cancelBtnWorkCompleted(Object data)
	{
		// Cancel calls triggerFlush and OK calls triggerCommit on the model, each before closing.
		password.triggerFlush();
		close();
	}

	protected void okBtnWorkCompleted(Object data)
	{
		password.triggerCommit();
		close();
	}
     
     /**
      * Get the dialog's main content panel, a view of the password model.
      *
      * @return the content panel
      */
     protected JComponent getDialogContentPanel() 
     {
          // A new view is built on every call.
          return new LocalAuthUserPasswordView(password);
     }
         
     private void enableButtons(ValidationResult result) 
{
    // A warning alone keeps OK disabled, the same as an error.
    getOkBtn().setEnabled(result.getErrors().size() == 0 && result.getWarnings().size() == 0);
}

private final class ValidationChangeHandler implements PropertyChangeListener {
    public void propertyChange(PropertyChangeEvent evt) {
        enableButtons((ValidationResult)evt.getNewValue());
    }
}
 }
