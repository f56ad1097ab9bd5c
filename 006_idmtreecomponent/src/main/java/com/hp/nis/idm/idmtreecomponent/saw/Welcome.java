/*
 * Shows the wizard's opening screen: device-loading progress, counts of saved configurations and
 * templates, and buttons that open them. Other code drives the loading display through
 * setProgressBar, setLoadFeedback and hideProgressBar, then calls changeButtons, after which
 * getEnabledButtons returns its loaded value. Both open buttons share one OpenConfigDialog, which
 * the first click creates. updateControls recounts the saved items each time the wizard returns to
 * this screen. getNextStep sends the wizard to excluded devices when any exist and otherwise to
 * device selection.
 */
package com.hp.nis.idm.idmtreecomponent.saw;

import com.hp.nis.gui.views.GradientPanel;
import com.hp.nis.gui.wizard.WelcomeWizardScreen;
import com.hp.nis.model.SecureAccessConfig;
import com.hp.phluid.Resource;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

public class Welcome extends WelcomeWizardScreen {
    static Resource         res = new Resource("com.hp.nis.idm.idmtreecomponent.saw.resource.Welcome");
    private Saw             saw;
    /**
     * Created by whichever open button is clicked first and reused by both buttons after that.
     */
    private OpenConfigDialog    openDialog;
    /**
     * Lets the anonymous listeners pass this screen to the dialog, since inside them "this" is the
     * listener.
     */
    private Welcome             welcome = this;
    
    /**
     * Set by changeButtons; it switches the value that getEnabledButtons returns.
     */
    private boolean         devicesLoaded;
    
    private GradientPanel contentPane;
    private JLabel lblLoadDevices;
    private JProgressBar pgbLoadDevices;
    private JButton btnOpenConfig;
    private JLabel lblConfig;
    private JButton btnOpenTemplate;
    private JLabel lblTemplate;
    private JLabel lblFeedback;
    
    
/** Creates a new instance of Welcome */
    public Welcome(Saw saw) {
        super(res.getString("title"), res.getString("description"), "");
        this.saw = saw;
        initComponents();
    }
    
    private void initComponents() {
        contentPane = new GradientPanel();
        btnOpenConfig = new JButton();
        lblConfig = new JLabel();
        btnOpenTemplate = new JButton();
        lblTemplate = new JLabel();
        lblFeedback = new JLabel();
        lblLoadDevices = new JLabel();
        pgbLoadDevices = new JProgressBar();
        
        btnOpenConfig.setIcon(new ImageIcon(getClass().getResource(res.getString("sawOpenFolder"))));
        btnOpenTemplate.setIcon(new ImageIcon(getClass().getResource(res.getString("sawOpenFolder"))));
        btnOpenConfig.setText(res.getString("openConfig"));
        btnOpenTemplate.setText(res.getString("openTemplate"));
        lblLoadDevices.setText(res.getString("loadingDevices"));
        
        CellConstraints cc = new CellConstraints();
        
        // Rows 1 and 13 both grow with weight 1.0, so spare height is split equally above and
        // below the content and the content sits in the vertical middle. Rows 3 to 11 hold the
        // loading label, progress bar, configuration row, template row and feedback. Column 1 is
        // at least 10px wide and holds nothing, so it acts as a left margin.
        contentPane.setLayout(new FormLayout(
            new ColumnSpec[] {
                new ColumnSpec("max(pref;10px)"), //Col 1
                FormFactory.BUTTON_COLSPEC, //Col 2
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC, //Col 3
                new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1.0) //Col 4
            }, 
            new RowSpec[] {
                new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 1.0), //Row 1
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.RELATED_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.RELATED_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC, 
                new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 1.0),
            }
        ));
        contentPane.add(lblLoadDevices, cc.xywh(2,3,3,1));
        contentPane.add(pgbLoadDevices, cc.xywh(2,5,3,1));
        btnOpenConfig.setIcon(new ImageIcon(getClass().getResource("/com/hp/nis/idm/idmtreecomponent/saw/resource/icons/open_folder.gif")));
        contentPane.add(btnOpenConfig, cc.xy(2,7));
        contentPane.add(lblConfig, cc.xy(4,7));
        btnOpenTemplate.setIcon(new ImageIcon(getClass().getResource("/com/hp/nis/idm/idmtreecomponent/saw/resource/icons/open_folder.gif")));
        contentPane.add(btnOpenTemplate, cc.xy(2,9));
        contentPane.add(lblTemplate, cc.xy(4,9));
        contentPane.add(lblFeedback, cc.xy(4,11));
        
        btnOpenConfig.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                if (openDialog == null)
                    openDialog = new OpenConfigDialog(saw, welcome);
                // The second argument 2 matches the type that updateControls counts as a
                // configuration; the template button passes 1.
                openDialog.setVisible(true, 2);
            }
        });
        btnOpenTemplate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                if (openDialog == null)
                    openDialog = new OpenConfigDialog(saw, welcome);
                openDialog.setVisible(true, 1);
            }
        });
        
        // Appends a growing row to this screen's own layout and places contentPane there after
        // moving the builder cursor down three rows.
        PanelBuilder    panelBuilder = new PanelBuilder((FormLayout)getLayout(), this);
        
        panelBuilder.appendRow(new RowSpec("default:grow"));
        panelBuilder.nextRow();
        panelBuilder.nextRow();
        panelBuilder.nextRow();
        panelBuilder.add(contentPane);
        
        // The labels get their counts here, but both buttons are then disabled whatever the counts
        // are. A later updateControls call, such as the one in returned, sets them from the counts
        // again.
        updateControls();
        btnOpenConfig.setEnabled(false);
        btnOpenTemplate.setEnabled(false);
    }
    
    /**
     * Loads every saved SecureAccessConfig and counts type 2 as a configuration and any other type
     * as a template. For example, types 2, 2 and 1 give 2 configurations and 1 template. Each
     * button is enabled only when its count is above zero.
     */
    public void updateControls() {
        int configCount = 0;
        int templateCount = 0;
        Vector<SecureAccessConfig>  configs = SecureAccessConfig.loadAll(SecureAccessConfig.class);
        
        for (SecureAccessConfig config : configs) {
            if (config.getType() == 2) configCount++;
            else templateCount++;
        }
        
        // The count sits between the two resource texts, with a space before the second one.
        lblConfig.setText(res.getString("youHave")+configCount+" "+res.getString("savedConfig"));
        btnOpenConfig.setEnabled(configCount > 0);
        lblTemplate.setText(res.getString("youHave")+templateCount+" "+res.getString("savedTemplate"));
        btnOpenTemplate.setEnabled(templateCount > 0);
        repaint();
    }
    
    public void setLoadFeedback(String text) {
        lblFeedback.setText(text);
        repaint();
    }
    
    public void setProgressBar(int progress) {
        pgbLoadDevices.setValue(progress);
        repaint();
    }
    
    /**
     * Hides the loading label together with the bar so that no stale loading text remains.
     */
    public void hideProgressBar() {
        lblLoadDevices.setVisible(false);
        pgbLoadDevices.setVisible(false);
    }
    
    /**
     * Records that loading has finished, which changes what getEnabledButtons returns, then asks
     * saw to refresh the wizard buttons.
     */
    public void changeButtons() {
        devicesLoaded = true;
        saw.changeButtons();
    }
    
    /**
     * Recounts each time the wizard returns to this screen, so the labels and buttons match the
     * stored items.
     */
    public void returned() {
        updateControls();
    }
    
    public int getNextStep() {
        if (saw.getSawConfig().hasExcludedDevices()) return Saw.EXCLUDED_DEVICES;
        else return Saw.DEVICE_SELECTION;
    }
    
    public int getEnabledButtons() {
        // The value switches once changeButtons has set devicesLoaded.
        return devicesLoaded ? 12 : 8;
    }
    
    public String getHelpID() {
        return res.getString("helpId");
    }
}
