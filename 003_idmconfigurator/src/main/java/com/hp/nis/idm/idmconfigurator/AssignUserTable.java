package com.hp.nis.idm.idmconfigurator;

import com.hp.nis.gui.ObjectTableModel;
import com.hp.nis.gui.SortableTable;
import com.hp.nis.model.User;
import com.hp.nis.util.SortableTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * An editable table that displays a list of users and allows the selection of one or more with a single click.
 * @see AssignUserTableModel
 *
 */
public class AssignUserTable extends SortableTable {

    /**
     * The three setup steps run after super(model), so the table's model is in place before
     * renderers and editors are attached.
     */
    public AssignUserTable(SortableTableModel model){
        super(model);
        setupCellRenderers();
        setupColumnWidths();
        setupCellEditors();
        
    }
    
    private void setupCellRenderers(){
        // The user name column holds a Boolean selection flag, drawn as a check box that takes its
        // label from the row's User.
        setCellRenderer(new JCheckBoxRenderer(), AssignUserTableModel.USERNAME_COL);
        setCellRenderer(new NoToolTipRenderer(), AssignUserTableModel.ACCESS_POLICY_GRP_COL);
    }

    private void setupCellEditors(){
        // The model reports JCheckBox.class for the user name column, so JTable picks this default
        // editor for that column.
        setDefaultEditor(JCheckBox.class, new JCheckBoxEditor());
    }

    private void setupColumnWidths(){
    }
    
    /**
     * Does nothing.
     */
    public void selectAll(boolean doSelectAll){
    }
    
    /**
     * Renders a JCheckBox using the user's name as the label for the check box.  Sets the 
     * table cell to the correct color for the current state (selected versus non-selected and hasFocus versus 
     * !hasFocus) of the table.
     */
    protected class JCheckBoxRenderer extends NoToolTipRenderer{
        protected JCheckBoxRenderer(){
            super();
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
        boolean hasFocus, int row, int col) {
            // The table's model must be an ObjectTableModel whose row objects are Users, and value
            // must be a non-null Boolean.
            ObjectTableModel model = (ObjectTableModel)table.getModel();
            User u = (User)model.getObjectForRow(row);
            JCheckBox jc = new JCheckBox(u.getName());
            jc.setSelected(((Boolean)value).booleanValue());
            jc.setBackground(Color.WHITE);
            setToolTipText(null);
            jc.setToolTipText(null);
            
            setCellColor(jc, row, isSelected, table);
            
            return jc;
        }
    }

    protected class NoToolTipRenderer extends SortableTableCellRenderer{
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
        boolean hasFocus, int row, int col) {
            JComponent jc = (JComponent)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
            setToolTipText(null);
            jc.setToolTipText(null);
            
            return jc;
        }
    }

    /**
     * The editor for each check box in the user table.  A new check box labelled with the user's name is created
     * for each edit; toggling it updates the user's selection state in the table model.
     *
     */
    protected class JCheckBoxEditor extends AbstractCellEditor implements TableCellEditor, ActionListener{
        private Boolean m_value;
        private JCheckBox box;
        private User m_user;
        
        /**
         * A fresh box is built for every edit, so this listener is attached once per box and never
         * piles up.
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean selected, int row, int col) {
            ObjectTableModel model = (ObjectTableModel)table.getModel();
            User u = (User)model.getObjectForRow(row);
            m_user = u;
            box = new JCheckBox(u.getName());
            box.setSelected(((Boolean)value).booleanValue());
            box.addActionListener(this);
            box.setBackground(Color.WHITE);
            
            // Starts as the cell's current value, so an edit that never toggles the box returns
            // the value unchanged.
            m_value = ((Boolean)value);
            setCellColor(row, box, selected, table);
            return box;
        }


        public Object getCellEditorValue() {
            return m_value;
        }


        /**
         * The row is looked up again by the user's dbid rather than reusing the editor's row
         * index; a negative result leaves the model's selection unchanged.
         */
        public void actionPerformed(ActionEvent event){
            m_value = new Boolean(box.isSelected());
            AssignUserTableModel mod = (AssignUserTableModel)getModel();
            int row = mod.findRowIndex(m_user.getDbid());
            if(row >=0){
                mod.selectUser(row, m_value);
            }
            // The box is recolored as selected whatever the lookup found.
            setCellColor(row, box, true, AssignUserTable.this);
        }
    }

    /**
     * Sets the background color of a table cell to the color matching the tables (non)selected and 
     * (non)hasFocus states.
     * Requires that the editing component be passed into the method as the table's renderer and editor
     * do not maintain a reference to the editing component.
     */
    public void setCellColor(int row, Component c, boolean selected, JTable table){
        // Only a selected cell in a non-empty table is recolored; otherwise the component keeps
        // the colors it already has, such as the check boxes' white background.
        if(table.getRowCount() > 0 && selected){
            // The non-focus selection color is used only when neither the table nor its parent has
            // focus.
            if(!table.hasFocus() && !table.getParent().hasFocus()){
                c.setBackground(selectionBackgroundNonFocus);
            }else{
                c.setBackground(selectionBackground);
            }
            c.setForeground(selectionForeground);
        }
    }

}
