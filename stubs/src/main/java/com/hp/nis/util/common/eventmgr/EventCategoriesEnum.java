// Stand-in for the host's com.hp.nis.util.common.eventmgr.EventCategoriesEnum: event log categories.
package com.hp.nis.util.common.eventmgr;

public enum EventCategoriesEnum { ACCESS_CONTROL }
