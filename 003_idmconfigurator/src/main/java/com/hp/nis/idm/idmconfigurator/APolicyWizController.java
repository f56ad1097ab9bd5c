/*
 * Four-step wizard that gathers a name, description and list of rules for an access policy group
 * and, when no existing group was passed in, creates and stores it and attaches it to the given
 * realm. The controller holds one pane per step and forwards button, validation, navigation and
 * reset calls to the pane at the current step. The property step copies its text into m_name and
 * m_desc on next, and the finish step reads them in start. The rules step and the finish summary
 * share one rules model, so the rules step must be built first.
 */
package com.hp.nis.idm.idmconfigurator;

import com.hp.clay.StorableList;
import com.hp.nis.gui.wizard.DefaultWizardController;
import com.hp.nis.idm.idmtreecomponent.APolicyRulesModel;
import com.hp.nis.idm.idmtreecomponent.APolicyRulesTable;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.AccessPolicyRule;
import com.hp.nis.model.Realm;
import com.hp.phluid.Resource;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class APolicyWizController extends DefaultWizardController
{
    private static Resource  m_res 
	= new Resource("com.hp.nis.idm.idmconfigurator.resource.aPolicyWizController");
    /**
     * One title per step: four entries that differ only in their number of spaces.
     */
    private static String[] TITLES = new String[]{" ","  ","   ","    "};
    private static String[] INTRO_TITLES = new String[] 
	{ m_res.getString("introtitle1"),
	  m_res.getString("introtitle2")};
    private static String[] INTRO_DETAILS = new String[] 
        { m_res.getString("introdetails1"),
	  m_res.getString("introdetails2")};
    private static String[] INTRO_MOD_DETAILS = new String[] 
        { m_res.getString("intromod_details1"),
	  m_res.getString("intromod_details2")};
    private static String[] PROPS_TITLES = new String[] 
	{ m_res.getString("propstitle1") };
    private static String[] PROPS_DETAILS = new String[] 
        { m_res.getString("propsDetails1"),
	  m_res.getString("propsDetails2") };
    private static String[] RULES_TITLES = new String[] 
	{ m_res.getString("rulestitle1") };
    private static String[] FINISH_TITLES = new String[] 
	{ m_res.getString("finishTitle1") };
    
    /**
     * Step indices double as positions in m_panes; FINISH_STEP is MAX_STEPS-1 = 3.
     */
    private static int MAX_STEPS = 4;
    private static int WELCOME_STEP = 0;
    private static int PROPS_STEP = 1;
    private static int RULES_STEP = 2;
    private static int FINISH_STEP = MAX_STEPS-1;
        
    protected BaseWizardStep[] m_panes;
    protected Window m_parent;
    protected Object m_origObject;
    
    protected String   m_name;
    protected String   m_desc;
    protected Realm m_realm;
    /**
     * Created when the finish pane is built in createPanes; addUsers reads it.
     */
    private JCheckBox  m_addUsers;
    
    protected APolicyRulesTable m_table;
    /**
     * Shared rules model: filled through the rules step and displayed again on the finish step.
     */
    protected APolicyRulesModel m_model;
    protected JScrollPane     m_tablePane;	
    
    /**
     * Set only by finish in create mode; stays null when an existing group was given.
     */
    protected AccessPolicyGroup m_ap;
    private boolean m_canceled;

    public APolicyWizController(Object o, Realm r, Window parent)
    {
	super(m_res.getString("aPolicyWizTitle"));
	
        m_parent = parent;
	m_origObject = o;
	m_realm = r;
        createPanes();
	// setContents needs the panes, so createPanes runs first.
	setContents(m_res.getImage("aPolicyBanner"), TITLES, m_panes);
	m_canceled = false;
    }

    protected void createPanes()
    {
	m_panes = new BaseWizardStep[MAX_STEPS];
        // Order matters: the rules step assigns m_model, which the finish step's summary table
        // reads when it is constructed.
        m_panes[WELCOME_STEP] = new APolicyIntroStep(m_origObject);
        m_panes[PROPS_STEP] = new APolicyPropStep(m_origObject);
	m_panes[RULES_STEP] = new APolicyRulesStep(m_origObject);
        m_panes[FINISH_STEP] = new APolicyFinishStep(m_origObject);
    }
    
    public int getVisibleButtons()
    {
        int buttons = super.getVisibleButtons();
	// Adds bit value 8 to the base set of visible buttons.
	buttons |= 8;
        return buttons;
    }
    
    public int getEnabledButtons()
    {
        int step = getStep();
        // The current pane decides, starting from the base defaults.
        return m_panes[step].getEnabledButtons(super.getEnabledButtons());
    }
    
    public void back()
    {
        int step = getStep();
        // The target step is asked of the pane before the pane runs its own back handling; then
        // the wizard moves.
        int preStep = m_panes[step].getPreviousStep(step);		
        m_panes[step].back();
        setStep(preStep);
    }
    
    public String getHelpID()
    {
        return null;
    }

    public void next()
    {   
        int step = getStep();		
        // preStep here is the step being moved to; the current pane's next runs before the move,
        // so values it saves are in place when the new pane's start runs.
        int preStep = m_panes[step].getNextStep(step);
        m_panes[step].next();
        setStep(preStep);
        m_panes[preStep].start();
    }
    
    public void finish()
    {
	System.out.println("Creating Access Policy Group");
	// Only creation writes anything; with an existing group, finish leaves it untouched.
	if(m_origObject == null)
	{
	    m_ap = new AccessPolicyGroup();
	    // Every pane fills the new group: the property step sets name and description, the rules
	    // step stores each rule and adds it, and the other panes do nothing.
	    for(int i=0; i<MAX_STEPS; i++)
	    {
		m_panes[i].fillInFields(m_ap);
	    }
	    // The group is stored first, then linked into the realm, and the realm is stored with the
	    // new link.
	    m_ap.setRealm(m_realm);
		
	    m_ap.store();
	    m_realm.addAccessPolicyGroup(m_ap);
	    m_realm.store();
	    System.out.println("Stored Access Policy Group");
	}
    }
    
    public boolean useClose()
    {
	return m_panes[getStep()].useClose();
    }

    public String validateStep()
    {
        return m_panes[getStep()].validateStep();
    }

    public void startOver()
    {
        m_panes[getStep()].startOver();
        super.startOver();
    }
    
    public void cancel()
    {
        super.cancel();
	// Set after the base cancel; callers check it through canceled() once the wizard closes.
	m_canceled = true;
    }
    
    public boolean canceled()
    {
	return m_canceled;
    }
    
    public boolean addUsers()
    { 
	return m_addUsers.isSelected();
    }

    public AccessPolicyGroup getAPolicyGroup()
    {
	return m_ap;
    }
    
    /**
     * Welcome step; its detail text differs between creating (null object) and modifying.
     */
    protected class APolicyIntroStep extends BaseWizardStep
    {
        public APolicyIntroStep(Object o)
        {
            super(INTRO_TITLES, o == null ?
		    INTRO_DETAILS : INTRO_MOD_DETAILS);
        }

        public int getEnabledButtons(int defBtnIDs)
        {
            return (defBtnIDs | 4);
        }
        
        public void fillInFields(Object o) 
        {
	}
    }

    /**
     * Name and description step. Its values reach the group two ways: into m_name and m_desc on
     * next for the summary, and onto the group in fillInFields.
     */
    public class APolicyPropStep extends BaseWizardStep
    {
    	protected JTextField m_nameField;
	protected JTextArea m_descField;
	protected Object m_obj = null;

        public APolicyPropStep(Object o)
        {
	    super(PROPS_TITLES, PROPS_DETAILS);
            m_obj = o;
            init();
        }
        
        private void init()
        {
            JPanel p = new JPanel(new GridBagLayout()); 

	    JLabel nl = new JLabel(m_res.getString("nameLabel"));
	    JLabel dl = new JLabel(m_res.getString("descLabel"));
            
            m_nameField = new JTextField(20);
            m_nameField.addFocusListener(new TextFieldFocusListener());
            
            m_descField = new JTextArea();
            m_descField.addFocusListener(new TextFieldFocusListener());
            m_descField.setLineWrap(true);
            m_descField.setWrapStyleWord(true);
        	
            JScrollPane jsp = new JScrollPane();
            jsp.setViewportView(m_descField);

	    if(m_obj != null)
	    {
    		m_nameField.setText(((AccessPolicyGroup)m_obj).getName());
		m_descField.setText(((AccessPolicyGroup)m_obj).getDescription());
	    }
	
	    // The label spans the whole row (gridwidth 0), placing the name field alone on the row
	    // below; the 10-pixel top and bottom insets set the name block apart from the description.
	    p.add(nl, new GridBagConstraints(
		0,0,0,1,0.0,0.0,GridBagConstraints.NORTHWEST,
		GridBagConstraints.NONE,new Insets(10,5,0,5),0,0));

    	    p.add(m_nameField, new GridBagConstraints(
    		0,GridBagConstraints.RELATIVE,0,1,1.0,0.0,
    		GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,
    		new Insets(0,5,10,5),0,0));

	    p.add(dl, new GridBagConstraints(
		0,GridBagConstraints.RELATIVE,1,1,1.0,0.0,
		GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,
		new Insets(0,5,0,5),0,0));

	    // The description area takes the remaining width and height.
	    p.add(jsp, new GridBagConstraints(
		0,GridBagConstraints.RELATIVE,0,0,1.0,1.0,
		GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,
		new Insets(0,5,0,5),0,0));
        
            add(p,BorderLayout.CENTER);
        }
        
        public int getEnabledButtons(int defBtnIDs)
        {
            return (defBtnIDs | 4);
        }
        
        public void next()
        {
            // Saved for APolicyFinishStep.start, which shows them in the summary.
            m_name = m_nameField.getText().trim();
	    m_desc = m_descField.getText().trim();
        }
    
        public String validateStep()
        {
            // Blank or whitespace-only names return the error text; null lets the wizard advance.
            return ((m_nameField.getText().trim() == null) |
		    (m_nameField.getText().trim().equals("")))?
	    	    m_res.getString("nameError"):null;
        }

        public void fillInFields(Object o)
	{
	    if(o != null)
	    {
		AccessPolicyGroup ap = (AccessPolicyGroup)o;
		ap.setName(m_nameField.getText().trim());
		ap.setDescription(m_descField.getText().trim());
	    }
	}
    }
    
    /**
     * Rules step: edits the shared m_model through a table prefilled with the existing group's
     * rules, with add and delete buttons, and listens to its own table selection to switch delete
     * on and off.
     */
    public class APolicyRulesStep extends BaseWizardStep implements
        ListSelectionListener
    {
        protected Object m_obj;
        protected DelRuleAction m_delAction;

        public APolicyRulesStep(Object o)
        {
            super(RULES_TITLES, null);
            m_obj = o;
            init();
        }

        private void init()
        {
	        // Assigns the controller-level model and table, so the finish step shows the same
	        // rows.
	        m_model = new APolicyRulesModel(true);
        	m_table = new APolicyRulesTable(m_model); 
            m_table.getSelectionModel().addListSelectionListener(this);
	        m_tablePane = new JScrollPane();
        	m_tablePane.setViewportView(m_table);
            JPanel bp = new JPanel(new FlowLayout(FlowLayout.LEFT));
            bp.add(new JButton(new AddRuleAction()));
		
	        m_delAction = new DelRuleAction();
            // Delete starts disabled until valueChanged sees a selection.
            m_delAction.setEnabled(false);
        	bp.add(new JButton(m_delAction));

            add(m_tablePane, BorderLayout.CENTER);
        	add(bp, BorderLayout.SOUTH);

            if(m_obj != null)
	        {
		        // In edit mode the group's existing rules are copied into the model row by row.
		        StorableList l = ((AccessPolicyGroup)m_obj).getAccessPolicyRules();
		        Iterator it = l.iterator();
		        while(it.hasNext())
		        {
		            m_model.addObject(it.next(), null);
		        }
	        }
        }

        private class AddRuleAction extends AbstractAction
        {
            public AddRuleAction()
            {
                super(m_res.getString("addRuleBtnTitle"));
                putValue(SHORT_DESCRIPTION,m_res.getString("addRuleBtnToolTip"));
            }

            public void actionPerformed(ActionEvent e)
            {
                // Each click appends a blank rule; it is stored only when finish runs.
                m_model.addObject(new AccessPolicyRule(), null);
            }
        }
	
        private class DelRuleAction extends AbstractAction
        {
            public DelRuleAction()
            {
                super(m_res.getString("delRuleBtnTitle"));
                putValue(SHORT_DESCRIPTION,m_res.getString("delRuleBtnToolTip"));
            }

            public void actionPerformed(ActionEvent e) 
	        {
	        }
        }

        public void valueChanged(ListSelectionEvent e)
        {
            ListSelectionModel lsm = (ListSelectionModel)e.getSource();
            // An empty selection reports -1 for both bounds, giving count 0, so isSelectionEmpty
            // is what disables delete; rows 2 to 4 give count 2 and enable it.
            int count = lsm.getMaxSelectionIndex()-lsm.getMinSelectionIndex();
            m_delAction.setEnabled(count >= 0 && ! lsm.isSelectionEmpty());
        }
	
        public int getEnabledButtons(int defBtnIDs)
        {
            return (defBtnIDs | 4);
        }
        
        public void fillInFields(Object o) 
        {
	        if(o != null)
	        {
		        // Walks rows by the table's count and reads each one from the model, so table and
		        // model must hold the same rows; each rule is stored before it is added to the
		        // group.
		        for(int i=0; i<m_table.getRowCount(); i++)
		        {	
		            AccessPolicyRule aRule= (AccessPolicyRule)(m_model.getObjectForRow(i));
                    aRule.store();
		            ((AccessPolicyGroup)o).addAccessPolicyRule(aRule);
		        }
	        }
        }
    
        public String validateStep()
        {
            // At least one rule row is required to leave this step.
            return (m_table.getRowCount() == 0)?
		    m_res.getString("ruleError"):null;
        }
    }
	
    /**
     * Summary step: a text area with the name and description above a second table on the shared
     * rules model, plus the add-users checkbox read through addUsers.
     */
    private class APolicyFinishStep extends BaseWizardStep
    {
	    private JTextArea m_jt;

	    public APolicyFinishStep(Object o)
	    {
	        super(FINISH_TITLES,null);
	        initFinish();
	    }

	    private void initFinish()
	    {
            JPanel p = new JPanel(new GridBagLayout());
	        // gridwidth 0 makes each component take a full row; weighty gives the summary text a
	        // quarter and the rules table three quarters of the spare height.
	        GridBagConstraints gbc = new GridBagConstraints( 0,0,0,1,1.0,
			0.25,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,
			new Insets(2,2,2,2),0,0);

                m_jt = new JTextArea();
                m_jt.setLineWrap(true);
                m_jt.setWrapStyleWord(true);
	    
                JScrollPane jsp = new JScrollPane();
                jsp.setViewportView(m_jt);
		
                m_addUsers = new JCheckBox(m_res.getString("addUsers"));
                p.add(jsp, gbc);
		
                // gbc is reused, so only gridy and weighty change for the table below.
                gbc.gridy= GridBagConstraints.RELATIVE;
	    	gbc.weighty = 0.75;
        	p.add(new JScrollPane(new APolicyRulesTable(m_model)), gbc);
		
	        add(p, BorderLayout.CENTER);
		add(m_addUsers, BorderLayout.SOUTH);
	    }
	
	    public void start()
	    {
	        // Rebuilt each time the step is entered, from the values the property step saved on
	        // next.
	        m_jt.setText(m_res.getString("nameLabel")+m_name+"\n");
		m_jt.append(m_res.getString("descLabel")+m_desc);
	    }

	    public int getEnabledButtons(int defBtnIDs)
	    {
	        // Adds bit value 8 to the default mask.
	        return (defBtnIDs | 8);
	    }
	
	    public void fillInFields(Object o)
	    {
	    }
    }
}
