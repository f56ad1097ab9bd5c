package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.model.IdmTime;
import com.hp.phluid.NavContainer;
import com.hp.phluid.NavObject;
import com.hp.phluid.NavObjectSelectionEvent;
import com.hp.phluid.NavObjectSelectionListener;
import com.hp.phluid.NavSelector;

import java.awt.Frame;

import javax.swing.JOptionPane;

/**
 * Time editor. Unlike the network resource editor, it validates and stores on every navigation
 * away, with no modified check.
 */
public class NavTimeUI extends IDMTimePanel implements NavObjectSelectionListener
{
	/**
	 * The selector this panel listens to: that of the newest TemplateWindow when it was built.
	 */
	protected NavSelector m_sel;

	public NavTimeUI(Frame parent, NavObject time, NavContainer navCon)
	{
		super(null, parent, (IdmTime)time.getModel(),time );
		
        m_sel = TemplateWindow.getNavSelector();
        m_sel.addNavObjectSelectionListener(this);
	}

	public void valueChanged(NavObjectSelectionEvent event)
	{
		// If the NavObject the user selected is not this one, then we are gonna deploy

		if( event.getNavObject() != m_nav)
		{
			String err = validateData();
			if( err == null)
			{
					getTimeObject().store();
			}
			else
			{
				javax.swing.JOptionPane.showMessageDialog(getParent(), err, "Error Editing Time", JOptionPane.ERROR_MESSAGE);
				// After the modal error dialog, this NavObject is reselected later on the event
				// thread so the user returns to the invalid time.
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

	public void destroy()
	{
		// Unregister from the selector it was added to, which a later TemplateWindow may have
		// replaced as TemplateWindow's own, before super.destroy() so no selection events reach a
		// destroyed panel.
		m_sel.removeNavObjectSelectionListener(this);
		super.destroy();
	}


}
