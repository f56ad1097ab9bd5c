/*
 * Wraps a native directory library behind Java objects: a Connection opens a native context, runs
 * queries whose opaque handles are walked by Iterator and MemberIterator, and can run a
 * synchronization. During a synchronization a SynchronizeQueuer thread makes the blocking native
 * call and turns each callback into a Notification posted on a shared ObjectQueue. A
 * SynchronizeReader thread takes those notifications off and hands them to the caller's
 * NotificationListener. A SHUTDOWN notification ends the reader, and the queuer posts one whether
 * the native run returns or throws. Query and synchronization methods need an open connection,
 * meaning a non-zero context, and throw IllegalStateException otherwise.
 */
package com.hp.nis.idm.idmimport.server;

import com.hp.jcore.logger.Tracer;
import com.hp.jcore.util.ObjectQueue;
import com.hp.nis.idm.idmimport.server.mgmt.DirSyncMeas;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

public class DirectoryFacade
{
	public static native String nativeGetDefaultDomainName();
	private native Object nativeFindGroupMembers(Connection connection, String groupDistinguishedName);
	private native String nativeNextMember(Connection connection, Object queryHandle);
	private native InformationRecord nativeNext(Connection connection, Object queryHandle, InformationRecord informationRecord);
	private native Object nativeFindGroups(Connection connection);
	private native Object nativeFindUsers(Connection connection);
	private native Object nativeFindUser(Connection connection, String userDistinguishedName);
	/**
	 * Blocks the calling thread for the whole synchronization and reports progress through the
	 * NotificationListener callbacks of the given queuer; the queuer reads a return of 0 as
	 * failure.
	 */
	private native int nativeRunSynchronization(Connection connection, Connection.SynchronizeQueuer synchWriter);
	private native void nativeStopSynchronization(Connection connection);
	private native String nativeGetDomainName(long context);
	/**
	 * Returns the native context that every later call on the Connection passes back; the
	 * Connection constructor treats 0 as a failed open.
	 */
	private native long nativeOpenConnection(String domainName, String userName, String authentication, String [] hosts);
	/**
	 * Its result is stored as the new context by close, so the query methods regard the connection
	 * as closed only when this returns 0.
	 */
	private native long nativeCloseConnection(long context);
	private native void nativeDeleteContext(long context);

	/**
	 * Runs once when the class is initialized, so every native method below is linked before any
	 * instance exists; a failed load throws during class initialization.
	 */
	static
	{
		final String libName = "libadsync";
		System.loadLibrary(libName);
	} // Static initializer

	/**
	 * With no tracer, trace output goes to System.err.
	 */
	public DirectoryFacade()
	{
		this(null);
	} // Constructor

	/**
	 * Null selects the System.err branch in trace.
	 */
	private Tracer traceLog = null;

	public DirectoryFacade(Tracer tracer)
	{
		traceLog = tracer;
	} // Constructor


	/**
	 * Connect to the named domain.
	 * @throws Exception
	 */
	public Connection connect(String userDomainName,
			String userName,
			String authentication,
			String [] hosts,
			DirSyncMeas tally) throws Exception
	{
		// The native open happens inside the Connection constructor, so a failed open surfaces
		// here as an Exception and no Connection is returned.
		Connection connection = new Connection(userDomainName,
				userName,
				authentication,
				hosts,
				tally);

		return connection;
	} // connect


	/**
	 * Write to the trace log, or to System.err when no tracer is set.
	 */
	private void trace(int traceLevel, String msg)
	{
		trace(traceLevel, msg, null);
	} // trace

	/**
	 * Without a tracer, the message gets a label for its level: 1, 3 and 4 become LOG
	 * MAJOR/MEDIUM/MINOR, 5, 7 and 8 become TRACE MAJOR/MEDIUM/MINOR, and any other level prints
	 * as Level=n. A throwable is appended and its stack printed. With a tracer, a non-null
	 * throwable selects stackTrace instead of trace.
	 */
	private void trace(int traceLevel, String msg, Throwable t)
	{
		if (traceLog == null)
		{
			switch(traceLevel)
			{
			case 1:
				System.err.print("LOG MAJOR: ");
				break;

			case 3:
				System.err.print("LOG MEDIUM: ");
				break;

			case 4:
				System.err.print("LOG MINOR: ");
				break;

			case 5:
				System.err.print("TRACE MAJOR: ");
				break;

			case 7:
				System.err.print("TRACE MEDIUM: ");
				break;

			case 8:
				System.err.print("TRACE MINOR: ");
				break;

			default:
				System.err.print("Level=" + traceLevel + ": ");
				break;
			}


			if (t == null)
			{
				System.err.println(msg);
			}

			else
			{
				System.err.println(msg + " Exception: " + t);
				t.printStackTrace(System.err);
			}
		}

		else
		{
			if (t == null)
			{
				traceLog.trace(traceLevel, msg);
			}

			else
			{
				traceLog.stackTrace(traceLevel, msg, t);
			}
		}
	} // trace



	// =========================================================================
	// Inner Class Connection
	// =========================================================================

	public class Connection
	{
		/**
		 * Native connection context; 0 means not open or already closed, and the query and
		 * synchronization methods check it before calling native code.
		 */
		private long context;


		/**
		 * Thread that delivers queued notifications to the listener; it is replaced by each
		 * startSynchronization, and the reader clears it itself when it exits.
		 */
		private SynchronizeReader synchReader;

		/**
		 * Thread that runs the native synchronization and posts its callbacks to the queue; it is
		 * cleared when that thread ends.
		 */
		private SynchronizeQueuer synchQueuer;


		/**
		 * Clears the reference only when called from that same reader thread. An old reader that
		 * exits after a newer startSynchronization has installed a replacement therefore leaves
		 * the new one in place. Being synchronized, it shares a lock with startSynchronization.
		 */
		private synchronized void releaseReader()
		{
			if (synchReader == Thread.currentThread())
			{
				synchReader = null;
			}
		} // releaseReader

		private void releaseWriter()
		{
			if (synchQueuer != null)
			{
				synchQueuer = null;
			}
		} // releaseWriter

		public InformationRecord createInformationRecord()
		{
			return new InformationRecord();
		} // createInformationRecord

		/**
		 * Wraps a native iterator pointer so that the wrapper's finalizer frees it through
		 * nativeDeleteContext.
		 */
		public IteratorContext createIteratorContext(long nativeIteratorContextPtr)
		{
			return new IteratorContext(nativeIteratorContextPtr);
		} // createIteratorContext

		private Connection(String userDomainName,
				String userName,
				String authentication,
				String [] directoryHosts,
				DirSyncMeas tally) throws Exception
		{
			// The host list goes straight to the native open; a zero context is treated as a
			// failed connect, and the object is never handed out.
			context = nativeOpenConnection(userDomainName,
					userName,
					authentication,
					directoryHosts);

			if (context == 0)
			{
				throw new Exception("Failed to connect to \"" + userDomainName + "\" directory.  Make sure the " +
						"credentials are valid and the directory is reachable.");
			}
			// ELSE success - context is valid
		} // Connection


		/**
		 * Closes a connection that was dropped without close; a close whose native result was 0
		 * keeps this from running it again.
		 */
		protected void finalize()
		{
			if (context != 0)
			{
				close();
			}
			// ELSE connection has been closed.......
		} // finalize


		/**
		 * Asks a running synchronization to stop, then polls once a second until the reader
		 * reports it is no longer running, leaving the loop early if interrupted. Only after that
		 * does it close the native context.
		 */
		public void close()
		{
			if (synchReader != null && synchReader.isRunning())
			{
				nativeStopSynchronization(this);
			}

			while (synchReader != null && synchReader.isRunning())
			{
				try
				{
					//wait until the synchronize's reader is not running......
					Thread.sleep(1000);
				}
				catch (InterruptedException e)
				{
					break;
				}
			} // while


			// The native close's result replaces context, so a 0 result makes later queries throw
			// IllegalStateException.
			context = nativeCloseConnection(context);
		} // close


		public String getDomainName()
		{
			return nativeGetDomainName(context);
		} // getDomainName

		/**
		 * A null native search handle is logged at level 3 and yields an empty MemberIterator,
		 * whose hasNext is false, rather than an exception.
		 */
		public MemberIterator getGroupMembers(String groupDistinguishedName)
		{
			if (context != 0)
			{
				Object tmpSearchHandle = nativeFindGroupMembers(Connection.this,
						groupDistinguishedName);
				if (tmpSearchHandle == null)
				{
					trace(3,
							" nativeFindGroupMembers(\"" +
							groupDistinguishedName +
							"\" returned null. " +
							this.getClass().getSimpleName() + ".getGroupMembers(\"" +
							groupDistinguishedName +
							"\") returning empty member iterator");

					return new MemberIterator();
				}

				// The constructor fetches the first member at once, so hasNext is meaningful
				// before any call to next.
				return new MemberIterator(Connection.this,
						tmpSearchHandle);
			}

			throw new IllegalStateException("Connection is closed.");
		} // getGroupMembers

		/**
		 * The Iterator constructor pulls the first record from the handle immediately.
		 */
		public Iterator getGroups()
		{
			if (context != 0)
			{
				Object discardHandle = nativeFindGroups(Connection.this);
				return new Iterator(Connection.this, discardHandle);
			}

			throw new IllegalStateException("Connection is closed.");
		} // getGroups

		/**
		 * Same pattern as getGroups, but over the user search handle.
		 */
		public Iterator getUsers()
		{
			if (context != 0)
			{
				Object discardHandle = nativeFindUsers(Connection.this);
				return new Iterator(Connection.this, discardHandle);
			}

			throw new IllegalStateException("Connection is closed.");
		} // getUsers

		/**
		 * Even a single user comes back as an Iterator, so callers use hasNext and next as for the
		 * other queries.
		 */
		public Iterator getUser(String userDistinguishedName)
		{
			if (context != 0)
			{
				Object discardHandle = nativeFindUser(Connection.this, userDistinguishedName);
				return new Iterator(Connection.this, discardHandle);
			}

			throw new IllegalStateException("Connection is closed.");
		} // getUser


		/**
		 * Stops any previous run and waits for its reader, polling once a second. If the calling
		 * thread is interrupted meanwhile, it returns false without starting anything. Otherwise
		 * it creates one queue shared by a new reader and a new queuer, each of which starts its
		 * thread in its constructor, and returns true.
		 */
		public synchronized boolean startSynchronization(NotificationListener listener) throws Exception
		{
			if (context != 0)
			{
				boolean interrupted = false;
				if (synchReader != null && synchReader.isRunning())
				{
					nativeStopSynchronization(Connection.this);
				}

				while (synchReader != null && synchReader.isRunning() && !interrupted)
				{
					try
					{
						//wait until the synchronize's reader is not running......
						Thread.sleep(1000);
					}
					catch (InterruptedException e)
					{
						interrupted = true;
					}
				} // while

				if (interrupted)
				{
					// The calling thread was interrupted
					return false;
				}

				ObjectQueue queue = new ObjectQueue();

				synchReader = new SynchronizeReader(Connection.this, listener, queue);
				synchQueuer = new SynchronizeQueuer(Connection.this, queue);

				return true;
			}

			throw new IllegalStateException("Connection is closed.");
		} // startSynchronization


		/**
		 * Only signals the native layer and returns without waiting. The threads end once the
		 * native run returns and the resulting SHUTDOWN notification reaches the reader.
		 */
		public synchronized void stopSynchronization() throws Exception
		{
			if (context != 0)
			{
				nativeStopSynchronization(Connection.this);
			}

			else
			{
				throw new IllegalStateException("Connection is closed.");
			}
		} // stopSynchronization


		/**
		 * One queued synchronization event. GROUP and USER carry info; ERROR carries a message in
		 * errorMsg; CONNECTED carries domain and host joined by one space in errorMsg.
		 */
		private class Notification
		{
			public static final int GROUP     = 1;
			public static final int USER      = 2;
			public static final int CONNECTED = 3;
			public static final int COMPLETE  = 4;
			public static final int SHUTDOWN  = 5;
			public static final int ERROR     = 6;

			private int type;
			private InformationRecord info;
			private String errorMsg;

			/**
			 * Used in the reader's trace line; a type outside 1 to 6 keeps the default text.
			 */
			public String toString()
			{
				String retVal = "Unrecognized Notification type !!!";
				switch (type)
				{
				case GROUP:
					retVal = "GROUP Notification: type=" + type + " info=" + info;
					break;

				case USER:
					retVal = "USER Notification: type=" + type + " info=" + info;
					break;

				case CONNECTED:
					retVal = "CONNECTED Notification type=" + type;
					break;

				case COMPLETE:
					retVal = "COMPLETE Notification type=" + type;
					break;

				case SHUTDOWN:
					retVal = "SHUTDOWN Notification type=" + type;
					break;

				case ERROR:
					retVal = "ERROR Notification type=" + type + " error=\"" + errorMsg + "\"";
					break;
				}

				return retVal;
			} // toString

			public int getType()
			{
				return type;
			} // getType

			public InformationRecord getInfo()
			{
				return info;
			} // getInfo

			public String getMsg()
			{
				return errorMsg;
			} // getMsg

			/**
			 * Callers that pass null cast it to String to pick this constructor over the
			 * InformationRecord one.
			 */
			private Notification(int type, String errorMsg)
			{
				this.type = type;
				this.errorMsg = errorMsg;
			} // Notification

			private Notification(int type, InformationRecord info)
			{
				this.type = type;
				this.info = info;
			} // Notification
		} // inner class Notification



		/**
		 * Consumer thread, created for each startSynchronization and started from its constructor;
		 * as a daemon it does not keep the JVM alive.
		 */
		private class SynchronizeReader extends Thread
		{
			public static final int STOPPED = 0;
			public static final int STARTED = 1;

			private final NotificationListener listener;
			private final ObjectQueue queue;
			private final Connection connection;

			/**
			 * Set once a SHUTDOWN has been handled, so a later failure in this thread does not
			 * call stopSynchronization again.
			 */
			private volatile boolean hasShutdownBeenCalled;
			/**
			 * Read by other threads through isRunning, hence volatile; it is STARTED only while
			 * the loop in run is live.
			 */
			private volatile int state;

			SynchronizeReader(Connection connection, NotificationListener listener, ObjectQueue queue)
			{
				super("DirectoryFacade.SynchronizeReader");
				super.setDaemon(true);

				this.connection = connection;
				this.listener = listener;
				this.queue = queue;
				// The state stays STOPPED until run sets STARTED, so isRunning can report false
				// for a moment right after construction.
				setState(STOPPED);
				setHasShutdownBeenCalled(false);
				start();
			} // SynchronizeReader

			public boolean isRunning()
			{
				return (state == STARTED);
			} // isRunning


			/**
			 * Blocks on the queue for each notification and dispatches it by type to the listener,
			 * until a SHUTDOWN sets the state to STOPPED.
			 */
			public void run()
			{
				setState(STARTED);
				try
				{
					while (state == STARTED)
					{
						Notification notif = (Notification)queue.waitForObject();
						final int type = notif.getType();

						trace(8,
								"Directory Notification Received. " + notif,
								null);

						switch (type)
						{
						case Notification.GROUP:
							listener.processGroupInformation(notif.getInfo());
							break;

						case Notification.USER:
							listener.processUserInformation(notif.getInfo());
							break;

						case Notification.CONNECTED:
						{
							// The queuer joins domain and host with one space, so splitting must
							// give exactly two parts. For example, "corp.example dc1" gives
							// ["corp.example", "dc1"], while a value containing another space
							// gives three parts and throws, which ends the loop through the catch
							// below.
							String [] sArr = notif.getMsg().split(" ");
							if (sArr.length != 2)
							{
								throw new IllegalArgumentException("The received notification did not " +
								"have both Domain and Host, separated by SPACE: " +
								Arrays.toString(sArr));
							}

							listener.processConnectionComplete(sArr[0], sArr[1]);
						}
						break;

						case Notification.COMPLETE:
							listener.processSychronizationComplete();
							break;

						// The flag is set before the listener call, so if processShutdown throws,
						// the catch does not ask the native side to stop again; STOPPED then ends
						// the loop.
						case Notification.SHUTDOWN:
							setHasShutdownBeenCalled(true);
							listener.processShutdown();
							setState(STOPPED);
							break;

						case Notification.ERROR:
							listener.processErrorStatus(notif.getMsg());
							break;

						default:
							trace(4,
									super.getName() + ": Unrecognized notification type=" +
									type + " ignored.", null);
							break;
						}
					} // while
				}

				catch (Throwable t)
				{
					// Any Throwable, including one thrown by the listener, ends the reader. If no
					// SHUTDOWN was handled yet, it asks the native run to stop so that the queuer
					// thread can finish as well.
					trace(1,
							super.getName() + ": aborted! ",
							t);

					if (!hasShutdownBeenCalled)
					{
						try
						{
							connection.stopSynchronization();
						}
						catch (Exception e)
						{
							trace(1,
									super.getName() + ": shutdown exeception ",
									e);
						}
					} // if
				} // catch

				// Reached after a normal exit and after a caught failure.
				Connection.this.releaseReader();
			} // run

			private final void setHasShutdownBeenCalled(boolean value)
			{
				hasShutdownBeenCalled = value;
			} // setHasShutdownBeenCalled

			private final void setState(int value)
			{
				state = value;
			} // setState
		} // inner class SynchronizeReader


		/**
		 * Producer thread that is itself the listener passed to the native run. Each callback
		 * becomes a Notification posted on the shared queue, so native callbacks run on this
		 * thread and never call the user's listener directly.
		 */
		private class SynchronizeQueuer extends Thread implements NotificationListener
		{
			private final Connection connection;
			/**
			 * Set by processShutdown, whether native code or run calls it, so run posts a SHUTDOWN
			 * only when none has been posted yet.
			 */
			private volatile boolean hasShutdownBeenCalled;
			private ObjectQueue queue;

			SynchronizeQueuer(Connection connection, ObjectQueue queue)
			{
				super("DirectoryFacade.SynchronizeQueuer");
				super.setDaemon(true);

				this.connection = connection;
				this.queue = queue;
				setHasShutdownBeenCalled(false);
				start();
			} // SynchronizeQueuer

			public void run()
			{
				try
				{
					final int status;
					// Blocks for the entire synchronization; the callbacks below arrive on this
					// thread in the meantime.
					status = DirectoryFacade.this.nativeRunSynchronization(connection, this);

					// A status of 0 means the native synchronization failed.
					if (status == 0)
					{
						processErrorStatus("nativeRunSynchronization ended in error");
					}

					if (!hasShutdownBeenCalled)
					{
						processShutdown();
					}
				} // try

				catch (Throwable t)
				{
					// Renders the stack trace as text for the error notification.
					ByteArrayOutputStream ostr = new ByteArrayOutputStream();
					PrintStream p = new PrintStream(ostr);
					t.printStackTrace(p);

					// Drops pending notifications, so the reader receives the error and then
					// SHUTDOWN instead of the remaining records.
					queue.clear();
					processErrorStatus(ostr.toString());

					trace(1,
							super.getName() + ": aborted. ",
							t);

					queue.postObject(new Notification(Notification.SHUTDOWN, (String)null));
				}

				// Reached whether the native run ended normally or threw.
				Connection.this.releaseWriter();
			} // run

			public void processGroupInformation(InformationRecord info)
			{
				final Notification notif = new Notification(Notification.GROUP, info);
				queue.postObject(notif);
			} // processGroupInformation

			public void processUserInformation(InformationRecord info)
			{
				final Notification notif = new Notification(Notification.USER, info);
				queue.postObject(notif);
			} // processUserInformation

			public void processConnectionComplete(String domain, String host)
			{
				// The single space is the separator the reader splits on.
				final Notification notif = new Notification(Notification.CONNECTED,
						domain + " " + host);
				queue.postObject(notif);
			}

			public void processSychronizationComplete()
			{
				final Notification notif = new Notification(Notification.COMPLETE, (String)null);
				queue.postObject(notif);
			} // processSynchronizationComplete

			public void processErrorStatus(String errorMsg)
			{
				final Notification notif = new Notification(Notification.ERROR, errorMsg);
				queue.postObject(notif);
			} // processErrorStatus

			/**
			 * Called by native code or by run, it replaces whatever is still queued with at most
			 * the last ERROR, followed by SHUTDOWN. For example, a queue holding USER, ERROR a,
			 * GROUP, ERROR b is left holding ERROR b, then SHUTDOWN.
			 */
			public void processShutdown()
			{
				final Notification shutdown = new Notification(Notification.SHUTDOWN, (String)null);

				// Drain the pending notifications, keeping only the last error. The reader may take
				// the last one first, so this takes without waiting.
				Notification error = null;
				while (!queue.empty())
				{
					final Notification notif = (Notification)queue.pollObject();
					if (notif != null && notif.getType() == Notification.ERROR)
					{
						error = notif;
					}
				} // while

				if (error != null)
				{
					queue.postObject(error);
				}

				queue.postObject(shutdown);
				// Set after posting, so run sees it and does not post a second SHUTDOWN.
				setHasShutdownBeenCalled(true);
			} // processShutdown

			private final void setHasShutdownBeenCalled(boolean value)
			{
				hasShutdownBeenCalled = value;
			} // setHasShutdownBeenCalled
		} // inner class SynchronizeQueuer
	} // class Connection


	/**
	 * Holder for one group or user entry. Its fields have no setters; Java code here changes them
	 * only by copying one record into another, and nativeNext returns the filled records.
	 */
	public static class InformationRecord
	{
		final static int GROUP_TYPE = 1;
		final static int USER_TYPE = 2;
		private int type; // GROUP_TYPE or USER_TYPE
		private String distinguishedName;
		private String accountName;
		private String name;
		private String description;
		private String guid;
		private int primaryGroupId;
		private boolean isDeleted;
		private String [] memberOf;
		private String [] members;


		/**
		 * type and primaryGroupId start at -1, and Iterator.hasNext treats a type of 0 or below as
		 * no record, so a fresh record counts as empty.
		 */
		InformationRecord()
		{
			type = -1;
			primaryGroupId = -1;
		} // InformationRecord


		int getType()
		{
			return type;
		} // getType

		String getDistinguishedName()
		{
			return distinguishedName;
		} // distinguishedName

		String getAccountName()
		{
			return accountName;
		} // getAccountName

		String getName()
		{
			return name;
		} // getName

		String getDescription()
		{
			return description;
		} // getDescription

		String getId16()
		{
			return guid;
		} // getId16

		int getPrimaryGroupId()
		{
			return primaryGroupId;
		} // getPrimaryGroupId

		boolean isDeleted()
		{
			return isDeleted;
		} // isDeleted

		String [] getMemberOf()
		{
			return memberOf;
		} // getMemberOf

		String [] getMembers()
		{
			return members;
		} // getMembers


		/**
		 * Get the contents of the information record as a single-lined string.
		 */
		public String toString()
		{
			return createTextString(" ");
		} // toString


		/**
		 * Get the contents of the information record as a multi-line string with carriage returns.
		 *
		 * This method should be used for display purposes.
		 *
		 * @return The contents of the information record with properly formatted end of lines.
		 */
		public String toDisplayString()
		{
			final String lineSeparator = System.getProperty("line.separator");
			return createTextString(lineSeparator);
		} // toDisplayString


		/**
		 * Builds the text for both toString and toDisplayString, with the delimiter between
		 * fields. Strings are quoted and null prints bare; for example, type 2 prints as
		 * type=USER_TYPE (2), and the guid is printed after a 0x prefix exactly as stored.
		 */
		private String createTextString(final String delimiter)
		{
			final StringBuilder buf = new StringBuilder();
			buf.append("InformationRecord");
			buf.append(delimiter);

			buf.append("type=");
			switch (type)
			{
			case GROUP_TYPE:
				buf.append("GROUP_TYPE (");
				break;

			case USER_TYPE:
				buf.append("USER_TYPE (");
				break;

			default:
				buf.append("unrecognized type! (");
			}

			buf.append(type);
			buf.append(")");
			buf.append(delimiter);

			//=====================================================================
			// distinguishedName & accountName
			//=====================================================================

			buf.append("dn=");
			appendQuotedString(buf, this.distinguishedName);

			buf.append(delimiter);
			buf.append("samAccountName=");
			appendQuotedString(buf, this.accountName);
			buf.append(delimiter);

			//=====================================================================
			// name
			//=====================================================================

			buf.append("name=");
			appendQuotedString(buf, this.name);
			buf.append(delimiter);

			//=====================================================================
			// description
			//=====================================================================

			buf.append("description=");
			appendQuotedString(buf, this.description);
			buf.append(delimiter);

			//=====================================================================
			// objectGuid
			//=====================================================================

			buf.append("objectGuid=0x");
			buf.append(this.guid);
			buf.append(delimiter);

			//=====================================================================
			// primaryGroupId
			//=====================================================================

			buf.append("primaryGroupId=");
			buf.append(this.primaryGroupId);
			buf.append(delimiter);

			//=====================================================================
			// isDeleted
			//=====================================================================

			buf.append("isDeleted=");
			buf.append(this.isDeleted);
			buf.append(delimiter);

			//=====================================================================
			// memberOf
			//=====================================================================

			if (memberOf != null)
			{
				buf.append("memberOf.length=" + memberOf.length);
			}


			if (members != null)
			{
				buf.append("members.length=" + members.length);
			}


			// Each array entry prints as [i]="value" followed by a space, so ["a","b"] gives
			// memberOf[0]="a" [1]="b" and an empty array gives memberOf="".
			if (memberOf == null)
			{
				buf.append("memberOf=null");
			}

			else
			{
				buf.append("memberOf");
				if (memberOf.length > 0)
				{
					for (int m = 0; m < memberOf.length; ++m)
					{
						buf.append('[');
						buf.append(m);
						buf.append("]=\"");
						buf.append(memberOf[m]);
						buf.append("\" ");
					} // for
				}
				// ELSE an empty list is shown as =""
				else
				{
					buf.append("=\"\"");
				}
			}

			buf.append(delimiter);

			//=====================================================================
			// members
			//=====================================================================

			if (members == null)
			{
				buf.append("members=null");
			}

			else
			{
				buf.append("members");
				if (members.length > 0)
				{
					for (int m = 0; m < members.length; ++m)
					{
						buf.append('[');
						buf.append(m);
						buf.append("]=\"");
						buf.append(members[m]);
						buf.append("\" ");
					} // for
				}
				// ELSE an empty list is shown as =""
				else
				{
					buf.append("=\"\"");
				}
			}

			return buf.toString();
		} // createTextString


		/**
		 * Copies field by field; the memberOf and members arrays are shared with the source, not
		 * cloned.
		 */
		private InformationRecord(InformationRecord copyFrom)
		{
			type = copyFrom.type;
			distinguishedName = copyFrom.distinguishedName;
			accountName = copyFrom.accountName;
			name = copyFrom.name;
			description = copyFrom.description;
			guid = copyFrom.guid;
			primaryGroupId = copyFrom.primaryGroupId;
			isDeleted = copyFrom.isDeleted;
			memberOf = copyFrom.memberOf;
			members = copyFrom.members;
		} // InformationRecord


		/**
		 * Same field copy as the copy constructor, into an existing record; Iterator.next uses it
		 * to refill the caller's record.
		 */
		private void assignValues(InformationRecord assignFrom)
		{
			type = assignFrom.type;
			distinguishedName = assignFrom.distinguishedName;
			accountName = assignFrom.accountName;
			name = assignFrom.name;
			description = assignFrom.description;
			guid = assignFrom.guid;
			primaryGroupId = assignFrom.primaryGroupId;
			isDeleted = assignFrom.isDeleted;
			memberOf = assignFrom.memberOf;
			members = assignFrom.members;
		} // assignValues

		/**
		 * Writes the value in double quotes, or the word null; given a null builder it creates one
		 * and returns it, which only matters to callers that use the result.
		 */
		private StringBuilder appendQuotedString(StringBuilder buf, String value)
		{
			if (buf == null)
			{
				buf = new StringBuilder();
			}

			if (value != null)
			{
				buf.append('"');
				buf.append(value);
				buf.append('"');
			} // if

			else // if
			{
				buf.append("null");
			} // else

			return buf;
		}
	} // class InformationRecord


	/**
	 * Walks one native search handle, keeping one record read ahead in dirInfoRec; nativeNext
	 * refills it, so hasNext only has to inspect that buffer.
	 */
	public class Iterator
	{
		private InformationRecord dirInfoRec;
		private Object searchContext;
		private final Connection connection;


		/**
		 * Requires a connection and reads the first record immediately, so hasNext is valid at
		 * once; a null search handle means a null buffer is passed to nativeNext.
		 */
		private Iterator(Connection connection, Object searchContext)
		{
			if (connection != null)
			{
				this.searchContext = searchContext;
				if (this.searchContext != null)
				{
					this.dirInfoRec = new InformationRecord();
				}

				else
				{
					this.dirInfoRec = null;
				}
				this.connection = connection;
				this.dirInfoRec = DirectoryFacade.this.nativeNext(this.connection,
						this.searchContext,
						this.dirInfoRec);
			}

			else // if
			{
				this.connection = null;
				this.dirInfoRec = null;
				throw new IllegalArgumentException("new " + this.getClass().getSimpleName() +
						"(aConnection=" +
						connection +
						", aSearchContext=" +
						searchContext +
						") null is not legal");
			} // else
		} // Iterator

		/**
		 * A null buffer, or a record whose type is still 0 or negative, means the search is
		 * exhausted.
		 */
		boolean hasNext()
		{
			return (dirInfoRec != null && dirInfoRec.getType() > 0);
		} // hasNext

		/**
		 * Copies the read-ahead record into aExistingRec, or into a new record when that is null,
		 * before advancing. The copy is needed because the same buffer is handed back to
		 * nativeNext. Once the search is exhausted it returns null.
		 */
		InformationRecord next(InformationRecord aExistingRec)
		{
			if (!hasNext())
			{
				return null;
			}

			else
			{
				if (aExistingRec == null)
				{
					aExistingRec = new InformationRecord(this.dirInfoRec);
				}
				else
				{
					aExistingRec.assignValues(this.dirInfoRec);
				}

				dirInfoRec = DirectoryFacade.this.nativeNext(this.connection,
						this.searchContext,
						this.dirInfoRec);

				return aExistingRec;
			}
		} // next
	} // class Iterator


	/**
	 * Same read-ahead pattern over member names; a null name from nativeNextMember ends the walk.
	 */
	public class MemberIterator
	{
		private String memberRec;
		private Object iteratorContext;
		private final Connection connection;

		/**
		 * Empty iterator holding no connection; hasNext is false from the start.
		 */
		private MemberIterator()
		{
			this.connection = null;
			this.iteratorContext = null;
			this.memberRec = null;
		} // MemberIterator


		private MemberIterator(Connection connection, Object iteratorContext)
		{
			if (connection != null && iteratorContext != null)
			{
				this.iteratorContext = iteratorContext;
				this.connection = connection;
				this.memberRec = DirectoryFacade.this.nativeNextMember(this.connection,
						this.iteratorContext);

			}
			else // if
			{
				this.connection = null;
				this.memberRec = null;
				throw new IllegalArgumentException("new " + this.getClass().getSimpleName() +
						"(aConnection=" +
						connection +
						", aIteratorContext=" +
						iteratorContext +
						") null is not legal");
			} // else
		} // MemberIterator


		boolean hasNext()
		{
			return (memberRec != null);
		} // hasNext


		/**
		 * Returns the read-ahead name and fetches the one after it.
		 */
		String next()
		{
			final String retVal = memberRec;
			this.memberRec = DirectoryFacade.this.nativeNextMember(this.connection,
					this.iteratorContext);
			return retVal;
		} // next
	} // class MemberIterator


	/**
	 * Owns a native iterator pointer and frees it through nativeDeleteContext when garbage
	 * collected; 0 means there is nothing to free.
	 */
	private class IteratorContext
	{
		private long context;

		private IteratorContext(long nativeIteratorContextPtr)
		{
			context = nativeIteratorContextPtr;
		} // IteratorContext

		public long getContext()
		{
			return context;
		} // getContext

		protected void finalize()
		{
			if (context != 0)
			{
				nativeDeleteContext(context);
			}
		} // finalize
	} // Helper class IteratorContext



	// ===================================================================
	// Interface NotificationListener
	// ===================================================================

	/**
	 * A message from the native layer.
	 */
	public interface NotificationListener
	{
		/**
		 * Process group informational record, received during synch.
		 */
		public void processGroupInformation(DirectoryFacade.InformationRecord info);

		/**
		 * Process user informational record, received during synch.
		 */
		public void processUserInformation(DirectoryFacade.InformationRecord info);

		/**
		 * When the connection has completed (connected to the domain and host).
		 */
		public void processConnectionComplete(String domain, String host);

		/**
		 * When synchronization has completed.
		 */
		public void processSychronizationComplete();

		/**
		 * When an error is reported.
		 */
		public void processErrorStatus(String msg);

		/**
		 * When the synchronize thread has shutdown for any reason.
		 */
		public void processShutdown();
	} // interface NotificationListener
} // class DirectoryFacade
