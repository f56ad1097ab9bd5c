/*
 * Shows access profiles in a navigable table, one row per profile. Each constructor passes a model
 * to NavObjectTable, keeps the resource and then calls init, which attaches a renderer to each
 * column by the model's column indices. The VLAN, QoS, ingress and egress renderers ignore the
 * cell value. Instead they fetch the row's AccessProfile from the table's ObjectTableModel and
 * show either the overriding setting or "Don't override". Each of them also sets an HTML tooltip
 * built by the enclosing table's createTooltip, which is why the renderers are inner classes.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.jcore.util.PropertyDB;
import com.hp.nis.gui.NavObjectTable;
import com.hp.nis.gui.ObjectTableModel;
import com.hp.nis.gui.SortableTable;
import com.hp.nis.idm.common.QosMapObject;
import com.hp.nis.model.AccessProfile;
import com.hp.phluid.NavSelector;
import com.hp.phluid.Resource;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JTable;

public class AccessProfilesTable extends NavObjectTable
{

  protected Resource m_res;
  public static final String DEFAULT_ACCESS_PROFILE_NAME = "NONE";

  public AccessProfilesTable(Window parent, NavSelector ns, 
                             PropertyDB config, Resource res)
  {
    // Uses a new AccessProfilesTableModel, whose column constants init depends on.
    super(new AccessProfilesTableModel(), config, ns);
    m_res = res;
    init();
  }

  /**
   * The supplied model must keep the same column indices and return AccessProfile objects from
   * getObjectForRow, because init and every renderer cast to that type.
   */
  public AccessProfilesTable(Window parent, NavSelector ns, PropertyDB config, Resource res, ObjectTableModel model)
  {
    super(model, config, ns);
    m_res = res;
    init();
  }

  protected void init()
  {
    // A keystroke in a cell hands focus to the cell's editor component instead of leaving it on
    // the table.
    setSurrendersFocusOnKeystroke(true);
    // The name column holds NavObjectTableCell values, so it gets a renderer of its own. The other
    // four columns are rendered from the row's profile, not from the stored cell value.
    setCellRenderer(new NavObjectTableCellRenderer(),
                    AccessProfilesTableModel.NAME_COL);
    setCellRenderer(new VlanCellRenderer(),
                    AccessProfilesTableModel.VLAN_COL);
    setCellRenderer(new QosCellRenderer(),
                    AccessProfilesTableModel.QOS_COL);
    setCellRenderer(new IngressCellRenderer(), 
                    AccessProfilesTableModel.INGRESS_COL);
    setCellRenderer(new EgressCellRenderer(), 
                    AccessProfilesTableModel.EGRESS_COL);

  }

  /**
   * Builds the HTML tooltip shared by all renderers. Newlines in the description become <br> so
   * that a multi-line description keeps its lines; for example "a\nb" is shown as a, then b on the
   * next line. getDescription must not return null, since replaceAll is called on it directly. The
   * initial capacity of 6 only sizes the buffer, which grows as needed.
   */
  public String createTooltip( AccessProfile ap )
  {
    StringBuffer sb = new StringBuffer(6);
    sb.append("<html>");
    sb.append("<b>Name:</b> " + ap.getName() );
    sb.append("<br>");
    sb.append("<b>Description:</b>");
    sb.append("<br>");
    sb.append(ap.getDescription().replaceAll("\n", "<br>"));

    return sb.toString();
  }

  public class TTCellRenderer extends SortableTableCellRenderer
  {
    public TTCellRenderer() 
    {
    }

    public Component getTableCellRendererComponent( JTable table,
             Object value,
             boolean isSelected,
             boolean hasFocus,
             int row, int col )
    {
      // A null value renders as an empty string rather than throwing.
      String name = (value == null) ? "" : value.toString();
      JLabel l = (JLabel)super.getTableCellRendererComponent( table, name, isSelected,
        hasFocus, row, col );

      ObjectTableModel model = (ObjectTableModel)table.getModel();
      // The tooltip comes from the row's profile, not from the cell value. The model must
      // therefore hold an AccessProfile for every row index it is asked to render.
      AccessProfile ap = (AccessProfile)model.getObjectForRow( row);
      
      setToolTipText( createTooltip(ap) );
      return l;
    }
  }

  public class LocationCellRenderer extends TTCellRenderer
  {
    public LocationCellRenderer() 
    {
    }

    public Component getTableCellRendererComponent(JTable table,
             Object value,
             boolean isSelected,
             boolean hasFocus,
             int row, int col)
    {
      // Expects the cell value itself to be an AccessProfile and shows only its name. The tooltip
      // is still produced by TTCellRenderer from the row's profile.
      String name = ((AccessProfile)value).getName();
      return super.getTableCellRendererComponent( table,
          name, isSelected, hasFocus, row, col);

    }
  }

  public class IngressCellRenderer extends SortableTableCellRenderer
  {
    public IngressCellRenderer() 
    {
    }

    public Component getTableCellRendererComponent(JTable table,
             Object value,
             boolean isSelected,
             boolean hasFocus,
             int row, int col)
    {
      ObjectTableModel model = (ObjectTableModel)table.getModel();
      AccessProfile ap = (AccessProfile)model.getObjectForRow( row);
      // With an ingress override the bandwidth gets a unit suffix, so 512 shows as "512 Kbps".
      String name = ap.getOverrideBw() 
                    ? ap.getBw() + " Kbps"
                    : "Don't override" ;

      // The computed text is passed to the superclass in place of the model value, so what appears
      // differs from the raw bandwidth stored in the model's column.
      JLabel l = (JLabel) super.getTableCellRendererComponent(table,
          name, isSelected, hasFocus, row, col);
        
      setToolTipText( createTooltip( ap ));
      return l;
    }
  }

  public class EgressCellRenderer extends SortableTableCellRenderer
  {
    public EgressCellRenderer() 
    {
    }

    public Component getTableCellRendererComponent(JTable table,
             Object value,
             boolean isSelected,
             boolean hasFocus,
             int row, int col)
    {
      ObjectTableModel model = (ObjectTableModel)table.getModel();
      AccessProfile ap = (AccessProfile)model.getObjectForRow( row);
      // Same as the ingress column but reads the egress override flag and egress bandwidth, so 256
      // shows as "256 Kbps".
      String name = ap.getOverrideEgressBw() 
                    ? ap.getEgressBw() + " Kbps"
                    : "Don't override" ;

      JLabel l = (JLabel) super.getTableCellRendererComponent(table,
          name, isSelected, hasFocus, row, col);
        
      setToolTipText( createTooltip( ap ));
      return l;
    }
  }

  public class QosCellRenderer extends SortableTableCellRenderer
  {
    public QosCellRenderer() 
    {
    }

    public Component getTableCellRendererComponent(JTable table,
             Object value,
             boolean isSelected,
             boolean hasFocus,
             int row, int col)
    {
      ObjectTableModel model = (ObjectTableModel)table.getModel();
      AccessProfile ap = (AccessProfile)model.getObjectForRow( row);
      // The integer QoS value is turned into display text by QosMapObject, the same mapping the
      // model uses when it fills the QoS column.
      String name = ap.getOverrideQos() 
                    ? QosMapObject.mapQosIntToString(ap.getQos())
                    : "Don't override" ;

      JLabel l = (JLabel) super.getTableCellRendererComponent(table,
          name, isSelected, hasFocus, row, col);
        
      setToolTipText( createTooltip( ap ));
      return l;
    }
  }

  public class VlanCellRenderer extends SortableTableCellRenderer
  {
    public VlanCellRenderer() 
    {
    }

    public Component getTableCellRendererComponent(JTable table,
             Object value,
             boolean isSelected,
             boolean hasFocus,
             int row, int col)
    {
      ObjectTableModel model = (ObjectTableModel)table.getModel();
      AccessProfile ap = (AccessProfile)model.getObjectForRow( row);
      // Shows the VLAN followed by its id in brackets, so VLAN "Guest" with id 10 renders as
      // "Guest[10]".
      String name = ap.getOverrideVlan() 
                    ? ap.getVlan() + "[" + ap.getVlanId() + "]"
                    : "Don't override" ;

      JLabel l = (JLabel) super.getTableCellRendererComponent(table,
          name, isSelected, hasFocus, row, col);
        
      setToolTipText( createTooltip( ap ));
      return l;
    }
  }
  
}
