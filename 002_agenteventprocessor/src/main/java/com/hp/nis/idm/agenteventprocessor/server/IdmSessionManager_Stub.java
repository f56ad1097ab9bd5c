/*
 * Client-side proxy that forwards each IdmSessionManagerIF call to a remote object through the
 * inherited RemoteRef ref. A static initializer decides once whether RemoteRef offers the
 * reflective invoke(Remote, Method, Object[], long). If it does, each interface method sends its
 * reflected Method, its boxed arguments and a per-method hash. Otherwise each method opens a
 * RemoteCall by its index into operations, writes the arguments in parameter order, invokes, reads
 * any result and calls done. All twelve methods share one exception policy: runtime and remote
 * exceptions pass through as thrown, and any other checked exception is wrapped in
 * UnexpectedException.
 */
package com.hp.nis.idm.agenteventprocessor.server;

// RMI client stub for IdmSessionManagerIF.

public final class IdmSessionManager_Stub
    extends java.rmi.server.RemoteStub 
    implements IdmSessionManagerIF, java.rmi.Remote
{
    /**
     * Signatures used by position on the older call path. Each method passes its own index to
     * newCall, from 0 for addDataListener up to 11 for stopDataListener. Reordering or inserting
     * an entry here shifts which operation an index names, unless every index below is changed to
     * match.
     */
    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("void addDataListener(java.lang.String, java.lang.String)"),
	new java.rmi.server.Operation("boolean containsDataListener(java.lang.String, java.lang.String)"),
	new java.rmi.server.Operation("boolean existsDataManager(java.lang.String)"),
	new java.rmi.server.Operation("com.hp.nis.idm.agenteventprocessor.util.IdmEventReporterIF getEventReporter()"),
	new java.rmi.server.Operation("int getSuccessfulLogins(int)"),
	new java.rmi.server.Operation("int getUnsuccessfulLogins(int)"),
	new java.rmi.server.Operation("boolean isDataListenerActive(java.lang.String, java.lang.String)"),
	new java.rmi.server.Operation("boolean isDataListenerStopped(java.lang.String, java.lang.String)"),
	new java.rmi.server.Operation("void removeDataListener(java.lang.String, java.lang.String)"),
	new java.rmi.server.Operation("void resumeDataListener(java.lang.String, java.lang.String)"),
	new java.rmi.server.Operation("void setEventArchiving(boolean)"),
	new java.rmi.server.Operation("void stopDataListener(java.lang.String, java.lang.String)")
    };
    
    /**
     * Passed to every newCall on the older path together with the operation index. The reflective
     * path never reads it and uses the per-method long constants instead.
     */
    private static final long interfaceHash = 1184373671981257532L;
    
    /**
     * Fixes the stream identity of serialized instances, since RemoteStub is Serializable and
     * stubs are passed between JVMs by serialization.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Decided once, in the static initializer. It becomes true only after the RemoteRef probe
     * succeeds. A NoSuchMethodException from any later lookup lands in the same catch and resets
     * it to false.
     */
    private static boolean useNewInvoke;
    /**
     * Reflected interface methods handed to the reflective invoke. Each is read only inside an if
     * (useNewInvoke) branch, so the older path never touches them.
     */
    private static java.lang.reflect.Method addDataListenerMethod;
    private static java.lang.reflect.Method containsDataListenerMethod;
    private static java.lang.reflect.Method existsDataManagerMethod;
    private static java.lang.reflect.Method getEventReporterMethod;
    private static java.lang.reflect.Method getSuccessfulLoginsMethod;
    private static java.lang.reflect.Method getUnsuccessfulLoginsMethod;
    private static java.lang.reflect.Method isDataListenerActiveMethod;
    private static java.lang.reflect.Method isDataListenerStoppedMethod;
    private static java.lang.reflect.Method removeDataListenerMethod;
    private static java.lang.reflect.Method resumeDataListenerMethod;
    private static java.lang.reflect.Method setEventArchivingMethod;
    private static java.lang.reflect.Method stopDataListenerMethod;
    
    /**
     * Cached Class objects used by the lookups below. Each starts null and is filled by loadClass
     * the first time a ternary expression meets it. Later expressions reuse the cached instance
     * instead of calling Class.forName again.
     */
    static java.lang.Class remoteRefClass;
    
    static java.lang.Class remoteClass;
    
    static java.lang.Class methodClass;
    
    static java.lang.Class objectArrayClass;

    /**
     * The interface whose twelve Method objects are looked up. Caching it means only the first
     * lookup loads it.
     */
    static java.lang.Class sessionManagerIfClass;

    /**
     * The String class, needed for the one- and two-String parameter lists.
     */
    static java.lang.Class stringClass;
    
    static {
	// The probe's getMethod throws NoSuchMethodException when RemoteRef lacks the four-argument
	// invoke. Control then skips every lookup below and goes straight to the catch. A class that
	// cannot be found surfaces instead as NoClassDefFoundError from loadClass, which this catch
	// does not handle, so class initialization fails.
	try {
	    // Probe for the newer RemoteRef.invoke(Remote, Method, Object[], long) API
	    ((remoteRefClass != null) ?
			       remoteRefClass : 
			       (remoteRefClass = loadClass("java.rmi.server.RemoteRef"))).
		getMethod("invoke", new Class[] {
				((remoteClass != null) ?
				    remoteClass : 
				    (remoteClass = loadClass("java.rmi.Remote"))),
				((methodClass != null) ?
				    methodClass : 
				    (methodClass = loadClass("java.lang.reflect.Method"))),
				((objectArrayClass != null) ?
				    objectArrayClass : 
				    (objectArrayClass = loadClass("[Ljava.lang.Object;"))),
				Long.TYPE
			    });
	    // Set before the interface lookups. A failed lookup below therefore still reaches the
	    // catch, which turns the flag back to false.
	    useNewInvoke = true;
	    // getMethod matches exact parameter types, so each Class array must mirror the interface
	    // signature. Here that is (String, String), built from the cached String class twice.
	    addDataListenerMethod = ((sessionManagerIfClass != null) ? sessionManagerIfClass : (sessionManagerIfClass = loadClass("com.hp.nis.idm.agenteventprocessor.server.IdmSessionManagerIF"))).
		getMethod("addDataListener",
			  new Class[] {
				    ((stringClass != null) ?
					stringClass : 
					(stringClass = loadClass("java.lang.String"))),
				    ((stringClass != null) ?
					stringClass : 
					(stringClass = loadClass("java.lang.String")))
			    });
	    containsDataListenerMethod = ((sessionManagerIfClass != null) ? sessionManagerIfClass : (sessionManagerIfClass = loadClass("com.hp.nis.idm.agenteventprocessor.server.IdmSessionManagerIF"))).
		getMethod("containsDataListener",
			  new Class[] {
				    ((stringClass != null) ?
					stringClass : 
					(stringClass = loadClass("java.lang.String"))),
				    ((stringClass != null) ?
					stringClass : 
					(stringClass = loadClass("java.lang.String")))
			    });
	    existsDataManagerMethod = ((sessionManagerIfClass != null) ? sessionManagerIfClass : (sessionManagerIfClass = loadClass("com.hp.nis.idm.agenteventprocessor.server.IdmSessionManagerIF"))).
		getMethod("existsDataManager",
			  new Class[] {
				    ((stringClass != null) ?
					stringClass : 
					(stringClass = loadClass("java.lang.String")))
			    });
	    // An empty parameter array matches the no-argument getEventReporter.
	    getEventReporterMethod = ((sessionManagerIfClass != null) ? sessionManagerIfClass : (sessionManagerIfClass = loadClass("com.hp.nis.idm.agenteventprocessor.server.IdmSessionManagerIF"))).
		getMethod("getEventReporter",
			  new Class[] {
			    
			    });
	    // Integer.TYPE is the primitive int class. This matches getSuccessfulLogins(int), not an
	    // overload taking Integer.
	    getSuccessfulLoginsMethod = ((sessionManagerIfClass != null) ? sessionManagerIfClass : (sessionManagerIfClass = loadClass("com.hp.nis.idm.agenteventprocessor.server.IdmSessionManagerIF"))).
		getMethod("getSuccessfulLogins",
			  new Class[] {
				    Integer.TYPE
			    });
	    getUnsuccessfulLoginsMethod = ((sessionManagerIfClass != null) ? sessionManagerIfClass : (sessionManagerIfClass = loadClass("com.hp.nis.idm.agenteventprocessor.server.IdmSessionManagerIF"))).
		getMethod("getUnsuccessfulLogins",
			  new Class[] {
				    Integer.TYPE
			    });
	    isDataListenerActiveMethod = ((sessionManagerIfClass != null) ? sessionManagerIfClass : (sessionManagerIfClass = loadClass("com.hp.nis.idm.agenteventprocessor.server.IdmSessionManagerIF"))).
		getMethod("isDataListenerActive",
			  new Class[] {
				    ((stringClass != null) ?
					stringClass : 
					(stringClass = loadClass("java.lang.String"))),
				    ((stringClass != null) ?
					stringClass : 
					(stringClass = loadClass("java.lang.String")))
			    });
	    isDataListenerStoppedMethod = ((sessionManagerIfClass != null) ? sessionManagerIfClass : (sessionManagerIfClass = loadClass("com.hp.nis.idm.agenteventprocessor.server.IdmSessionManagerIF"))).
		getMethod("isDataListenerStopped",
			  new Class[] {
				    ((stringClass != null) ?
					stringClass : 
					(stringClass = loadClass("java.lang.String"))),
				    ((stringClass != null) ?
					stringClass : 
					(stringClass = loadClass("java.lang.String")))
			    });
	    removeDataListenerMethod = ((sessionManagerIfClass != null) ? sessionManagerIfClass : (sessionManagerIfClass = loadClass("com.hp.nis.idm.agenteventprocessor.server.IdmSessionManagerIF"))).
		getMethod("removeDataListener",
			  new Class[] {
				    ((stringClass != null) ?
					stringClass : 
					(stringClass = loadClass("java.lang.String"))),
				    ((stringClass != null) ?
					stringClass : 
					(stringClass = loadClass("java.lang.String")))
			    });
	    resumeDataListenerMethod = ((sessionManagerIfClass != null) ? sessionManagerIfClass : (sessionManagerIfClass = loadClass("com.hp.nis.idm.agenteventprocessor.server.IdmSessionManagerIF"))).
		getMethod("resumeDataListener",
			  new Class[] {
				    ((stringClass != null) ?
					stringClass : 
					(stringClass = loadClass("java.lang.String"))),
				    ((stringClass != null) ?
					stringClass : 
					(stringClass = loadClass("java.lang.String")))
			    });
	    // Boolean.TYPE is the primitive boolean class, matching setEventArchiving(boolean).
	    setEventArchivingMethod = ((sessionManagerIfClass != null) ? sessionManagerIfClass : (sessionManagerIfClass = loadClass("com.hp.nis.idm.agenteventprocessor.server.IdmSessionManagerIF"))).
		getMethod("setEventArchiving",
			  new Class[] {
				    Boolean.TYPE
			    });
	    stopDataListenerMethod = ((sessionManagerIfClass != null) ? sessionManagerIfClass : (sessionManagerIfClass = loadClass("com.hp.nis.idm.agenteventprocessor.server.IdmSessionManagerIF"))).
		getMethod("stopDataListener",
			  new Class[] {
				    ((stringClass != null) ?
					stringClass : 
					(stringClass = loadClass("java.lang.String"))),
				    ((stringClass != null) ?
					stringClass : 
					(stringClass = loadClass("java.lang.String")))
			    });		    
	} catch (java.lang.NoSuchMethodException e) {
	    // From here on, every interface method takes the RemoteCall branch.
	    useNewInvoke = false;
	}
    }
    
    /**
     * Leaves ref unset. The stub can make calls only after a reference has been supplied, as
     * happens when a serialized stub is read back.
     */
    public IdmSessionManager_Stub() {
    }
    
    /**
     * Binds the stub to the reference that every method below sends its calls through.
     */
    public IdmSessionManager_Stub(java.rmi.server.RemoteRef var_ref) {
	super(var_ref);
    }
    
    /**
     * A void remote call: neither path reads a return value.
     */
    public void addDataListener(java.lang.String var_dataManagerName,
				java.lang.String var_listenerName)
	throws java.rmi.RemoteException
    {    try{
	    if (useNewInvoke) {
		// Arguments go in parameter order as an Object array. The long is the method hash that
		// RemoteRef.invoke takes to identify the target method on the server.
		ref.invoke(this, addDataListenerMethod,
			   new java.lang.Object[] { var_dataManagerName,
						    var_listenerName },
			   -3041027624974897765L);
	    } else {
		// Index 0 selects the first operations entry. newCall also carries interfaceHash.
		java.rmi.server.RemoteCall var_call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 0, interfaceHash);
            try {
		    java.io.ObjectOutput var_out = var_call.getOutputStream();
		    // The server reads the arguments in the order they are written here: data manager name
		    // first, then listener name. Swapping these writes would swap the arguments at the
		    // remote end.
		    var_out.writeObject(var_dataManagerName);
		    var_out.writeObject(var_listenerName);
            } catch (java.io.IOException var_ex) {
                // A write failure becomes MarshalException, which is a RemoteException, so the
                // caller sees the declared exception type.
                throw new java.rmi.MarshalException("error marshalling arguments", var_ex);
            }
            ref.invoke(var_call);
		// done releases the call. With a void result there is nothing to read before it.
		ref.done(var_call);
	    }
    } catch (java.lang.RuntimeException var_ex) {
        throw var_ex;
    } catch (java.rmi.RemoteException var_ex) {
        throw var_ex;
    } catch (java.lang.Exception var_ex) {
        // Both invoke forms declare Exception. Any checked exception other than RemoteException is
        // therefore wrapped here, so the method throws only what the interface declares.
        throw new java.rmi.UnexpectedException("undeclared checked exception", var_ex);
    }
}
    
    /** Load class for name.  If we could not find class via the call to Class.forName, 
     * convert ClassNotFoundException to a NoClassDefFoundError error.
     * @param name possibly dotted class name.
     * @return Class instance.
     */
    static Class loadClass(final String name)
    {
    	Class clazz = null;
		try
		{
		    clazz = Class.forName(name);
		} catch (ClassNotFoundException cnfe)
		{
		    // NoClassDefFoundError is unchecked, so the ternary lookups in the static initializer
		    // need no handler for it. It keeps only the message of the ClassNotFoundException, not
		    // the exception itself as its cause.
		    throw new NoClassDefFoundError(cnfe.getMessage());
		}
		return clazz;
    }
    
    /**
     * Returns the remote boolean. The reflective path unboxes it, and the older path reads it as a
     * primitive.
     */
    public boolean containsDataListener(java.lang.String var_dataManagerName,
					java.lang.String var_listenerName) throws java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, containsDataListenerMethod,
					new java.lang.Object[] { var_dataManagerName,
						     var_listenerName },
					-1365446003063782248L);
		    // The reflective invoke returns the result as an Object, a Boolean for this method,
		    // which is unboxed here.
		    return ((Boolean) $result).booleanValue();
	    } else {
		// Index 1 is the containsDataListener entry in operations.
		java.rmi.server.RemoteCall var_call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 1, interfaceHash);
            try {
		    java.io.ObjectOutput var_out = var_call.getOutputStream();
		    var_out.writeObject(var_dataManagerName);
		    var_out.writeObject(var_listenerName);
            } catch (java.io.IOException var_ex) {
                throw new java.rmi.MarshalException("error marshalling arguments", var_ex);
            }
            // The arguments must be fully written before invoke sends the call. Only afterwards
            // can the result stream be opened.
            ref.invoke(var_call);
            boolean var_result;
	    try {
            java.io.ObjectInput var_in = var_call.getInputStream();
		    // On the older path the result arrives as a raw primitive boolean rather than a
		    // serialized Boolean object.
		    var_result = var_in.readBoolean();
            } catch (java.io.IOException var_ex) {
                throw new java.rmi.UnmarshalException("error unmarshalling return", var_ex);
            } finally {
		    // The finally block makes done run whether reading the result succeeds or throws, so
		    // the call is released on both outcomes.
		    ref.done(var_call);
            }
            return var_result;
	    }
    } catch (java.lang.RuntimeException var_ex) {
        throw var_ex;
    } catch (java.rmi.RemoteException var_ex) {
        throw var_ex;
    } catch (java.lang.Exception var_ex) {
        throw new java.rmi.UnexpectedException("undeclared checked exception", var_ex);
}
}
    
    /**
     * Single-argument query. The name travels as the only element of the argument array, or as one
     * writeObject on the older path.
     */
    public boolean existsDataManager(java.lang.String var_dataManagerName) throws java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, existsDataManagerMethod,
					new java.lang.Object[] { var_dataManagerName },
					6475212164162856939L);
		    return ((Boolean) $result).booleanValue();
	    } else {
		// Index 2 is existsDataManager in operations.
		java.rmi.server.RemoteCall var_call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 2, interfaceHash);
            try {
		    java.io.ObjectOutput var_out = var_call.getOutputStream();
		    var_out.writeObject(var_dataManagerName);
            } catch (java.io.IOException var_ex) {
                throw new java.rmi.MarshalException("error marshalling arguments", var_ex);
            }
            ref.invoke(var_call);
            boolean var_result;
	    try {
            java.io.ObjectInput var_in = var_call.getInputStream();
		    var_result = var_in.readBoolean();
            } catch (java.io.IOException var_ex) {
                throw new java.rmi.UnmarshalException("error unmarshalling return", var_ex);
            } finally {
		    ref.done(var_call);
            }
            return var_result;
	    }
    } catch (java.lang.RuntimeException var_ex) {
        throw var_ex;
    } catch (java.rmi.RemoteException var_ex) {
        throw var_ex;
    } catch (java.lang.Exception var_ex) {
        throw new java.rmi.UnexpectedException("undeclared checked exception", var_ex);
}
}
    
    /**
     * The only method returning an object. Its result is cast to IdmEventReporterIF on both paths.
     */
    public com.hp.nis.idm.agenteventprocessor.util.IdmEventReporterIF getEventReporter() throws java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		// null is passed instead of an argument array because the method takes no parameters.
		Object $result = ref.invoke(this, getEventReporterMethod,
					null,
					-3508834521769690980L);
		    return ((com.hp.nis.idm.agenteventprocessor.util.IdmEventReporterIF) $result);
	    } else {
		// With no parameters, nothing is written between newCall and invoke.
		java.rmi.server.RemoteCall var_call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 3, interfaceHash);
            ref.invoke(var_call);
	    try {
            java.io.ObjectInput var_in = var_call.getInputStream();
		    // readObject can fail on I/O, or when the returned object's class cannot be loaded
		    // locally. The catches below turn both cases into UnmarshalException.
		    return ((com.hp.nis.idm.agenteventprocessor.util.IdmEventReporterIF) var_in.readObject());
            } catch (java.io.IOException var_ex) {
                throw new java.rmi.UnmarshalException("error unmarshalling return", var_ex);
            } catch (java.lang.ClassNotFoundException var_ex) {
                throw new java.rmi.UnmarshalException("error unmarshalling return", var_ex);
            } finally {
		    // done runs even when the return statement above completes normally, because the
		    // return sits inside the try.
		    ref.done(var_call);
            }
	    }
    } catch (java.lang.RuntimeException var_ex) {
        throw var_ex;
    } catch (java.rmi.RemoteException var_ex) {
        throw var_ex;
    } catch (java.lang.Exception var_ex) {
        throw new java.rmi.UnexpectedException("undeclared checked exception", var_ex);
}
    }
    
    /**
     * Sends one int and receives one int.
     */
    public int getSuccessfulLogins(int var_count) throws java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		// The int argument is boxed for the Object array, and the Integer result is unboxed. For
		// example, var_count 5 travels as Integer 5.
		Object $result = ref.invoke(this, getSuccessfulLoginsMethod,
					new java.lang.Object[] { new Integer(var_count) },
					-7355424671334338435L);
		    return ((Integer) $result).intValue();
	    } else {
		// Index 4 is getSuccessfulLogins in operations.
		java.rmi.server.RemoteCall var_call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 4, interfaceHash);
            try {
		    java.io.ObjectOutput var_out = var_call.getOutputStream();
		    // The older path writes the int as four raw bytes with writeInt, not as a serialized
		    // Integer. The server side reads it back the same way.
		    var_out.writeInt(var_count);
            } catch (java.io.IOException var_ex) {
                throw new java.rmi.MarshalException("error marshalling arguments", var_ex);
            }
            ref.invoke(var_call);
            int var_result;
	    try {
            java.io.ObjectInput var_in = var_call.getInputStream();
		    // The result is likewise read as a primitive int.
		    var_result = var_in.readInt();
            } catch (java.io.IOException var_ex) {
                throw new java.rmi.UnmarshalException("error unmarshalling return", var_ex);
            } finally {
		    ref.done(var_call);
            }
            return var_result;
	    }
    } catch (java.lang.RuntimeException var_ex) {
        throw var_ex;
    } catch (java.rmi.RemoteException var_ex) {
        throw var_ex;
    } catch (java.lang.Exception var_ex) {
        throw new java.rmi.UnexpectedException("undeclared checked exception", var_ex);
}
}
    
    /**
     * Same shape as getSuccessfulLogins, differing only in the operation index and the method
     * hash.
     */
    public int getUnsuccessfulLogins(int var_count) throws java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, getUnsuccessfulLoginsMethod,
					new java.lang.Object[] { new Integer(var_count) },
					-1238067115535163766L);
		    return ((Integer) $result).intValue();
	    } else {
		// Index 5 is getUnsuccessfulLogins in operations.
		java.rmi.server.RemoteCall var_call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 5, interfaceHash);
            try {
		    java.io.ObjectOutput var_out = var_call.getOutputStream();
		    var_out.writeInt(var_count);
            } catch (java.io.IOException var_ex) {
                throw new java.rmi.MarshalException("error marshalling arguments", var_ex);
            }
            ref.invoke(var_call);
            int var_result;
	    try {
            java.io.ObjectInput var_in = var_call.getInputStream();
		    var_result = var_in.readInt();
            } catch (java.io.IOException var_ex) {
                throw new java.rmi.UnmarshalException("error unmarshalling return", var_ex);
            } finally {
		    ref.done(var_call);
            }
            return var_result;
	    }
    } catch (java.lang.RuntimeException var_ex) {
        throw var_ex;
    } catch (java.rmi.RemoteException var_ex) {
        throw var_ex;
    } catch (java.lang.Exception var_ex) {
        throw new java.rmi.UnexpectedException("undeclared checked exception", var_ex);
}
}
    
    /**
     * Two-String query returning a boolean. It is marshaled exactly like containsDataListener but
     * with its own index and hash.
     */
    public boolean isDataListenerActive(java.lang.String var_dataManagerName,
					java.lang.String var_listenerName) throws java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, isDataListenerActiveMethod,
					new java.lang.Object[] { var_dataManagerName,
						     var_listenerName },
					9047067060304523615L);
		    return ((Boolean) $result).booleanValue();
	    } else {
		// Index 6 is isDataListenerActive in operations.
		java.rmi.server.RemoteCall var_call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 6, interfaceHash);
            try {
		    java.io.ObjectOutput var_out = var_call.getOutputStream();
		    var_out.writeObject(var_dataManagerName);
		    var_out.writeObject(var_listenerName);
            } catch (java.io.IOException var_ex) {
                throw new java.rmi.MarshalException("error marshalling arguments", var_ex);
            }
            ref.invoke(var_call);
            boolean var_result;
	    try {
            java.io.ObjectInput var_in = var_call.getInputStream();
		    var_result = var_in.readBoolean();
            } catch (java.io.IOException var_ex) {
                throw new java.rmi.UnmarshalException("error unmarshalling return", var_ex);
            } finally {
		    ref.done(var_call);
            }
            return var_result;
	    }
    } catch (java.lang.RuntimeException var_ex) {
        throw var_ex;
    } catch (java.rmi.RemoteException var_ex) {
        throw var_ex;
    } catch (java.lang.Exception var_ex) {
        throw new java.rmi.UnexpectedException("undeclared checked exception", var_ex);
}
}
    
    /**
     * Counterpart query to isDataListenerActive, asking the same two-name question about a
     * different state.
     */
    public boolean isDataListenerStopped(java.lang.String var_dataManagerName,
					java.lang.String var_listenerName) throws java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, isDataListenerStoppedMethod,
					new java.lang.Object[] { var_dataManagerName,
						     var_listenerName },
					-8528098358721994849L);
		    return ((Boolean) $result).booleanValue();
	    } else {
		// Index 7 is isDataListenerStopped in operations.
		java.rmi.server.RemoteCall var_call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 7, interfaceHash);
            try {
            	java.io.ObjectOutput var_out = var_call.getOutputStream();
		    var_out.writeObject(var_dataManagerName);
		    var_out.writeObject(var_listenerName);
            } catch (java.io.IOException var_ex) {
                throw new java.rmi.MarshalException("error marshalling arguments", var_ex);
            }
            ref.invoke(var_call);
            boolean var_result;
	    try {
            java.io.ObjectInput var_in = var_call.getInputStream();
		    var_result = var_in.readBoolean();
            } catch (java.io.IOException var_ex) {
                throw new java.rmi.UnmarshalException("error unmarshalling return", var_ex);
            } finally {
		    ref.done(var_call);
            }
            return var_result;
	    }
    } catch (java.lang.RuntimeException var_ex) {
        throw var_ex;
    } catch (java.rmi.RemoteException var_ex) {
        throw var_ex;
    } catch (java.lang.Exception var_ex) {
        throw new java.rmi.UnexpectedException("undeclared checked exception", var_ex);
}
}
    
    /**
     * A void two-String command, marshaled like addDataListener.
     */
    public void removeDataListener(java.lang.String var_dataManagerName,
				   java.lang.String var_listenerName) throws java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, removeDataListenerMethod,
			   new java.lang.Object[] { var_dataManagerName,
						    var_listenerName },
			   -5362429093656541642L);
	    } else {
		// Index 8 is removeDataListener in operations.
		java.rmi.server.RemoteCall var_call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 8, interfaceHash);
            try {
		    java.io.ObjectOutput var_out = var_call.getOutputStream();
		    var_out.writeObject(var_dataManagerName);
		    var_out.writeObject(var_listenerName);
            } catch (java.io.IOException var_ex) {
                throw new java.rmi.MarshalException("error marshalling arguments", var_ex);
            }
            ref.invoke(var_call);
		ref.done(var_call);
	    }
    } catch (java.lang.RuntimeException var_ex) {
        throw var_ex;
    } catch (java.rmi.RemoteException var_ex) {
        throw var_ex;
    } catch (java.lang.Exception var_ex) {
        throw new java.rmi.UnexpectedException("undeclared checked exception", var_ex);
}
}
    
    /**
     * A void two-String command. Only its operation index and hash distinguish it from
     * stopDataListener.
     */
    public void resumeDataListener(java.lang.String var_dataManagerName,
				   java.lang.String var_listenerName) throws java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, resumeDataListenerMethod,
			   new java.lang.Object[] { var_dataManagerName,
						    var_listenerName },
			   644980968761454564L);
	    } else {
		// Index 9 is resumeDataListener in operations.
		java.rmi.server.RemoteCall var_call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 9, interfaceHash);
            try {
		    java.io.ObjectOutput var_out = var_call.getOutputStream();
		    var_out.writeObject(var_dataManagerName);
		    var_out.writeObject(var_listenerName);
            } catch (java.io.IOException var_ex) {
                throw new java.rmi.MarshalException("error marshalling arguments", var_ex);
            }
            ref.invoke(var_call);
		ref.done(var_call);
	    }
    } catch (java.lang.RuntimeException var_ex) {
        throw var_ex;
    } catch (java.rmi.RemoteException var_ex) {
        throw var_ex;
    } catch (java.lang.Exception var_ex) {
        throw new java.rmi.UnexpectedException("undeclared checked exception", var_ex);
}
}
    
    /**
     * Sends one boolean and expects no result.
     */
    public void setEventArchiving(boolean var_archive) throws java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		// Boolean.TRUE and Boolean.FALSE supply the boxed argument without allocating a new
		// object.
		ref.invoke(this, setEventArchivingMethod,
			   new java.lang.Object[] { ((var_archive) ? Boolean.TRUE : Boolean.FALSE) },
			   764035439144207774L);
	    } else {
		// Index 10 is setEventArchiving in operations.
		java.rmi.server.RemoteCall var_call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 10, interfaceHash);
            try {
		    java.io.ObjectOutput var_out = var_call.getOutputStream();
		    // Written as a single primitive boolean on the older path.
		    var_out.writeBoolean(var_archive);
            } catch (java.io.IOException var_ex) {
                throw new java.rmi.MarshalException("error marshalling arguments", var_ex);
            }
            ref.invoke(var_call);
		ref.done(var_call);
	    }
    } catch (java.lang.RuntimeException var_ex) {
        throw var_ex;
    } catch (java.rmi.RemoteException var_ex) {
        throw var_ex;
    } catch (java.lang.Exception var_ex) {
        throw new java.rmi.UnexpectedException("undeclared checked exception", var_ex);
}
}
    
    /**
     * The last interface method. Its index is the final operations entry.
     */
    public void stopDataListener(java.lang.String var_dataManagerName,
				 java.lang.String var_listenerName) throws java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, stopDataListenerMethod,
			   new java.lang.Object[] { var_dataManagerName,
						    var_listenerName },
			   2192362737385373160L);
	    } else {
		// Index 11 is stopDataListener, the last entry in operations.
		java.rmi.server.RemoteCall var_call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 11, interfaceHash);
            try {
		    java.io.ObjectOutput var_out = var_call.getOutputStream();
		    var_out.writeObject(var_dataManagerName);
		    var_out.writeObject(var_listenerName);
            } catch (java.io.IOException var_ex) {
                throw new java.rmi.MarshalException("error marshalling arguments", var_ex);
            }
            ref.invoke(var_call);
		// Releases the call after the void invoke, as the other void methods do.
		ref.done(var_call);
	    }
    } catch (java.lang.RuntimeException var_ex) {
        throw var_ex;
    } catch (java.rmi.RemoteException var_ex) {
        throw var_ex;
    } catch (java.lang.Exception var_ex) {
        throw new java.rmi.UnexpectedException("undeclared checked exception", var_ex);
}
}
    
}
