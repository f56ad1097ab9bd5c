/*
 * Fills a combo box with the access policy groups of one realm, rendered by name. The
 * constructor's SwingWorker loads the groups and, in done(), adds each one. It then selects the
 * given group, or else the realm's default group; if neither is set, JComboBox's own choice
 * stands, which is the first item added.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.clay.StorableList;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.Realm;

import java.awt.Component;
import java.util.Iterator;
import java.util.concurrent.ExecutionException;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingworker.SwingWorker;

/**
 * Combo box used to display a list of available Access Policy Groups
 * contained in the given realm.
 */
public class APGComboBox extends JComboBox
{

    /**
     * The given group is selected only if it equals one of the loaded items, because a
     * non-editable JComboBox ignores a selection that is not in its list.
     */
    public APGComboBox(final Realm realm, final AccessPolicyGroup apg)
    {
        setRenderer( new APGListCellRenderer() );

        // Loads the realm's groups and fills the list, selecting the given
        // group or else the realm's default group.
        //
        final SwingWorker<StorableList, Object> worker = new SwingWorker<StorableList, Object>()
        {

            @Override
            protected StorableList doInBackground() throws Exception
            {
                return realm.loadAccessPolicyGroups();
            }


            @Override
            protected void done()
            {
                try
                {
                    final StorableList groups = get();
                    AccessPolicyGroup defaultGroup = null;
                    for ( final Iterator iter = groups.iterator(); iter.hasNext(); )
                    {
                        final AccessPolicyGroup element = (AccessPolicyGroup) iter.next();
                        addItem(element );
                        // If several groups are flagged as default, the last one in load order
                        // wins.
                        if (element.getIsDefaultAPG())
                        {
                            defaultGroup = element;
                        }
                    }

                    if (apg != null)
                    {
                        setSelectedItem(apg);
                    }
                    else if (defaultGroup != null)
                    {
                        setSelectedItem(defaultGroup);
                    }
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                } catch (ExecutionException e)
                {
                    e.printStackTrace();
                }
            }
        };

        // run() performs the load on the thread that constructs the box, which blocks until the
        // groups are loaded, rather than handing the load to a worker thread as execute() would.
        worker.run();
    }

    /**
     * List cell renderer showing the name of each Access Policy Group
     */
    protected class APGListCellRenderer extends JLabel implements ListCellRenderer
    {

        public APGListCellRenderer()
        {
            setOpaque(true);
        }


        @Override
        public Component getListCellRendererComponent( JList list, Object value, int index,
                                                       boolean isSelected, boolean hasFocus )
        {
            // A null value sets no text, so the reused label keeps the text from the last cell it
            // rendered.
            if (value instanceof AccessPolicyGroup)
            {
                final AccessPolicyGroup group = (AccessPolicyGroup) value;
                setText(group.getName());
            }
            else if (value != null)
            {
                setText(value.toString());
            }

            if (isSelected)
            {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            }
            else
            {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            setEnabled(list.isEnabled());
            // Adds a one-pixel margin on every side of the name.
            setBorder(new EmptyBorder(1, 1, 1, 1));
            return this;
        }
    }

}
