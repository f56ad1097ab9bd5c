/*
 * Fills a combo box with every stored access profile plus a trailing "REJECT" text entry, using a
 * SwingWorker that loads the profiles in doInBackground and adds them in done. It then selects the
 * profile passed in or, if that is null, the profile marked as default. A custom renderer shows
 * each profile by its name and any other entry by its toString text.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.model.AccessProfile;

import java.awt.Component;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingworker.SwingWorker;

public class AccessProfileComboBox extends JComboBox
{

    public AccessProfileComboBox( final AccessProfile ap)
    {
        super();

        setRenderer(new AccessProfileListCellRenderer());
        SwingWorker<Vector<AccessProfile>, Object> apSwingWorker = new SwingWorker<Vector<AccessProfile>, Object>()
        {

            protected Vector<AccessProfile> doInBackground() throws Exception
            {
                Vector<AccessProfile> vec = AccessProfile.loadAll(AccessProfile.class);
                return vec;
            }

            protected void done()
            {
                try
                {
                    // get() throws ExecutionException if loading failed; each catch below still
                    // adds "REJECT", so that choice is present on every path.
                    Vector<AccessProfile> profiles = get();
                    AccessProfile defaultAP = null;
                    for (AccessProfile p : profiles)
                    {
                        addItem(p);
                        // If several profiles are marked as default, the last one in load order is
                        // the one selected.
                        if (p.getIsDefault())
                        {
                            defaultAP = p;
                        }
                    }
                    // Added after the loop so "REJECT" is always the last entry; it is a String,
                    // so the renderer shows it through toString.
                    addItem("REJECT");
                    // The caller's profile takes precedence over the default; Swing leaves the
                    // selection as it was if the item is not found in the list.
                    if (ap != null)
                    {
                        setSelectedItem(ap);
                    }
                    else
                    {
                        if (defaultAP != null)
                        {
                            setSelectedItem(defaultAP);
                        }
                    }
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                    addItem("REJECT");
                }
                catch (ExecutionException e)
                {
                    e.printStackTrace();
                    addItem("REJECT");
                }
            }
        };
        apSwingWorker.run();
    }

    protected class AccessProfileListCellRenderer extends JLabel implements ListCellRenderer
    {
        public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean hasFocus)
        {
            // Set the text
            if (value instanceof AccessProfile)
            {
                AccessProfile accessProfile = (AccessProfile)value;
                setText(accessProfile.getName());
            }
            else if (value != null)
            {
                setText(value.toString());
            }

            // Set the colours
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

            setBorder(new EmptyBorder(1, 1, 1, 1));
            setEnabled(list.isEnabled());
            // JLabel is not opaque by default, so without this the background colours set above
            // would not be painted.
            setOpaque(true);
            return this;
        }
    }
}
