// Stand-in for the host's com.hp.nis.gui.actions.BaseAction: an action that runs doBackgroundWork
// off the event thread and hands the result to workCompleted on it. init() puts the subclass's
// mnemonic and tool tip on the action.
package com.hp.nis.gui.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.SwingWorker;

public abstract class BaseAction<T, V> extends AbstractAction {
    public BaseAction(String name, Icon icon) {
        super(name, icon);
    }

    protected void init() {
        putValue(MNEMONIC_KEY, Integer.valueOf(Character.toUpperCase(getMnemonic())));
        putValue(SHORT_DESCRIPTION, getToolTip());
    }

    protected char getMnemonic() {
        return 0;
    }

    protected String getToolTip() {
        return (String) getValue(NAME);
    }

    protected abstract T doBackgroundWork();

    protected abstract void workCompleted(T data);

    public void actionPerformed(ActionEvent e) {
        new SwingWorker<T, V>() {
            protected T doInBackground() {
                return doBackgroundWork();
            }

            protected void done() {
                try {
                    workCompleted(get());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }.execute();
    }
}
