/*
 * Client-side proxy that sends each IdmEventReporterIF call to a remote object through the
 * inherited RemoteRef. A static initializer checks once whether RemoteRef has the four-argument
 * invoke overload. If it does, the initializer also resolves a reflective Method for every
 * interface method. The shared flag useNewInvoke then picks, on every call, one of two protocols.
 * One passes that Method, an argument array and a fixed long to invoke. The other opens a
 * RemoteCall by index into the operations table and writes each argument to its stream in
 * parameter order. Every public method has this same shape and returns nothing; RuntimeException
 * and RemoteException pass out unchanged, and any other exception is wrapped in
 * UnexpectedException.
 */
package com.hp.nis.idm.agenteventprocessor.server;

import com.hp.nis.idm.agenteventprocessor.util.IdmEventReporterIF;

import java.rmi.server.Operation;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * RMI client stub for IdmEventReporterIF; falls back to the older call protocol
 * when RemoteRef has no invoke(Remote, Method, Object[], long) method.
 */
public final class IdmEventReporter_Stub
    extends RemoteStub
    implements IdmEventReporterIF
{
    /**
     * Signatures for the RemoteCall protocol, listed in the order that the index passed to newCall
     * refers to: criticalEvent(String, Dbid) is 0 and warningEvent is 16. Adding, removing or
     * reordering an entry shifts the meaning of every index used in the methods below, so those
     * indices must change together with this table.
     */
    private static final Operation[] operations = {
	new Operation("void criticalEvent(java.lang.String, com.hp.clay.Dbid)"),
	new Operation("void criticalEvent(java.lang.Throwable, com.hp.clay.Dbid)"),
	new Operation("void generalEvent(java.lang.String, int, com.hp.clay.Dbid)"),
	new Operation("void generalEvent(java.lang.String, java.lang.String, int, int)"),
	new Operation("void generalEvent(java.lang.String, java.lang.String, int, int, com.hp.clay.Dbid)"),
	new Operation("void infoEvent(java.lang.String, com.hp.clay.Dbid)"),
	new Operation("void majorEvent(java.lang.String, com.hp.clay.Dbid)"),
	new Operation("void majorEvent(java.lang.Throwable, com.hp.clay.Dbid)"),
	new Operation("void minorEvent(java.lang.String, com.hp.clay.Dbid)"),
	new Operation("void minorEvent(java.lang.Throwable, com.hp.clay.Dbid)"),
	new Operation("void radiusServerCriticalEvent(com.hp.nis.model.RadiusServer, java.lang.String, com.hp.clay.Dbid)"),
	new Operation("void radiusServerGeneralEvent(com.hp.nis.model.RadiusServer, java.lang.String, int, com.hp.clay.Dbid)"),
	new Operation("void radiusServerInfoEvent(com.hp.nis.model.RadiusServer, java.lang.String, com.hp.clay.Dbid)"),
	new Operation("void radiusServerMajorEvent(com.hp.nis.model.RadiusServer, java.lang.String, com.hp.clay.Dbid)"),
	new Operation("void radiusServerMinorEvent(com.hp.nis.model.RadiusServer, java.lang.String, com.hp.clay.Dbid)"),
	new Operation("void radiusServerWarningEvent(com.hp.nis.model.RadiusServer, java.lang.String, com.hp.clay.Dbid)"),
	new Operation("void warningEvent(java.lang.String, com.hp.clay.Dbid)")
    };
    
    /**
     * Passed with every newCall on the fallback path so the receiving side can check the call
     * against the same interface; all seventeen operations send this one value.
     */
    private static final long interfaceHash = -1347661534208891740L;
    
    /**
     * Fixed serialization identifier; the stub is serializable through RemoteStub, and a stream
     * written under a different value fails to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Set once in the static initializer and read by every public method; true selects
     * RemoteRef.invoke with a Method, false selects the newCall path with the operations table.
     */
    private static boolean useNewInvoke;
    /**
     * Reflective handles for each interface method, assigned only while the probe and the lookups
     * succeed. They are read only when useNewInvoke is true, so any that stay null are never used.
     */
    private static java.lang.reflect.Method criticalEventStringMethod;
    private static java.lang.reflect.Method criticalEventThrowableMethod;
    private static java.lang.reflect.Method generalEventMethod;
    private static java.lang.reflect.Method generalEventDetailsMethod;
    private static java.lang.reflect.Method generalEventDetailsDbidMethod;
    private static java.lang.reflect.Method infoEventMethod;
    private static java.lang.reflect.Method majorEventStringMethod;
    private static java.lang.reflect.Method majorEventThrowableMethod;
    private static java.lang.reflect.Method minorEventStringMethod;
    private static java.lang.reflect.Method minorEventThrowableMethod;
    private static java.lang.reflect.Method radiusServerCriticalEventMethod;
    private static java.lang.reflect.Method radiusServerGeneralEventMethod;
    private static java.lang.reflect.Method radiusServerInfoEventMethod;
    private static java.lang.reflect.Method radiusServerMajorEventMethod;
    private static java.lang.reflect.Method radiusServerMinorEventMethod;
    private static java.lang.reflect.Method radiusServerWarningEventMethod;
    private static java.lang.reflect.Method warningEventMethod;
    /**
     * Class objects cached for the reflective lookups; each is loaded at most once through
     * classForName, and every later line reuses the cached value through its null check.
     */
    static java.lang.Class remoteRefClass;
    static java.lang.Class remoteClass;
    static java.lang.Class methodClass;
    static java.lang.Class objectArrayClass;
    static java.lang.Class idmEventReporterIfClass;
    static java.lang.Class stringClass;
    static java.lang.Class dbidClass;
    static java.lang.Class throwableClass;
    static java.lang.Class radiusServerClass;
    
    static {
        // A NoSuchMethodException raised anywhere in this block, by the probe or by any later
        // interface lookup, ends with useNewInvoke false. A class that cannot be loaded raises
        // NoClassDefFoundError instead, which this catch does not handle, so initialization of the
        // stub class fails.
        try {
	    remoteRefClass = (remoteRefClass != null) ? remoteRefClass : (remoteRefClass = classForName("java.rmi.server.RemoteRef"));
	    remoteClass = (remoteClass != null) ? remoteClass : (remoteClass = classForName("java.rmi.Remote"));
	    methodClass = (methodClass != null) ? methodClass : (methodClass = classForName("java.lang.reflect.Method"));
	    // JVM name for Object[], needed because the probe must give the exact parameter types of
	    // the invoke overload it looks for.
	    objectArrayClass = (objectArrayClass != null) ? objectArrayClass : (objectArrayClass = classForName("[Ljava.lang.Object;"));
	    // Probe only: the returned Method is thrown away. What matters is whether getMethod throws
	    // NoSuchMethodException because this RemoteRef has no invoke(Remote, Method, Object[],
	    // long).
	    remoteRefClass.getMethod(
	        "invoke",
		new java.lang.Class[] {
		    remoteClass, 
		    methodClass,
		    objectArrayClass,
		    Long.TYPE
		});
	    // Set before the interface lookups, so it stays true only if every lookup below also
	    // succeeds; a failure in any one of them resets it in the catch.
	    useNewInvoke = true;
	    // From here on, each interface method is looked up by name and exact parameter list. An
	    // int parameter is given as Integer.TYPE, so a lookup matches only a primitive int in the
	    // interface, never an Integer.
	    idmEventReporterIfClass = (idmEventReporterIfClass != null) ? idmEventReporterIfClass : (idmEventReporterIfClass = classForName("com.hp.nis.idm.agenteventprocessor.util.IdmEventReporterIF"));
	    stringClass = (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"));
	    dbidClass = (dbidClass != null) ? dbidClass : (dbidClass = classForName("com.hp.clay.Dbid"));
	    criticalEventStringMethod = idmEventReporterIfClass.getMethod("criticalEvent", new java.lang.Class[] {stringClass, dbidClass});
	    idmEventReporterIfClass = (idmEventReporterIfClass != null) ? idmEventReporterIfClass : (idmEventReporterIfClass = classForName("com.hp.nis.idm.agenteventprocessor.util.IdmEventReporterIF"));
	    throwableClass = (throwableClass != null) ? throwableClass : (throwableClass = classForName("java.lang.Throwable"));
	    dbidClass = (dbidClass != null) ? dbidClass : (dbidClass = classForName("com.hp.clay.Dbid"));
	    criticalEventThrowableMethod = idmEventReporterIfClass.getMethod("criticalEvent", new java.lang.Class[] {throwableClass, dbidClass});
	    idmEventReporterIfClass = (idmEventReporterIfClass != null) ? idmEventReporterIfClass : (idmEventReporterIfClass = classForName("com.hp.nis.idm.agenteventprocessor.util.IdmEventReporterIF"));
	    stringClass = (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"));
	    dbidClass = (dbidClass != null) ? dbidClass : (dbidClass = classForName("com.hp.clay.Dbid"));
	    // Three generalEvent overloads exist, and only the parameter arrays tell them apart here.
	    // Each field must hold the overload whose arguments its public method packs; this one
	    // takes String, int, Dbid.
	    generalEventMethod = idmEventReporterIfClass.getMethod("generalEvent", new java.lang.Class[] {stringClass, Integer.TYPE, dbidClass});
	    idmEventReporterIfClass = (idmEventReporterIfClass != null) ? idmEventReporterIfClass : (idmEventReporterIfClass = classForName("com.hp.nis.idm.agenteventprocessor.util.IdmEventReporterIF"));
	    stringClass = (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"));
	    stringClass = (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"));
	    // Two Strings then two ints, without Dbid; the cached stringClass is simply used twice in
	    // the array.
	    generalEventDetailsMethod = idmEventReporterIfClass.getMethod("generalEvent", new java.lang.Class[] {stringClass, stringClass, Integer.TYPE, Integer.TYPE});
	    idmEventReporterIfClass = (idmEventReporterIfClass != null) ? idmEventReporterIfClass : (idmEventReporterIfClass = classForName("com.hp.nis.idm.agenteventprocessor.util.IdmEventReporterIF"));
	    stringClass = (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"));
	    stringClass = (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"));
	    dbidClass = (dbidClass != null) ? dbidClass : (dbidClass = classForName("com.hp.clay.Dbid"));
	    // Same as the previous lookup with a trailing Dbid, which makes it a separate method
	    // needing its own handle.
	    generalEventDetailsDbidMethod = idmEventReporterIfClass.getMethod("generalEvent", new java.lang.Class[] {stringClass, stringClass, Integer.TYPE, Integer.TYPE, dbidClass});
	    idmEventReporterIfClass = (idmEventReporterIfClass != null) ? idmEventReporterIfClass : (idmEventReporterIfClass = classForName("com.hp.nis.idm.agenteventprocessor.util.IdmEventReporterIF"));
	    stringClass = (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"));
	    dbidClass = (dbidClass != null) ? dbidClass : (dbidClass = classForName("com.hp.clay.Dbid"));
	    infoEventMethod = idmEventReporterIfClass.getMethod("infoEvent", new java.lang.Class[] {stringClass, dbidClass});
	    idmEventReporterIfClass = (idmEventReporterIfClass != null) ? idmEventReporterIfClass : (idmEventReporterIfClass = classForName("com.hp.nis.idm.agenteventprocessor.util.IdmEventReporterIF"));
	    stringClass = (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"));
	    dbidClass = (dbidClass != null) ? dbidClass : (dbidClass = classForName("com.hp.clay.Dbid"));
	    majorEventStringMethod = idmEventReporterIfClass.getMethod("majorEvent", new java.lang.Class[] {stringClass, dbidClass});
	    idmEventReporterIfClass = (idmEventReporterIfClass != null) ? idmEventReporterIfClass : (idmEventReporterIfClass = classForName("com.hp.nis.idm.agenteventprocessor.util.IdmEventReporterIF"));
	    throwableClass = (throwableClass != null) ? throwableClass : (throwableClass = classForName("java.lang.Throwable"));
	    dbidClass = (dbidClass != null) ? dbidClass : (dbidClass = classForName("com.hp.clay.Dbid"));
	    majorEventThrowableMethod = idmEventReporterIfClass.getMethod("majorEvent", new java.lang.Class[] {throwableClass, dbidClass});
	    idmEventReporterIfClass = (idmEventReporterIfClass != null) ? idmEventReporterIfClass : (idmEventReporterIfClass = classForName("com.hp.nis.idm.agenteventprocessor.util.IdmEventReporterIF"));
	    stringClass = (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"));
	    dbidClass = (dbidClass != null) ? dbidClass : (dbidClass = classForName("com.hp.clay.Dbid"));
	    minorEventStringMethod = idmEventReporterIfClass.getMethod("minorEvent", new java.lang.Class[] {stringClass, dbidClass});
	    idmEventReporterIfClass = (idmEventReporterIfClass != null) ? idmEventReporterIfClass : (idmEventReporterIfClass = classForName("com.hp.nis.idm.agenteventprocessor.util.IdmEventReporterIF"));
	    throwableClass = (throwableClass != null) ? throwableClass : (throwableClass = classForName("java.lang.Throwable"));
	    dbidClass = (dbidClass != null) ? dbidClass : (dbidClass = classForName("com.hp.clay.Dbid"));
	    minorEventThrowableMethod = idmEventReporterIfClass.getMethod("minorEvent", new java.lang.Class[] {throwableClass, dbidClass});
	    idmEventReporterIfClass = (idmEventReporterIfClass != null) ? idmEventReporterIfClass : (idmEventReporterIfClass = classForName("com.hp.nis.idm.agenteventprocessor.util.IdmEventReporterIF"));
	    radiusServerClass = (radiusServerClass != null) ? radiusServerClass : (radiusServerClass = classForName("com.hp.nis.model.RadiusServer"));
	    stringClass = (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"));
	    dbidClass = (dbidClass != null) ? dbidClass : (dbidClass = classForName("com.hp.clay.Dbid"));
	    // RadiusServer is loaded here for the first time. The six radiusServer lookups that follow
	    // all reuse this one cached class.
	    radiusServerCriticalEventMethod = idmEventReporterIfClass.getMethod("radiusServerCriticalEvent", new java.lang.Class[] {radiusServerClass, stringClass, dbidClass});
	    idmEventReporterIfClass = (idmEventReporterIfClass != null) ? idmEventReporterIfClass : (idmEventReporterIfClass = classForName("com.hp.nis.idm.agenteventprocessor.util.IdmEventReporterIF"));
	    radiusServerClass = (radiusServerClass != null) ? radiusServerClass : (radiusServerClass = classForName("com.hp.nis.model.RadiusServer"));
	    stringClass = (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"));
	    dbidClass = (dbidClass != null) ? dbidClass : (dbidClass = classForName("com.hp.clay.Dbid"));
	    radiusServerGeneralEventMethod = idmEventReporterIfClass.getMethod("radiusServerGeneralEvent", new java.lang.Class[] {radiusServerClass, stringClass, Integer.TYPE, dbidClass});
	    idmEventReporterIfClass = (idmEventReporterIfClass != null) ? idmEventReporterIfClass : (idmEventReporterIfClass = classForName("com.hp.nis.idm.agenteventprocessor.util.IdmEventReporterIF"));
	    radiusServerClass = (radiusServerClass != null) ? radiusServerClass : (radiusServerClass = classForName("com.hp.nis.model.RadiusServer"));
	    stringClass = (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"));
	    dbidClass = (dbidClass != null) ? dbidClass : (dbidClass = classForName("com.hp.clay.Dbid"));
	    radiusServerInfoEventMethod = idmEventReporterIfClass.getMethod("radiusServerInfoEvent", new java.lang.Class[] {radiusServerClass, stringClass, dbidClass});
	    idmEventReporterIfClass = (idmEventReporterIfClass != null) ? idmEventReporterIfClass : (idmEventReporterIfClass = classForName("com.hp.nis.idm.agenteventprocessor.util.IdmEventReporterIF"));
	    radiusServerClass = (radiusServerClass != null) ? radiusServerClass : (radiusServerClass = classForName("com.hp.nis.model.RadiusServer"));
	    stringClass = (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"));
	    dbidClass = (dbidClass != null) ? dbidClass : (dbidClass = classForName("com.hp.clay.Dbid"));
	    radiusServerMajorEventMethod = idmEventReporterIfClass.getMethod("radiusServerMajorEvent", new java.lang.Class[] {radiusServerClass, stringClass, dbidClass});
	    idmEventReporterIfClass = (idmEventReporterIfClass != null) ? idmEventReporterIfClass : (idmEventReporterIfClass = classForName("com.hp.nis.idm.agenteventprocessor.util.IdmEventReporterIF"));
	    radiusServerClass = (radiusServerClass != null) ? radiusServerClass : (radiusServerClass = classForName("com.hp.nis.model.RadiusServer"));
	    stringClass = (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"));
	    dbidClass = (dbidClass != null) ? dbidClass : (dbidClass = classForName("com.hp.clay.Dbid"));
	    radiusServerMinorEventMethod = idmEventReporterIfClass.getMethod("radiusServerMinorEvent", new java.lang.Class[] {radiusServerClass, stringClass, dbidClass});
	    idmEventReporterIfClass = (idmEventReporterIfClass != null) ? idmEventReporterIfClass : (idmEventReporterIfClass = classForName("com.hp.nis.idm.agenteventprocessor.util.IdmEventReporterIF"));
	    radiusServerClass = (radiusServerClass != null) ? radiusServerClass : (radiusServerClass = classForName("com.hp.nis.model.RadiusServer"));
	    stringClass = (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"));
	    dbidClass = (dbidClass != null) ? dbidClass : (dbidClass = classForName("com.hp.clay.Dbid"));
	    radiusServerWarningEventMethod = idmEventReporterIfClass.getMethod("radiusServerWarningEvent", new java.lang.Class[] {radiusServerClass, stringClass, dbidClass});
	    idmEventReporterIfClass = (idmEventReporterIfClass != null) ? idmEventReporterIfClass : (idmEventReporterIfClass = classForName("com.hp.nis.idm.agenteventprocessor.util.IdmEventReporterIF"));
	    stringClass = (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"));
	    dbidClass = (dbidClass != null) ? dbidClass : (dbidClass = classForName("com.hp.clay.Dbid"));
	    // Last lookup. Finishing the try without an exception leaves useNewInvoke true with all
	    // seventeen Method fields assigned.
	    warningEventMethod = idmEventReporterIfClass.getMethod("warningEvent", new java.lang.Class[] {stringClass, dbidClass});
        } catch (java.lang.NoSuchMethodException e) {
	    // Fallback: every call now goes through newCall, using the operations table and
	    // interfaceHash.
	    useNewInvoke = false;
	} 
    }
    
    /** Constructors */
    public IdmEventReporter_Stub() {
	// Takes no reference argument. Every public method calls through the inherited ref field.
	super();
    }
    
    public IdmEventReporter_Stub(RemoteRef ref) {
	// Stores the reference that every public method calls through; it decides where each call is
	// carried and how.
	super(ref);
    }
    
    /** Loads a class by name, rethrowing a missing class as NoClassDefFoundError */
    static java.lang.Class classForName(java.lang.String str) {
        try {
            // Class.forName with one argument resolves through the loader that defined this stub
            // class.
            return java.lang.Class.forName(str);
	} catch (java.lang.ClassNotFoundException e) {
            // Turned into an unchecked Error so it can leave the static initializer, where checked
            // exceptions cannot escape; only the message is carried over, not the original
            // exception as cause.
            throw new java.lang.NoClassDefFoundError(e.getMessage());
	} 
    }
    
    /** Methods */
    public void criticalEvent(java.lang.String message, com.hp.clay.Dbid dbid) 
	throws java.rmi.RemoteException 
    {
	try {
	    // Reads the protocol choice fixed when the class was loaded; it is the same for every call
	    // of every method.
	    if (useNewInvoke) {
		// Hands the reflective Method, the argument array and a fixed per-method long to the
		// reference, which does the marshalling itself. The long belongs to this exact signature;
		// the Throwable overload uses a different one.
		ref.invoke(this, criticalEventStringMethod, new java.lang.Object[] {message, dbid}, 3777613787908123566L);
	    } else {
		// Index 0 selects criticalEvent(String, Dbid) in operations; interfaceHash goes along so
		// the receiver can check the interface.
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
		try {
		    // Arguments are written in parameter order, and the receiving side reads them back in
		    // that order. Swapping two writes would deliver values to the wrong parameters.
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject(message);
		    out.writeObject(dbid);
		} catch (java.io.IOException e) {
		    // MarshalException is a RemoteException, so this leaves through the RemoteException
		    // catch below unchanged.
		    throw new java.rmi.MarshalException("error marshalling arguments", e);
		}
		// Sends the call and waits for the reply. The method is void, so nothing is read back
		// before done releases the call.
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (java.lang.RuntimeException e) {
	    // Rethrown as is, so unchecked exceptions keep their exact type for the caller.
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    // Covers MarshalException from above and the remote failures that the interface method
	    // declares.
	    throw e;
	} catch (java.lang.Exception e) {
	    // RemoteRef.invoke and newCall may throw other checked exceptions, which this void method
	    // cannot declare, so they are wrapped here.
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Same shape as the String overload; only the Method handle, its long and operation index 1
     * differ.
     */
    public void criticalEvent(java.lang.Throwable throwable, com.hp.clay.Dbid dbid) 
	throws java.rmi.RemoteException 
    {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, criticalEventThrowableMethod, new java.lang.Object[] {throwable, dbid}, -4326721557078125984L);
	    } else {
		// Index 1 is criticalEvent(Throwable, Dbid), the entry after the String overload.
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    // The Throwable is serialized with writeObject. If any object reachable from it cannot
		    // be serialized, the NotSerializableException is an IOException and becomes
		    // MarshalException below.
		    out.writeObject(throwable);
		    out.writeObject(dbid);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Generic event with a message, an int code and a Dbid.
     */
    public void generalEvent(java.lang.String message, int code, com.hp.clay.Dbid dbid) 
	throws java.rmi.RemoteException 
    {
	try {
	    if (useNewInvoke) {
		// The int is boxed because invoke takes every argument in an Object array; a code of 7
		// gives the array {message, Integer 7, dbid}.
		ref.invoke(this, generalEventMethod, new java.lang.Object[] {message, new java.lang.Integer(code), dbid}, 8016342692491474647L);
	    } else {
		// Index 2, the first of the three generalEvent entries in operations.
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject(message);
		    // Written with writeInt, not writeObject, so the code sits in the stream as a
		    // primitive between the two objects, where a reader of the int parameter expects it.
		    out.writeInt(code);
		    out.writeObject(dbid);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Overload with a detail string and two ints but no Dbid.
     */
    public void generalEvent(java.lang.String message, java.lang.String detail, int code, int subCode) 
	throws java.rmi.RemoteException 
    {
	try {
	    if (useNewInvoke) {
		// Both ints are boxed separately; code 3 and subCode 1 give {message, detail, Integer 3,
		// Integer 1}.
		ref.invoke(this, generalEventDetailsMethod, new java.lang.Object[] {message, detail, new java.lang.Integer(code), new java.lang.Integer(subCode)}, -8261153859363566717L);
	    } else {
		// Index 3 is the two-String, two-int overload without Dbid.
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject(message);
		    out.writeObject(detail);
		    // code is written before subCode, matching their order in the signature.
		    out.writeInt(code);
		    out.writeInt(subCode);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Same as the previous overload plus a trailing Dbid, so it needs its own Method handle, long
     * and operation index.
     */
    public void generalEvent(java.lang.String message, java.lang.String detail, int code, int subCode, com.hp.clay.Dbid dbid) 
	throws java.rmi.RemoteException 
    {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, generalEventDetailsDbidMethod, new java.lang.Object[] {message, detail, new java.lang.Integer(code), new java.lang.Integer(subCode), dbid}, -7460801356343719286L);
	    } else {
		// Index 4, the last generalEvent entry.
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject(message);
		    out.writeObject(detail);
		    out.writeInt(code);
		    out.writeInt(subCode);
		    // The Dbid follows the two ints, as in the signature.
		    out.writeObject(dbid);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Informational event with a message and Dbid; marshalled like criticalEvent(String, Dbid).
     */
    public void infoEvent(java.lang.String message, com.hp.clay.Dbid dbid) 
	throws java.rmi.RemoteException 
    {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, infoEventMethod, new java.lang.Object[] {message, dbid}, -1320350922534185134L);
	    } else {
		// Index 5 is infoEvent.
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject(message);
		    out.writeObject(dbid);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Major event from a message; the Throwable overload follows with its own handle.
     */
    public void majorEvent(java.lang.String message, com.hp.clay.Dbid dbid) 
	throws java.rmi.RemoteException 
    {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, majorEventStringMethod, new java.lang.Object[] {message, dbid}, -3654704989066512929L);
	    } else {
		// Index 6 is the String overload of majorEvent; the Throwable overload uses 7.
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject(message);
		    out.writeObject(dbid);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Major event from a Throwable. As with criticalEvent, the Throwable must serialize for the
     * fallback path to marshal it.
     */
    public void majorEvent(java.lang.Throwable throwable, com.hp.clay.Dbid dbid) 
	throws java.rmi.RemoteException 
    {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, majorEventThrowableMethod, new java.lang.Object[] {throwable, dbid}, -2916832685509491397L);
	    } else {
		// Index 7 is majorEvent(Throwable, Dbid).
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject(throwable);
		    out.writeObject(dbid);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Minor event from a message, marshalled like the other String and Dbid methods.
     */
    public void minorEvent(java.lang.String message, com.hp.clay.Dbid dbid) 
	throws java.rmi.RemoteException 
    {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, minorEventStringMethod, new java.lang.Object[] {message, dbid}, -6575255775331187657L);
	    } else {
		// Index 8 is minorEvent(String, Dbid).
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject(message);
		    out.writeObject(dbid);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Minor event from a Throwable; only the handle, the long and the index separate it from the
     * String overload.
     */
    public void minorEvent(java.lang.Throwable throwable, com.hp.clay.Dbid dbid) 
	throws java.rmi.RemoteException 
    {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, minorEventThrowableMethod, new java.lang.Object[] {throwable, dbid}, 1785305419995904769L);
	    } else {
		// Index 9 is minorEvent(Throwable, Dbid).
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject(throwable);
		    out.writeObject(dbid);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * First of six methods that also send a RadiusServer, always as the first argument.
     */
    public void radiusServerCriticalEvent(com.hp.nis.model.RadiusServer server, java.lang.String message, com.hp.clay.Dbid dbid) 
	throws java.rmi.RemoteException 
    {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, radiusServerCriticalEventMethod, new java.lang.Object[] {server, message, dbid}, -6441282955098189902L);
	    } else {
		// Index 10 starts the six radiusServer entries, which run through 15 in the same order as
		// these methods.
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 10, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    // The RadiusServer is written first as a serialized object. If it cannot be
		    // serialized, the IOException becomes MarshalException.
		    out.writeObject(server);
		    out.writeObject(message);
		    out.writeObject(dbid);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * The only radiusServer method with an int code, placed between the message and the Dbid.
     */
    public void radiusServerGeneralEvent(com.hp.nis.model.RadiusServer server, java.lang.String message, int code, com.hp.clay.Dbid dbid) 
	throws java.rmi.RemoteException 
    {
	try {
	    if (useNewInvoke) {
		// The code is boxed here; the fallback path writes the same value with writeInt.
		ref.invoke(this, radiusServerGeneralEventMethod, new java.lang.Object[] {server, message, new java.lang.Integer(code), dbid}, 7811312634120126328L);
	    } else {
		// Index 11 is radiusServerGeneralEvent.
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 11, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject(server);
		    out.writeObject(message);
		    out.writeInt(code);
		    out.writeObject(dbid);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * RadiusServer info event, marshalled like the critical variant.
     */
    public void radiusServerInfoEvent(com.hp.nis.model.RadiusServer server, java.lang.String message, com.hp.clay.Dbid dbid) 
	throws java.rmi.RemoteException 
    {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, radiusServerInfoEventMethod, new java.lang.Object[] {server, message, dbid}, -6952251022377348165L);
	    } else {
		// Index 12 is radiusServerInfoEvent.
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 12, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject(server);
		    out.writeObject(message);
		    out.writeObject(dbid);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * RadiusServer major event; same three arguments in the same order.
     */
    public void radiusServerMajorEvent(com.hp.nis.model.RadiusServer server, java.lang.String message, com.hp.clay.Dbid dbid) 
	throws java.rmi.RemoteException 
    {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, radiusServerMajorEventMethod, new java.lang.Object[] {server, message, dbid}, 2998657677563790225L);
	    } else {
		// Index 13 is radiusServerMajorEvent.
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 13, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject(server);
		    out.writeObject(message);
		    out.writeObject(dbid);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * RadiusServer minor event; same three arguments in the same order.
     */
    public void radiusServerMinorEvent(com.hp.nis.model.RadiusServer server, java.lang.String message, com.hp.clay.Dbid dbid) 
	throws java.rmi.RemoteException 
    {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, radiusServerMinorEventMethod, new java.lang.Object[] {server, message, dbid}, 1619123925319255181L);
	    } else {
		// Index 14 is radiusServerMinorEvent.
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 14, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject(server);
		    out.writeObject(message);
		    out.writeObject(dbid);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * RadiusServer warning event, the last of the six.
     */
    public void radiusServerWarningEvent(com.hp.nis.model.RadiusServer server, java.lang.String message, com.hp.clay.Dbid dbid) 
	throws java.rmi.RemoteException 
    {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, radiusServerWarningEventMethod, new java.lang.Object[] {server, message, dbid}, 3658345513987841541L);
	    } else {
		// Index 15, the last radiusServer entry in operations.
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 15, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject(server);
		    out.writeObject(message);
		    out.writeObject(dbid);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Warning event with a message and Dbid, marshalled like infoEvent.
     */
    public void warningEvent(java.lang.String message, com.hp.clay.Dbid dbid) 
	throws java.rmi.RemoteException 
    {
	try {
	    if (useNewInvoke) {
		// Uses warningEventMethod, the last handle resolved in the static initializer.
		ref.invoke(this, warningEventMethod, new java.lang.Object[] {message, dbid}, -8309219804900076314L);
	    } else {
		// Index 16 is the last of the seventeen entries in operations.
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 16, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject(message);
		    out.writeObject(dbid);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    // Every method ends with this same catch chain, so callers see failures reported the same
	    // way whichever protocol was chosen.
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
}
