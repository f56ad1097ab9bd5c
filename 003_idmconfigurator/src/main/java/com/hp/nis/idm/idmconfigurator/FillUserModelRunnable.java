package com.hp.nis.idm.idmconfigurator;

import com.hp.clay.StorableIterator;
import com.hp.nis.model.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JProgressBar;

import org.jdesktop.swingworker.SwingWorker;

/**
 * This class fills an abstract user table model with rows contained within an iterator.
 *
 */
public class FillUserModelRunnable extends SwingWorker<String, Collection> {
    private AbstractUserTableModel m_model;
    private JProgressBar m_bar;
    
    /**
     * Constructor for the runnable class.
     * @param model  The model to fill with rows.
     */
    public FillUserModelRunnable(AbstractUserTableModel model){
        m_model = model;
    }
    
    /**
     * Constructor for the runnable class.
     * @param model  The model to fill with rows.
     */
    public FillUserModelRunnable(AbstractUserTableModel model, JProgressBar b){
        m_model = model;
        m_bar = b;
        // With this constructor the bar must not be null; it is shown as soon as the worker is
        // built.
        m_bar.setVisible(true);
        m_bar.setMinimum(0);
        m_bar.setMaximum(100);
    }

    /**
     * Reads the users from the model's iterator and adds them to the model as rows, in chunks of about
     * twenty percent of the total, updating the progress after each chunk.
     * 
     * @return the computed result
     */
    protected String doInBackground(){
        StorableIterator iter = m_model.getUsersIterator();
        ArrayList<AbstractUserTableModel.UserTableRow> rows = new ArrayList<AbstractUserTableModel.UserTableRow>();
        boolean hasNext = true;
        
        User tempUser = null;
        int count = 0;
        int tempCount = 0;
        int size = iter.size();
        // Chunk size, e.g. 12 users gives 2; below 5 users it is 0, which tempCount never equals,
        // so every row goes in the final batch.
        int twenPerc = (int)(size * 0.20);
        
        while(hasNext){
            try{
                tempUser = (User)iter.next();
            }catch(Exception e){
                //the iterator signals its end by throwing
                hasNext = false;
                tempUser = null;
            }
            if(tempUser != null){
                AbstractUserTableModel.UserTableRow r = m_model.new UserTableRow(tempUser, null);
                rows.add(r);
                count++;
                tempCount++;
                if(tempCount == twenPerc){
                    // E.g. 2 of 12 users gives 16 percent.
                    setProgress(count * 100 / size);
                    // publish hands a copy to process on the event thread, as rows is cleared below.
                    publish(new ArrayList<AbstractUserTableModel.UserTableRow>(rows));
                    rows.clear();
                    tempCount = 0;
                }
            }
        }
        iter.close();
        //if there were rows left in the last update, add them now
        setProgress(count * 100 / size);
        publish(new ArrayList<AbstractUserTableModel.UserTableRow>(rows));
        rows.clear();
        return null;
    }

	/**
	 * Adds the chunks of rows to the model and updates the progress bar.
	 *
	 * @param chunks intermediate results to process
	 */
	protected void process(List<Collection> chunks){
        // publish may join several chunks into one call.
        for(Collection chunk : chunks)
            m_model.addRows(chunk, true);
        if(m_bar != null){
            m_bar.setValue(getProgress());
        }
    }
    
    /**
     * Starts the model's event listeners and hides the progress bar once the rows have been added.
     */
    protected void done(){
        // Listeners start only after loading completes; SwingWorker runs done on the event
        // dispatch thread.
        m_model.startEventListeners();
        if(m_bar != null){
            m_bar.setVisible(false);
        }
    }

}
