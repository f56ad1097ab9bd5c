// Stand-in for the host's com.hp.nis.util.ProgressEvent: a progress report (type 4 start,
// 1 progress, 8 complete) with a message, a total and a count or a percentage.
package com.hp.nis.util;

public class ProgressEvent {
    private String m_message;
    private int m_eventType = 1;
    private int m_total;
    private int m_count;
    private int m_percent;

    public ProgressEvent() {
    }

    /** A start event of that many units of work. */
    public ProgressEvent(String message, int total) {
        m_message = message;
        m_total = total;
        m_eventType = 4;
    }

    public String getMessage() {
        return m_message;
    }

    public void setMessage(String message) {
        m_message = message;
    }

    public int getEventType() {
        return m_eventType;
    }

    public void setEventType(int type) {
        m_eventType = type;
    }

    public int getTotal() {
        return m_total;
    }

    public void setTotal(int total) {
        m_total = total;
    }

    public int getCount() {
        return m_count;
    }

    public void setCount(int count) {
        m_count = count;
    }

    public int getPercentComplete() {
        return m_percent;
    }

    public void setPercentComplete(int percent) {
        m_percent = percent;
    }
}
