// Stand-in for the host's com.hp.nis.util.common.eventmgr.EventEntityEnum: the entities that generate events.
package com.hp.nis.util.common.eventmgr;

public enum EventEntityEnum { HOST, IDM }
