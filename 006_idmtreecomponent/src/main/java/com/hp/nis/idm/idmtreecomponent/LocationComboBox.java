/*
 * Combo box of all stored Location objects plus a trailing "ANY" string entry. It preselects the
 * given location, or "ANY" when none is passed. The constructor loads the locations through a
 * SwingWorker and fills the box in its done step. A nested renderer shows locations by name and
 * other entries by toString.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.model.Location;

import java.awt.Component;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingworker.SwingWorker;

public class LocationComboBox extends JComboBox {
  
  
  public LocationComboBox(final Location loc) {
    setRenderer(new LocationListCellRenderer());
    

    // get initial values
    
    new SwingWorker<Vector<Location>,Object>() {
    // run() is called directly rather than execute(), so this load runs on the thread that
    // constructs the box.
    protected Vector<Location> doInBackground() throws Exception {
          return Location.loadAll(Location.class);
        }
        protected void done() {
          Vector<Location> profiles;
          try {
            // get() returns the loaded vector or rethrows a load failure as ExecutionException.
            // That exception is only printed, and no items are added.
            profiles = (Vector) get();
            for(Location l: profiles) {
                addItem(l);
            }
            // "ANY" is a plain String, so code reading the selection gets either a Location or a
            // String.
            addItem("ANY");
            if (loc!=null)
              setSelectedItem(loc);
            else
              setSelectedItem("ANY");        
          } catch (InterruptedException e) {
            e.printStackTrace();
          } catch (ExecutionException e) {
            e.printStackTrace();
          }
          
        }
      }.run();
  }
  
  
  
  protected class LocationListCellRenderer extends JLabel implements ListCellRenderer {

    public Component getListCellRendererComponent(JList list,
        Object value,
        int index,
        boolean isSelected,
        boolean hasFocus) {
        if (value instanceof Location) {
            Location l = (Location) value;
            setText(l.getName());
        } else if (value != null) {
            setText(value.toString());
        }

        if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        } else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }
        setEnabled(list.isEnabled());
        setBorder(new EmptyBorder(1,1,1,1));
        // Opaque so the selection background is painted. The same label instance is reused for
        // every cell.
        setOpaque(true);		
        return this;	
        }
      }

}
