// Stand-in for the host's com.hp.nis.eventmgr.common.IEventInfo: what a driver makes of a message, an event log entry.
package com.hp.nis.eventmgr.common;

public interface IEventInfo {
}
