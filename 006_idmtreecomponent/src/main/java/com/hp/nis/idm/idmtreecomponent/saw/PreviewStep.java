/*
 * Wizard step that shows the wizard's configuration as read-only text with warning banners beneath
 * it. start builds the widgets through init() only on its first call, then refreshes the summary
 * from saw.getSawConfig() and decides whether the RADIUS clients banner is shown. returned()
 * refreshes only that banner, not the summary text. The step sits between the save-configuration
 * step and the application step.
 */
package com.hp.nis.idm.idmtreecomponent.saw;

import com.hp.nis.gui.NetMgmtWidgets;
import com.hp.nis.gui.views.AbstractJPanel;
import com.hp.nis.gui.wizard.WizardStepIF;
import com.hp.nis.idm.idmtreecomponent.saw.util.RadiusClientWrapper;
import com.hp.nis.idm.idmtreecomponent.saw.util.RadiusServerWrapper;
import com.hp.phluid.Resource;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;
import com.jgoodies.validation.view.ValidationResultViewFactory;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

public class PreviewStep extends AbstractJPanel implements WizardStepIF {
    static final Resource res = new Resource("com.hp.nis.idm.idmtreecomponent.saw.resource.PreviewStep");

	private Saw saw;
	/**
	 * Guards init() so the widgets are built once, however often the step is entered.
	 */
	private boolean initiated;
	CellConstraints cc = new CellConstraints();
	private String title;
	private String desc;
    private JScrollPane spSummary;
    private JTextArea taSummary;
    private JLabel label3;
    private JLabel label4;
    private JLabel label5;
    private JLabel label6;
	
	public PreviewStep(Saw saw) {
		this.saw = saw;
        title = res.getString("stepTitle");
        desc = res.getString("stepDescription");
	}

    protected void initComponents() {
        taSummary = new JTextArea();
        taSummary.setBorder(new EmptyBorder(5, 5, 5, 5));
        spSummary = NetMgmtWidgets.scrollPane(taSummary);
        label3 = new JLabel();
        label4 = new JLabel();
        label5 = new JLabel();
        label6 = new JLabel();

        setBorder(Borders.DIALOG_BORDER);
        // Three columns (icon, gap, growing text) and five rows; only row 1, holding the summary,
        // takes extra height, while rows 3 and 5 hold the two banners.
        setLayout(new FormLayout(
                                new ColumnSpec[]{
                                        FormFactory.DEFAULT_COLSPEC,
                                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                                        new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1.0)
                                },
                                new RowSpec[]{
                                        new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 1.0),
                                        FormFactory.LINE_GAP_ROWSPEC,
                                        new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 0.0),
                                        FormFactory.LINE_GAP_ROWSPEC,
                                        FormFactory.DEFAULT_ROWSPEC
                                }));
        //---- taSummary ----
        taSummary.setBackground(Color.white);
        taSummary.setFont(new Font("Tahoma", Font.PLAIN, 11));
        taSummary.setEditable(false);
        spSummary.setViewportView(taSummary);
        // The summary spans all three columns and fills its cell both ways.
        add(spSummary, cc.xywh(1, 1, 3, 1, CellConstraints.FILL, CellConstraints.FILL));

        //---- label3 ----
        label3.setFont(new Font("Tahoma", Font.BOLD, 11));
        add(label3, cc.xy(1, 3));

        //---- label4 ----
        label4.setFont(new Font("Tahoma", Font.BOLD, 11));
        add(label4, cc.xy(3, 3));

        //---- label5 ----
        label5.setFont(new Font("Tahoma", Font.BOLD, 11));
        add(label5, cc.xy(1, 5));

        //---- label6 ----
        label6.setFont(new Font("Tahoma", Font.BOLD, 11));
        add(label6, cc.xy(3, 5));

        ////// BANNER MESSAGES
        label3.setIcon(ValidationResultViewFactory.getWarningIcon());
        label4.setText(res.getString("warningMessage"));
        label5.setIcon(ValidationResultViewFactory.getWarningIcon());
        label6.setText(res.getString("radiusClientsWarningMessage"));

        // Sets the RADIUS banner to match the configuration as soon as the widgets exist.
        enableComponents();
    }

    public void start() {

        if (!initiated) {
            init();
            initiated = true;
        }
        buildPanel();
        enableComponents();

    }

    @Override
    public String validateStep() {
        return null;
    }

    @Override
    public String getHelpID() {
        return res.getString("helpId");
    }

    public void back() {
    }

	public String getTitle() {
		return title;
	}
	
	public void dispose(int exitType) {
	}
	
	public String getDescription() {
		return desc;
	}
	
	public int getExitType() {
		return 1;
	}
	
	public int getNextStep() {
		return Saw.APPLICATION_STEP;
	}
	
	public int getPreviousStep() {
		return Saw.SAVE_CONFIGURATION;
	}
	
	public JComponent getScreenView() {
		return this;
	}
	
	public int getStepNumber() {
		return Saw.PREVIEW_STEP;
	}
	
	public void next() {
	}

	public int getEnabledButtons() {
		return 14;
	}
	
	public void returned() {
		enableComponents();
	}

	/**
	 * Replaces the text with the configuration's toString output, then moves the caret to 0 so a
	 * long summary opens at the top.
	 */
	private void buildPanel() {
		taSummary.setText("");
		taSummary.append(saw.getSawConfig().toString());
		taSummary.setCaretPosition(0);
	}
	
	/**
	 * Shows the RADIUS clients banner only when some client wrapper, under any server wrapper, is
	 * both a RADIUS client and able to be added; both loops stop at the first match.
	 */
	private void enableComponents() {
    boolean addLabel = false;
    for (RadiusServerWrapper radiusServerWrapper : saw.getSawConfig().getRadiusServersWrappers()) {
            for (RadiusClientWrapper clientWrapper : radiusServerWrapper.getRadiusClients()) {
                if (clientWrapper.isAbleToBeAdded() && clientWrapper.isRadiusClient()) {
                    addLabel = true;
                    break;
                }
            }
            if (addLabel) {
                break;
            }
    }


    // Container.add moves a component that is already a child, so re-adding on each call never
    // duplicates the labels, and removing labels that are absent leaves the panel unchanged.
    if( addLabel ){
        add(label6, cc.xy(3, 5));
        add(label5, cc.xy(1, 5));
    } else {
        remove(label6);
        remove(label5);

    }
	}

}
