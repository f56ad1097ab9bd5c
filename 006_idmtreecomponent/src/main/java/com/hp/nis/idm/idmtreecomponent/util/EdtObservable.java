package com.hp.nis.idm.idmtreecomponent.util;

import java.util.Observable;

import javax.swing.SwingUtilities;

/**
 * An EDT (Event Dispatch Thread) safe Observable.
 */
public class EdtObservable extends Observable {
	
    // A flag to determine if Notification Events are 
	// to be fired or not.
	private boolean $notifying = true;
	
	// Method to give synchronized access to retrieve the "notifying"
	protected synchronized boolean isNotifying() {
		return $notifying;
	}
	
	// Method to give synchronized access to set the "notifying"
	protected synchronized void setNotifying(boolean zNotifying) {
		$notifying = zNotifying;
	}
	
	/**
	 * Private Class for packaging up the EDT dispatch tasks.
	 */
	private class EdtNotifier implements Runnable {
		
		private Object $source;
		private boolean $notify;
		
		public EdtNotifier(Object source, boolean notify) {
			$source = source;
			$notify = notify;
		}
		
		@Override
		public void run() {
			synchronized (EdtObservable.this) {
				_notifyObservers($source, $notify);
			}
		}
	}


	/**
	 * The notifying flag is read when this is called, not when a queued notification runs.
	 * Observers are always called on the EDT: directly when already on it, otherwise through
	 * invokeLater. The inherited no-arg notifyObservers also comes through here.
	 */
	@Override
	public synchronized void notifyObservers(Object arg) {
		
		if (SwingUtilities.isEventDispatchThread()) {
			_notifyObservers(arg, isNotifying());
		}
		else {
			SwingUtilities.invokeLater(new EdtNotifier(arg, isNotifying()));
		}
	}

	/**
	 * Client code should not invoke this method directly, as this work should
	 * occur from the EDT.
	 */
	private synchronized void _notifyObservers(Object arg, boolean notify) {
		
		if (notify) {
			setChanged();
			super.notifyObservers(arg);
		}
	}
}
