/*
 * Standalone frame that opens a repository connection, builds two chart contributors and lets the
 * user switch between them with a combo box. init opens the repository, exiting if that returns
 * null, then lays out the controls, fills the contributor table, shows the first name the table
 * yields and wires up the selector. updateChart swaps the displayed chart, unregistering the old
 * one through hidden and registering the new one through shown. Closing the window hides every
 * chart before the repository closes. main starts the client framework first and then builds the
 * frame on the Swing event thread.
 */
package com.hp.nis.idm.idmtreecomponent.chart;

import com.hp.clay.Repository;
import com.hp.jcore.framework.ClientFramework;
import com.hp.nis.gui.ContentPanel;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.IdmHomeUsersLoggedInCountDataProvider;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.IdmHomeUsersLoggedInDataProvider;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.IdmHomeUsersPerApgDataProvider;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

public class ChartViewer extends JFrame {
	/**
	 * Fill color of the rounded rectangle painted behind the chart.
	 */
	private Color procurve = new Color(0, 139, 209);

	/**
	 * Maps selector names to charts. A Hashtable enumerates its keys in no fixed order, so
	 * insertion order does not decide which chart appears first or the order of the combo box
	 * items.
	 */
	Hashtable<String, ContentPanel> contributors = new Hashtable<String, ContentPanel>();

	private JPanel pnlTop;
	private JPanel pnlControls;
	private JLabel lblChartSelector;
	private JComboBox cbxChartSelector;
	private JSeparator separator1;
	private JPanel pnlChart;
	
	public ChartViewer() {
		super(".: Chameleon - ChartViewer :.");
		init();
	}
	
	public static final String DEFAULT_PATH = "jdbc:mysql://localhost:3908/netmgmt?user=Administrator&password=PASSWORD_PLACEHOLDER";
	
	private void init() {
		// The STORM_CONNECT system property, when set, replaces DEFAULT_PATH as the connection
		// string.
		String path = System.getProperty("STORM_CONNECT", DEFAULT_PATH);
		
		// A null result from Repository.open ends the program with status 0 before any window
		// appears.
		if (Repository.open(path) == null) {
			System.exit(0);
		}
		
		initComponents();
		contributors.put("UsersLoggedInChart", new UsersLoggedInChart(new IdmHomeUsersLoggedInDataProvider(0),
				new IdmHomeUsersLoggedInCountDataProvider(0)));
		contributors.put("IdmHomeApgChart", new UsersPerApgChart(new IdmHomeUsersPerApgDataProvider(0)));
		// One mock session per user each minute, for the users logged in chart.
		new Timer(true).schedule(new UserLogger(), 0, 60000);
		
		final Enumeration<String> keys = contributors.keys();
		Vector<String> names = new Vector<String>();
		while (keys.hasMoreElements())
			names.add(keys.nextElement());
		
		// The first chart is shown before the listener is attached, so this initial display skips
		// the listener's extra init call.
		updateChart(names.get(0));
		
		cbxChartSelector.setModel(new DefaultComboBoxModel<String>(names));
		cbxChartSelector.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				updateChart(((JComboBox) ae.getSource()).getSelectedItem().toString());
				
				// Every selection also calls init on "UsersLoggedInChart".
				contributors.get("UsersLoggedInChart").init();
			}
		});
		
		// Sizing happens after initComponents has packed the frame, so 500 by 500 overrides the
		// packed size.
		setSize(500, 500);
		setVisible(true);
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
            	// Hides the charts, which ends their registrations with the server's data
            	// managers, before closing the repository.
            	for (ContentPanel chart : contributors.values())
            		chart.hidden();
            	Repository.close();
            	super.windowClosing(e);
            }
        });
	}

	/**
	 * Initialize the container's controls and object values
	 */
	private void initComponents() {
        pnlTop = new JPanel();
        pnlControls = new JPanel();
        lblChartSelector = new JLabel();
        cbxChartSelector = new JComboBox();
        separator1 = new JSeparator();
        pnlChart = new JPanel() {
			@Override
			public void paintComponent(Graphics g) {
				super.paintComponent(g);
				
				// The fill is inset 2 pixels on each side and starts at (2,2) with 20-pixel corner
				// arcs. For example, a 200 by 100 panel gets a 196 by 96 rounded fill.
				int currentWidth = (this.getWidth() - 4);
				int currentHeight = (this.getHeight() - 4);
				
				g.setColor(procurve);
				g.fillRoundRect(2, 2, currentWidth, currentHeight, 20, 20);
			}
		};

        //======== this ========
        CellConstraints cc = new CellConstraints();
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        //======== pnlTop ========
        {
            // There is one column: row 1 holds the controls and grows to fill, and row 2, a
            // line-gap row, holds the separator.
            pnlTop.setLayout(new FormLayout(
                ColumnSpec.decodeSpecs("default:grow"),
                new RowSpec[] {
                    new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 1.0),
                    FormFactory.LINE_GAP_ROWSPEC
                }));

            //======== pnlControls ========
            {
                pnlControls.setBorder(Borders.DIALOG_BORDER);
                // The label column is right-aligned and the combo column left-aligned, with equal
                // weights, so the two meet in the middle.
                pnlControls.setLayout(new FormLayout(
                    new ColumnSpec[] {
                        new ColumnSpec(ColumnSpec.RIGHT, Sizes.DEFAULT, 1.0),
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        new ColumnSpec(ColumnSpec.LEFT, Sizes.DEFAULT, 1.0)
                    },
                    RowSpec.decodeSpecs("default")));

                //---- lblChartSelector ----
                lblChartSelector.setText("Select a chart to display:");
                pnlControls.add(lblChartSelector, cc.xy(1, 1));
                pnlControls.add(cbxChartSelector, cc.xy(3, 1));
            }
            pnlTop.add(pnlControls, cc.xy(1, 1));
            pnlTop.add(separator1, cc.xy(1, 2));
        }
        contentPane.add(pnlTop, BorderLayout.NORTH);

        //======== pnlChart ========
        {
            pnlChart.setBorder(Borders.DIALOG_BORDER);
            pnlChart.setLayout(new BorderLayout());
        }
        contentPane.add(pnlChart, BorderLayout.CENTER);
        pack();
        setLocationRelativeTo(getOwner());
	}

	private void updateChart(String name) {
		// Before slot 0 is replaced, the contributor whose component is showing there is found by
		// identity and hidden, so it stops receiving data.
		if (pnlChart.getComponentCount() > 0) {
			for (ContentPanel chart : contributors.values())
				if (chart.getComponent() == pnlChart.getComponent(0))
					chart.hidden();
			pnlChart.remove(0);
		}
		
		// getComponent builds the chart on first use, and shown then registers it with its
		// providers. updateUI refreshes the panel after the swap.
		pnlChart.add(BorderLayout.CENTER, contributors.get(name).getComponent());
		contributors.get(name).shown();
		pnlChart.updateUI();
	}

	/**
	 * Entry point. Opens the chart viewer.
	 * 
	 * @param args
	 *            arguments not handled
	 */
	public static void main(String[] args) throws Exception {
		// The charts' data comes through the client program's components.
		ClientFramework.main(new String[0]);
		// The frame is built on the event dispatch thread. If setting the system look and feel
		// fails, the default look and feel stays in place.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				try {
					UIManager.setLookAndFeel(UIManager
							.getSystemLookAndFeelClassName());
				} catch (Exception e) {
				}

				new ChartViewer();
			}
		});
	}

}
