package com.hp.nis.idm.idmtreecomponent.util;

import com.hp.nis.idm.common.MapUtil;
import com.hp.nis.idm.idmtreecomponent.util.model.DeviceHolder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * This class is a container for device holders which are classified in sets by model.
 * <p>
 * You can use this container to retrieve and to set DeviceHolder elements. You can also add and remove elements in the container.
 * <p>
 * DeviceHolder classification is done by device model.
 * 
 * @see DeviceHolder
 * @see com.hp.nis.model.InterconnectDevice
 */
public final class DeviceHolderModelClassifier
{

	/** To keep trace on all contained device holders */
	private Set<DeviceHolder> devices;

	/** Contains classified device holders */
	private Map<String, Set<DeviceHolder>> classifiedDevices;

	// ============================================== CONSTRUCTORS ==============================================

	/**
	 * Default constructor
	 */
	public DeviceHolderModelClassifier()
	{
		devices = new HashSet<DeviceHolder>();
		classifiedDevices = new HashMap<String, Set<DeviceHolder>>();
	}

	/**
	 * Constructor with initial collection of device holders
	 * 
	 * @param devices
	 *            the collection of device holders to be contained
	 */
	public DeviceHolderModelClassifier(Set<DeviceHolder> devices)
	{
		// The given set is copied, and classifyDevicesByModel builds fresh sets, so the caller's
		// set is not kept.
		this.devices = new HashSet<DeviceHolder>(devices);
		classifiedDevices = classifyDevicesByModel(devices);
	}

	// ============================================== END CONSTRUCTORS ==============================================

	// ============================================== GETTERS ==============================================

	/**
	 * Returns the device holders count
	 * 
	 * @return
	 */
	public int getDevicesCount()
	{
		return devices.size();
	}
	
	/**
	 * Get all contained device holders
	 * 
	 * @return the devices field
	 */
	public Set<DeviceHolder> getDevices()
	{
		// Returns a copy; changing it does not change this container.
		return new HashSet<DeviceHolder>(devices);
	}

	/**
	 * Returns classified device holders
	 * 
	 * @return the classifiedDevices field
	 */
	public Map<String, Set<DeviceHolder>> getClassifiedDevices()
	{
		// Only the map is copied. The model sets inside are shared with this container, so
		// changing them would break the invariant with devices.
		return new HashMap<String, Set<DeviceHolder>>(classifiedDevices);
	}

	/**
	 * Get device models
	 * 
	 * @return the device models keys from the map of the contained classified elements
	 */
	public Set<String> getDeviceModels()
	{
		return new HashSet<String>(classifiedDevices.keySet());
	}

	/**
	 * Test if this container contains the specified device holder
	 * 
	 * @param deviceHolder
	 *            to be investigated
	 * @return true if contained. False otherwise
	 */
	public boolean containsDevice(DeviceHolder deviceHolder)
	{
		return devices.contains(deviceHolder);
	}

	// ============================================== END GETTERS ==============================================

	// ============================================== MANIPULATORS ==============================================

	/**
	 * Add the specified device holder in the contained collection. If the model doesn't exist, it will be created.
	 * 
	 * @param deviceHolder
	 *            to be added
	 */
	public void addDevice(DeviceHolder deviceHolder)
	{
		String model = getDeviceModel(deviceHolder);
		// checkKey with HashSet.class is relied on to give the model a set before the get below.
		MapUtil.checkKey(classifiedDevices, model, HashSet.class);
		classifiedDevices.get(model).add(deviceHolder);
		// Adding a holder that is already present changes nothing, since both collections are
		// sets.
		devices.add(deviceHolder);
	}

	/**
	 * Adds all specified device holders in the contained collection (classified already in this container)
	 * <p>
	 * If one or more models doesn't exist, then will be created
	 * 
	 * @param devices
	 *            to be added
	 */
	public void addDevices(Set<DeviceHolder> devices)
	{
		for (DeviceHolder deviceHolder : devices)
		{
			addDevice(deviceHolder);
		}
	}

	/**
	 * Sets the specified device holders collection as the contained elements.
	 * <p>
	 * If the clearModels flag is true, then all models from the contained classified elements are removed
	 * 
	 * @param devices
	 *            to be contained
	 * @param clearModels
	 *            true if the models must be removed before operation. False otherwise.
	 */
	public void setDevices(Set<DeviceHolder> devices, boolean clearModels)
	{
		// The model sets are emptied rather than removed, so with clearModels false every model
		// stays as an empty key before the new holders are added.
		this.devices.clear();
		// clear all sets of devices in contained device models
		for (String deviceModel : classifiedDevices.keySet())
		{
			classifiedDevices.get(deviceModel).clear();
		}
		if (clearModels)
		{
			// clear all models and their holders
			classifiedDevices.clear();
		}
		// add the devices to be contained
		addDevices(devices);
	}

	/**
	 * Get from the contained device holders the object that is equal with the parameter. If there is no object that is equal,
	 * null is returned.
	 * 
	 * @param deviceHolder
	 *            the device holder to be reached from the contained devices
	 * @return a reference to the contained equal device holder. If no equal device is found, null is returned.
	 */
	public DeviceHolder getDeviceHolder(DeviceHolder deviceHolder)
	{
		// Linear scan that returns the stored instance equal to the argument, not the argument
		// itself.
		DeviceHolder foundDeviceHolder = null;
		for (DeviceHolder _deviceHolder : devices)
		{
			if (_deviceHolder.equals(deviceHolder))
			{
				foundDeviceHolder = _deviceHolder;
				break;
			}
		}
		return foundDeviceHolder;
	}

	/**
	 * Remove the specified device holder from the contained device collection, if its model is contained.
	 * <p>
	 * If the removeModel is true and the model becomes empty, the model is removed too.
	 * 
	 * @param deviceHolder
	 *            to be removed
	 * @param removeModel
	 *            true if you want to remove also the emptied model. False otherwise.
	 */
	public void removeDevice(DeviceHolder deviceHolder, boolean removeModel)
	{
		// The model is read from the holder at removal time. It must match the model the holder
		// was added under, or the holder is not found.
		String deviceModel = getDeviceModel(deviceHolder);
		if (classifiedDevices.containsKey(deviceModel))
		{
			Set<DeviceHolder> devices = classifiedDevices.get(deviceModel);
			devices.remove(deviceHolder);
			// but in this case remove the model if guided
			if (devices.isEmpty() && removeModel)
			{
				classifiedDevices.remove(deviceModel);
			}
			// If the model key is absent, nothing is removed, not even from devices.
			this.devices.remove(deviceHolder);
		}
	}

	/**
	 * Remove the specified device holders in the parameter
	 * <p>
	 * If removeModel parameter is true, the models that become empty will be removed.
	 * 
	 * @param devices
	 *            to be removed
	 * @param removeModel
	 *            true if you want to remove also the emptied models. False otherwise.
	 * @see DeviceHolderModelClassifier#removeDevice(DeviceHolder, boolean)
	 */
	public void removeDevices(Set<DeviceHolder> devices, boolean removeModel)
	{
		for (DeviceHolder deviceHolder : devices)
		{
			removeDevice(deviceHolder, removeModel);
		}
	}

	/**
	 * Add an empty model in the contained collection of of classified device holders
	 * 
	 * @param deviceModel
	 */
	public void addDeviceModel(String deviceModel)
	{
		MapUtil.checkKey(classifiedDevices, deviceModel, HashSet.class);
	}

	/**
	 * Add an empty models in the contained collection of of classified device holders
	 * 
	 * @param deviceModels
	 *            to be added
	 * @see DeviceHolderModelClassifier#addDeviceModel(String)
	 */
	public void addDeviceModels(Set<String> deviceModels)
	{
		for (String deviceModel : deviceModels)
		{
			addDeviceModel(deviceModel);
		}
	}

	/**
	 * Remove the specified device model, also all containing devices will be removed too
	 * 
	 * @param deviceModel
	 *            to be removed
	 */
	public void removeDeviceModel(String deviceModel)
	{
		if (classifiedDevices.containsKey(deviceModel))
		{
			// The model's holders leave devices before the key is dropped, so no holder remains
			// without a model.
			devices.removeAll(classifiedDevices.get(deviceModel));
			classifiedDevices.get(deviceModel).clear();
			classifiedDevices.remove(deviceModel);
		}
	}

	// ============================================== END MANIPULATORS ==============================================

	// ============================================== UTILS ==============================================

	/**
	 * Classify the device holders by their model.
	 * <p>
	 * Returns a Map of models pointing to sets of device holders. If the parameter is empty, the returned Map is empty also.
	 * 
	 * @param devices
	 *            to be classified
	 * 
	 * @return the resulted models
	 */
	public static Map<String, Set<DeviceHolder>> classifyDevicesByModel(Set<DeviceHolder> devices)
	{
		// Static and independent of any container. Each model gets a new set, and empty input
		// gives an empty map.
		Map<String, Set<DeviceHolder>> classifiedDevices = new HashMap<String, Set<DeviceHolder>>();
		String model;
		for (DeviceHolder deviceHolder : devices)
		{
			model = getDeviceModel(deviceHolder);
			MapUtil.checkKey(classifiedDevices, model, HashSet.class);
			classifiedDevices.get(model).add(deviceHolder);
		}
		return classifiedDevices;
	}

	/**
	 * Returns the model of the device holder, if it holds an instance of {@link com.hp.nis.model.InterconnectDevice}.
	 * <p>
	 * Otherwise returns &quot;Unknown&quot;.<br>
	 * This will be the key inserted into the Map returned by classifyDevicesByModel() method when an unclassifiable instance is encountered.
	 * 
	 * @param deviceHolder
	 *            to be classified
	 * @return the device model or &quot;Unknown&quot;
	 */
	private static String getDeviceModel(DeviceHolder deviceHolder)
	{
		// Every holder without an interconnect device shares the "Unknown" key, as would a device
		// whose model is "Unknown".
		return deviceHolder.holdsAnInterconnectDevice() ? deviceHolder.getModel() : "Unknown";
	}

	// ============================================== END UTILS ==============================================
}
