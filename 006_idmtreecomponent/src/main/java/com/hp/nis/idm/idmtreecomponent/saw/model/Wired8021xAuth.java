package com.hp.nis.idm.idmtreecomponent.saw.model;

import com.hp.jcore.util.PropertyDB;
import com.hp.phluid.Resource;

import java.util.Vector;

/**
 * 802.1x settings for a wired device, backed by the inherited info PropertyDB. The three optional
 * values each pair with a using flag, and only values whose flag is set reach getConfig() and
 * toString(). Setters store any int as given; the MIN and MAX constants are not checked here.
 */
public class Wired8021xAuth extends WiredAuthMethod {
	static final Resource res = new Resource(
			"com.hp.nis.idm.idmtreecomponent.saw.resource.PreviewStep");
	
	/**
	 * Property identifier for the type property.
	 */
	public static final String TYPE = "type";

	/**
	 * Property identifier for the txPeriod property.
	 */
	public static final String TX_PERIOD = "txPeriod";

	/**
	 * Property identifier for the supplicantTimeout property.
	 */
	public static final String SUPPLICANT_TIMEOUT = "supplicantTimeout";

	/**
	 * Property identifier for the clientLimit property.
	 */
	public static final String CLIENT_LIMIT = "clientLimit";

	/**
	 * Property identifier for the usingTxPeriod property.
	 */
	public static final String USING_TX_PERIOD = "usingTxPeriod";

	/**
	 * Property identifier for the usingSupplicantTimeout property.
	 */
	public static final String USING_SUPPLICANT_TIMEOUT = "usingSupplicantTimeout";

	/**
	 * Property identifier for the usingClientLimit property.
	 */
	public static final String USING_CLIENT_LIMIT = "usingClientLimit";

	/**
	 * The minimum number of seconds advised in specifying a value for the TX
	 * period property.
	 */
	public static final int MIN_TX_PERIOD = 1;

	/**
	 * The maximum number of seconds advised in specifying a value for the TX
	 * period property.
	 */
	public static final int MAX_TX_PERIOD = 65535;

	/**
	 * The minimum number of seconds advised in specifying a value for the
	 * supplicant timeout property.
	 */
	public static final int MIN_SUPPLICANT_TIMEOUT = 1;

	/**
	 * The maximum number of seconds advised in specifying a value for the
	 * supplicant timeout property.
	 */
	public static final int MAX_SUPPLICANT_TIMEOUT = 300;

	/**
	 * The minimum number advised in specifying a value for the client limit
	 * property.
	 */
	public static final int MIN_CLIENT_LIMIT = 0;

	/**
	 * The maximum number advised in specifying a value for the client limit
	 * property.
	 */
	public static final int MAX_CLIENT_LIMIT = 10;

	/**
	 * The default TX period.
	 */
	public static final int DEFAULT_TX_PERIOD = 30;

	/**
	 * The default supplicant timeout.
	 */
	public static final int DEFAULT_SUPPLICANT_TIMEOUT = 30;

	/**
	 * The default client limit.
	 */
	public static final int DEFAULT_CLIENT_LIMIT = 1;

	/**
	 * Constant for Extensible Authentication Protocol (EAP).
	 */
	public static final int EAP = 0;

	/**
	 * Constant for Challenge Handshake Authentication Protocol (CHAP).
	 */
	public static final int CHAP = 1;

	/**
	 * Array of allowable wired 802.1x auth types.
	 */
	public static final int[] TYPE_OPTIONS = { EAP, CHAP };

	/**
	 * The 802.1x name key for this class.
	 */
	public static final String NAME = "8021xAuth";
	
	
	/**
	 * The 802.1x key for this class.
	 */
	public static final String KEY = "WiredConfig" + "." + NAME;

	/**
	 * The 802.1x type property. Defaults to EAP.
	 */
	private int type = EAP;

	/**
	 * The TX period. Defaults to DEFAULT_TX_PERIOD.
	 */
	private int txPeriod = DEFAULT_TX_PERIOD;

	/**
	 * The supplicant timeout. Defaults to DEFAULT_SUPPLICANT_TIMEOUT.
	 */
	private int supplicantTimeout = DEFAULT_SUPPLICANT_TIMEOUT;

	/**
	 * The client limit. Defaults to DEFAULT_CLIENT_LIMIT.
	 */
	private int clientLimit = DEFAULT_CLIENT_LIMIT;

	/**
	 * Whether to use txPeriod. Defaults to <tt>false</tt>.
	 */
	private boolean usingTxPeriod;

	/**
	 * Whether to use supplicantTimeout. Defaults to <tt>false</tt>.
	 */
	private boolean usingSupplicantTimeout;

	/**
	 * Whether to use clientLimit. Defaults to <tt>false</tt>.
	 */
	private boolean usingClientLimit;
	
	/**
	 * Backs the 802.1x config with the specified DB.
	 * 
	 * @param info
	 *            the 802.1x config DB
	 */
	public Wired8021xAuth(PropertyDB info) {
		// Only the type is loaded here. The full set of values is read by loadConfig().
		super(info);
		loadLastValues();
	}

	/**
	 * Accessor for the clientLimit property.
	 * 
	 * @return the value of the clientLimit property.
	 * @see #clientLimit
	 */
	public int getClientLimit() {
		return clientLimit;
	}

	/**
	 * Mutator for the clientLimit property.
	 * 
	 * @param clientLimit
	 *            the new value of the clientLimit property.
	 * @see #getClientLimit()
	 */
	public void setClientLimit(int clientLimit) {
		int oldValue = getClientLimit();
		this.clientLimit = clientLimit;
		firePropertyChange(CLIENT_LIMIT, oldValue, clientLimit);
	}

	/**
	 * Accessor for the supplicantTimeout property.
	 * 
	 * @return the value of the supplicantTimeout property.
	 * @see #supplicantTimeout
	 */
	public int getSupplicantTimeout() {
		return supplicantTimeout;
	}

	/**
	 * Mutator for the supplicantTimeout property.
	 * 
	 * @param supplicantTimeout
	 *            the new value of the supplicantTimeout property.
	 * @see #getSupplicantTimeout()
	 */
	public void setSupplicantTimeout(int supplicantTimeout) {
		int oldValue = getSupplicantTimeout();
		this.supplicantTimeout = supplicantTimeout;
		firePropertyChange(SUPPLICANT_TIMEOUT, oldValue, supplicantTimeout);
	}

	/**
	 * Accessor for the txPeriod property.
	 * 
	 * @return the value of the txPeriod property.
	 * @see #txPeriod
	 */
	public int getTxPeriod() {
		return txPeriod;
	}

	/**
	 * Mutator for the txPeriod property.
	 * 
	 * @param txPeriod
	 *            the new value of the txPeriod property.
	 * @see #getTxPeriod()
	 */
	public void setTxPeriod(int txPeriod) {
		int oldValue = getTxPeriod();
		this.txPeriod = txPeriod;
		firePropertyChange(TX_PERIOD, oldValue, txPeriod);
	}

	/**
	 * Accessor for the type property.
	 * 
	 * @return the value of the type property.
	 * @see #type
	 */
	public int getType() {
		return type;
	}

	/**
	 * Mutator for the type property.
	 * 
	 * @param type
	 *            the new value of the type property.
	 * @see #getType()
	 */
	public void setType(int type) {
		int oldValue = getType();
		this.type = type;
		firePropertyChange(TYPE, oldValue, type);
	}

	/**
	 * Accessor for the usingClientLimit property.
	 * 
	 * @return the value of the usingClientLimit property.
	 * @see #usingClientLimit
	 */
	public boolean isUsingClientLimit() {
		return usingClientLimit;
	}

	/**
	 * Mutator for the usingClientLimit property.
	 * 
	 * @param usingClientLimit
	 *            the new value of the usingClientLimit property.
	 * @see #isUsingClientLimit()
	 */
	public void setUsingClientLimit(boolean usingClientLimit) {
		boolean oldValue = isUsingClientLimit();
		this.usingClientLimit = usingClientLimit;
		firePropertyChange(USING_CLIENT_LIMIT, oldValue, usingClientLimit);
	}

	/**
	 * Accessor for the usingSupplicantTimeout property.
	 * 
	 * @return the value of the usingSupplicantTimeout property.
	 * @see #usingSupplicantTimeout
	 */
	public boolean isUsingSupplicantTimeout() {
		return usingSupplicantTimeout;
	}
	
	/**
	 * Mutator for the usingSupplicantTimeout property.
	 * 
	 * @param usingSupplicantTimeout
	 *            the new value of the usingSupplicantTimeout property.
	 * @see #isUsingSupplicantTimeout()
	 */
	public void setUsingSupplicantTimeout(boolean usingSupplicantTimeout) {
		boolean oldValue = isUsingSupplicantTimeout();
		this.usingSupplicantTimeout = usingSupplicantTimeout;
		firePropertyChange(USING_SUPPLICANT_TIMEOUT, oldValue,
				usingSupplicantTimeout);
	}

	/**
	 * Accessor for the usingTxPeriod property.
	 * 
	 * @return the value of the usingTxPeriod property.
	 * @see #usingTxPeriod
	 */
	public boolean isUsingTxPeriod() {
		return usingTxPeriod;
	}

	/**
	 * Mutator for the usingTxPeriod property.
	 * 
	 * @param usingTxPeriod
	 *            the new value of the usingTxPeriod property.
	 * @see #isUsingTxPeriod()
	 */
	public void setUsingTxPeriod(boolean usingTxPeriod) {
		boolean oldValue = isUsingTxPeriod();
		this.usingTxPeriod = usingTxPeriod;
		firePropertyChange(USING_TX_PERIOD, oldValue, usingTxPeriod);
	}

	/**
	 * Loads the last stored type from the config DB, storing EAP first if none
	 * is present.
	 */
	public void loadLastValues() {
		// A missing type is written into the DB as EAP before it is read, so constructing an
		// instance can change the backing DB.
		Vector names = info.getNames(null);
		if (!names.contains(TYPE)) {
			info.setInteger(null, TYPE, EAP);
		}
		setType(info.getInteger(null, TYPE, EAP));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void loadConfig() {
		// Parent values load first. The names are read once, before seeding, and each missing key
		// is stored with its default, so after this call the DB holds all seven keys.
		super.loadConfig();
		Vector names = info.getNames(null);

		if (!names.contains(TYPE)) {
			info.setInteger(null, TYPE, EAP);
		}
		if (!names.contains(TX_PERIOD)) {
			info.setInteger(null, TX_PERIOD, DEFAULT_TX_PERIOD);
		}
		if (!names.contains(SUPPLICANT_TIMEOUT)) {
			info.setInteger(null, SUPPLICANT_TIMEOUT,
					DEFAULT_SUPPLICANT_TIMEOUT);
		}
		if (!names.contains(CLIENT_LIMIT)) {
			info.setInteger(null, CLIENT_LIMIT, DEFAULT_CLIENT_LIMIT);
		}
		if (!names.contains(USING_TX_PERIOD)) {
			info.setBoolean(null, USING_TX_PERIOD, false);
		}
		if (!names.contains(USING_SUPPLICANT_TIMEOUT)) {
			info.setBoolean(null, USING_SUPPLICANT_TIMEOUT, false);
		}
		if (!names.contains(USING_CLIENT_LIMIT)) {
			info.setBoolean(null, USING_CLIENT_LIMIT, false);
		}

		// The setters fire property changes while loading, so listeners see each loaded value.
		setType(info.getInteger(null, TYPE, EAP));
		setTxPeriod(info.getInteger(null, TX_PERIOD, DEFAULT_TX_PERIOD));
		setSupplicantTimeout(info.getInteger(null, SUPPLICANT_TIMEOUT,
				DEFAULT_SUPPLICANT_TIMEOUT));
		setClientLimit(info.getInteger(null, CLIENT_LIMIT,
				DEFAULT_CLIENT_LIMIT));
		setUsingTxPeriod(info.getBoolean(null, USING_TX_PERIOD, false));
		setUsingSupplicantTimeout(info.getBoolean(null,
				USING_SUPPLICANT_TIMEOUT, false));
		setUsingClientLimit(info.getBoolean(null, USING_CLIENT_LIMIT, false));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void saveConfig() {
		// Parent state is written first. Every value is written, including ones whose using flag
		// is off, unlike getConfig().
		super.saveConfig();
		info.setInteger(null, TYPE, getType());
		info.setInteger(null, TX_PERIOD, getTxPeriod());
		info.setInteger(null, SUPPLICANT_TIMEOUT, getSupplicantTimeout());
		info.setInteger(null, CLIENT_LIMIT, getClientLimit());
		info.setBoolean(null, USING_TX_PERIOD, isUsingTxPeriod());
		info.setBoolean(null, USING_SUPPLICANT_TIMEOUT,
				isUsingSupplicantTimeout());
		info.setBoolean(null, USING_CLIENT_LIMIT, isUsingClientLimit());
	}

	/**
	 * Replaces the backing config DB and reloads the configuration from it.
	 * 
	 * @param info
	 *            the new config DB
	 */
	public void setInfo(PropertyDB info) {
		// Replaces the DB and reloads every value, not only the type as the constructor does.
		this.info = info;
		loadConfig();
	}

	/**
	 * Builds the configuration for this authentication method. Note that only
	 * those optional properties that are in use will be added to the
	 * PropertyDB.
	 * 
	 * @return the PropertyDB containing the 802.1x configuration
	 */
	public PropertyDB getConfig() {
		// Type is always written. Each optional value and its flag are written together only when
		// in use, so a flag present in the result is always true.
		PropertyDB config = super.getConfig(NAME);
		config.setInteger(null, TYPE, getType());
		if (isUsingTxPeriod()) {
			config.setInteger(null, TX_PERIOD, getTxPeriod());
			config.setBoolean(null, USING_TX_PERIOD, isUsingTxPeriod());
		}
		if (isUsingSupplicantTimeout()) {
			config.setInteger(null, SUPPLICANT_TIMEOUT,
					getSupplicantTimeout());
			config.setBoolean(null, USING_SUPPLICANT_TIMEOUT,
					isUsingSupplicantTimeout());
		}
		if (isUsingClientLimit()) {
			config.setInteger(null, CLIENT_LIMIT, getClientLimit());
			config.setBoolean(null, USING_CLIENT_LIMIT, isUsingClientLimit());
		}
		return config;
	}
	
	@Override
	public String toString() {
		String currentString = super.toString();
		// Any type other than EAP is shown with the CHAP text.
		currentString += (getType() == Wired8021xAuth.EAP ? 
				res.getString("wired8021xAuthTypeEAP"):res.getString("wired8021xAuthTypeCHAP"));
		// Optional values are appended in the order tx period, supplicant timeout, client limit,
		// each only when in use.
		if (isUsingTxPeriod()) {
			currentString += (res.getString("wired8021xAuthTxPeriod") + getTxPeriod()); 
		}
		if (isUsingSupplicantTimeout()) {
			currentString += (res.getString("wired8021xAuthSupplicantTimeout") + getSupplicantTimeout());
		}
		if (isUsingClientLimit()) {
			currentString += (res.getString("wired8021xAuthClientLimit") + getClientLimit());
		}
		return currentString;
	}
}
