package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.model.NetworkResource;
import com.hp.phluid.NavContainer;
import com.hp.phluid.NavObject;
import com.hp.phluid.NavObjectSelectionEvent;
import com.hp.phluid.NavObjectSelectionListener;
import com.hp.phluid.NavSelector;

import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Network resource editor. Any edit in its fields sets m_modified. The resource is stored only
 * when the user navigates away with unsaved changes.
 */
public class NavNResourceUI extends NetworkResourcePanel implements DocumentListener, ItemListener, ChangeListener,NavObjectSelectionListener
{
	protected NavObject 		m_nav;
	protected NavContainer 		m_navCon;
	/**
	 * The selector this panel listens to: that of the newest TemplateWindow when it was built.
	 */
	protected NavSelector		m_sel;
	/**
	 * Set by every document, item or change event from the fields registered in the constructor.
	 * Cleared only after a successful store.
	 */
	protected boolean	   		m_modified = false;


	public NavNResourceUI(Frame parent, NavObject nav, NavContainer navCon)
	{
		super(parent,(NetworkResource)nav.getModel());

		m_nav = nav;
		m_navCon = navCon;

		m_nameField.getDocument().addDocumentListener(this);
		m_addrField.getDocument().addDocumentListener(this);
		m_portField.getDocument().addDocumentListener(this);
		m_protoField.addItemListener( this);
		m_mask.addChangeListener(this);
		m_descField.getDocument().addDocumentListener(this);
		
		m_sel = TemplateWindow.getNavSelector();
		m_sel.addNavObjectSelectionListener(this);
	}

	public void destroy()
	{
		// Unregister from the selector it was added to, which a later TemplateWindow may have
		// replaced as TemplateWindow's own, before super.destroy() so the selector stops
		// delivering selection events to a destroyed panel.
		m_sel.removeNavObjectSelectionListener(this);
		super.destroy();
	}

	
	public void valueChanged(NavObjectSelectionEvent event)
	{
		// If the NavObject the user selected is not this one, then we are gonna deploy
		if( event.getNavObject() != m_nav && m_modified == true)
		{
			String err = validateData();
			if( err == null)
			{
					// Stored on the calling thread. If validation fails, m_modified stays true, so
					// the next navigation away validates again.
					getNetworkResourceObject().store();
					m_modified = false;
			}
			else
			{
				javax.swing.JOptionPane.showMessageDialog(getParent(), err, "Error Editing Access Profile", JOptionPane.ERROR_MESSAGE);
				// Reselect this NavObject on the event thread outside the current callback so the
				// user goes back to the resource that failed validation.
				javax.swing.SwingUtilities.invokeLater( new Runnable()
				{
					public void run()
					{
						TemplateWindow.getNavSelector().fireNavObjectSelection( new NavObjectSelectionEvent(this, m_nav, "IDM_CONFIG", false));
					}
				});
			}
		}
	}


	//---- Set the modified flag up every time we get an event
	public void changedUpdate(DocumentEvent event)
	{
		m_modified = true;
	}
	public void insertUpdate(DocumentEvent event)
	{
		m_modified = true;
	}
	public void itemStateChanged(ItemEvent event)
	{
		m_modified = true;
		// The flag is set first, and then the panel's own item handling still runs.
		super.itemStateChanged(event);
	}
	public void removeUpdate(DocumentEvent event)
	{
		m_modified = true;
	}
	public void stateChanged(ChangeEvent event)
	{
		m_modified = true;
		// As with item events, the parent's change handling must still run after the flag is set.
		super.stateChanged(event);
	}

}
