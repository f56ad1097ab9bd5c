/*
 * A form panel with name and description fields above a TimeSpanPanel, used to enter or edit one
 * IdmTime. postInit builds the starting TimeSpan from an existing time and fills in the fields. It
 * then starts a thread that loads the names of all other times into timeNames and registers
 * TimeModelListener to keep that map current. validateData checks the name, then the span.
 * getTimeObject copies the inputs into a new or the existing IdmTime. destroy and the loader
 * thread both lock the panel, so the listener is not left registered after destroy.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.gui.TextFieldFocusListener;
import com.hp.clay.Dbid;
import com.hp.clay.ModelEventAdapter;
import com.hp.clay.ModelEventDispatcher;
import com.hp.clay.RepositoryEvent;
import com.hp.clay.StorableObject;
import com.hp.nis.gui.TimeSpanPanel;
import com.hp.nis.model.IdmTime;
import com.hp.nis.util.TimeSpan;
import com.hp.nis.util.TimeSpanException;
import com.hp.phluid.NavObject;
import com.hp.phluid.Resource;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class IDMTimePanel extends EscapeActionPanel {
	
    private static Resource s_res = new Resource("com.hp.nis.idm.idmtreecomponent.resource.idmTimeUI");

    protected boolean m_modify;
    protected Frame m_parent;
    protected IdmTime m_time;
    protected TimeSpanPanel m_timePanel;
	
    protected NavObject m_nav = null;
    /**
     * Set once by the loader thread and read on the event thread, hence volatile. It stays null
     * until loading finishes.
     */
    private volatile Map<Dbid, String> timeNames; 
    /**
     * Read and written only while holding the panel's monitor.
     */
    private TimeModelListener timeListener;
    private boolean m_destroyed;
    private Vector<IdmTime> times;
	
    /**
     * initComponents must come first, because postInit adds the time span panel to the layout that
     * initComponents sets up.
     */
    public IDMTimePanel(
            AbstractAction escAction, 
            Frame parent, IdmTime time,
            NavObject no) {
        super(escAction, new BorderLayout());
        
        m_nav = no;
        initComponents();
        postInit(parent, time);
    }

    /**
     * Whichever takes the lock first decides: if destroy runs first, the loader sees m_destroyed
     * and never registers; if the loader runs first, destroy removes the listener it added.
     */
    public void destroy() {
        synchronized (this) {
            m_destroyed = true;
            if (timeListener != null) {
                ModelEventDispatcher.removeListener(timeListener, IdmTime.class);
            }
            timeListener = null;
        }
    }

	
    /**
     * The border is set directly on the event thread; from any other thread it is queued with
     * invokeLater.
     */
    public void addBorder() {
        if (SwingUtilities.isEventDispatchThread()) {
            this.setBorder(Borders.DIALOG_BORDER);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        IDMTimePanel.this.setBorder(Borders.DIALOG_BORDER);
                    }
                });
        }
    }
	
    /**
     * Checks the name for presence and uniqueness, then the time span.
     *
     * @return an error message, or null if the data is valid
     */
    public String validateData() {
        // The name is trimmed before the checks, so "  Work  " is compared as "Work" and a name
        // made only of spaces counts as empty.
        String name = m_nameField.getText().trim(),
            s = null;
		
        if (name == null || name.equals("")) {
            s = "Please specify a name for this Time";
        } else if (timeNames != null) {
            // The match is exact and case-sensitive: with "Work Hours" stored, "work hours" is
            // accepted.
            s = timeNames.containsValue(name) ?
                ("Duplicate Time name, \"" + name + "\". Time names must be unique") : null;
        }
        
        // The span is checked only when the name is acceptable, so at most one message is
        // returned, name errors first.
        if(s==null) {
            try {
                // The span itself is discarded here; only whether getTimeSpan throws matters.
                m_timePanel.getTimeSpan();
            } catch (TimeSpanException e) {
                s = TimeSpanPanel.getPanelErrMsg(e.errorCodes);
            }
        }
        return s;
    }
	
	
    /**
     * If the span is invalid, the exception is swallowed and tSpan stays null. In that case a new
     * time comes back as a fresh IdmTime with no fields set, and an edited time comes back
     * unchanged, name and description included.
     */
    public IdmTime getTimeObject() {
        TimeSpan tSpan = null;
        String oldTimeString = null;
        try {
            tSpan = m_timePanel.getTimeSpan();
        } catch (TimeSpanException e) {
        }
        if (!m_modify) {
            // In create mode every call replaces m_time with a new object, so two calls return two
            // different instances.
            m_time = new IdmTime();
        } else {
            oldTimeString = m_time.toDebugString();
        }
        if (tSpan != null ) {
            m_time.setAllday(tSpan.isAllDaySet());
            m_time.setDescription(getTimeDescription());
            m_time.setName(getTimeName());
            m_time.setNoEndDate(tSpan.isNoEndDateSet());
            m_time.setToDate(tSpan.getEndDateAndTime());
            m_time.setFromDate(tSpan.getStartDateAndTime());
            m_time.setAllday(tSpan.isAllDaySet());
            m_time.setWeekDayPattern(tSpan.getPattern());
            m_time.setHolidays(tSpan.isHolidaysSet());    
        } 

        return m_time;
    }
	
    public JTextField getNameTextField(){
        return m_nameField;
    }
	
    public String getTimeName() {
        return m_nameField.getText().trim();
    }
	
    public String getTimeDescription() {
        return m_descField.getText();
    }
	
    /**
     * Only checks that the name is non-blank; unlike validateData it ignores duplicates and the
     * time span.
     */
    public boolean isValidTime() {
        return (m_nameField.getText() != null && !m_nameField.getText().trim().equals(""));
    }
	
    public TimeSpan getTimeSpan() throws TimeSpanException {
        return m_timePanel.getTimeSpan();
    }
	
	
    /**
     * Holds just the name and description fields, in that order; the time span panel is not
     * included.
     */
    public Collection getInputComponents() {
        ArrayList al = new ArrayList(2);
        al.add(m_nameField);
        al.add(m_descField);
		
        return al;
    }
	
    public void enablePanel(boolean enable) {
        m_timePanel.enablePanel(enable);
        m_nameField.setEnabled(enable);
        m_descField.setEnabled(enable);
    }
	
    protected void postInit(Frame parent, IdmTime t) {
        m_modify = t != null ? true : false;
        m_parent = parent;
        m_time = t;
        m_nameField.addFocusListener(new TextFieldFocusListener());
        m_descField.addFocusListener(new TextFieldFocusListener());
        TimeSpan span = null;
		
        try {
            // New times start with a null span. If an existing time's values make TimeSpan throw,
            // span also stays null and the panel opens as for a new time.
            span = m_modify ? new TimeSpan(m_time.getAllday(),
                                           m_time.getFromDate(),
                                           m_time.getToDate(),
                                           m_time.getNoEndDate(),
                                           m_time.getWeekDayPattern(),
                                           m_time.getHolidays()) : null;
        } catch (TimeSpanException e) {
        }

        // The parent must be a JFrame or this cast throws.
        m_timePanel = new TimeSpanPanel((JFrame)m_parent, false, span);
        m_timePanel.setBorder(new EmptyBorder(0, 0, 0, 0));

        CellConstraints cc = new CellConstraints();
        // The panel spans all five columns of row 5, which is the row given grow weight, so it
        // takes the spare height.
        add(m_timePanel, cc.xywh(1, 5, 5, 1));

        if (m_modify) {
            fillInFields();
        }
        
        // Load the names of the other times in the background for the duplicate check
        Executors.defaultThreadFactory().newThread(new Runnable() {

            public void run() {
                // The edited time is removed by equality, so keeping its current name is not
                // flagged as a duplicate; renaming "Weekend" to "Weekend" passes.
                times =  IdmTime.loadAll(IdmTime.class);
                if (m_time != null) {
                    times.remove(IDMTimePanel.this.m_time);
                }
                // The map is filled completely before it is assigned to the volatile field, so
                // readers see either null or the full set.
                Map<Dbid, String> names = Collections.synchronizedMap(new HashMap<Dbid, String>());
                Iterator<IdmTime> iter = times.iterator();
                while (iter.hasNext()) {
                    IdmTime element = iter.next();
                    names.put(element.getDbid(), element.getName());
                }
                timeNames = names;
                
                // The listener is registered only after timeNames is set, so its handlers never
                // see a null map.
                synchronized (IDMTimePanel.this) {
                    if (!m_destroyed) {
                        timeListener = new TimeModelListener();
                        ModelEventDispatcher.addListener(false, timeListener, IdmTime.class);
                    }
                }

                
            }
            
        }).start();
                
    }
	
    /**
     * Only called in modify mode; the time span fields are filled separately from the span passed
     * to TimeSpanPanel.
     */
    protected void fillInFields() {
        m_nameField.setText(m_time.getName());
        m_descField.setText(m_time.getDescription());
    }
	
    /**
     * Add and update put names by Dbid; delete removes by the descriptor's Dbid. Updates are
     * never applied for the time being edited.
     */
    private class TimeModelListener extends ModelEventAdapter {
      public void modelObjectAdded(RepositoryEvent event, StorableObject object) {
          timeNames.put(object.getDbid(), ((IdmTime)object).getName());

      }
      public void modelObjectDeleted(RepositoryEvent event, StorableObject object) {
          timeNames.remove((event.getDescriptor().getDbid()));

      }

      public void modelObjectUpdated(RepositoryEvent event, StorableObject object) {
          // Skipping the edited time keeps its stored name from being counted as a clash when it
          // is saved while this panel is still open.
          if (m_time == null || !object.equals(m_time)) {
              timeNames.put(object.getDbid(), ((IdmTime)object).getName());
          }
      }
      
    }

    /**
     * A five-by-five form: labels right-aligned in column 1 and fields in column 3, with the
     * description spanning columns 3 to 5. Row 5 is left for the time span panel added in
     * postInit.
     */
    private void initComponents() {
        label1 = new JLabel();
        m_nameField = new JTextField();
        label2 = new JLabel();
        m_descField = new JTextField();

        CellConstraints cc = new CellConstraints();

        //======== this ========
        setLayout(new FormLayout(
            new ColumnSpec[] {
                FormFactory.DEFAULT_COLSPEC,
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                new ColumnSpec("max(default;100dlu)"),
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1.0)
            },
            new RowSpec[] {
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 1.0)
            }));

        //---- label1 ----
        label1.setText("Name:");
        add(label1, cc.xywh(1, 1, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
        add(m_nameField, cc.xy(3, 1));

        //---- label2 ----
        label2.setText("Description:");
        add(label2, cc.xywh(1, 3, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
        add(m_descField, cc.xywh(3, 3, 3, 1));
    }

    private JLabel label1;
    protected JTextField m_nameField;
    private JLabel label2;
    private JTextField m_descField;

}
