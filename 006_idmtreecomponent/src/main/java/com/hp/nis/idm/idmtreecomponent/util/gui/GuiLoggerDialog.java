/*
 * Shows a GuiLogger panel as the content of a BaseDialog. The dialog's configuration database and
 * title come from the same properties map the panel uses. The panel is either supplied by the
 * caller, so entries already added to it appear, or built from the properties map. OK and Cancel
 * both just close the dialog, and Help does nothing.
 */
package com.hp.nis.idm.idmtreecomponent.util.gui;

import com.hp.jcore.util.PropertyDB;
import com.hp.nis.gui.views.BaseDialog;

import java.awt.Frame;
import java.util.Map;

import javax.swing.JComponent;

public class GuiLoggerDialog extends BaseDialog
{
    //-----------------------------------------------------------------
    // Property Constants
    //-----------------------------------------------------------------
    public static final String TITLE_TEXT_KEY = "GuiLoggerDialog.titleText";

    //-----------------------------------------------------------------
    // Public Constants
    //-----------------------------------------------------------------
    public static final String TITLE_TEXT = GuiLogger.RESOURCE.getString(TITLE_TEXT_KEY);

    //-----------------------------------------------------------------
    // Member Variables
    //-----------------------------------------------------------------
    private Map<String, Object> properties;
    private GuiLogger guiLogger;

    //-----------------------------------------------------------------
    // Constructors
    //-----------------------------------------------------------------
    public GuiLoggerDialog(Map<String, Object> properties, Frame parent)
    {
        // The PropertyDB is taken straight from the map, with no default here, unlike GuiLogger.
        // The title uses toString on the map value when present, and otherwise the resource
        // default.
        super((PropertyDB) properties.get(GuiLogger.PROPERTY_DB_CONFIG_KEY),
                parent,
                properties.containsKey(TITLE_TEXT_KEY) ?
                        properties.get(TITLE_TEXT_KEY).toString() :
                        TITLE_TEXT,
                1,
                false,
                false);

        this.properties = properties;

        // initComponents runs before init, so guiLogger is set before the inherited init runs.
        initComponents();
        init();
    }

    /**
     * Uses an existing panel, so log entries added to it through other references show in this
     * dialog.
     */
    public GuiLoggerDialog(GuiLogger guiLogger, Map<String, Object> properties, Frame parent)
    {
        super((PropertyDB) properties.get(GuiLogger.PROPERTY_DB_CONFIG_KEY),
                parent,
                properties.containsKey(TITLE_TEXT_KEY) ?
                        properties.get(TITLE_TEXT_KEY).toString() :
                        TITLE_TEXT,
                1,
                false,
                false);

        this.properties = properties;
        this.guiLogger = guiLogger;

        initComponents();
        init();
    }

    //-----------------------------------------------------------------
    // Initialization Methods
    //-----------------------------------------------------------------
    private void initComponents()
    {
        // A new panel is built from the properties map only when no panel was supplied.
        if (guiLogger == null)
            guiLogger = new GuiLogger(properties);

        setShouldPack(false);
    }

    //-----------------------------------------------------------------
    // Overrides
    //-----------------------------------------------------------------
    protected JComponent getDialogContentPanel()
    {
        // The logger panel is the dialog's entire content.
        return guiLogger;
    }

    protected void okBtnWorkCompleted(Object data)
    {
        close();
    }

    protected void cancelBtnWorkCompleted(Object data)
    {
        close();
    }

    /**
     * Help has no action.
     */
    protected void helpBtnWorkCompleted(Object data)
    {
    }

    //-----------------------------------------------------------------
    // Accessors
    //-----------------------------------------------------------------
    public GuiLogger getGuiLogger()
    {
        // Returns the panel in use, whether supplied or created, so callers can add entries to it.
        return guiLogger;
    }
}
