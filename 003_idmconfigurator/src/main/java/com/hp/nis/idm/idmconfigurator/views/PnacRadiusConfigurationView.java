/*
 * Lays out the RADIUS tab for a device: a status area with hyperlink labels, progress bars and a
 * running label, then the realm combo box and the authentication and accounting port spinners,
 * each bound to a buffered property of the device model. The constructor puts the device's current
 * realm into the combo box model, binds the selection to the buffered "realm" model, builds the
 * form through init, and starts a RealmRetriever in the background. When the retriever finishes,
 * on the event thread, it appends every other realm from the database to the same combo box model.
 * Label text and the realm icon come from a resource bundle.
 */
package com.hp.nis.idm.idmconfigurator.views;

import com.hp.nis.gui.DynamicHyperLinkLabel;
import com.hp.nis.gui.views.AbstractJPanel;
import com.hp.nis.idm.idmconfigurator.databinding.PnacDeviceModel;
import com.hp.nis.model.Realm;
import com.hp.phluid.Resource;
import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.adapter.SpinnerAdapterFactory;
import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSpinner;

import org.jdesktop.swingworker.SwingWorker;

public class PnacRadiusConfigurationView extends AbstractJPanel {

  private PnacDeviceModel model;

  /**
   * Holds the device's realm first, then the realms added by RealmRetriever; it is shared by the
   * combo box and the retriever.
   */
  private DefaultComboBoxModel comboBoxModel;

  /**
   * Binds the combo box selection to the buffered "realm" property, so choosing a realm updates
   * the buffer.
   */
  private SelectionInList comboBoxList;

  private static final Resource bundle = new Resource(
      "com.hp.nis.idm.idmconfigurator.views.resources.PnacRadiusConfigurationView");

  private DynamicHyperLinkLabel radiusStatusLabel;

  private DynamicHyperLinkLabel startLabel;

  private DynamicHyperLinkLabel stopLabel;

  private DynamicHyperLinkLabel restartLabel;

  private JProgressBar serviceStatus;

  private JLabel enabledLabel;

  private JProgressBar radiusStateStatus;

  private JLabel radiusTypeLabel;

  private JComboBox realmBox;

  private JSpinner authSpinner;

  private JSpinner acctSpinner;


  public PnacRadiusConfigurationView(PnacDeviceModel model) {

    super();
    this.model = model;
    comboBoxModel = new DefaultComboBoxModel();
    // Seeded with the current realm so the combo box can show it before the background load ends.
    comboBoxModel.addElement(model.getValue("realm"));
    comboBoxList = new SelectionInList(comboBoxModel, model
        .getBufferedModel("realm"));
    init();
    // Retrieve realms from the database on a background thread
    Thread t = Executors.defaultThreadFactory().newThread(new RealmRetriever());
    t.setDaemon(true);
    t.setName("Realm Retrieval Thread");
    // A single-thread executor runs the retriever; shutdown accepts no further tasks but lets this
    // one finish before the executor's thread ends.
    ExecutorService es = Executors.newSingleThreadExecutor();
    es.execute(t);
    es.shutdown();
  }


  /*
   * (non-Javadoc)
   *
   * @see com.hp.nis.gui.views.AbstractJPanel#setupListeners()
   */
  @Override
  protected void setupListeners() {
    super.setupListeners();

    // JProgressBar defaults to the range 0 to 100, so both bars start full.
    serviceStatus.setValue(100);
    radiusStateStatus.setValue(100);
  }


  protected void initComponents() {
    DefaultComponentFactory compFactory = DefaultComponentFactory
        .getInstance();

    JLabel label6 = new JLabel();


    // Built with true, so this link reads "Disable RADIUS".
    radiusStatusLabel = new RadiusServiceLabel(true);
    JPanel panel1 = new JPanel();

    // All three are built as running: Start starts disabled, while Stop and Restart start enabled.
    startLabel = new StartRadiusLabel(true);
    stopLabel = new StopRadiusLabel(true);
    restartLabel = new RestartRadiusLabel(true);
    // ---- serviceStatus ----
    serviceStatus = new JProgressBar();
    JLabel label1 = new JLabel();

    // ---- enabledLabel ----
    enabledLabel = new JLabel("Running...");

    // ---- radiusStateStatus ----
    radiusStateStatus = new JProgressBar();

    JComponent separator1 = compFactory
        .createSeparator(bundle.getString("separator1.text"));
    // The HTML makes the "Status" heading bold.
    JComponent statusSep = compFactory.createSeparator("<html><b>Status</b>");
    JLabel label5 = new JLabel();
    radiusTypeLabel = new JLabel();

    JLabel label2 = new JLabel();
    // Bound to comboBoxList, so its items and its selection come from comboBoxModel and the
    // buffered "realm" model.
    realmBox = BasicComponentFactory.createComboBox(comboBoxList,
        new RealmListCellRenderer());

    JLabel label3 = new JLabel();
    // The model's "authenticationPort" must be a non-null Integer, or unboxing throws. The spinner
    // is limited to 1 to 65535 with step 1.
    authSpinner = new JSpinner(SpinnerAdapterFactory.createNumberAdapter(model
        .getBufferedModel("authenticationPort"),
        ((Integer) model.getValue("authenticationPort")).intValue(), 1, 65535,
        1));


    JLabel label4 = new JLabel();

    // Same rules as the authentication spinner, applied to "accountingPort": a non-null Integer,
    // range 1 to 65535, step 1.
    acctSpinner = new JSpinner(SpinnerAdapterFactory.createNumberAdapter(model
        .getBufferedModel("accountingPort"),
        ((Integer) model.getValue("accountingPort")).intValue(), 1, 65535, 1));

    CellConstraints cc = new CellConstraints();

    // ======== this ========
    setBorder(Borders.TABBED_DIALOG_BORDER);
    // Column 1 holds right-aligned labels, columns 3 and 5 are fixed at 45 and 50 dlu, and column
    // 9 takes the remaining width.
    setLayout(new FormLayout(new ColumnSpec[] {
        new ColumnSpec(ColumnSpec.RIGHT, Sizes.DEFAULT, 0),
        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
        new ColumnSpec(Sizes.dluX(45)),
        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
        new ColumnSpec(Sizes.dluX(50)),
        FormFactory.LABEL_COMPONENT_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC,
        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
        new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1) },

    new RowSpec[] { FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
        FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
        FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
        FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
        FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
        FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
        FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
        FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
        FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
        FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
        FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
        new RowSpec(RowSpec.CENTER, Sizes.DEFAULT, 1) }));

    // ---- statusSep ----
    add(statusSep, cc.xywh(1, 1, 9, 1));

    // ---- label6 ----
    label6.setText(bundle.getString("label6.text"));
    add(label6, cc.xy(1, 7));
    add(radiusStatusLabel, cc.xyw(3, 3, 3));

    // ---- serviceStatus ----
    add(serviceStatus, cc.xywh(3, 5, 7, 1));

    // ======== panel1 ========
    panel1.setLayout(new FormLayout(new ColumnSpec[] {
        FormFactory.DEFAULT_COLSPEC, FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
        FormFactory.DEFAULT_COLSPEC, FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
        FormFactory.DEFAULT_COLSPEC }, RowSpec.decodeSpecs("default")));

    // ---- startLabel ----
    panel1.add(startLabel, cc.xy(1, 1));

    // ---- stopLabel ----
    panel1.add(stopLabel, cc.xy(3, 1));

    // ---- restartLabel ----
    panel1.add(restartLabel, cc.xy(5, 1));

    // The start, stop and restart links share row 9 in their own three-column panel.
    add(panel1, cc.xywh(3, 9, 5, 1));

    // ---- label1 ----
    label1.setText(bundle.getString("label1.text"));
    add(label1, cc.xy(1, 3));

    // ---- enabledLabel ----
    add(enabledLabel, cc.xy(3, 7));

    // ---- radiusStateStatus ----
    add(radiusStateStatus, cc.xywh(3, 11, 7, 1));

    // ---- separator1 ----
    add(separator1, cc.xywh(1, 13, 9, 1));

    // ---- label5 ----
    label5.setText(bundle.getString("label5.text"));
    add(label5, cc.xy(1, 15));

    // ---- radiusTypeLabel ----
    radiusTypeLabel.setText(bundle.getString("radiusTypeLabel.text"));
    add(radiusTypeLabel, cc.xy(3, 15));

    // ---- label2 ----
    label2.setText(bundle.getString("label2.text"));
    add(label2, cc.xy(1, 17));
    add(realmBox, cc.xywh(3, 17, 3, 1));

    // ---- label3 ----
    label3.setText(bundle.getString("label3.text"));
    add(label3, cc.xy(1, 19));
    add(authSpinner, cc.xy(3, 19));

    // ---- label4 ----
    label4.setText(bundle.getString("label4.text"));
    add(label4, cc.xy(1, 21));
    add(acctSpinner, cc.xy(3, 21));
  }

  private static final class RadiusServiceLabel extends DynamicHyperLinkLabel {

    public RadiusServiceLabel(boolean enabled) {
      // The flag picks the link text: true gives "Disable RADIUS", false gives "Enable RADIUS".
      super(enabled ? "Disable RADIUS" : "Enable RADIUS");
    }


    @Override
    public void performAction(MouseEvent e) {

    }

  }

  /**
   * Loads every realm off the event thread and adds them to the combo box once loading is done.
   */
  public class RealmRetriever extends SwingWorker<Collection<Realm>, Object> {

    public RealmRetriever() {
    }


    @Override
    protected Collection<Realm> doInBackground() throws Exception {
      // Runs on the worker thread; an exception thrown here comes back from get() in done()
      // wrapped in an ExecutionException.
      return Realm.loadAll(Realm.class);
    }


    @Override
    protected void done() {
      // List of all realms in the database, stored as Realms.
      Collection<Realm> realms = null;
      // Realm assigned to the PnacDevice
      Realm r = (Realm) model.getValue("realm");
      try {
        // If loading failed or was interrupted, realms stays null and the combo box keeps only the
        // initial realm.
        realms = get();
      } catch (InterruptedException e) {
        e.printStackTrace();
      } catch (ExecutionException e) {
        e.printStackTrace();
      }
      /*
       * Remove the realm assigned to the device, so that it is not added
       * twice to the ComboBox.
       */
      if (realms != null) {
        // Uses Realm equality to drop the realm already seeded in the constructor; each remaining
        // realm is appended after it.
        realms.remove(r);

        for (Realm realmToAdd : realms) {
          comboBoxModel.addElement(realmToAdd);
        }
      }
    }

  }

  private static final class StopRadiusLabel extends DynamicHyperLinkLabel {

    public StopRadiusLabel(boolean isRunning) {
      super("Stop");
      // Enabled only while the service is running, as is Restart; Start takes the opposite state.
      setEnabled(isRunning);
    }


    @Override
    public void performAction(MouseEvent e) {

    }

  }

  private static final class StartRadiusLabel extends DynamicHyperLinkLabel {

    public StartRadiusLabel(boolean isRunning) {
      super("Start");
      setEnabled(!isRunning);
    }


    @Override
    public void performAction(MouseEvent e) {

    }

  }

  private static final class RestartRadiusLabel extends DynamicHyperLinkLabel {

    public RestartRadiusLabel(boolean isRunning) {
      super("Restart");
      setEnabled(isRunning);
    }


    @Override
    public void performAction(MouseEvent e) {

    }

  }

  /**
   * Renders each realm in the realm combo box with the small realm icon
   * followed by the realm's name; an empty text is shown for a null entry.
   */
  private static final class RealmListCellRenderer extends
      DefaultListCellRenderer {

    /**
     * Loaded once per renderer from the bundle and reused for every cell.
     */
    private ImageIcon icon;


    public RealmListCellRenderer() {
      super();
      icon = PnacRadiusConfigurationView.bundle.getImage("realm_icon_small");
    }


    @Override
    public Component getListCellRendererComponent(JList list, Object value,
        int index, boolean isSelected, boolean cellHasFocus) {
      Component component = super.getListCellRendererComponent(list, value,
          index, isSelected, cellHasFocus);
      Realm r = (Realm) value;
      // The leading space separates the name from the icon; the icon is set even for a null entry.
      setText((r == null) ? "" : " " + r.getName());
      setIcon(icon);
      return component;
    }
  }
}
