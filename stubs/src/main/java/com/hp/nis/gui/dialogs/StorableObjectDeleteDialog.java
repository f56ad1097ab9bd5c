// Stand-in for the host's StorableObjectDeleteDialog: a modal progress dialog that closes once the watched deletions are done.
package com.hp.nis.gui.dialogs;

import com.hp.clay.ModelEventAdapter;
import com.hp.clay.ModelEventDispatcher;
import com.hp.clay.RepositoryEvent;
import com.hp.clay.StorableObject;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.HashMap;
import java.util.Map;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * After initialize, each deletion of an object of a watched class calls isFinished with that
 * class and the number of its objects deleted so far; when it answers true the dialog closes
 * closeDelay ms later, and a later setVisible(true) no longer opens it.
 */
public class StorableObjectDeleteDialog extends JDialog
{
    private final Class[] watched;
    private final long closeDelay;
    private final JLabel messageLabel;
    private final Map<Class, Integer> deleted = new HashMap<Class, Integer>();
    private boolean finished;
    private final ModelEventAdapter listener = new ModelEventAdapter()
    {
        public void modelObjectDeleted(RepositoryEvent event, final StorableObject object)
        {
            SwingUtilities.invokeLater(() -> objectDeleted(object));
        }
    };

    public StorableObjectDeleteDialog(Frame parent, Class[] watched, String title, String message)
    {
        this(parent, watched, title, message, 0L);
    }

    public StorableObjectDeleteDialog(Dialog parent, Class[] watched, String title, String message)
    {
        this(parent, watched, title, message, 0L);
    }

    public StorableObjectDeleteDialog(Frame parent, Class[] watched, String title, String message, long closeDelay)
    {
        super(parent, title, true);
        this.watched = watched;
        this.closeDelay = closeDelay;
        this.messageLabel = new JLabel(message);
    }

    public StorableObjectDeleteDialog(Dialog parent, Class[] watched, String title, String message, long closeDelay)
    {
        super(parent, title, true);
        this.watched = watched;
        this.closeDelay = closeDelay;
        this.messageLabel = new JLabel(message);
    }

    public void setMessageLabelText(String text)
    {
        messageLabel.setText(text);
    }

    /** Lays the dialog out and starts watching the deletions. */
    public void initialize()
    {
        messageLabel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        JProgressBar bar = new JProgressBar();
        bar.setIndeterminate(true);
        getContentPane().add(messageLabel, BorderLayout.CENTER);
        getContentPane().add(bar, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(getParent());
        for (Class c : watched)
            ModelEventDispatcher.addListener(false, listener, c);
    }

    public boolean isFinished(Class modelClass, int numDeleted)
    {
        return false;
    }

    public void setVisible(boolean visible)
    {
        if (!visible || !finished)
            super.setVisible(visible);
    }

    private void objectDeleted(StorableObject object)
    {
        for (Class c : watched)
        {
            if (finished || !c.isInstance(object))
                continue;
            int count = deleted.merge(c, 1, Integer::sum);
            if (isFinished(c, count))
            {
                finished = true;
                for (Class w : watched)
                    ModelEventDispatcher.removeListener(listener, w);
                Timer close = new Timer((int) closeDelay, e -> dispose());
                close.setRepeats(false);
                close.start();
            }
        }
    }
}
