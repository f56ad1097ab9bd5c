package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.model.IdmTime;
import com.hp.phluid.NavContainer;
import com.hp.phluid.NavObject;
import com.hp.phluid.NavObjectSelectionEvent;
import com.hp.phluid.NavObjectSelectionListener;

import java.awt.Frame;

import javax.swing.JOptionPane;

/**
 * Time editor. Unlike the network resource editor, it validates and stores on every navigation
 * away, with no modified check.
 */
public class NavTimeUI extends IDMTimePanel implements NavObjectSelectionListener
{

	public NavTimeUI(Frame parent, NavObject time, NavContainer navCon)
	{
		super(null, parent, (IdmTime)time.getModel(),time );
		
        TemplateWindow.getNavSelector().addNavObjectSelectionListener(this);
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
		// Unregister before super.destroy() so no selection events reach a destroyed panel.
		TemplateWindow.getNavSelector().removeNavObjectSelectionListener(this);
		super.destroy();
	}


}
