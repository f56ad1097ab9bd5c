/*
 * Gathers measurements for directory synchronization: overall and per-sync start times, a timed
 * sync activity, stop requests, error and info messages, and separate user and group entity
 * tallies. Callers bracket each operation with a startX call that returns a timer and pass that
 * timer to the matching endX call, which the user or group tally records. startSynchronization has
 * to come before initialSyncComplete, because the latter ends the timer the former saved.
 * getSample copies everything into a DirSyncMgmt snapshot, reusing the one passed in; it and the
 * sync start and complete methods lock this instance so a snapshot sees one consistent sync state.
 */
package com.hp.nis.idm.idmimport.server.mgmt;

import com.hp.nis.util.jmx.ActivityMeasurement;
import com.hp.nis.util.jmx.ActivityStats;
import com.hp.nis.util.jmx.ActivityTally;
import com.hp.nis.util.jmx.ErrorMeasurement;
import com.hp.nis.util.jmx.ErrorTally;

import java.util.concurrent.atomic.AtomicInteger;

public final class DirSyncMeas {
   private long            startTime;
   private long            currentSyncStartTime;
   /**
    * Non-zero while a sync is running: set from syncTally.start() and cleared to 0 in
    * initialSyncComplete; reset and getSample read it to tell whether a sync is in progress.
    */
   private long            currentSyncStartTimer;
   private ErrorTally      errorTally;
   private ErrorTally      infoTally;
   private int             initSyncMilli;    // set when the initial sync completes
   private ActivityTally   syncTally;
   /**
    * Atomic because stopSynchronization increments it without taking the instance lock.
    */
   private AtomicInteger   stopCount;

   private EntityMeasurement  usrTally;
   private EntityMeasurement  grpTally;

   public DirSyncMeas() {
      this.startTime   = System.currentTimeMillis();
      this.errorTally  = new ErrorMeasurement();
      this.infoTally   = new ErrorMeasurement();
      this.syncTally   = new ActivityMeasurement(); 

      this.stopCount   = new AtomicInteger();   // must be initialized to zero
      this.usrTally    = new EntityMeasurement();
      this.grpTally    = new EntityMeasurement();
   }

   /**
    * currentSyncStartTime is kept while a sync is still running so its elapsed time stays right;
    * infoTally, stopCount and initSyncMilli are not cleared here.
    */
   synchronized void reset() {
      this.startTime = System.currentTimeMillis();
      if ( this.currentSyncStartTimer == 0 ) { this.currentSyncStartTime = 0; }
      this.errorTally.reset();
      this.syncTally.reset();
      this.usrTally.reset();
      this.grpTally.reset();
   }

   public synchronized void startSynchronization() {
      // synch-ed so takes same perspective as initialSyncComplete() that is synchronized
      this.currentSyncStartTime  = System.currentTimeMillis();
      // The sync timer comes from syncTally.start() and is later passed to syncTally.end().
      this.currentSyncStartTimer = this.syncTally.start();
      this.usrTally.startSynchronization();
      this.grpTally.startSynchronization();
   }
   public void stopSynchronization() {
      this.stopCount.incrementAndGet();
   }
   public synchronized void initialSyncComplete() {
      // synch-ed so takes same perspective as startSynchronization() that is synchronized
      this.syncTally.end(this.currentSyncStartTimer); this.currentSyncStartTimer = 0;
      this.usrTally.completeSynchronization();
      this.grpTally.completeSynchronization();
      // Measured from the wall-clock start, e.g. started at 1000 and completed at 4500 gives 3500
      // ms, cast down to int.
      this.initSyncMilli = (int)(System.currentTimeMillis()-this.currentSyncStartTime);
   }

   public void error(String aMsg) {
      this.errorTally.setError(aMsg);
   }

   /**
    * The host is put in front of the message, so host "dc1" with "connected" is recorded as "dc1 :
    * connected".
    */
   public void info(String aMsg, String aHost) {
      this.infoTally.setError(aHost + " : " + aMsg);
   }

   // ACTIVITY methods

   public long startUser() { return this.usrTally.start();    }
   /**
    * Each start call returns a timer value that must be passed back to the matching end call of
    * the same kind on the same tally.
    */
   public void endUser(long aStartTimer) { this.usrTally.end(aStartTimer); }

   public long startCreateUser() { return this.usrTally.startCreate();  }
   public void endCreateUser(long aStartTimer) { this.usrTally.endCreate(aStartTimer); }

   public long startModifyUser()     { return this.usrTally.startModify();   }
   public void endModifyUser(long aStartTimer) { this.usrTally.endModify(aStartTimer);  }

   public long startDeleteUser() { return this.usrTally.startDelete(); }
   public void endDeleteUser(long aStartTimer) { this.usrTally.endDelete(aStartTimer); }

   public long startGroup() { return this.grpTally.start(); }
   public void endGroup(long aStartTimer) { this.grpTally.end(aStartTimer);}

   public long startCreateGroup() { return this.grpTally.startCreate(); }
   public void endCreateGroup(long aStartTimer) {	this.grpTally.endCreate(aStartTimer); }
   
   public long startModifyGroup() { return this.grpTally.startModify(); }
   public void endModifyGroup(long aStartTimer) { this.grpTally.endModify(aStartTimer); }

   public long startDeleteGroup() { return this.grpTally.startDelete(); }
   public void endDeleteGroup(long aStartTimer) {this.grpTally.endDelete(aStartTimer);  }
 
   public synchronized DirSyncMgmt getSample( DirSyncMgmt aExistingPerfStats ) {
      if ( aExistingPerfStats == null ) { aExistingPerfStats = new DirSyncMgmt(this); }

      // get sync stats
      ActivityCalc syncStats = aExistingPerfStats.getSyncStats();
      // The raw sync sample reuses the snapshot's previous raw object and is stored back so the
      // next call can reuse it again.
      ActivityStats rawSyncStats = this.syncTally.getSample( aExistingPerfStats.getRawSyncStats() );
      aExistingPerfStats.setRawSyncStats(rawSyncStats);
      int startCnt; int initMilli;
      // For example, with 3 finished syncs totalling 9000 ms and one started 1200 ms ago, the
      // snapshot reports a start count of 4 and 10200 ms in syncStats, whose count stays 3, and
      // the initial-sync time shows the running sync's 1200 ms instead of the stored
      // initSyncMilli.
      if ( this.currentSyncStartTimer > 0 ) {
         // a sync is in progress: count it and include its elapsed time so far
         startCnt = rawSyncStats.getCount() + 1;
         initMilli = (int)(System.currentTimeMillis() - this.currentSyncStartTime);
         syncStats.assign(rawSyncStats);
         syncStats.initialize(  syncStats.getDurationMilliseconds() + initMilli, syncStats.getCount() );
      }
      else {
         syncStats.assign(rawSyncStats);
         startCnt = rawSyncStats.getCount();
         initMilli = this.initSyncMilli;
      }
      
      aExistingPerfStats.setStartTime            ( this.startTime );
      aExistingPerfStats.setCurrentSyncStartTime ( this.currentSyncStartTime );
      aExistingPerfStats.setStartCount           ( startCnt );
      aExistingPerfStats.setStopCount            ( this.stopCount.get() );
      aExistingPerfStats.setInitalSyncMillisecs  ( initMilli );

      // Each entity and message tally fills the snapshot's existing object for that slot, or
      // creates one if that slot is still empty.
      aExistingPerfStats.setUsrStats             ( this.usrTally.getSample( aExistingPerfStats.getUsrStats() ) );
      aExistingPerfStats.setGrpStats             ( this.grpTally.getSample( aExistingPerfStats.getGrpStats() ) );
      aExistingPerfStats.setErrors               ( this.errorTally.getSample( aExistingPerfStats.getErrors() ) );
      aExistingPerfStats.setInfo                 ( this.infoTally.getSample( aExistingPerfStats.getInfo() ) );

      return aExistingPerfStats;
   }
}
