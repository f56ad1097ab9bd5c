/*
 * First wizard page, which shows a label and a progress bar while storable objects load and
 * enables a different button set once loading is finished. It reacts to StorableObjectLoader
 * property changes. PROGRESS events move the bar, and at 100 they hide the loading widgets, set
 * devicesLoaded and ask the controller to refresh the buttons. LOADING_CLASS events switch the
 * label between the device text and the RADIUS server text. getEnabledButtons reads devicesLoaded,
 * so the button state follows the progress events received so far.
 */
package com.hp.nis.idm.idmtreecomponent.arc.step;

import com.hp.clay.StorableObject;
import com.hp.nis.gui.views.GradientPanel;
import com.hp.nis.gui.wizard.WelcomeWizardScreen;
import com.hp.nis.idm.idmtreecomponent.arc.ArcWizardController;
import com.hp.nis.idm.idmtreecomponent.util.StorableObjectLoader;
import com.hp.nis.model.DeviceSubnet;
import com.hp.nis.model.InterconnectDevice;
import com.hp.nis.model.RadiusServer;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

public class WelcomeStep extends WelcomeWizardScreen implements PropertyChangeListener {

    /**
     * This and the other three strings are resolved once from the controller's bundle when the
     * class loads.
     */
    private static final String TITLE_TEXT = ArcWizardController.RESOURCE.getString("welcome.titleText");

    private static final String DESCRIPTION_TEXT = ArcWizardController.RESOURCE.getString("welcome.descriptionText");

    private static final String LOADING_DEVICES_TEXT = ArcWizardController.RESOURCE.getString("welcome.loadingDevicesText");

    private static final String LOADING_RADIUS_SERVERS_TEXT = ArcWizardController.RESOURCE.getString("welcome.loadingRadiusServersText");

    private ArcWizardController arcw;

    /**
     * Becomes true once progress reaches 100 and stays true. getEnabledButtons reads it; the
     * buttons are refreshed then, since this event may come after the loader's DONE.
     */
    private boolean devicesLoaded;

    public WelcomeStep(ArcWizardController arcw) {
        super(TITLE_TEXT, DESCRIPTION_TEXT, "");
        this.arcw = arcw;

        // Built in the constructor rather than on a first start, so the label and the bar exist
        // before propertyChange can touch them.
        initComponents();
    }

    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        contentPane = new GradientPanel();
        lblLoadDevices = new JLabel();
        pgbLoadDevices = new JProgressBar();
        // Placed in the layout, but this code never sets its text.
        lblFeedback = new JLabel();

        //======== contentPane ========
        CellConstraints cc = new CellConstraints();
        {
            // Four columns and nine rows. The three widgets sit in rows 3, 5 and 7, each spanning
            // columns 2 to 4, between growing first and last rows of equal weight that centre them
            // vertically.
            contentPane.setLayout(new FormLayout(
                    new ColumnSpec[]{
                        new ColumnSpec("max(pref;10px)"),
                        FormFactory.BUTTON_COLSPEC,
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1)
                    },
                    new RowSpec[]{
                        new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 1),
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.RELATED_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 1)
                    }));
            contentPane.add(lblLoadDevices, cc.xywh(2, 3, 3, 1));
            contentPane.add(pgbLoadDevices, cc.xywh(2, 5, 3, 1));
            contentPane.add(lblFeedback, cc.xywh(2, 7, 3, 1));
        }

        // Starts with the device text, which LOADING_CLASS events may replace.
        lblLoadDevices.setText(LOADING_DEVICES_TEXT);
        // Reuses the layout the superclass gave this panel, cast to FormLayout. It appends one
        // growing row, and the three nextRow calls move the builder's row before contentPane is
        // added.
        PanelBuilder panelBuilder =
                new PanelBuilder((FormLayout) getLayout(), this);
        panelBuilder.appendRow(new RowSpec("default:grow"));
        panelBuilder.nextRow();
        panelBuilder.nextRow();
        panelBuilder.nextRow();

        panelBuilder.add(contentPane);
    }

    public int getNextStep() {
        return ArcWizardController.RADIUS_SERVER_SELECTION_STEP;
    }

    public int getEnabledButtons() {
        // Returns 12 once progress has reached 100, and 8 before that.
        return devicesLoaded ? 12 : 8;
    }

    @Override
    public String getHelpID() {
        return ArcWizardController.RESOURCE.getString("welcome.helpId");
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (StorableObjectLoader.PROGRESS.equals(evt.getPropertyName())) {
            // Unboxed straight to int, so a null value would throw a NullPointerException here.
            int progress = (Integer) evt.getNewValue();
            pgbLoadDevices.setValue(progress);
            // The bar takes every value, but only the exact value 100 hides the loading widgets
            // and refreshes the buttons.
            if (progress == 100) {
                devicesLoaded = true;
                lblLoadDevices.setVisible(false);
                pgbLoadDevices.setVisible(false);
                arcw.updateButtons();
            }

        } else if (StorableObjectLoader.LOADING_CLASS.equals(evt.getPropertyName())) {
            Class<? extends StorableObject> loadingClass = (Class<? extends StorableObject>) evt.getNewValue();
            // Both device classes share one text. Any other class leaves the label as it is but
            // still repaints the page.
            if (loadingClass == InterconnectDevice.class || loadingClass == DeviceSubnet.class) {
                lblLoadDevices.setText(LOADING_DEVICES_TEXT);
            } else if (loadingClass == RadiusServer.class) {
                lblLoadDevices.setText(LOADING_RADIUS_SERVERS_TEXT);
            }
            this.repaint();
        }
    }


    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private GradientPanel contentPane;
    private JLabel lblLoadDevices;
    private JProgressBar pgbLoadDevices;
    private JLabel lblFeedback;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
}
