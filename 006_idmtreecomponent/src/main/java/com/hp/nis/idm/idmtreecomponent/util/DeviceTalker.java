package com.hp.nis.idm.idmtreecomponent.util;

import com.hp.nis.accessmgr.client.AccessMgrClientComponent;
import com.hp.nis.accessmgr.common.SecureAccessResult;
import com.hp.nis.accessmgr.server.AccessMgrServerIF;
import com.hp.nis.idm.common.Pair;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;
import com.hp.nis.model.InterconnectDevice;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Accesses devices by Access Manager in order to configure/retrieve them based on the AccessMgrClientComponent.
 */
public class DeviceTalker extends EdtObservable implements Runnable
{

	/**
	 * Seconds. The wait is TIMEOUT plus one second per device; for example, 10 devices wait up to
	 * 110 s.
	 */
	public static final int TIMEOUT = 100;

	/**
	 * Sent to observers once, after the wait. The per-device results arrive earlier as Pair
	 * notifications.
	 */
	public static final Integer FINISHED = 0;

	/** Used in retrieving config operation. See {@link #createForRadiusConfigRetrieving(Collection)} */
	private Collection<InterconnectDevice> devicesForRetrieving;

	/**
	 * Used in configuring operation. See {@link #createForConfiguring(Map)}
	 */
	private Map<InterconnectDevice, Map<String, Object>> devicesForConfiguring = Collections.emptyMap();

	/**
	 * Stays false for instances built to retrieve configuration.
	 */
	private boolean configuring;

	/**
	 * @param devices
	 *            the devicesForConfiguring field to set
	 */
	private DeviceTalker(Map<InterconnectDevice, Map<String, Object>> devices)
	{
		devicesForConfiguring = devices;
		configuring = true;
	}

	/**
	 * @param devices
	 *            the devicesForRetrieving field to set
	 */
	private DeviceTalker(Collection<InterconnectDevice> devices)
	{
		devicesForRetrieving = devices;
	}

	/**
	 * @param devices
	 *            map of {@link InterconnectDevice} objects, each with a map of parameters which must be passed on the devices
	 */
	public static DeviceTalker createForConfiguring(Map<InterconnectDevice, Map<String, Object>> devices)
	{
		return new DeviceTalker(devices);
	}

	/**
	 * 
	 * @param devices
	 *            collection of {@link InterconnectDevice} objects for configuration retrieving
	 * @return
	 */
	public static DeviceTalker createForRadiusConfigRetrieving(Collection<InterconnectDevice> devices)
	{
		return new DeviceTalker(devices);
	}

	/**
	 * Configures or retrieves all devices, each in its own thread, and waits for them before notifying FINISHED
	 */
	public void run()
	{
		Map<InterconnectDevice, DeviceTalkerRunnable> runnables = new HashMap<InterconnectDevice, DeviceTalkerRunnable>();
		Collection<InterconnectDevice> devices = configuring ? devicesForConfiguring.keySet() : devicesForRetrieving;
		// One count per device. An empty collection makes await return at once, and FINISHED is
		// still sent.
		CountDownLatch doneSignal = new CountDownLatch(devices.size());
		for (InterconnectDevice device : devices)
		{
			DeviceTalkerRunnable runnable = new DeviceTalkerRunnable(device, devicesForConfiguring.get(device), doneSignal);
			runnables.put(device, runnable);
			// One new thread per device, with no upper bound.
			Thread thread = Executors.defaultThreadFactory().newThread(runnable);
			thread.start();
		}
		try
		{
			// Returns on timeout even if some threads are still running. Their Pair notifications
			// can then reach observers after FINISHED.
			doneSignal.await(TIMEOUT + devices.size(), TimeUnit.SECONDS);
		}
		catch (InterruptedException ie)
		{
			ie.printStackTrace();
		}
		notifyObservers(FINISHED);
		setNotifying(false);
	}

	/**
	 * Helper class dedicated to specific operation to be accomplished on devices. The number of such runners is as wide as the number of devices
	 */
	private class DeviceTalkerRunnable implements Runnable
	{

		private InterconnectDevice device;

		private Map<String, Object> configuration;

		private CountDownLatch doneSignal;

		public DeviceTalkerRunnable(InterconnectDevice device, Map<String, Object> configuration, CountDownLatch doneSignal)
		{
			this.configuration = configuration;
			this.device = device;
			this.doneSignal = doneSignal;
		}

		public void run()
		{
			try
			{
				AccessMgrServerIF accessMgr = AccessMgrClientComponent.getRemAccessMgr();
				IDMTreeComponent.getTracer().trace(5, "Talking to the device " + device.getIpAddress() + " for "
						+ (configuring ? "CONFIGURING" : "RETRIEVING"));
				// Configuring sends this device's parameter map. Retrieving asks only for RADIUS
				// configuration.
				SecureAccessResult result = configuring ? accessMgr.setAccessParametersForDevice(device.getDbid(), configuration)
						: accessMgr.getRadiusConfigInfo(device.getDbid());
				IDMTreeComponent.getTracer().trace(
						5,
						"Received result " + result + " from " + " the device " + device.getIpAddress() + " after "
								+ (configuring ? "CONFIGURING" : "RETRIEVING"));
				// A null result is not reported to observers.
				if (result != null)
				{
					Pair<InterconnectDevice, SecureAccessResult> pair = Pair.create(device, result);
					notifyObservers(pair);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				// Counted down in finally, so a device that throws still releases the latch.
				doneSignal.countDown();
			}
		}
	}

}
