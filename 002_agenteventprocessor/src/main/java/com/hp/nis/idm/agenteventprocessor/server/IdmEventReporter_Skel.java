/*
 * Receives remote calls for an IdmEventReporter object and turns each one into a local method call
 * on it. The RMI runtime hands dispatch the target object, the open call, and either an operation
 * number or a method hash. dispatch resolves these to one of 17 indices, reads that operation's
 * arguments from the call's input stream in declared order, invokes the matching method on the
 * target, and then opens a result stream to signal a normal void return. The operations table, the
 * hash chain and the switch cases all share the same indices, so a change to one must be mirrored
 * in the other two.
 */
package com.hp.nis.idm.agenteventprocessor.server;

import com.hp.clay.Dbid;
import com.hp.nis.model.RadiusServer;

import java.io.IOException;
import java.io.ObjectInput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

/**
 * {@link Skeleton Skeleton} for remote interface {@link IdmEventReporter}.
 *
 * @see IdmEventReporter
 */
public final class IdmEventReporter_Skel implements Skeleton {
	/**
	 * Operation descriptors indexed by operation number; entry n describes the method run by case
	 * n of the switch in dispatch. Entries are sorted by signature text, alphabetically by method
	 * name and then by parameter type names. For example, criticalEvent(String, Dbid) is at 0 and
	 * criticalEvent(Throwable, Dbid) is at 1 because "java.lang.String" sorts before
	 * "java.lang.Throwable". Inserting an entry shifts every later index.
	 */
	private static final Operation[] operations = {
			new Operation("void criticalEvent("
					+ "java.lang.String, com.hp.clay.Dbid)"),
			new Operation("void criticalEvent("
					+ "java.lang.Throwable, com.hp.clay.Dbid)"),
			new Operation("void generalEvent(java.lang.String, int, "
					+ "com.hp.clay.Dbid)"),
			new Operation("void generalEvent(java.lang.String, "
					+ "java.lang.String, int, int)"),
			new Operation("void generalEvent(java.lang.String, "
					+ "java.lang.String, int, int, com.hp.clay.Dbid)"),
			new Operation("void infoEvent(java.lang.String, com.hp.clay.Dbid)"),
			new Operation("void majorEvent("
					+ "java.lang.String, com.hp.clay.Dbid)"),
			new Operation("void majorEvent("
					+ "java.lang.Throwable, com.hp.clay.Dbid)"),
			new Operation("void minorEvent("
					+ "java.lang.String, com.hp.clay.Dbid)"),
			new Operation("void minorEvent("
					+ "java.lang.Throwable, com.hp.clay.Dbid)"),
			new Operation("void radiusServerCriticalEvent("
					+ "com.hp.nis.model.RadiusServer, java.lang.String, " + 
					"com.hp.clay.Dbid)"),
			new Operation("void radiusServerGeneralEvent("
					+ "com.hp.nis.model.RadiusServer, " + 
					"java.lang.String, int, com.hp.clay.Dbid)"),
			new Operation("void radiusServerInfoEvent("
					+ "com.hp.nis.model.RadiusServer, java.lang.String, " + 
					"com.hp.clay.Dbid)"),
			new Operation("void radiusServerMajorEvent("
					+ "com.hp.nis.model.RadiusServer, java.lang.String, " + 
					"com.hp.clay.Dbid)"),
			new Operation("void radiusServerMinorEvent("
					+ "com.hp.nis.model.RadiusServer, java.lang.String, " + 
					"com.hp.clay.Dbid)"),
			new Operation("void radiusServerWarningEvent("
					+ "com.hp.nis.model.RadiusServer, " 
					+ "java.lang.String, com.hp.clay.Dbid)"),
			new Operation("void warningEvent("
					+ "java.lang.String, com.hp.clay.Dbid)") };

	/**
	 * Whole-interface hash, compared only when the caller supplies a non-negative operation
	 * number; calls identified by a per-method hash never check it.
	 */
	private static final long interfaceHash = -1347661534208891740L;

	/**
	 * Runs one remote call to completion. Failures in argument reading, in the target method or in
	 * opening the result stream all leave through the throws clause. A negative opnum is replaced
	 * with a resolved index before the switch, so the switch never sees the raw negative value.
	 */
	public void dispatch(final Remote obj, final RemoteCall call,
			int opnum, final long hash) throws Exception {
		// A negative opnum means the method is identified by its own hash rather than by position,
		// and each constant below maps to exactly one index. For example, opnum -1 with hash
		// 8016342692491474647L becomes 2 and runs generalEvent(String, int, Dbid).
		if (opnum < 0) {
			if (hash == 3777613787908123566L) {
				opnum = 0;
			} else if (hash == -4326721557078125984L) {
				opnum = 1;
			} else if (hash == 8016342692491474647L) {
				opnum = 2;
			} else if (hash == -8261153859363566717L) {
				opnum = 3;
			} else if (hash == -7460801356343719286L) {
				opnum = 4;
			} else if (hash == -1320350922534185134L) {
				opnum = 5;
			} else if (hash == -3654704989066512929L) {
				opnum = 6;
			} else if (hash == -2916832685509491397L) {
				opnum = 7;
			} else if (hash == -6575255775331187657L) {
				opnum = 8;
			} else if (hash == 1785305419995904769L) {
				opnum = 9;
			} else if (hash == -6441282955098189902L) {
				opnum = 10;
			} else if (hash == 7811312634120126328L) {
				opnum = 11;
			} else if (hash == -6952251022377348165L) {
				opnum = 12;
			} else if (hash == 2998657677563790225L) {
				opnum = 13;
			} else if (hash == 1619123925319255181L) {
				opnum = 14;
			} else if (hash == 3658345513987841541L) {
				opnum = 15;
			} else if (hash == -8309219804900076314L) {
				opnum = 16;
			} else {
				// An unrecognised hash fails here, before the input stream is touched, so no
				// arguments are read and the target is never invoked.
				throw new UnmarshalException("invalid method hash");
			}
		} else {
			// A non-negative opnum is used directly as the index, but only when the supplied hash
			// equals interfaceHash. For example, opnum 3 with the matching hash goes straight to
			// case 3, while any other hash raises SkeletonMismatchException.
			if (hash != interfaceHash)
				throw new SkeletonMismatchException("interface hash mismatch");
		}

		// One cast serves every case; a target that does not implement IdmEventReporter throws
		// ClassCastException here, before any stream access.
		final IdmEventReporter server = (IdmEventReporter) obj;
		// Every case follows the same three steps: read the arguments, call the target, then open
		// the result stream. Object parameters use readObject and int parameters use readInt, in
		// declared parameter order. The incoming data must follow that exact order, or later reads
		// get misaligned bytes or a cast failure.
		switch (opnum) {
			case 0: // criticalEvent(String, Dbid)
			{
				final String $param_String_1;
				final Dbid $param_Dbid_2;
				try {
					// Two objects are read in sequence: the message text, then the Dbid.
					final ObjectInput in = call.getInputStream();
					$param_String_1 = (java.lang.String) in.readObject();
					$param_Dbid_2 = (com.hp.clay.Dbid) in.readObject();
				} catch (final IOException e) {
					// IOException and ClassNotFoundException from reading are both wrapped as
					// UnmarshalException, so the caller sees one failure type for unreadable
					// arguments.
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (final ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					// Done in finally so the input stream is released whether reading succeeded or
					// threw. It also happens before the target call, so the method runs only after
					// the request has been fully consumed.
					call.releaseInputStream();
				}
				// An exception thrown by the target propagates out of dispatch unchanged and skips
				// getResultStream, so no normal-return reply is opened.
				server.criticalEvent($param_String_1, $param_Dbid_2);
				try {
					// true marks a normal return. Every method here is void, so nothing is written
					// to the returned stream and it is not kept.
					call.getResultStream(true);
				} catch (final IOException e) {
					// If this fails, the target method has already run and its effects stand even
					// though the reply could not be prepared.
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}

			case 1: // criticalEvent(Throwable, Dbid)
			{
				final Throwable $param_Throwable_1;
				final Dbid $param_Dbid_2;
				try {
					final ObjectInput in = call.getInputStream();
					// The Throwable arrives as an ordinary deserialized argument and is passed to
					// the target as data, not rethrown.
					$param_Throwable_1 = (java.lang.Throwable) in.readObject();
					$param_Dbid_2 = (com.hp.clay.Dbid) in.readObject();
				} catch (final IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (final ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					call.releaseInputStream();
				}
				// Same two-argument layout as case 0; only the first argument's type differs,
				// which is what separates these overloads.
				server.criticalEvent($param_Throwable_1, $param_Dbid_2);
				try {
					call.getResultStream(true);
				} catch (final IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}

			case 2: // generalEvent(String, int, Dbid)
			{
				final String $param_String_1;
				final int $param_int_2;
				final Dbid $param_Dbid_3;
				try {
					final ObjectInput in = call.getInputStream();
					$param_String_1 = (java.lang.String) in.readObject();
					// The int is read as raw primitive data between two objects, so the order
					// String, int, Dbid cannot be changed on either side independently.
					$param_int_2 = in.readInt();
					$param_Dbid_3 = (com.hp.clay.Dbid) in.readObject();
				} catch (final IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (final ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					call.releaseInputStream();
				}
				server.generalEvent($param_String_1, $param_int_2,
								$param_Dbid_3);
				try {
					call.getResultStream(true);
				} catch (final IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}

			// The only overload without a Dbid: two Strings, then two ints.
			case 3: // generalEvent(String, String, int, int)
			{
				final String $param_String_1;
				final String $param_String_2;
				final int $param_int_3;
				final int $param_int_4;
				try {
					final ObjectInput in = call.getInputStream();
					$param_String_1 = (java.lang.String) in.readObject();
					$param_String_2 = (java.lang.String) in.readObject();
					$param_int_3 = in.readInt();
					// Both trailing values are plain ints, so swapping them on the sending side
					// would go undetected here; position alone decides which is which.
					$param_int_4 = in.readInt();
				} catch (final IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (final ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					call.releaseInputStream();
				}
				server.generalEvent($param_String_1, $param_String_2,
								$param_int_3, $param_int_4);
				try {
					call.getResultStream(true);
				} catch (final IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}

			case 4: // generalEvent(String, String, int, int, Dbid)
			{
				final String $param_String_1;
				final String $param_String_2;
				final int $param_int_3;
				final int $param_int_4;
				final Dbid $param_Dbid_5;
				try {
					final ObjectInput in = call.getInputStream();
					$param_String_1 = (java.lang.String) in.readObject();
					$param_String_2 = (java.lang.String) in.readObject();
					$param_int_3 = in.readInt();
					$param_int_4 = in.readInt();
					// The Dbid is read last, after both ints, unlike case 2 where it follows a
					// single int.
					$param_Dbid_5 = (com.hp.clay.Dbid) in.readObject();
				} catch (final IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (final ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					call.releaseInputStream();
				}
				// Five arguments, the longest parameter list dispatched by this class.
				server.generalEvent($param_String_1, $param_String_2,
								$param_int_3, $param_int_4, $param_Dbid_5);
				try {
					call.getResultStream(true);
				} catch (final IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}

			case 5: // infoEvent(String, Dbid)
			{
				final String $param_String_1;
				final Dbid $param_Dbid_2;
				try {
					final ObjectInput in = call.getInputStream();
					$param_String_1 = (java.lang.String) in.readObject();
					$param_Dbid_2 = (com.hp.clay.Dbid) in.readObject();
				} catch (final IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (final ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					call.releaseInputStream();
				}
				// Same String-then-Dbid layout as cases 0, 6, 8 and 16; only the invoked method
				// differs.
				server.infoEvent($param_String_1, $param_Dbid_2);
				try {
					call.getResultStream(true);
				} catch (final IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}

			case 6: // majorEvent(String, Dbid)
			{
				final String $param_String_1;
				final Dbid $param_Dbid_2;
				try {
					final ObjectInput in = call.getInputStream();
					$param_String_1 = (java.lang.String) in.readObject();
					$param_Dbid_2 = (com.hp.clay.Dbid) in.readObject();
				} catch (final IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (final ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					call.releaseInputStream();
				}
				// Same layout as case 0, routed to majorEvent.
				server.majorEvent($param_String_1, $param_Dbid_2);
				try {
					call.getResultStream(true);
				} catch (final IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}

			case 7: // majorEvent(Throwable, Dbid)
			{
				final Throwable $param_Throwable_1;
				final Dbid $param_Dbid_2;
				try {
					final ObjectInput in = call.getInputStream();
					// As in case 1, the Throwable is passed along as a value.
					$param_Throwable_1 = (java.lang.Throwable) in.readObject();
					$param_Dbid_2 = (com.hp.clay.Dbid) in.readObject();
				} catch (final IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (final ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					call.releaseInputStream();
				}
				server.majorEvent($param_Throwable_1, $param_Dbid_2);
				try {
					call.getResultStream(true);
				} catch (final IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}

			case 8: // minorEvent(String, Dbid)
			{
				final String $param_String_1;
				final Dbid $param_Dbid_2;
				try {
					final ObjectInput in = call.getInputStream();
					$param_String_1 = (java.lang.String) in.readObject();
					$param_Dbid_2 = (com.hp.clay.Dbid) in.readObject();
				} catch (final IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (final ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					call.releaseInputStream();
				}
				// Same layout as case 6, routed to minorEvent.
				server.minorEvent($param_String_1, $param_Dbid_2);
				try {
					call.getResultStream(true);
				} catch (final IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}

			case 9: // minorEvent(Throwable, Dbid)
			{
				final Throwable $param_Throwable_1;
				final Dbid $param_Dbid_2;
				try {
					final ObjectInput in = call.getInputStream();
					$param_Throwable_1 = (java.lang.Throwable) in.readObject();
					$param_Dbid_2 = (com.hp.clay.Dbid) in.readObject();
				} catch (final IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (final ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					call.releaseInputStream();
				}
				// Throwable overload of minorEvent, matching the pattern of cases 1 and 7.
				server.minorEvent($param_Throwable_1, $param_Dbid_2);
				try {
					call.getResultStream(true);
				} catch (final IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}

			case 10: // radiusServerCriticalEvent(RadiusServer, String, Dbid)
			{
				final RadiusServer $param_RadiusServer_1;
				final String $param_String_2;
				final Dbid $param_Dbid_3;
				try {
					final ObjectInput in = call.getInputStream();
					// The RadiusServer object comes first, before the message and the Dbid. If a
					// different type arrives, the cast throws ClassCastException, which neither
					// catch block handles, so it leaves dispatch unwrapped. The finally block
					// still releases the stream.
					$param_RadiusServer_1 = (com.hp.nis.model.RadiusServer) in.readObject();
					$param_String_2 = (java.lang.String) in.readObject();
					$param_Dbid_3 = (com.hp.clay.Dbid) in.readObject();
				} catch (final IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (final ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					call.releaseInputStream();
				}
				// Receives the deserialized RadiusServer value, not a reference to any object on
				// the sending side.
				server.radiusServerCriticalEvent($param_RadiusServer_1, $param_String_2,
								$param_Dbid_3);
				try {
					call.getResultStream(true);
				} catch (final IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}

			case 11: // radiusServerGeneralEvent(RadiusServer, String, int, Dbid)
			{
				final RadiusServer $param_RadiusServer_1;
				final String $param_String_2;
				final int $param_int_3;
				final Dbid $param_Dbid_4;
				try {
					final ObjectInput in = call.getInputStream();
					$param_RadiusServer_1 = (com.hp.nis.model.RadiusServer) in.readObject();
					$param_String_2 = (java.lang.String) in.readObject();
					// The int sits between the String and the Dbid; it is the only radiusServer
					// variant with a primitive argument.
					$param_int_3 = in.readInt();
					$param_Dbid_4 = (com.hp.clay.Dbid) in.readObject();
				} catch (final IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (final ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					call.releaseInputStream();
				}
				// Four arguments, in the same order in which they were read.
				server.radiusServerGeneralEvent($param_RadiusServer_1, $param_String_2,
								$param_int_3, $param_Dbid_4);
				try {
					call.getResultStream(true);
				} catch (final IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}

			case 12: // radiusServerInfoEvent(RadiusServer, String, Dbid)
			{
				final RadiusServer $param_RadiusServer_1;
				final String $param_String_2;
				final Dbid $param_Dbid_3;
				try {
					final ObjectInput in = call.getInputStream();
					// Same RadiusServer, String, Dbid layout as case 10.
					$param_RadiusServer_1 = (com.hp.nis.model.RadiusServer) in.readObject();
					$param_String_2 = (java.lang.String) in.readObject();
					$param_Dbid_3 = (com.hp.clay.Dbid) in.readObject();
				} catch (final IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (final ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					call.releaseInputStream();
				}
				// Only the target method separates this case from cases 10, 13, 14 and 15.
				server.radiusServerInfoEvent($param_RadiusServer_1, $param_String_2,
								$param_Dbid_3);
				try {
					call.getResultStream(true);
				} catch (final IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}

			case 13: // radiusServerMajorEvent(RadiusServer, String, Dbid)
			{
				final RadiusServer $param_RadiusServer_1;
				final String $param_String_2;
				final Dbid $param_Dbid_3;
				try {
					final ObjectInput in = call.getInputStream();
					// Same three-object layout as case 10.
					$param_RadiusServer_1 = (com.hp.nis.model.RadiusServer) in.readObject();
					$param_String_2 = (java.lang.String) in.readObject();
					$param_Dbid_3 = (com.hp.clay.Dbid) in.readObject();
				} catch (final IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (final ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					call.releaseInputStream();
				}
				// Routed to radiusServerMajorEvent; the argument handling is identical to case 12.
				server.radiusServerMajorEvent($param_RadiusServer_1, $param_String_2,
								$param_Dbid_3);
				try {
					call.getResultStream(true);
				} catch (final IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}

			case 14: // radiusServerMinorEvent(RadiusServer, String, Dbid)
			{
				final RadiusServer $param_RadiusServer_1;
				final String $param_String_2;
				final Dbid $param_Dbid_3;
				try {
					final ObjectInput in = call.getInputStream();
					// Same three-object layout as case 10.
					$param_RadiusServer_1 = (com.hp.nis.model.RadiusServer) in.readObject();
					$param_String_2 = (java.lang.String) in.readObject();
					$param_Dbid_3 = (com.hp.clay.Dbid) in.readObject();
				} catch (final IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (final ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					call.releaseInputStream();
				}
				// Routed to radiusServerMinorEvent.
				server.radiusServerMinorEvent($param_RadiusServer_1, $param_String_2,
								$param_Dbid_3);
				try {
					call.getResultStream(true);
				} catch (final IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}

			case 15: // radiusServerWarningEvent(RadiusServer, String, Dbid)
			{
				final RadiusServer $param_RadiusServer_1;
				final String $param_String_2;
				final Dbid $param_Dbid_3;
				try {
					final ObjectInput in = call.getInputStream();
					// Same three-object layout as case 10.
					$param_RadiusServer_1 = (com.hp.nis.model.RadiusServer) in.readObject();
					$param_String_2 = (java.lang.String) in.readObject();
					$param_Dbid_3 = (com.hp.clay.Dbid) in.readObject();
				} catch (final IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (final ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					call.releaseInputStream();
				}
				// Routed to radiusServerWarningEvent, the last of the six radiusServer variants.
				server.radiusServerWarningEvent($param_RadiusServer_1, $param_String_2,
								$param_Dbid_3);
				try {
					call.getResultStream(true);
				} catch (final IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}

			case 16: // warningEvent(String, Dbid)
			{
				final String $param_String_1;
				final Dbid $param_Dbid_2;
				try {
					final ObjectInput in = call.getInputStream();
					// Same String-then-Dbid layout as case 0.
					$param_String_1 = (java.lang.String) in.readObject();
					$param_Dbid_2 = (com.hp.clay.Dbid) in.readObject();
				} catch (final IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (final ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					call.releaseInputStream();
				}
				// The last index, 16, which matches the final entry of operations.
				server.warningEvent($param_String_1, $param_Dbid_2);
				try {
					call.getResultStream(true);
				} catch (final IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}

			// Reachable only with a non-negative opnum outside 0–16 and a matching interface hash,
			// because the hash lookup yields only 0–16. For example, opnum 17 ends here; no input
			// is read and nothing is invoked.
			default:
				throw new UnmarshalException("invalid method number");
		}
	}

	/**
	 * Returns a shallow copy, so a caller that changes the returned array cannot reorder or
	 * replace entries in the shared table whose indices dispatch relies on. The Operation objects
	 * themselves are shared.
	 */
	public Operation[] getOperations() {
		return operations.clone();
	}

}
