// Stand-in for the host's com.hp.nis.gui.DefaultProgressDispatcher: hands progress events to its
// listeners. A progress event with a count gets its percentage from the start event's total.
package com.hp.nis.gui;

import java.util.ArrayList;
import java.util.List;

import com.hp.nis.util.ProgressDispatcher;
import com.hp.nis.util.ProgressEvent;
import com.hp.nis.util.ProgressListener;

public class DefaultProgressDispatcher implements ProgressDispatcher {
    private final List m_listeners = new ArrayList();
    private int m_total;

    public synchronized void addProgressListener(ProgressListener l) {
        if (!m_listeners.contains(l))
            m_listeners.add(l);
    }

    public synchronized void removeProgressListener(ProgressListener l) {
        m_listeners.remove(l);
    }

    public void fireProgressEvent(ProgressEvent e) {
        if (e.getEventType() == 4)
            m_total = e.getTotal();
        else if (e.getEventType() == 1 && e.getPercentComplete() == 0 && m_total > 0)
            e.setPercentComplete(Math.min(100, e.getCount() * 100 / m_total));
        List ls;
        synchronized (this) {
            ls = new ArrayList(m_listeners);
        }
        for (Object l : ls)
            ((ProgressListener) l).reportProgress(this, e);
    }
}
