/*
 * Shows a modal dialog that turns HI on or off for every stored access policy rule and reports
 * progress as it goes. Making the dialog visible starts a daemon worker thread. The worker loads
 * all rules, rewrites each rule's client state and stores it, and passes batched counts to the
 * event thread through invokeAndWait. When the bar reaches its maximum, the Deploy and Close
 * buttons are enabled and m_finished is set. Close, Escape and the window-close handler dispose
 * the dialog only once m_finished is true, while Deploy posts a server event and closes.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.jcore.eventserver.SEvent;
import com.hp.nis.idm.common.DeployerUIMsg;
import com.hp.nis.model.AccessPolicyRule;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class HIProgressDialog 
extends JDialog 
{
	/**
	 * True makes the worker restore each rule's saved client state; false makes it save the
	 * current state and overwrite it. postInit also uses it to choose the title and heading text.
	 */
	private boolean m_hiEnabled;
	
	// boolean flag -> allow close?
	private boolean m_finished = false;
	/**
	 * Nearly all visible text comes from this bundle; a missing key throws
	 * MissingResourceException while the dialog is being built.
	 */
	private static final ResourceBundle bundle = ResourceBundle.
		getBundle("com.hp.nis.idm.idmtreecomponent.resource.hiProgressDialog");

	/**
	 * Action map key for the escape key.
	 */
	protected static final String ESCAPE_ACTION_MAP_STRING =
	        "ESCAPE_ACTION";
	
	
    public HIProgressDialog(Frame owner, boolean hiEnabled) 
    {
        super(owner);
        initComponents();
        // Assigned before postInit, which reads it to pick the title and heading. initComponents
        // must also run first, because postInit sets text and listeners on the components it
        // creates.
        m_hiEnabled = hiEnabled;
        postInit();
    }

    public HIProgressDialog(Dialog owner, boolean hiEnabled) 
    {
        super(owner);
        initComponents();
        m_hiEnabled = hiEnabled;
        postInit();
    }
    
    /*
     * Sequester some locally scoped work to do our job in 
     * a non-blocking way.
     */
    public void doWork()
    {
        // The rules are processed off the event thread so the modal dialog keeps repainting. As a
        // daemon thread, the worker does not keep the JVM alive on exit.
        Thread t = new Thread(new EnableHIRunnable(), "EnableHIRunnable");
        t.setDaemon(true);
        t.start();
    }
    
    /* (non-Javadoc)
     * @see java.awt.Window#setVisible(boolean)
     */
    public void setVisible(boolean b) {
        if(b) 
        { 
            // The work starts before super.setVisible(true) because showing a modal dialog blocks
            // the caller until the dialog is hidden; started afterwards, the worker would begin
            // only once the dialog closed.
            doWork(); 
        }
        super.setVisible(b);
    }

    /**
     * Builds a single-column form with the heading, progress bar and status label on rows 1, 3 and
     * 5, with gap rows between them. Below it sits a button bar where glue in column 1 pushes
     * Deploy and Close to columns 2 and 4.
     */
    private void initComponents() {
        dialogPane = new JPanel();
        contentPane = new JPanel();
        label1 = new JLabel();
        progressBar1 = new JProgressBar();
        label2 = new JLabel();
        buttonBar = new JPanel();
        deployButton = new JButton();
        closeButton = new JButton();
		CellConstraints cc = new CellConstraints();

        //======== this ========
        setModal(true);
        setResizable(false);
        Container contentPane2 = getContentPane();
        contentPane2.setLayout(new BorderLayout());

        //======== dialogPane ========
        dialogPane.setBorder(Borders.DIALOG_BORDER);
        dialogPane.setLayout(new BorderLayout());

        //======== contentPane ========
        contentPane.setLayout(new FormLayout(
            ColumnSpec.decodeSpecs("max(default;275dlu):grow"),
            new RowSpec[] {
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                new RowSpec("max(default;25dlu):grow")
            }));

        //---- label1 ----
        label1.setText(bundle.getString("label1.text"));
        contentPane.add(label1,cc.xy(1,1));
        contentPane.add(progressBar1,cc.xy(1,3));

        //---- label2 ----
        label2.setText(bundle.getString("label2.text"));
        contentPane.add(label2,cc.xy(1,5));
        dialogPane.add(contentPane, BorderLayout.CENTER);

        //======== buttonBar ========
        buttonBar.setBorder(Borders.BUTTON_BAR_GAP_BORDER);
        buttonBar.setLayout(new FormLayout(
            new ColumnSpec[] {
                FormFactory.GLUE_COLSPEC,
                FormFactory.BUTTON_COLSPEC,
                FormFactory.RELATED_GAP_COLSPEC,
                FormFactory.BUTTON_COLSPEC
            },
            RowSpec.decodeSpecs("pref")));

        //---- deployButton ----
        deployButton.setText(bundle.getString("deployButton.text"));
        buttonBar.add(deployButton, cc.xy(2,1));

        //---- closeButton ----
        closeButton.setText(bundle.getString("closeButton.text"));
        buttonBar.add(closeButton, cc.xy(4,1));
        dialogPane.add(buttonBar, BorderLayout.SOUTH);

        contentPane2.add(dialogPane, BorderLayout.CENTER);
        setContentPane(contentPane2);
    }

    /**
     * Component initialization.
     */
    private void postInit()
    {
        setTitle(m_hiEnabled?bundle.getString("enablingHITitle")
        			:bundle.getString("disablingHITitle"));
        label1.setText(m_hiEnabled?bundle.getString("enablingHILabel")
        			:bundle.getString("disablingHILabel"));
        label1.setIcon(UIManager.getIcon("OptionPane.informationIcon"));
        label2.setText("Updated Access Policy Rules...");
        
        CancelAction ca = new CancelAction();
        // Both buttons stay disabled until updateUI sees the bar reach its maximum, so the user
        // cannot deploy or close while rules are still being rewritten.
        deployButton.setEnabled(false);
        closeButton.setEnabled(false);
        closeButton.addActionListener(ca);
        deployButton.addActionListener(new DeployAction() );
        
        // Escape is mapped under all three input-map conditions, so it reaches CancelAction
        // wherever focus sits in the window.
        dialogPane.getInputMap(JComponent.WHEN_FOCUSED).
    		put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0), 
    		ESCAPE_ACTION_MAP_STRING);
        dialogPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
        	put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0), 
        	ESCAPE_ACTION_MAP_STRING);
        dialogPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).
    		put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0), 
    		ESCAPE_ACTION_MAP_STRING);
        dialogPane.getActionMap().put(ESCAPE_ACTION_MAP_STRING,ca);
        
        pack();
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // A title-bar close is acted on only after the worker has finished; before that,
                // this handler does nothing.
                if(m_finished) 
                {
                    setVisible(false);
                    dispose();
                }
            }
        });
        
    }
    
    private class CancelAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e) 
        {
	        // Shared by the Close button and the Escape key, and ignored until m_finished is true.
	        if(m_finished)
	        {
	            setVisible(false);
	            dispose();
	        }
        }
    }
    
    private class DeployAction implements ActionListener
    {
        public void actionPerformed(ActionEvent e) 
        {
            // Reachable only after updateUI has enabled the button. It posts the deploy request
            // and then closes the dialog.
            IDMTreeComponent.getEventServer().postServerEvent(
                new SEvent("Deployer", 4096L, new DeployerUIMsg()));
            setVisible(false);
            dispose();
        }
    }
    
    /*
     * Handle both enable and disable of HI. May be expensive if 
     * table is large.
     */
    private class EnableHIRunnable implements Runnable
    {
        public void run()
        {
            // All rules are loaded up front so their count, and with it the bar maximum, is known
            // before any rule is changed.
            Vector v = AccessPolicyRule.loadAll(AccessPolicyRule.class);
            final int numRules = v.size();
            int count = 0;
            // The threshold is one tenth of the rule count. With 200 rules the threshold is 20.0,
            // reached when count is 20.
            double tenPercent = (v.size() * .1);
            
            try {
                // invokeAndWait blocks the worker until the maximum is set, so later updateUI
                // calls compare against the real rule count. Failures are printed, and processing
                // continues.
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run()
                    {
                        progressBar1.setMaximum(numRules);
                    }
                });
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            
            Iterator iter = v.iterator();
            while(iter.hasNext())
            {
                AccessPolicyRule element = (AccessPolicyRule)iter.next();
                if(m_hiEnabled)
                {
                    enableHI(element);
                }
                else
                {
                    disableHI(element);
                }
                count++;
                
                // update the progress bar once the count reaches the
                // threshold, rather than after every rule.
                if( (count >= tenPercent) )
                {
                    // count is reset after each report so the next batch is added to the bar's
                    // value only once. A fractional threshold makes batches small: with 5 rules
                    // the threshold is 0.5, so every rule triggers an update.
                    updateUI(count);
                    count = 0;
                }
            }
            
            // update any remainder
            updateUI(count);
            
            // all done
            m_finished = true;
        }
        
        private void enableHI(AccessPolicyRule r)
        {
            // Copies the saved previous state back into the client state and persists the rule;
            // the saved value is left as it was.
            int oldValue = r.getPreviousClientState();
            r.setClientState(oldValue);
            r.store();
        }
        
        private void disableHI(AccessPolicyRule r)
        {
            // The current state is saved before 2 overwrites it, so a later enableHI can put it
            // back; swapping these two lines would save 2 instead.
            r.setPreviousClientState(r.getClientState());
            r.setClientState(2);
            r.store();
        }
        
        private void updateUI(final int cnt)
        {
            // The new bar value is computed from these two readings inside the event-thread
            // runnable below.
            final int value = progressBar1.getValue();
            final int max = progressBar1.getMaximum();
            
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run()
                    {
                        // Reaching or passing the maximum ends the run. For example, max 200,
                        // value 180 and cnt 20 give 200, so the bar is set to 200, both buttons
                        // are enabled and the status text changes. With no rules at all, the final
                        // updateUI(0) sees 0 >= 0 and finishes at once.
                        if(((cnt+value) >= max))
                        {
                            progressBar1.setValue(max);
                            deployButton.setEnabled(true);
                            closeButton.setEnabled(true);
                            m_finished = true;
                            label2.setText("<html><p>Updating Access Policy Rules...complete.<br>" +
                                    "You must deploy for the changes to take effect, to deploy " +
                                    "click the Deploy button.</p>");
                        }
                        else
                        {
	                        progressBar1.setValue(cnt+value);
                        }
                    }
                });
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }
    
   private JPanel dialogPane;
   private JPanel contentPane;
   private JLabel label1;
   private JProgressBar progressBar1;
   private JLabel label2;
   private JPanel buttonBar;
   private JButton deployButton;
   private JButton closeButton;
}
