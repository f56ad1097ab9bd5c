/*
 * Collects a username and password in a modal form and saves them, along with a forget-credentials
 * flag, into the "Global.IDMConfig" property subtree. Both constructors register a validation
 * listener before asking the model to validate, so the OK button follows the model's validation
 * result from the start. The credentials view reports its "value" property back to this dialog,
 * which keeps it in forgetMe. OK writes the encoded credentials and the flag, while Cancel writes
 * only the flag.
 */
package com.hp.nis.idm.idmconfigurator.dialogs;

import com.hp.jcore.util.PropertyDB;
import com.hp.nis.gui.databinding.SimpleCredentialsModel;
import com.hp.nis.gui.views.BaseDialog;
import com.hp.nis.gui.views.CredentialsView;
import com.hp.nis.gui.views.ProCurveHeaderPanel;
import com.hp.nis.idm.idmconfigurator.IDMConfigComponent;
import com.hp.nis.util.TextEncoder;
import com.jgoodies.validation.ValidationResult;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

public class CredentialsDialog extends BaseDialog implements PropertyChangeListener
{

	private SimpleCredentialsModel _credsModel;
	private CredentialsView _credsView;
	/**
	 * Last "value" reported by the credentials view. It starts false and is saved on both OK and
	 * Cancel.
	 */
	private boolean forgetMe;
	
	/**
	 * Creates the login dialog with an empty header message.
	 * 
	 * @param owner
	 * @param credentialsModel
	 */
	public CredentialsDialog(Dialog owner, SimpleCredentialsModel credentialsModel)
	{
		super(null, owner, "ProCurve NAC Login", 3, true, true);
		_credsModel = credentialsModel;
		forgetMe = false;
		init();
		ProCurveHeaderPanel pchp = new ProCurveHeaderPanel(
				"ProCurve NAC Login",
				"",
				null,
				false);
		
		getContentPane().add(pchp,BorderLayout.NORTH);
		setPreferredSize(new Dimension(400,330));
		// The listener goes in before the validation update, so the result change that update
		// produces can reach enableButtons.
		initEventHandling();
		credentialsModel.updateValidationResult();
	}
	
	
	/**
	 * Creates the login dialog with a header message explaining what the credentials are used for.
	 * 
	 * @param owner
	 * @param credentialsModel
	 */
	public CredentialsDialog(Frame owner, SimpleCredentialsModel credentialsModel)
	{
		super(null, owner, "ProCurve NAC Login", 3, true, true);
		_credsModel = credentialsModel;
		forgetMe = false;
		init();
		ProCurveHeaderPanel pchp = new ProCurveHeaderPanel(
				"ProCurve NAC Login", 
				"<html><p>Please specify the username and password to the ProCurve NAC's Web management interface " +
				"so IDM can automatically log you in.</p>", 
				null, 
				false);
		getContentPane().add(pchp,BorderLayout.NORTH);
		setPreferredSize(new Dimension(400,330));
		initEventHandling();
		credentialsModel.updateValidationResult();
	}
	
	protected JComponent getDialogContentPanel()
	{
		// The view is created once and reused, so the "value" listener is registered only once
		// however often the panel is requested.
		if(_credsView == null)
		{
			_credsView = new CredentialsView(_credsModel, true);
			_credsView.addPropertyChangeListener("value", this);
		}
		
		return _credsView;
	}

	@Override
	protected void cancelBtnWorkCompleted(Object data) {
		close();
		
	}

	@Override
	protected Object doOKBtnBackgroundWork() {
		Object o = _credsModel.getValue("username");
		String username = o.toString().trim();
		o = _credsModel.getValue("password");
		String password = o.toString().trim(); 
		
		PropertyDB props = IDMConfigComponent.getCPR().getSubTree("Global.IDMConfig");
		
		// Removal is decided on the trimmed text, but a non-blank entry is stored from the model's
		// untrimmed value. Both key name and value pass through TextEncoder, so removeName uses
		// the same encoded name as setString and the entry matches.
		if(username == null || username.equals(""))
			props.removeName(TextEncoder.encryptString("PRONAC_USERNAME"));
		else
			props.setString(null, TextEncoder.encryptString("PRONAC_USERNAME"), TextEncoder.encryptString(_credsModel.getValue("username").toString()));
		
		if(password == null || password.equals(""))
			props.removeName(TextEncoder.encryptString("PRONAC_PASSWORD"));
		else
			props.setString(null, TextEncoder.encryptString("PRONAC_PASSWORD"), TextEncoder.encryptString(_credsModel.getValue("password").toString()));
		
		// The flag's key is stored as plain text, unlike the two credential keys.
		props.setBoolean(null, "FORGET_CREDENTIALS_INPUT", forgetMe);
		
		// The subtree is read, edited, then stored back whole; nothing is saved until this call.
		IDMConfigComponent.getCPR().storeSubTree("Global.IDMConfig", props);
		
		return null;
	}
	
	protected Object doCancelBtnBackgroundWork()
	{
		PropertyDB props = IDMConfigComponent.getCPR().getSubTree("Global.IDMConfig");
		
		props.setBoolean(null, "FORGET_CREDENTIALS_INPUT", forgetMe);
		
		IDMConfigComponent.getCPR().storeSubTree("Global.IDMConfig", props);
		
		return null;
	}

	@Override
	protected void okBtnWorkCompleted(Object data) {
		close();
		
	}

	private void initEventHandling() {
		_credsModel.getValidationResultModel().addPropertyChangeListener("result", new ValidationChangeHandler());
		
	}

	private void enableButtons(ValidationResult result) 
	{
		// OK is enabled only for a result with zero errors and zero warnings; a warning alone is
		// enough to disable it.
		getOkBtn().setEnabled(result.getErrors().size() == 0 && result.getWarnings().size() == 0);
	}
	
	private final class ValidationChangeHandler implements PropertyChangeListener {
		
		public void propertyChange(PropertyChangeEvent evt) {
			enableButtons((ValidationResult)evt.getNewValue());
		}
	}
		
		public void propertyChange(PropertyChangeEvent evt)
		{
			// Every "value" event is expected to carry a Boolean; the credentials view is the only
			// source this listener is registered on.
			this.forgetMe = ((Boolean)evt.getNewValue()).booleanValue();
		}
	
}
