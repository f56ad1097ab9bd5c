/*
 * Builds a small Swing form for adding a flat device: a description spanning the top row, then a
 * label, a text field and an add button on the row below. All texts are read from the wizard's
 * resource bundle when the class loads. The panel registers no listeners, so its owner reads the
 * field and reacts to the button through the two getters.
 */
package com.hp.nis.idm.idmtreecomponent.arc.step;

import com.hp.nis.idm.idmtreecomponent.arc.ArcWizardController;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AddingFlatDevicePanel extends JPanel {

  /**
   * Resolved once at class load; a key missing from the bundle makes getString throw, so class
   * initialization fails.
   */
  public static final String DESCRIPTION_LABEL_TEXT = ArcWizardController.RESOURCE.getString("flatDevice.descriptionLabelText");
  public static final String IP_ADDRESS_LABEL_TEXT = ArcWizardController.RESOURCE.getString("flatDevice.ipAddressLabelText");
  public static final String ADD_BUTTON_TEXT = ArcWizardController.RESOURCE.getString("flatDevice.addButtonText");

  private JLabel lblDescription;
  private JLabel lblIpAddress;
  private JTextField txtFlatDevice;
  private JButton btnAdd;

  public AddingFlatDevicePanel()
  {
    initComponents();
  }

  private void initComponents()
  {
    lblDescription = new JLabel();
    lblIpAddress = new JLabel();
    txtFlatDevice = new JTextField();
    btnAdd = new JButton();

    CellConstraints cc = new CellConstraints();

    // The two middle fill columns have weight 1 each and share spare width equally, while the last
    // row has weight 0 and does not grow vertically.
    setLayout(
      new FormLayout(
              new ColumnSpec[]{
                      FormFactory.DEFAULT_COLSPEC,
                      FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                      new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1),
                      FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                      new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1),
                      FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                      FormFactory.BUTTON_COLSPEC
              },
              new RowSpec[]{
                      FormFactory.DEFAULT_ROWSPEC,
                      FormFactory.NARROW_LINE_GAP_ROWSPEC,
                      new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 0)
              }));
    
    // Spans all seven columns so the description sits above the whole entry row.
    add(lblDescription, cc.xywh(1, 1, 7, 1));
    add(lblIpAddress, cc.xy(1, 3));
    // Spans columns 3 to 5, covering both growing columns and their gap, so the field takes all
    // spare width.
    add(txtFlatDevice, cc.xywh(3, 3, 3, 1));
    add(btnAdd, cc.xy(7, 3));

    lblDescription.setText(DESCRIPTION_LABEL_TEXT);
    lblIpAddress.setText(IP_ADDRESS_LABEL_TEXT);
    btnAdd.setText(ADD_BUTTON_TEXT);
  }

  public JTextField getTxtFlatDevice()
  {
    return txtFlatDevice;
  }

  /**
   * Clicking does nothing until a caller adds an action listener to this button.
   */
  public JButton getBtnAdd()
  {
    return btnAdd;
  }
}
