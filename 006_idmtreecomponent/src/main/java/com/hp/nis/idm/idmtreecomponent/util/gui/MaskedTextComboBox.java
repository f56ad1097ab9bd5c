/*
 * A combo box whose list items and editor text both appear masked. Every constructor installs a
 * MaskedTextListCellRenderer and a MaskedTextComboBoxEditor, and setRenderer and setEditor are
 * overridden to do nothing, so they cannot be replaced. The getters return these concrete types,
 * so callers can reach their masking settings.
 */
package com.hp.nis.idm.idmtreecomponent.util.gui;

import java.util.Vector;

import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.ListCellRenderer;

public class MaskedTextComboBox extends JComboBox
{
    //-----------------------------------------------------------------
    // Member Variables
    //-----------------------------------------------------------------
    private MaskedTextListCellRenderer maskedRenderer;
    private MaskedTextComboBoxEditor maskedEditor;

    //-----------------------------------------------------------------
    // Constructors
    //-----------------------------------------------------------------
    public MaskedTextComboBox()
    {
        super();

        setupMasking();
    }

    public MaskedTextComboBox(ComboBoxModel model)
    {
        super(model);

        setupMasking();
    }

    public MaskedTextComboBox(Object[] items)
    {
        super(items);

        setupMasking();
    }

    public MaskedTextComboBox(Vector<?> items)
    {
        super(items);

        setupMasking();
    }

    //-----------------------------------------------------------------
    // Initializations
    //-----------------------------------------------------------------
    private void setupMasking()
    {
        maskedRenderer = new MaskedTextListCellRenderer();
        maskedEditor = new MaskedTextComboBoxEditor();

        // super is required because this class's own setRenderer and setEditor ignore their
        // arguments.
        super.setRenderer(maskedRenderer);
        super.setEditor(maskedEditor);

        // have to be editable to set the custom editor the box
        setEditable(true);
    }

    //-----------------------------------------------------------------
    // Overrides
    //-----------------------------------------------------------------
    public MaskedTextComboBoxEditor getEditor()
    {
        // The covariant return type gives callers the masked editor without a cast.
        return maskedEditor;
    }

    /**
     * Does nothing, so the masked editor stays installed.
     */
    public void setEditor(ComboBoxEditor anEditor) throws RuntimeException
    {
        // ignored: the masked editor cannot be replaced
    }

    public MaskedTextListCellRenderer getRenderer()
    {
        return maskedRenderer;
    }

    /**
     * Does nothing, so the masked renderer stays installed.
     */
    public void setRenderer(ListCellRenderer _renderer) throws RuntimeException
    {
        // ignored: the masked renderer cannot be replaced
    }
}
