/*
 * Final summary page of the RADIUS client wizard. start() builds the UI once, then on every entry
 * reloads the configuration text from the controller into a read-only text area. It also shows the
 * device warning only when the selection includes configurable device RADIUS clients. The RADIUS
 * server warning is always visible. next() and back() do nothing here, so this step changes no
 * configuration.
 */
package com.hp.nis.idm.idmtreecomponent.arc.step;

import com.hp.nis.gui.views.AbstractJPanel;
import com.hp.nis.gui.wizard.WizardStepIF;
import com.hp.nis.idm.idmtreecomponent.arc.ArcWizardController;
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

public class PreviewStep extends AbstractJPanel implements WizardStepIF
{
	private static final String TITLE_TEXT = ArcWizardController.RESOURCE.getString("preview.titleText"); //$NON-NLS-1$
	private static final String DESCRIPTION_TEXT =
	        ArcWizardController.RESOURCE.getString("preview.descriptionText"); //$NON-NLS-1$
	private static final String WARNING_LABEL_TEXT =
	        ArcWizardController.RESOURCE.getString("preview.warningLabelText"); //$NON-NLS-1$
	private static final String RADIUS_SERVERS_LABEL_TEXT =
	        ArcWizardController.RESOURCE.getString("preview.radiusServersLabelText"); //$NON-NLS-1$

	private ArcWizardController arcwc;
	private boolean initiated;
	private String title;
	private String desc;
	private JScrollPane spSummary;
	private JTextArea taSummary;
	private JLabel lblRadiusServersWarning;
	private JPanel pnlDevicesWarning;
	private JLabel lblDevicesWarning;

	public PreviewStep(ArcWizardController arcwc)
	{
		this.arcwc = arcwc;
		this.title = TITLE_TEXT;
		this.desc = DESCRIPTION_TEXT;
	}

	protected void initComponents()
	{
		spSummary = new JScrollPane();
		taSummary = new JTextArea();
		lblRadiusServersWarning = new JLabel();
		pnlDevicesWarning = new JPanel();
		lblDevicesWarning = new JLabel();

		CellConstraints cc = new CellConstraints();

		setBorder(Borders.DIALOG_BORDER);
		// Row 1 grows to hold the summary, while rows 3 and 4 keep their default height for the
		// two warnings.
		setLayout(new FormLayout(ColumnSpec.decodeSpecs("default:grow"), //$NON-NLS-1$
		        new RowSpec[] { new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 1.0),
		                FormFactory.LINE_GAP_ROWSPEC, new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 0.0),
		                new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 0.0) }));

		taSummary.setBackground(Color.white);
		taSummary.setFont(new Font("Tahoma", 0, 11)); //$NON-NLS-1$
		taSummary.setEditable(false);
		spSummary.setViewportView(taSummary);

		add(spSummary, cc.xywh(1, 1, 1, 1, CellConstraints.FILL, CellConstraints.FILL));

		lblRadiusServersWarning.setFont(new Font("Tahoma", 1, 11)); //$NON-NLS-1$
		add(lblRadiusServersWarning, cc.xy(1, 3));

		// The device warning sits in its own panel with a related gap above the label, so hiding
		// the panel removes the gap as well.
		pnlDevicesWarning.setLayout(new FormLayout(
		        ColumnSpec.decodeSpecs("default:grow"), //$NON-NLS-1$
		        new RowSpec[] { FormFactory.RELATED_GAP_ROWSPEC,
		                new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 0.0) }));

		lblDevicesWarning.setFont(new Font("Tahoma", 1, 11)); //$NON-NLS-1$
		pnlDevicesWarning.add(lblDevicesWarning, cc.xy(1, 2));

		add(pnlDevicesWarning, cc.xy(1, 4));

		this.taSummary.setBorder(new EmptyBorder(5, 5, 5, 5));
		this.lblRadiusServersWarning.setIcon(ValidationResultViewFactory.getWarningIcon());
		this.lblRadiusServersWarning.setText(RADIUS_SERVERS_LABEL_TEXT);
		this.lblDevicesWarning.setIcon(ValidationResultViewFactory.getWarningIcon());
		this.lblDevicesWarning.setText(WARNING_LABEL_TEXT);
	}

	@Override
	public void start()
	{
		// The components are built only on the first entry; later entries just refresh the text
		// and the warning's visibility.
		if (!initiated)
		{
			init();
			initiated = true;
		}

		setText();
		// Re-evaluated on each entry, because the configurable device client selection can change
		// when the user goes back.
		pnlDevicesWarning.setVisible(!arcwc.getArcConfig()
		        .getSelectedConfigurableDeviceRadiusClients().isEmpty());

	}

	@Override
	public String validateStep()
	{
		return null;
	}

	@Override
	public String getHelpID()
	{
		return ArcWizardController.RESOURCE.getString("preview.helpId");
	}

	@Override
	public void back()
	{
	}

	@Override
	public String getTitle()
	{
		return title;
	}

	@Override
	public void dispose(int exitType)
	{
	}

	@Override
	public String getDescription()
	{
		return desc;
	}

	@Override
	public int getExitType()
	{
		return 1;
	}

	@Override
	public int getNextStep()
	{
		return ArcWizardController.APPLICATION_STEP;
	}

	@Override
	public int getPreviousStep()
	{
		return ArcWizardController.RADIUS_PARAMETERS_STEP;
	}

	@Override
	public JComponent getScreenView()
	{
		return this;
	}

	@Override
	public int getStepNumber()
	{
		return 17;
	}

	@Override
	public void next()
	{
	}

	@Override
	public int getEnabledButtons()
	{
		return 14;
	}

	@Override
	public void returned()
	{
	}

	private void setText()
	{
		// The summary is fully replaced from the controller each time, so it reflects the latest
		// choices.
		taSummary.setText(arcwc.getArcConfig().getConfigurationText());
		// scroll the text area back to the beginning of the text
		taSummary.setCaretPosition(0);
	}

}
