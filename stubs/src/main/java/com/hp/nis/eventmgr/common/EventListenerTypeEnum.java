// Stand-in for the host's com.hp.nis.eventmgr.common.EventListenerTypeEnum: the kinds of event log entries.
package com.hp.nis.eventmgr.common;

public enum EventListenerTypeEnum { IDM_EVENT }
