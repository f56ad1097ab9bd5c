/*
 * Builds a wizard step with a name field and a wrapping description area for an access policy
 * group, prefilled from the group passed in when one is being edited. The constructor keeps the
 * object and builds the form at once. validateStep rejects a blank name, and fillInFields copies
 * the trimmed text back onto whichever group the caller supplies.
 */
package com.hp.nis.idm.idmconfigurator;

import com.hp.nis.model.AccessPolicyGroup;
import com.hp.phluid.Resource;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class APolicyPropStep extends BaseWizardStep
{
    ////////////////////////////////////////////////////////////////////////////
    //Data
    ////////////////////////////////////////////////////////////////////////////
    private static Resource  m_res
	= new Resource("com.hp.nis.idm.idmconfigurator.resource.aPolicyPropStep");
    /**
     * A single step title from the resource bundle; the base class receives no detail text.
     */
    private static String[] TITLES = new String[] {m_res.getString("title1")};
    
    protected Window m_parent;

    protected JTextField  m_name;
    protected JTextArea   m_desc;
    
    /**
     * Group being edited, or null when creating; init casts it to AccessPolicyGroup, so any other
     * non-null type fails there.
     */
    protected Object m_obj = null;

    ////////////////////////////////////////////////////////////////////////////
    //Public Interface
    ////////////////////////////////////////////////////////////////////////////
    
    public APolicyPropStep(Object o, Window parent)
    {
	super(TITLES, null);
        m_parent = parent;
	m_obj = o;
	
        init();
    }
    
    ////////////////////////////////////////////////////////////////////////////
    //Private/Protected Interface
    ////////////////////////////////////////////////////////////////////////////
    
    private void init()
    {
        JPanel p = new JPanel(new GridBagLayout());

	JLabel nl = new JLabel(m_res.getString("nameLabel"));
	JLabel dl = new JLabel(m_res.getString("descLabel"));

	m_name = new JTextField(20);
        m_name.addFocusListener(new TextFieldFocusListener());
	
	m_desc = new JTextArea();
        m_desc.addFocusListener(new TextFieldFocusListener());
	m_desc.setLineWrap(true);
	m_desc.setWrapStyleWord(true);
	
	JScrollPane jsp = new JScrollPane();
	jsp.setViewportView(m_desc);

	// Prefill only in edit mode; in create mode both fields start empty.
	if(m_obj != null)
	{
	    m_name.setText(((AccessPolicyGroup)m_obj).getName());
	    m_desc.setText(((AccessPolicyGroup)m_obj).getDescription());
	}
	
	// Row 0: the label keeps its natural size at column 0, and the name field after it uses
	// gridwidth 0 (REMAINDER) so it closes the row and absorbs extra width.
	p.add(nl, new GridBagConstraints(
	    0,0,1,1,0.0,0.0,GridBagConstraints.NORTHWEST,
	    GridBagConstraints.NONE,new Insets(0,5,0,5),0,0));

	p.add(m_name, new GridBagConstraints(
	    GridBagConstraints.RELATIVE,0,0,1,1.0,0.0,
	    GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,
	    new Insets(0,5,0,5),0,0));

	p.add(dl, new GridBagConstraints(
	    0,GridBagConstraints.RELATIVE,1,1,1.0,0.0,
	    GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,
	    new Insets(0,5,0,5),0,0));
		
	// The scrolled description spans the remaining width and height with both weights 1.0, so it
	// grows with the dialog while the rows above keep their height.
	p.add(jsp, new GridBagConstraints(
	    0,GridBagConstraints.RELATIVE,0,0,1.0,1.0,
	    GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,
	    new Insets(0,5,0,5),0,0));
        
	add(p,BorderLayout.CENTER);
    }
    
    public int getEnabledButtons(int defBtnIDs)
    {
        // Adds bit value 4 to whatever button mask the wizard passes in.
        return (defBtnIDs | 4);
    }   
    
    public String validateStep()
    {
	// Returns the error text only when the trimmed name is empty, e.g. "   " trims to ""; null
	// means the step may proceed.
	return ((m_name.getText().trim() == null) |
	    (m_name.getText().trim().equals("")))?
		m_res.getString("nameError"):null;
    }

    public void fillInFields(Object o)
    {
	// A null target is ignored; both stored values are trimmed.
	if(o != null)
	{
	    AccessPolicyGroup ap = (AccessPolicyGroup)o;
	    ap.setName(m_name.getText().trim());
	    ap.setDescription(m_desc.getText().trim());
	}
    }
}
