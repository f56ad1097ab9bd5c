/*
 * Table model with three columns (device name, begin port and end port), where each row wraps one
 * DeviceLocation. Construction sets the headers from a resource bundle, sorts by device name in
 * ascending order, and adds one row per element of the given collection. Each row looks up the
 * location's IP address in the tree component and creates a regular device navigation object when
 * none is found. The row stores that object as a table cell next to the two port strings.
 * Editability is a single flag for the whole table.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.clay.StorableList;
import com.hp.nis.gui.ObjectTableModel;
import com.hp.nis.model.DeviceLocation;
import com.hp.nis.model.Port;
import com.hp.nis.tree.TreeComponent;
import com.hp.phluid.NavObject;
import com.hp.phluid.Resource;
import com.hp.phluid.widget.table.NavObjectTableCell;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class DeviceLocationTableModel extends ObjectTableModel
{
   protected final static Resource m_res = new Resource( "com.hp.nis.idm.idmtreecomponent.resource.deviceLocationTableModel" );

   protected static final int MAX_COLS = 3;

   public static final String DEFAULT_BLANK_VALUE = "Enter a value";
   public static final int DEVICE_NAME_COL = 0;
   public static final int BEGIN_PORT_COL = 1;
   public static final int END_PORT_COL = 2;

   /**
    * getColumnClass indexes this array directly, so valid column numbers are 0 to 2.
    */
   private static final Class[] COL_CLASSES = {String.class, Port.class, Port.class};
   protected static final String[] COL_HEADERS =
        {
        m_res.getString( "nameCol" ),
        m_res.getString( "minPortCol" ),
        m_res.getString( "maxPortCol" ),
        };

     private TreeComponent m_treeComp;
     private boolean m_editable;

     public DeviceLocationTableModel()
     {
        m_treeComp = TreeComponent.getTreeComponent();
        init( null );
     }

     public DeviceLocationTableModel( Collection c )
     {
        m_treeComp = TreeComponent.getTreeComponent();
        init( c );
     }

   protected void init( Collection c )
   {
     setHeaders( COL_HEADERS );

     sort( DEVICE_NAME_COL, true );
     buildData( c );

   }

     protected void buildData( Collection c )
     {

         // A null or empty collection leaves the model unchanged; otherwise all rows are built
         // first and added in one addRows call.
         if ( c != null && c.size() > 0 )
         {
              Vector v = new Vector( c.size() );
              for( Iterator it = c.iterator( );
                   it.hasNext( ); )
              {
                 v.add( new DeviceLocationRow( it.next() ) );
              }

              addRows( v, true );
         }
     }

     /**
      * StorableList overload with the same behaviour; Java chooses it at compile time when the
      * argument's static type is StorableList.
      */
     protected void buildData(StorableList c) {
       if (c != null && c.size() > 0) {
         Vector v = new Vector(c.size());
         for( Iterator it = c.iterator();
              it.hasNext();
          ) {
           v.add(new DeviceLocationRow(it.next()));
         }

         addRows(v, true);
       }
     }


     public void addObjects( Collection c )
     {

         buildData( c );
     }
     
     public Class getColumnClass(int col) {
        return COL_CLASSES[col];
     }


    public void addObjects(StorableList c) {
        buildData(c);
    }

    /**
     * @param editable The editable to set.
     */
    public void setEditable( boolean editable )
    {
      this.m_editable = editable;
    }

    /**
     * Row and column are ignored: every cell is editable when the flag is set and none are
     * otherwise, and the flag starts false.
     */
    public boolean isCellEditable( int row, int col )
    {
      return m_editable;
    }

     /**
      * Adds one row wrapping o; a null o produces a row of placeholder prompts.
      */
     public void addObject( Object o, NavObject navObject )
     {
         addRow( new DeviceLocationRow( o ), true );
     }



     protected class DeviceLocationRow extends ObjectTableRow
     {
         public DeviceLocationRow( Object o )
         {
             super( DeviceLocationTableModel.this, o );
             // The superclass constructor runs first, and cols must exist before fillRow writes
             // into it.
             cols = new Object[ MAX_COLS ];

             fillRow( o );
         }


         /**
          * Replaces the wrapped object and recomputes all three cells from it.
          */
         public void updateObject( Object o )
         {
             m_obj = o;
             fillRow( m_obj );
         }

       public boolean isValidRow()
       {
         boolean retVal = ( m_obj != null );


         if( retVal )
         {
           // After fillRow with a real object the name cell holds a NavObjectTableCell, so the
           // address is then read from the wrapped DeviceLocation instead.
           String ip = ( cols[0] instanceof String ) ? (String)cols[0] : ((DeviceLocation)m_obj).getIpAddress();
           String bPort = (String)cols[1];
           String ePort = (String)cols[2];



           retVal = ip != null && !ip.equals("") && !ip.equals(
                   DeviceLocationTableModel.DEFAULT_BLANK_VALUE ) &&
                     bPort!= null && !bPort.equals("")&& !ip.equals(DeviceLocationTableModel.DEFAULT_BLANK_VALUE ) &&
                    ePort != null && !ePort.equals("") && !ip.equals(
                    DeviceLocationTableModel.DEFAULT_BLANK_VALUE );
         }

         return retVal;
       }

         protected void fillRow( Object o )
         {

           // A null object gives a blank row with the placeholder prompt in all three columns.
           if (o == null)
           {
             cols[0] = DEFAULT_BLANK_VALUE;
             cols[1] = DEFAULT_BLANK_VALUE;
             cols[2] = DEFAULT_BLANK_VALUE;
           }
           else
           {
            DeviceLocation d = (DeviceLocation) o;
              // Reuses the tree component's navigation object for this address when one exists;
              // otherwise it builds a new regular device object for it.
              NavObject no = m_treeComp.findDeviceNavObject( d.getIpAddress());

              if (no == null)
              {
                no = new RegularDeviceNavObject( d.getIpAddress());
              }


              cols[0] = new NavObjectTableCell( no, "IDM_CONFIG");
              cols[1] = d.getBeginPortStr();
              cols[2] = d.getEndPortStr();

        }
         }

     }
}
