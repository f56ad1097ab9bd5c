package com.hp.nis.idm.idmtreecomponent;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

// Custom toolbar buttons that don't have a border when the mouse isn't over them.
public class ToolbarButton extends JButton
{
	/**
	 * Every constructor does the same two steps: hide the border and attach a BorderPainter. A new
	 * constructor needs both or the button gets no hover border.
	 */
	public ToolbarButton()
	{
		super();
		this.setBorderPainted(false);
		this.addMouseListener(new BorderPainter()); 
	}

	//---------------------------------------------------------------------------------------------

	/**
	 * Constructs a button with initial text.
	 * @param text the text of the button
	 */
	public ToolbarButton( String text )
	{
		super(text);
		this.setBorderPainted(false);
		this.addMouseListener(new BorderPainter()); 
	}

	//---------------------------------------------------------------------------------------------

	/**
	 * Constructs a toolbar button where properties are taken from the
	 * Action supplied.
	 * @param action the Action used to specify the new toolbar button
	 */
	public ToolbarButton( Action action )
	{
		super(action);
		this.setBorderPainted(false);
		this.addMouseListener(new BorderPainter()); 
	}

	//---------------------------------------------------------------------------------------------

	/**
	 * Constructs a button with an image - no text.
	 * @param icon the Icon image to display on the button
	 */
	public ToolbarButton( Icon icon )
	{
		super(icon);
		this.setBorderPainted(false);
		this.addMouseListener(new BorderPainter()); 
	}

	//---------------------------------------------------------------------------------------------
	/**
	 * Constructs a button with initial text and an icon.
	 * @param text the text of the button
	 * @param icon  the Icon image to display on the button 
	 */
	public ToolbarButton( String text, Icon icon )
	{
		super(text, icon);
		this.setBorderPainted(false);
		this.addMouseListener(new BorderPainter()); 
	}

	//---------------------------------------------------------------------------------------------
	
	/**
	 * This private inner class is used to turn on the border of a tool bar button when the
	 * mouse enters the button and turns off the border when the mouse exits. 
	 */
	private class BorderPainter extends MouseAdapter
	{
        public void mouseEntered( MouseEvent e )
        {
            // Disabled buttons get no hover border.
            if ( ToolbarButton.this.isEnabled() == true )
                ToolbarButton.this.setBorderPainted(true);
        }

        public void mouseExited( MouseEvent e )
        {
            // Always hides the border, even if the button was disabled while the mouse was over
            // it, so the border never stays on.
            ToolbarButton.this.setBorderPainted(false);
        }
    }
}
