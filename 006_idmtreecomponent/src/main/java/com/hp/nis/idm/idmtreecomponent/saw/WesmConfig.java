/*
 * Builds a wizard step for setting up web-authentication pages: a combo box at the top picks
 * either an internal page form or an external page form, and a CardLayout swaps the matching panel
 * into view. The internal form has three tabs (Login, Welcome, Failed), each holding title, header
 * and footer text, two logo URLs and descriptive text with preset defaults. The external form
 * holds one URL per page. Components are built lazily: start() runs the inherited init() at most
 * once per instance, guarded by the initiated flag. The step's position in the wizard comes from a
 * Saw constant, and its neighbours are that number plus or minus one.
 */
package com.hp.nis.idm.idmtreecomponent.saw;

import com.hp.nis.gui.NetMgmtWidgets;
import com.hp.nis.gui.views.AbstractJPanel;
import com.hp.nis.gui.wizard.WizardStepIF;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.border.TitledBorder;

public class WesmConfig extends AbstractJPanel implements WizardStepIF {

	/**
	 * These two names do double duty: they are the combo box items and also the CardLayout card
	 * keys, because the listener passes the selected item string straight to CardLayout.show.
	 * Renaming one use without the other leaves the switch showing nothing new.
	 */
	private static final String INTERNAL_PAGE = "Internal";
	private static final String EXTERNAL_PAGE = "External";

	private Saw saw;
	/**
	 * Set to true by start() after the first init(), so returning to this step does not rebuild
	 * the panel and throw away what the user typed.
	 */
	private boolean initiated;
	private String title;
	private String desc;

	private JScrollPane spCards;
	private JPanel pnlCards;
	private JPanel pnlTop;
	private JLabel lblTitle;
	private JComboBox cbxPageType;
	private JLabel lblTitlel2;

	private JTabbedPane tabbedPane1;
	private JPanel loginPanel;
	private JLabel label1;
	private JTextField textField1;
	private JLabel label2;
	private JTextField textField2;
	private JLabel label3;
	private JTextField textField3;
	private JLabel label4;
	private JTextField textField4;
	private JLabel label5;
	private JTextField textField5;
	private JLabel label6;
	private JScrollPane scrollPane1;
	private JTextPane textPane1;
	private JPanel welcomePanel;
	private JLabel label7;
	private JTextField textField6;
	private JLabel label8;
	private JTextField textField7;
	private JLabel label9;
	private JTextField textField8;
	private JLabel label10;
	private JTextField textField9;
	private JLabel label11;
	private JTextField textField10;
	private JLabel label12;
	private JScrollPane scrollPane2;
	private JTextPane textPane2;
	private JPanel failedPanel;
	private JLabel label13;
	private JTextField textField11;
	private JLabel label14;
	private JTextField textField12;
	private JLabel label15;
	private JTextField textField13;
	private JLabel label16;
	private JTextField textField14;
	private JLabel label17;
	private JTextField textField15;
	private JLabel label18;
	private JScrollPane scrollPane3;
	private JTextPane textPane3;
	private JLabel loginURLLabel;
	private JTextField loginURLTextField;
	private JLabel welcomeURLLabel;
	private JTextField welcomeURLTextField;
	private JLabel failedURLLabel;
	private JTextField failedURLTextField;
	
	/**
	 * Only stores the collaborator and the fixed title and description; no Swing components exist
	 * until start() is called.
	 */
	public WesmConfig(Saw saw) {
		this.saw = saw;
		this.title = "Wireless Edge Services Module";
		this.desc = "<html>The purpose of this step is to configure the Wireless Edge Services Module.</html>";
	}

	@Override
	protected void initComponents() {
		// Item order matters: a JComboBox with items selects index 0 by default, so Internal is
		// the initial selection.
		String[] items = {INTERNAL_PAGE, EXTERNAL_PAGE};
		pnlCards = new JPanel();
		spCards = NetMgmtWidgets.scrollPane(pnlCards);
		pnlTop = new JPanel();
		lblTitle = new JLabel();
		cbxPageType = new JComboBox(items);
		lblTitlel2 = new JLabel();
		CellConstraints cc = new CellConstraints();

		//======== this ========
		setLayout(new BorderLayout());

		//======== pnlCards ========
		{
			// CardLayout shows exactly one child at a time; the cards are added further down,
			// after the top panel is built.
			pnlCards.setLayout(new CardLayout());
		}
		spCards.setViewportView(pnlCards);
		add(spCards, BorderLayout.CENTER);

		//======== pnlTop ========
		{
			pnlTop.setBorder(Borders.DIALOG_BORDER);
			// Five columns in one row: a right-aligned leading label, a gap, the combo box at
			// least 50dlu wide, a gap, and a left-aligned trailing label. That is why the three
			// components sit at columns 1, 3 and 5.
			pnlTop.setLayout(new FormLayout(
					new ColumnSpec[] {
							new ColumnSpec(ColumnSpec.RIGHT, Sizes.DEFAULT, 0),
							FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
							new ColumnSpec("max(pref;50dlu)"),
							FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
							new ColumnSpec(ColumnSpec.LEFT, Sizes.DEFAULT, 0)
					},
					RowSpec.decodeSpecs("fill:default")));

			//---- lblTitle ----
			lblTitle.setText("Web Page is of the");
			pnlTop.add(lblTitle, cc.xy(1, 1));
			pnlTop.add(cbxPageType, cc.xy(3, 1));

			//---- lblTitlel2 ----
			lblTitlel2.setText("type.");
			pnlTop.add(lblTitlel2, cc.xy(5, 1));
		}
		add(pnlTop, BorderLayout.NORTH);

		// CardLayout initially shows the first card added, so adding Internal first keeps the
		// visible card in step with the combo box's default selection. Swapping these two lines
		// would show External while the combo still reads Internal.
		pnlCards.add(createInternalPagePanel(), INTERNAL_PAGE);
		pnlCards.add(createExternalPagePanel(), EXTERNAL_PAGE);
		
		// Listener for the combobox
		cbxPageType.addItemListener(new ItemListener() {
			// JComboBox fires a DESELECTED event for the old item before the SELECTED event for
			// the new one. Both events call show, so switching from Internal to External briefly
			// shows Internal and then External. The card left showing always matches the new
			// selection.
			public void itemStateChanged(ItemEvent evt) {
				CardLayout cl = (CardLayout)(pnlCards.getLayout());
		        cl.show(pnlCards, (String)evt.getItem());
			}
		});
	}
	
	/**
	 * Reassigns every internal-form field on each call, so the fields always refer to the most
	 * recently built panel. The three tabs share one CellConstraints object, which is safe here
	 * because each xy or xywh call sets the constraints anew before add reads them.
	 */
	private AbstractJPanel createInternalPagePanel() {
		AbstractJPanel mainPanel = new AbstractJPanel();
		tabbedPane1 = new JTabbedPane();
		loginPanel = new JPanel();
		label1 = new JLabel();
		textField1 = new JTextField();
		label2 = new JLabel();
		textField2 = new JTextField();
		label3 = new JLabel();
		textField3 = new JTextField();
		label4 = new JLabel();
		textField4 = new JTextField();
		label5 = new JLabel();
		textField5 = new JTextField();
		label6 = new JLabel();
		scrollPane1 = new JScrollPane();
		textPane1 = new JTextPane();
		welcomePanel = new JPanel();
		label7 = new JLabel();
		textField6 = new JTextField();
		label8 = new JLabel();
		textField7 = new JTextField();
		label9 = new JLabel();
		textField8 = new JTextField();
		label10 = new JLabel();
		textField9 = new JTextField();
		label11 = new JLabel();
		textField10 = new JTextField();
		label12 = new JLabel();
		scrollPane2 = new JScrollPane();
		textPane2 = new JTextPane();
		failedPanel = new JPanel();
		label13 = new JLabel();
		textField11 = new JTextField();
		label14 = new JLabel();
		textField12 = new JTextField();
		label15 = new JLabel();
		textField13 = new JTextField();
		label16 = new JLabel();
		textField14 = new JTextField();
		label17 = new JLabel();
		textField15 = new JTextField();
		label18 = new JLabel();
		scrollPane3 = new JScrollPane();
		textPane3 = new JTextPane();
		CellConstraints cc = new CellConstraints();

		//======== mainPanel ========
		{
			mainPanel.setBorder(new TitledBorder("Internal Web Page"));
			mainPanel.setLayout(new BorderLayout());

			//======== tabbedPane1 ========
			{

				//======== loginPanel ========
				{
					loginPanel.setBorder(Borders.DIALOG_BORDER);
					// Three columns: label, gap, and a field column with grow weight 1 that takes
					// the extra width. There are seventeen rows: content sits in odd rows 1 to 17
					// and line gaps sit in the even rows. The last row fills and grows with at
					// least 50dlu of height, giving the descriptive text area room to expand.
					loginPanel.setLayout(new FormLayout(
							new ColumnSpec[] {
									FormFactory.DEFAULT_COLSPEC,
									FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
									new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1)
							},
							new RowSpec[] {
									FormFactory.DEFAULT_ROWSPEC,
									FormFactory.LINE_GAP_ROWSPEC,
									FormFactory.DEFAULT_ROWSPEC,
									FormFactory.LINE_GAP_ROWSPEC,
									FormFactory.DEFAULT_ROWSPEC,
									FormFactory.LINE_GAP_ROWSPEC,
									FormFactory.DEFAULT_ROWSPEC,
									FormFactory.LINE_GAP_ROWSPEC,
									FormFactory.DEFAULT_ROWSPEC,
									FormFactory.LINE_GAP_ROWSPEC,
									FormFactory.DEFAULT_ROWSPEC,
									FormFactory.LINE_GAP_ROWSPEC,
									FormFactory.DEFAULT_ROWSPEC,
									FormFactory.LINE_GAP_ROWSPEC,
									FormFactory.DEFAULT_ROWSPEC,
									FormFactory.LINE_GAP_ROWSPEC,
									new RowSpec("fill:max(pref;50dlu):grow")
							}));

					//---- label1 ----
					label1.setText("Title Text");
					loginPanel.add(label1, cc.xy(1, 1));

					//---- textField1 ----
					textField1.setText("Login Page");
					loginPanel.add(textField1, cc.xy(3, 1));

					//---- label2 ----
					label2.setText("Header Text");
					loginPanel.add(label2, cc.xy(1, 3));

					//---- textField2 ----
					textField2.setText("Network Login");
					loginPanel.add(textField2, cc.xy(3, 3));

					//---- label3 ----
					label3.setText("Footer Text");
					loginPanel.add(label3, cc.xy(1, 5));

					//---- textField3 ----
					textField3.setText("Contact the network administrator if you do not have an account");
					loginPanel.add(textField3, cc.xy(3, 5));

					//---- label4 ----
					label4.setText("Small Logo URL");
					loginPanel.add(label4, cc.xy(1, 7));
					// The span xywh(1, 9, 3, 1) covers the label, gap and field columns. The logo
					// URL field therefore gets its own full-width row under its label instead of
					// sitting beside it, which leaves room for long URLs.
					loginPanel.add(textField4, cc.xywh(1, 9, 3, 1));

					//---- label5 ----
					label5.setText("Main Logo URL");
					loginPanel.add(label5, cc.xy(1, 11));
					loginPanel.add(textField5, cc.xywh(1, 13, 3, 1));

					//---- label6 ----
					label6.setText("Descriptive Text");
					loginPanel.add(label6, cc.xy(1, 15));

					//======== scrollPane1 ========
					{

						//---- textPane1 ----
						textPane1.setText("Please enter your username and password.");
						scrollPane1.setViewportView(textPane1);
					}
					// The descriptive text scroll pane also spans all three columns, in row 17,
					// the growing row, so it absorbs any extra vertical space in the tab.
					loginPanel.add(scrollPane1, cc.xywh(1, 17, 3, 1));
				}
				tabbedPane1.addTab("Login", loginPanel);

				//======== welcomePanel ========
				{
					welcomePanel.setBorder(Borders.DIALOG_BORDER);
					// Same grid as the login tab, except that the last row is a plain filling row
					// with weight 1 and no 50dlu minimum. The welcome text area can therefore be
					// shorter than the login one when space is tight.
					welcomePanel.setLayout(new FormLayout(
							new ColumnSpec[] {
									FormFactory.DEFAULT_COLSPEC,
									FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
									new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1)
							},
							new RowSpec[] {
									FormFactory.DEFAULT_ROWSPEC,
									FormFactory.LINE_GAP_ROWSPEC,
									FormFactory.DEFAULT_ROWSPEC,
									FormFactory.LINE_GAP_ROWSPEC,
									FormFactory.DEFAULT_ROWSPEC,
									FormFactory.LINE_GAP_ROWSPEC,
									FormFactory.DEFAULT_ROWSPEC,
									FormFactory.LINE_GAP_ROWSPEC,
									FormFactory.DEFAULT_ROWSPEC,
									FormFactory.LINE_GAP_ROWSPEC,
									FormFactory.DEFAULT_ROWSPEC,
									FormFactory.LINE_GAP_ROWSPEC,
									FormFactory.DEFAULT_ROWSPEC,
									FormFactory.LINE_GAP_ROWSPEC,
									FormFactory.DEFAULT_ROWSPEC,
									FormFactory.LINE_GAP_ROWSPEC,
									new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 1)
							}));

					//---- label7 ----
					label7.setText("Title Text");
					welcomePanel.add(label7, cc.xy(1, 1));

					//---- textField6 ----
					textField6.setText("Authentication success");
					welcomePanel.add(textField6, cc.xy(3, 1));

					//---- label8 ----
					label8.setText("Header Text");
					welcomePanel.add(label8, cc.xy(1, 3));

					//---- textField7 ----
					textField7.setText("Authentication success");
					welcomePanel.add(textField7, cc.xy(3, 3));

					//---- label9 ----
					label9.setText("Footer Text");
					welcomePanel.add(label9, cc.xy(1, 5));
					// The footer field has no preset text, unlike the login and failed tabs, so it
					// starts empty.
					welcomePanel.add(textField8, cc.xy(3, 5));

					//---- label10 ----
					label10.setText("Small Logo URL");
					welcomePanel.add(label10, cc.xy(1, 7));
					welcomePanel.add(textField9, cc.xywh(1, 9, 3, 1));

					//---- label11 ----
					label11.setText("Main Logo URL");
					welcomePanel.add(label11, cc.xy(1, 11));
					welcomePanel.add(textField10, cc.xywh(1, 13, 3, 1));

					//---- label12 ----
					label12.setText("Descriptive Text");
					welcomePanel.add(label12, cc.xy(1, 15));

					//======== scrollPane2 ========
					{

						//---- textPane2 ----
						textPane2.setText("You now have network access.<BR>Click the disconnect link on the right when you want to end this session.");
						scrollPane2.setViewportView(textPane2);
					}
					welcomePanel.add(scrollPane2, cc.xywh(1, 17, 3, 1));
				}
				tabbedPane1.addTab("Welcome", welcomePanel);

				//======== failedPanel ========
				{
					failedPanel.setBorder(Borders.DIALOG_BORDER);
					// Identical grid to the welcome tab, so the rows and spans used below line up
					// the same way: text rows 1 to 5, logo labels and fields in rows 7 to 13, and
					// the descriptive text in row 17.
					failedPanel.setLayout(new FormLayout(
							new ColumnSpec[] {
									FormFactory.DEFAULT_COLSPEC,
									FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
									new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1)
							},
							new RowSpec[] {
									FormFactory.DEFAULT_ROWSPEC,
									FormFactory.LINE_GAP_ROWSPEC,
									FormFactory.DEFAULT_ROWSPEC,
									FormFactory.LINE_GAP_ROWSPEC,
									FormFactory.DEFAULT_ROWSPEC,
									FormFactory.LINE_GAP_ROWSPEC,
									FormFactory.DEFAULT_ROWSPEC,
									FormFactory.LINE_GAP_ROWSPEC,
									FormFactory.DEFAULT_ROWSPEC,
									FormFactory.LINE_GAP_ROWSPEC,
									FormFactory.DEFAULT_ROWSPEC,
									FormFactory.LINE_GAP_ROWSPEC,
									FormFactory.DEFAULT_ROWSPEC,
									FormFactory.LINE_GAP_ROWSPEC,
									FormFactory.DEFAULT_ROWSPEC,
									FormFactory.LINE_GAP_ROWSPEC,
									new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 1)
							}));

					//---- label13 ----
					label13.setText("Title Text");
					failedPanel.add(label13, cc.xy(1, 1));

					//---- textField11 ----
					textField11.setText("Unable to authenticate");
					failedPanel.add(textField11, cc.xy(3, 1));

					//---- label14 ----
					label14.setText("Header Text");
					failedPanel.add(label14, cc.xy(1, 3));

					//---- textField12 ----
					textField12.setText("Authentication Failed");
					failedPanel.add(textField12, cc.xy(3, 3));

					//---- label15 ----
					label15.setText("Footer Text");
					failedPanel.add(label15, cc.xy(1, 5));

					//---- textField13 ----
					textField13.setText("Contact the network administrator if you do not have an account");
					failedPanel.add(textField13, cc.xy(3, 5));

					//---- label16 ----
					label16.setText("Small Logo URL");
					failedPanel.add(label16, cc.xy(1, 7));
					failedPanel.add(textField14, cc.xywh(1, 9, 3, 1));

					//---- label17 ----
					label17.setText("Main Logo URL");
					failedPanel.add(label17, cc.xy(1, 11));
					failedPanel.add(textField15, cc.xywh(1, 13, 3, 1));

					//---- label18 ----
					label18.setText("Descriptive Text");
					failedPanel.add(label18, cc.xy(1, 15));

					//======== scrollPane3 ========
					{

						//---- textPane3 ----
						textPane3.setText("Either the username and password are invalid, or service is unavailable at this time.");
						scrollPane3.setViewportView(textPane3);
					}
					failedPanel.add(scrollPane3, cc.xywh(1, 17, 3, 1));
				}
				tabbedPane1.addTab("Failed", failedPanel);
			}
			mainPanel.add(tabbedPane1, BorderLayout.CENTER);
		}
		return mainPanel;
	}

	
	/**
	 * Builds the external form: three label-and-field pairs stacked in one column, each label
	 * directly above its URL field. Like the internal builder, it reassigns its fields on every
	 * call.
	 */
	private AbstractJPanel createExternalPagePanel() {
		AbstractJPanel mainPanel = new AbstractJPanel();
		loginURLLabel = new JLabel();
		loginURLTextField = new JTextField();
		welcomeURLLabel = new JLabel();
		welcomeURLTextField = new JTextField();
		failedURLLabel = new JLabel();
		failedURLTextField = new JTextField();
		CellConstraints cc = new CellConstraints();

		//======== mainPanel ========
		{
			mainPanel.setBorder(new TitledBorder("External Web Pages"));
			// A single default-width column that grows, so every URL field stretches across the
			// panel. The eleven rows alternate between content (odd rows) and line gaps (even
			// rows).
			mainPanel.setLayout(new FormLayout(
					ColumnSpec.decodeSpecs("default:grow"),
					new RowSpec[] {
							FormFactory.DEFAULT_ROWSPEC,
							FormFactory.LINE_GAP_ROWSPEC,
							FormFactory.DEFAULT_ROWSPEC,
							FormFactory.LINE_GAP_ROWSPEC,
							FormFactory.DEFAULT_ROWSPEC,
							FormFactory.LINE_GAP_ROWSPEC,
							FormFactory.DEFAULT_ROWSPEC,
							FormFactory.LINE_GAP_ROWSPEC,
							FormFactory.DEFAULT_ROWSPEC,
							FormFactory.LINE_GAP_ROWSPEC,
							FormFactory.DEFAULT_ROWSPEC
					}));

			//---- loginURLLabel ----
			loginURLLabel.setText("Login Page URL");
			mainPanel.add(loginURLLabel, cc.xy(1, 1));
			mainPanel.add(loginURLTextField, cc.xy(1, 3));

			//---- welcomeURLLabel ----
			welcomeURLLabel.setText("Welcome Page URL");
			mainPanel.add(welcomeURLLabel, cc.xy(1, 5));
			mainPanel.add(welcomeURLTextField, cc.xy(1, 7));

			//---- failedURLLabel ----
			failedURLLabel.setText("Failed Page URL");
			mainPanel.add(failedURLLabel, cc.xy(1, 9));
			mainPanel.add(failedURLTextField, cc.xy(1, 11));
		}
		return mainPanel;
	}

	
	/**
	 * Empty body: moving back neither saves nor clears the values entered in this step. The same
	 * holds for next(), dispose(int) and returned() below.
	 */
	public void back() {
	}

	public void dispose(int exitType) {
	}

	public String getDescription() {
		return desc;
	}

	/**
	 * Returns a constant whatever the current field contents or selected page type, so the
	 * wizard's button state for this step never changes.
	 */
	public int getEnabledButtons() {
		return 14;
	}

	/**
	 * No help identifier is supplied for this step.
	 */
	public String getHelpID() {
		return null;
	}

	/**
	 * Depends on the Saw step constants being consecutive integers. If WESM_WEB_AUTH_CONFIGURATION
	 * is n, the wizard goes to step n+1 next and n-1 on back.
	 */
	public int getNextStep() {
		return getStepNumber() + 1;
	}

	public int getPreviousStep() {
		return getStepNumber() - 1;
	}

	/**
	 * The panel itself is the step's view, so init() must have run (through start()) before this
	 * view shows any content.
	 */
	public JComponent getScreenView() {
		return this;
	}

	/**
	 * The step number is fixed by the Saw constant rather than stored in the instance, so every
	 * WesmConfig reports the same step.
	 */
	public int getStepNumber() {
		return Saw.WESM_WEB_AUTH_CONFIGURATION;
	}

	public String getTitle() {
		return title;
	}

	public void next() {
	}

	/**
	 * Safe to call on each visit. Only the first call builds the components, and later calls
	 * return immediately because initiated is already true.
	 */
	public void start() {
		if(!initiated) {
			init();
			initiated = true;
		}
	}

	/**
	 * Fixed exit type, independent of anything the user entered.
	 */
	public int getExitType() {
		return 1;
	}

	/**
	 * Returns null for every state of the form. No field or selection is checked before the wizard
	 * moves on.
	 */
	public String validateStep() {
		return null;
	}

	public void returned() {
	}
}
