/*
 * Builds a panel bordered with the title "Internal Web Page" that holds one tabbed pane with three
 * forms, Login, Welcome and Failed, each giving the texts of one web page: title, header and
 * footer text, a small and a main logo URL, and a longer descriptive text. initComponents creates
 * every widget first, lays each tab out on its own seventeen-row form grid, fills most fields with
 * default wording, and puts the tabbed pane in the centre of the outer panel last. The three tabs
 * share one row plan, so a row or column change in one grid should be repeated in the other two to
 * keep the forms alike.
 */
package com.hp.nis.idm.idmtreecomponent.saw;

import com.hp.nis.gui.views.AbstractJPanel;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.border.TitledBorder;

public class InternalPage
extends AbstractJPanel
{
    /**
     * The constructor only calls the superclass constructor; no widget of this class exists until
     * initComponents runs.
     */
    public InternalPage()
    {
	super();
    }

    protected void initComponents()
    {
        // Every widget is created before any panel is laid out, so each add call further down
        // receives an existing component.
        tbpPages = new JTabbedPane();
        pnlLogin = new JPanel();
        lblLoginTitle = new JLabel();
        txtLoginTitle = new JTextField();
        lblLoginHeader = new JLabel();
        txtLoginHeader = new JTextField();
        lblLoginFooter = new JLabel();
        txtLoginFooter = new JTextField();
        lblLoginSmallLogo = new JLabel();
        txtLoginSmallLogo = new JTextField();
        lblLoginMainLogo = new JLabel();
        txtLoginMainLogo = new JTextField();
        lblLoginDescription = new JLabel();
        spLoginDescription = new JScrollPane();
        txtLoginDescription = new JTextPane();
        pnlWelcome = new JPanel();
        lblWelcomeTitle = new JLabel();
        txtWelcomeTitle = new JTextField();
        lblWelcomeHeader = new JLabel();
        txtWelcomeHeader = new JTextField();
        lblWelcomeFooter = new JLabel();
        txtWelcomeFooter = new JTextField();
        lblWelcomeSmallLogo = new JLabel();
        txtWelcomeSmallLogo = new JTextField();
        lblWelcomeMainLogo = new JLabel();
        txtWelcomeMainLogo = new JTextField();
        lblWelcomeDescription = new JLabel();
        spWelcomeDescription = new JScrollPane();
        txtWelcomeDescription = new JTextPane();
        pnlFailed = new JPanel();
        lblFailedTitle = new JLabel();
        txtFailedTitle = new JTextField();
        lblFailedHeader = new JLabel();
        txtFailedHeader = new JTextField();
        lblFailedFooter = new JLabel();
        txtFailedFooter = new JTextField();
        lblFailedSmallLogo = new JLabel();
        txtFailedSmallLogo = new JTextField();
        lblFailedMainLogo = new JLabel();
        txtFailedMainLogo = new JTextField();
        lblFailedDescription = new JLabel();
        spFailedDescription = new JScrollPane();
        txtFailedDescription = new JTextPane();

        // One CellConstraints object serves all three tab panels; FormLayout stores a copy of the
        // constraints on each add, so the next cc.xy or cc.xywh call does not move components
        // already placed.
        CellConstraints cc = new CellConstraints();

        setBorder(new TitledBorder("Internal Web Page"));
        // BorderLayout lets the tabbed pane, added in CENTER at the end, take all the space inside
        // the titled border.
        setLayout(new BorderLayout());

        // Each tab panel carries the dialog border, which gives its form a margin inside the tab.
        pnlLogin.setBorder(Borders.DIALOG_BORDER);
        // Column 1 takes the default size of its labels, column 2 is the standard label-to-field
        // gap, and column 3 fills its cells and, as the only column with a grow weight (1), takes
        // all extra width. The seventeen rows alternate nine content rows at odd numbers 1 to 17
        // with eight line gaps; the last row, max(pref;50dlu) with grow, is never shorter than 50
        // dlu or than its content's preferred height and absorbs leftover height for the
        // description box.
        pnlLogin.setLayout(new FormLayout(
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

        // Title, header and footer each take one content row: the label in column 1, the field in
        // column 3, with the gap column between them.
        lblLoginTitle.setText("Title Text");
        pnlLogin.add(lblLoginTitle, cc.xy(1, 1));

        // Default wording is set here at build time, so the form opens already filled in and the
        // user only overwrites what should differ.
        txtLoginTitle.setText("Login Page");
        pnlLogin.add(txtLoginTitle, cc.xy(3, 1));

        lblLoginHeader.setText("Header Text");
        pnlLogin.add(lblLoginHeader, cc.xy(1, 3));

        txtLoginHeader.setText("Network Login");
        pnlLogin.add(txtLoginHeader, cc.xy(3, 3));

        lblLoginFooter.setText("Footer Text");
        pnlLogin.add(lblLoginFooter, cc.xy(1, 5));

        txtLoginFooter.setText("Contact the network administrator if you do not have an account");
        pnlLogin.add(txtLoginFooter, cc.xy(3, 5));

        // The logo URLs get two rows each: the label alone on row 7, then the field on row 9
        // spanning columns 1 to 3, so a long URL gets the full form width instead of only column
        // 3; the main logo repeats this on rows 11 and 13.
        lblLoginSmallLogo.setText("Small Logo URL");
        pnlLogin.add(lblLoginSmallLogo, cc.xy(1, 7));
        pnlLogin.add(txtLoginSmallLogo, cc.xywh(1, 9, 3, 1));

        lblLoginMainLogo.setText("Main Logo URL");
        pnlLogin.add(lblLoginMainLogo, cc.xy(1, 11));
        pnlLogin.add(txtLoginMainLogo, cc.xywh(1, 13, 3, 1));

        lblLoginDescription.setText("Descriptive Text");
        pnlLogin.add(lblLoginDescription, cc.xy(1, 15));

        // The text pane goes into a scroll pane, and the scroll pane, not the bare text pane,
        // fills row 17 across all three columns, so the text can scroll when it outgrows the
        // height the row gets.
        txtLoginDescription.setText("Please enter your username and password.");
        spLoginDescription.setViewportView(txtLoginDescription);
        pnlLogin.add(spLoginDescription, cc.xywh(1, 17, 3, 1));

        // addTab order fixes the tab indices: Login becomes 0, Welcome 1 and Failed 2.
        tbpPages.addTab("Login", pnlLogin);

        pnlWelcome.setBorder(Borders.DIALOG_BORDER);
        // Same nine content rows as the Login tab, but the last row is RowSpec(FILL, DEFAULT, 1):
        // default height that grows with weight 1, without the 50 dlu floor used on the Login tab,
        // so this description box can end up shorter when space is tight.
        pnlWelcome.setLayout(new FormLayout(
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

        lblWelcomeTitle.setText("Title Text");
        pnlWelcome.add(lblWelcomeTitle, cc.xy(1, 1));

        // On this tab the title and header both start with the same wording.
        txtWelcomeTitle.setText("Authentication success");
        pnlWelcome.add(txtWelcomeTitle, cc.xy(3, 1));

        lblWelcomeHeader.setText("Header Text");
        pnlWelcome.add(lblWelcomeHeader, cc.xy(1, 3));

        txtWelcomeHeader.setText("Authentication success");
        pnlWelcome.add(txtWelcomeHeader, cc.xy(3, 3));

        lblWelcomeFooter.setText("Footer Text");
        pnlWelcome.add(lblWelcomeFooter, cc.xy(1, 5));

        // The Welcome footer field gets no initial text, so it starts empty, unlike the Login and
        // Failed footers.
        pnlWelcome.add(txtWelcomeFooter, cc.xy(3, 5));

        lblWelcomeSmallLogo.setText("Small Logo URL");
        pnlWelcome.add(lblWelcomeSmallLogo, cc.xy(1, 7));
        pnlWelcome.add(txtWelcomeSmallLogo, cc.xywh(1, 9, 3, 1));

        lblWelcomeMainLogo.setText("Main Logo URL");
        pnlWelcome.add(lblWelcomeMainLogo, cc.xy(1, 11));
        pnlWelcome.add(txtWelcomeMainLogo, cc.xywh(1, 13, 3, 1));

        lblWelcomeDescription.setText("Descriptive Text");
        pnlWelcome.add(lblWelcomeDescription, cc.xy(1, 15));

        txtWelcomeDescription.setText("You now have network access.<BR>Click the disconnect link on the right when you want to end this session.");
        spWelcomeDescription.setViewportView(txtWelcomeDescription);
        pnlWelcome.add(spWelcomeDescription, cc.xywh(1, 17, 3, 1));

        // Added second, so the Welcome tab sits at index 1.
        tbpPages.addTab("Welcome", pnlWelcome);

        pnlFailed.setBorder(Borders.DIALOG_BORDER);
        // Same grid as the Welcome tab, including the last row that grows by weight 1 without the
        // 50 dlu floor.
        pnlFailed.setLayout(new FormLayout(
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

        lblFailedTitle.setText("Title Text");
        pnlFailed.add(lblFailedTitle, cc.xy(1, 1));

        txtFailedTitle.setText("Unable to authenticate");
        pnlFailed.add(txtFailedTitle, cc.xy(3, 1));

        lblFailedHeader.setText("Header Text");
        pnlFailed.add(lblFailedHeader, cc.xy(1, 3));

        txtFailedHeader.setText("Authentication Failed");
        pnlFailed.add(txtFailedHeader, cc.xy(3, 3));

        lblFailedFooter.setText("Footer Text");
        pnlFailed.add(lblFailedFooter, cc.xy(1, 5));

        // This default matches the Login tab's footer text word for word, but the two fields are
        // separate, so editing one leaves the other unchanged.
        txtFailedFooter.setText("Contact the network administrator if you do not have an account");
        pnlFailed.add(txtFailedFooter, cc.xy(3, 5));

        lblFailedSmallLogo.setText("Small Logo URL");
        pnlFailed.add(lblFailedSmallLogo, cc.xy(1, 7));
        pnlFailed.add(txtFailedSmallLogo, cc.xywh(1, 9, 3, 1));

        lblFailedMainLogo.setText("Main Logo URL");
        pnlFailed.add(lblFailedMainLogo, cc.xy(1, 11));
        pnlFailed.add(txtFailedMainLogo, cc.xywh(1, 13, 3, 1));

        lblFailedDescription.setText("Descriptive Text");
        pnlFailed.add(lblFailedDescription, cc.xy(1, 15));

        txtFailedDescription.setText("Either the username and password are invalid, or service is unavailable at this time.");
        // As on the other tabs, the scroll pane rather than the text pane spans row 17 across
        // columns 1 to 3.
        spFailedDescription.setViewportView(txtFailedDescription);
        pnlFailed.add(spFailedDescription, cc.xywh(1, 17, 3, 1));

        // Added last, so the Failed tab sits at index 2.
        tbpPages.addTab("Failed", pnlFailed);

        // The tabbed pane is placed only after all three tabs are filled; in the BorderLayout
        // CENTER slot it takes whatever space the titled border leaves.
        add(tbpPages, BorderLayout.CENTER);
    }

    /** JTabbedPane */
    private JTabbedPane tbpPages;
    
    /** JPanel */
    private JPanel pnlLogin;
    
    /** JLabel */
    private JLabel lblLoginTitle;
    
    /** JTextField */
    private JTextField txtLoginTitle;
    
    /** JLabel */
    private JLabel lblLoginHeader;
    
    /** JTextField */
    private JTextField txtLoginHeader;
    
    /** JLabel */
    private JLabel lblLoginFooter;
    
    /** JTextField */
    private JTextField txtLoginFooter;
    
    /** JLabel */
    private JLabel lblLoginSmallLogo;
    
    /** JTextField */
    private JTextField txtLoginSmallLogo;
    
    /** JLabel */
    private JLabel lblLoginMainLogo;
    
    /** JTextField */
    private JTextField txtLoginMainLogo;
    
    /** JLabel */
    private JLabel lblLoginDescription;
    
    /** JScrollPane */
    private JScrollPane spLoginDescription;
    
    /** JTextPane */
    private JTextPane txtLoginDescription;
    
    /** JPanel */
    private JPanel pnlWelcome;
    
    /** JLabel */
    private JLabel lblWelcomeTitle;
    
    /** JTextField */
    private JTextField txtWelcomeTitle;
    
    /** JLabel */
    private JLabel lblWelcomeHeader;
    
    /** JTextField */
    private JTextField txtWelcomeHeader;
    
    /** JLabel */
    private JLabel lblWelcomeFooter;
    
    /** JTextField */
    private JTextField txtWelcomeFooter;
    
    /** JLabel */
    private JLabel lblWelcomeSmallLogo;
    
    /** JTextField */
    private JTextField txtWelcomeSmallLogo;
    
    /** JLabel */
    private JLabel lblWelcomeMainLogo;
    
    /** JTextField */
    private JTextField txtWelcomeMainLogo;
    
    /** JLabel */
    private JLabel lblWelcomeDescription;
    
    /** JScrollPane */
    private JScrollPane spWelcomeDescription;
    
    /** JTextPane */
    private JTextPane txtWelcomeDescription;
    
    /** JPanel */
    private JPanel pnlFailed;
    
    /** JLabel */
    private JLabel lblFailedTitle;
    
    /** JTextField */
    private JTextField txtFailedTitle;
    
    /** JLabel */
    private JLabel lblFailedHeader;
    
    /** JTextField */
    private JTextField txtFailedHeader;
    
    /** JLabel */
    private JLabel lblFailedFooter;
    
    /** JTextField */
    private JTextField txtFailedFooter;
    
    /** JLabel */
    private JLabel lblFailedSmallLogo;
    
    /** JTextField */
    private JTextField txtFailedSmallLogo;
    
    /** JLabel */
    private JLabel lblFailedMainLogo;
    
    /** JTextField */
    private JTextField txtFailedMainLogo;
    
    /** JLabel */
    private JLabel lblFailedDescription;
    
    /** JScrollPane */
    private JScrollPane spFailedDescription;
    
    /** JTextPane */
    private JTextPane txtFailedDescription;
        
}
