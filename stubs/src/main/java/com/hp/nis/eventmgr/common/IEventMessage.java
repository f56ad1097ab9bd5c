// Stand-in for the host's com.hp.nis.eventmgr.common.IEventMessage: a message the event manager hands to its drivers.
package com.hp.nis.eventmgr.common;

public interface IEventMessage {
}
