/*
 * Builds a panel bordered with the title "External Web Pages" that holds three labelled text
 * fields, for the login, welcome and failed page URLs. initComponents creates the widgets, sets a
 * one-column form grid and places each label directly above its own field.
 */
package com.hp.nis.idm.idmtreecomponent.saw;

import com.hp.nis.gui.views.AbstractJPanel;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class ExternalPage
extends AbstractJPanel
{
    public ExternalPage()
    {
	super();
    }

    protected void initComponents()
    {
        lblLoginURL = new JLabel();
        txtLoginURL = new JTextField();
        lblWelcomeURL = new JLabel();
        txtWelcomeURL = new JTextField();
        lblFailedURL = new JLabel();
        txtFailedURL = new JTextField();

        // One CellConstraints object serves every add call; FormLayout keeps its own copy of the
        // constraints on each add, so reusing the object does not move components already placed.
        CellConstraints cc = new CellConstraints();

        setBorder(new TitledBorder("External Web Pages"));
        // A single column that grows with the panel's width holds everything; the eleven rows
        // alternate six default-height content rows (odd numbers 1 to 11) with five line gaps, so
        // labels land on rows 1, 5 and 9 and fields on rows 3, 7 and 11.
        setLayout(new FormLayout(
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

        lblLoginURL.setText("Login Page URL");
        add(lblLoginURL, cc.xy(1, 1));

        add(txtLoginURL, cc.xy(1, 3));

        lblWelcomeURL.setText("Welcome Page URL");
        add(lblWelcomeURL, cc.xy(1, 5));

        add(txtWelcomeURL, cc.xy(1, 7));

        lblFailedURL.setText("Failed Page URL");
        add(lblFailedURL, cc.xy(1, 9));

        add(txtFailedURL, cc.xy(1, 11));
    }

    /** JLabel */
    private JLabel lblLoginURL;
    
    /** JTextField */
    private JTextField txtLoginURL;
    
    /** JLabel */
    private JLabel lblWelcomeURL;
    
    /** JTextField */
    private JTextField txtWelcomeURL;
    
    /** JLabel */
    private JLabel lblFailedURL;
    
    /** JTextField */
    private JTextField txtFailedURL;
        
}
