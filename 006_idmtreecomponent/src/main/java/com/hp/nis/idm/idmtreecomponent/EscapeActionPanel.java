/*
 * Panel that runs a given action when Escape is pressed, whether the panel has focus, contains the
 * focused component, or is in the focused window. Each constructor mirrors a JPanel constructor
 * and then registers the action; passing null registers nothing.
 */
package com.hp.nis.idm.idmtreecomponent;

import java.awt.LayoutManager;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class EscapeActionPanel extends JPanel {
   
   /**
    * Key that links the three input-map entries to the single action-map entry.
    */
   private static String ESCAPE_ACTION_MAP_STRING = "ESCAPE_ACTION_MAP";
   
    // Default constructor
    public EscapeActionPanel(Action escapeAction) {
        super();
        setupEscapeAction(escapeAction);
    }
    
    // Constructor with custom double-buffering
    public EscapeActionPanel(Action escapeAction, boolean doubleBuffered)
    {
        super(doubleBuffered);
        setupEscapeAction(escapeAction);
    }
    
    // Constructor with custom layout manager
    public EscapeActionPanel(Action escapeAction, LayoutManager lm)
    {
        super(lm);
        setupEscapeAction(escapeAction);
    }
    
    // Constructor with custom layout manager and double-buffering
    public EscapeActionPanel(Action escapeAction, LayoutManager lm, boolean doubleBuffered)
    {
        super(lm, doubleBuffered);
        setupEscapeAction(escapeAction);
    }
    
    
    /**
     * All three input maps send Escape to the same action-map key, which then holds the supplied
     * action; a later call with another action replaces it under that key.
     */
    protected void setupEscapeAction(Action escapeAction) {
        
        if(escapeAction != null) {
            getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0), ESCAPE_ACTION_MAP_STRING);
            getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0), ESCAPE_ACTION_MAP_STRING);
            getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0), ESCAPE_ACTION_MAP_STRING);
            getActionMap().put(ESCAPE_ACTION_MAP_STRING, escapeAction);
        }
        
    }

}
