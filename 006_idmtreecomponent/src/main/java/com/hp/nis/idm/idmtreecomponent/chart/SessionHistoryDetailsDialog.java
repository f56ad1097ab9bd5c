/*
 * Shows a user-session view in a frame with Export, OK and Help buttons, and sends export requests
 * to a report manager component. The constructor that takes a description and a condition list
 * stores them for the export, and initComponents then builds the layout, sizes and places the
 * frame, and binds the closing actions. The OK button, the Escape key and the window close button
 * all go through btnOkActionPerformed, which destroys the session view before disposing the frame.
 * Export turns the stored conditions and description into a property set and runs a named report,
 * showing any failure in an error dialog.
 */
package com.hp.nis.idm.idmtreecomponent.chart;

import com.hp.jcore.util.PropertyDB;
import com.hp.nis.gui.GuiUtils;
import com.hp.nis.gui.lnf.icon.IconFactory;
import com.hp.nis.idm.common.Pair;
import com.hp.nis.idm.common.chartModel.QueryRepository;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;
import com.hp.nis.idm.idmtreecomponent.UserSessionView;
import com.hp.nis.reportmgr.util.ReportManagerClientIF;
import com.hp.phluid.Resource;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

/**
 * A frame that displays user session details and can export them to a report.
 */
public class SessionHistoryDetailsDialog extends JFrame {

  /**
   * Bundle that supplies the frame title and the three button labels below; each string is read
   * once, when the class is loaded.
   */
  public static final Resource res = new Resource(
                                                   "com.hp.nis.idm.idmtreecomponent.resource.sessionHistoryDetailsDialog");

  public static final String TITLE = res.getString("title");

  public static final String EXPORT_TO_REPORT_BUTTON = res.getString("exportToReportButton");

  public static final String OK_BUTTON = res.getString("okButton");

  public static final String HELP_BUTTON = res.getString("helpButton");

  /**
   * Key that links the Escape keystroke entries in the dialog pane's input maps to the close
   * action in its action map.
   */
  private static final String ESCAPE_ACTION_MAP_STRING = "ESCAPE_ACTION_MAP";

  // The user session view shown in the center of the dialog
  private UserSessionView contentPanel;

  // The report description used when a report is exported.
  private String description;

  // The conditions from which the report's where clause is built.
  private List<Pair<String, List<? extends Object>>> conditionList;

  private JPanel dialogPane;

  private JPanel pnlButtons;

  private JSeparator separator;

  private JButton btnExport;

  private JButton btnOk;

  private JButton btnHelp;

  /**
   * Initialize the Dialog.
   */
  public SessionHistoryDetailsDialog() {

    // With this constructor, description and conditionList stay null, and those null values are
    // what btnExportActionPerformed passes on to the report.
    super(TITLE);

    initComponents();
  }

  /**
   * Initialize the Dialog with the data used for report export.
   * 
   * @param showLoadingBar not used
   * @param description The report description
   * @param conditionList The conditions used to build the report's where clause
   */
  public SessionHistoryDetailsDialog(boolean showLoadingBar, String description,
                                     List<Pair<String, List<? extends Object>>> conditionList) {

    super(TITLE);

    // Kept for btnExportActionPerformed, which stores it as the report property "rd".
    this.description = description;

    // Kept for btnExportActionPerformed, where QueryRepository turns it into the report's where
    // clause.
    this.conditionList = conditionList;

    initComponents();
  }

  /**
   * Initialize the Dialog.
   */
  private void initComponents() {

    // The session view is created here but added to the dialog pane only after the first pack; the
    // second pack then sizes the frame with the view included.
    this.contentPanel = new UserSessionView(null);

    this.dialogPane = new JPanel();

    this.pnlButtons = new JPanel();

    this.separator = new JSeparator();

    this.btnExport = new JButton();

    this.btnOk = new JButton();

    this.btnHelp = new JButton();

    // create reusable constraints objects

    final CellConstraints cc = new CellConstraints();

    // Disposing on close works together with the window listener at the end, which also destroys
    // the content panel.
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

    final Container contentPane = getContentPane();

    contentPane.setLayout(new BorderLayout());

    this.dialogPane.setBorder(Borders.DIALOG_BORDER);

    this.dialogPane.setLayout(new BorderLayout());

    this.pnlButtons.setBorder(Borders.BUTTON_BAR_GAP_BORDER);

    // Six columns and three rows: the first column is glue that takes the spare width, so the
    // buttons sit at the right. The buttons go in columns 2, 4 and 6 of row 3, which leaves rows 1
    // and 2 empty.
    this.pnlButtons
                    .setLayout(new FormLayout(new ColumnSpec[] {
                                                                FormFactory.GLUE_COLSPEC, FormFactory.BUTTON_COLSPEC,
                                                                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                                                                FormFactory.BUTTON_COLSPEC,
                                                                FormFactory.RELATED_GAP_COLSPEC,
                                                                FormFactory.BUTTON_COLSPEC },
                                              new RowSpec[] {
                                                             FormFactory.DEFAULT_ROWSPEC,
                                                             FormFactory.RELATED_GAP_ROWSPEC,
                                                             FormFactory.PREF_ROWSPEC }));

    this.btnExport.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {

        btnExportActionPerformed();
      }
    });

    this.pnlButtons.add(this.btnExport, cc.xy(2, 3));

    this.btnOk.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {

        btnOkActionPerformed();
      }
    });

    this.pnlButtons.add(this.btnOk, cc.xy(4, 3));

    this.pnlButtons.add(this.btnHelp, cc.xy(6, 3));

    this.dialogPane.add(this.pnlButtons, BorderLayout.SOUTH);

    contentPane.add(this.dialogPane, BorderLayout.CENTER);

    // The placement from this first pack is superseded: the session view and button labels are
    // added afterwards, the frame is packed again, and setLocation below sets the final position.
    pack();

    setLocationRelativeTo(getOwner());

    dialogPane.add(contentPanel, BorderLayout.CENTER);

    this.btnExport.setText(EXPORT_TO_REPORT_BUTTON);

    this.btnOk.setText(OK_BUTTON);

    this.btnHelp.setText(HELP_BUTTON);

    this.pack();

    // Centers the frame on the application's main window using the width and height from the
    // second pack, so this call must come after that pack.
    this.setLocation(GuiUtils.windowCenter(IDMTreeComponent.getBaseUI().getAppWin(),
                                           this.getWidth(), this.getHeight()));

    this.setIconImage(IconFactory.getAppIconImage());

    // ESCAPE = close this dialog

    this.dialogPane.getInputMap(JComponent.WHEN_FOCUSED).put(
                                                             KeyStroke.getKeyStroke(
                                                                                    KeyEvent.VK_ESCAPE,
                                                                                    0),
                                                             ESCAPE_ACTION_MAP_STRING);

    // Together with the binding above, the same key is registered under all three input-map
    // conditions. Escape therefore reaches the action whether the dialog pane, one of its
    // descendants or any other component in the window has focus.
    this.dialogPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                                                                                   KeyStroke
                                                                                                   .getKeyStroke(
                                                                                                                 KeyEvent.VK_ESCAPE,
                                                                                                                 0),
                                                                                   ESCAPE_ACTION_MAP_STRING);

    this.dialogPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                                                                       KeyStroke.getKeyStroke(
                                                                                              KeyEvent.VK_ESCAPE,
                                                                                              0),
                                                                       ESCAPE_ACTION_MAP_STRING);

    // Escape closes the dialog exactly as the OK button does, including destroying the session
    // view.
    this.dialogPane.getActionMap().put(ESCAPE_ACTION_MAP_STRING, new AbstractAction() {

      @Override
      public void actionPerformed(ActionEvent ae) {

        btnOkActionPerformed();
      }
    });

    // The window's close button also goes through btnOkActionPerformed, so the session view is
    // destroyed on every close path.
    addWindowListener(new WindowAdapter() {

      @Override
      public void windowClosing(WindowEvent we) {

        btnOkActionPerformed();
      }
    });
  }

  /**
   * Closes the dialog and calls destroy() on the content panel.
   */
  private void btnOkActionPerformed() {

    // The session view is destroyed before the frame is disposed; every close path above relies on
    // this order.
    this.contentPanel.destroy();

    this.dispose();
  }

  /**
   * Executes the Session History Details report.
   */
  private void btnExportActionPerformed() {

    try {

      IDMTreeComponent.getInstance();

      // Gets the actual report engine
      ReportManagerClientIF rpmgr = (ReportManagerClientIF) IDMTreeComponent
                      .getClientCompMgr().getInterface(
                                                       "ReportManagerClientComponent");

      // Supply target properties
      final PropertyDB props = new PropertyDB("ShDetailsReport");

      // The new where clause generated from the conditions list
      final String reportWhereClause = QueryRepository
                      .getSessionHistoryWhereClause(conditionList);

      // A null section is passed for both properties, which are stored under the keys
      // "reportWhereClause" and "rd".
      props.setString(null, "reportWhereClause", reportWhereClause);

      // The report description
      props.setString(null, "rd", description);

      // The report is chosen by the name "Session History Details" and receives the properties
      // built above; the dialog stays open afterwards.
      rpmgr.executeReport("Session History Details", props);

    } catch (Exception e) {

      // Any failure, including a missing report component, is printed to standard output and shown
      // to the user in an error message, and the dialog stays open.
      e.printStackTrace(System.out);

      // The error dialog is parented to this frame and shows the exception's string form under the
      // frame title.
      JOptionPane.showMessageDialog(this, e.toString(), TITLE, JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * This object's scoped user-session-details table view
   * 
   * @return The panel containing the session-scoped user-session-details table.
   */
  public UserSessionView getSessionHistoryDetailsView() {

    // Returns the same view instance that initComponents created and placed in the frame, so
    // callers work with the view that is displayed.
    return this.contentPanel;
  }
}
