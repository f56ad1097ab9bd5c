/*
 * Times the records of one synchronized entity, in total and split into create, modify and delete
 * operations, and turns those running tallies into per-run figures. Worker code brackets each
 * operation with a start method and its matching end method, passing back the timer value it got.
 * startSynchronization snapshots the tallies when a run begins, and completeSynchronization
 * snapshots them when it ends and adds the run's increments to running sums. getSample then
 * derives, under the object's lock, figures since the last run start, for the last or current
 * initial run, and cumulative ones, into a reusable Sample read through its int getters.
 */
package com.hp.nis.idm.idmimport.server.mgmt;

import com.hp.nis.util.jmx.ActivityMeasurement;
import com.hp.nis.util.jmx.ActivityStats;
import com.hp.nis.util.jmx.ActivityTally;

/**
 * Measurement for each entity of synchronization task. Object is accessed from multiple
 * threads. Inner class Sample contains all fields to be accessed from outside.
 * 
 */
final class EntityMeasurement {
	// Inner class Sample use only for copying
	static final class Sample {

		/**
		 * Figures from the start of the latest synchronization run until the getSample call; the
		 * next three split them by operation type.
		 */
		private ActivityCalc stats = null;

		private ActivityCalc createStats = null;

		private ActivityCalc modifyStats = null;

		private ActivityCalc deleteStats = null;

		/**
		 * Raw tally snapshots taken by getSample, not relative to any run; getSample hands them
		 * back to the tallies as the existing-sample argument on its next call.
		 */
		private ActivityStats sumStats = null;

		private ActivityStats sumCreateStats = null;

		private ActivityStats sumModifyStats = null;

		private ActivityStats sumDeleteStats = null;

		/**
		 * During an initial run these cover its start until now; otherwise they cover the last
		 * completed run, between its start and end snapshots. There is no delete counterpart.
		 */
		private ActivityCalc initialStats = null;

		private ActivityCalc initialCreateStats = null;

		private ActivityCalc initialModifyStats = null;

		/**
		 * These three are created up front because getSample's steady-state branch calls assign on
		 * them directly instead of taking a result object, so a null here would throw a
		 * NullPointerException.
		 */
		private ActivityCalc sumInitialStats = new ActivityCalc();

		private ActivityCalc sumInitCreateStats = new ActivityCalc();

		private ActivityCalc sumInitModifyStats = new ActivityCalc();

		/**
		 * Private accessors stay reachable from EntityMeasurement.getSample, since Java lets an
		 * enclosing class use its nested class's private members; other code reads only the int
		 * getters below.
		 */
		private ActivityCalc getStats() {
			return stats;
		}

		private void setStats(ActivityCalc aStats) {
			stats = aStats;
		}

		private ActivityCalc getCreateStats() {
			return createStats;
		}

		private void setCreateStats(ActivityCalc aCreateStats) {
			createStats = aCreateStats;
		}

		private ActivityCalc getModifyStats() {
			return modifyStats;
		}

		private void setModifyStats(ActivityCalc aModifyStats) {
			modifyStats = aModifyStats;
		}

		private ActivityCalc getDeleteStats() {
			return deleteStats;
		}

		private void setDeleteStats(ActivityCalc aDeleteStats) {
			deleteStats = aDeleteStats;
		}

		private ActivityStats getSumStats() {
			return sumStats;
		}

		private void setSumStats(ActivityStats aSumStats) {
			sumStats = aSumStats;
		}

		private ActivityStats getSumCreateStats() {
			return sumCreateStats;
		}

		private void setSumCreateStats(ActivityStats aSumCreateStats) {
			sumCreateStats = aSumCreateStats;
		}

		private ActivityStats getSumModifyStats() {
			return sumModifyStats;
		}

		private void setSumModifyStats(ActivityStats aSumModifyStats) {
			sumModifyStats = aSumModifyStats;
		}

		private ActivityStats getSumDeleteStats() {
			return sumDeleteStats;
		}

		private void setSumDeleteStats(ActivityStats aSumDeleteStats) {
			sumDeleteStats = aSumDeleteStats;
		}

		private ActivityCalc getInitialStats() {
			return initialStats;
		}

		private void setInitialStats(ActivityCalc aInitialStats) {
			initialStats = aInitialStats;
		}

		private ActivityCalc getInitialCreateStats() {
			return initialCreateStats;
		}

		private void setInitialCreateStats(ActivityCalc aInitialCreateStats) {
			initialCreateStats = aInitialCreateStats;
		}

		private ActivityCalc getInitialModifyStats() {
			return initialModifyStats;
		}

		private void setInitialModifyStats(ActivityCalc aInitialModifyStats) {
			initialModifyStats = aInitialModifyStats;
		}

		private ActivityCalc getSumInitialStats() {
			return sumInitialStats;
		}

		private void setSumInitialStats(ActivityCalc aSumInitialStats) {
			sumInitialStats = aSumInitialStats;
		}

		private ActivityCalc getSumInitCreateStats() {
			return sumInitCreateStats;
		}

		private void setSumInitCreateStats(ActivityCalc aSumInitCreateStats) {
			sumInitCreateStats = aSumInitCreateStats;
		}

		private ActivityCalc getSumInitModifyStats() {
			return sumInitModifyStats;
		}

		private void setSumInitModifyStats(ActivityCalc aSumInitModifyStats) {
			sumInitModifyStats = aSumInitModifyStats;
		}

		/**
		 * Records counted after the last completed run ended. During an initial run both terms
		 * span the same start and current snapshots, giving 0. After a run with counts of 100 at
		 * its start, 150 at its end and 170 now, records is 70 and initial is 50, giving 20.
		 */
		int getChangeNotificationCount() {
			return getRecordsCount() - initialStats.getCount();
		}

		int getRecordsCount() {
			return stats.getCount();
		}

		int getRecordsMilliseconds() {
			return stats.getDurationMilliseconds();
		}

		int getCreateCount() {
			return createStats.getCount();
		}

		int getCreateMilliseconds() {
			return createStats.getDurationMilliseconds();
		}

		int getModifyCount() {
			return modifyStats.getCount();
		}

		int getModifyMilliseconds() {
			return modifyStats.getDurationMilliseconds();
		}

		int getDeleteCount() {
			return deleteStats.getCount();
		}

		int getDeleteMilliseconds() {
			return deleteStats.getDurationMilliseconds();
		}

		int getSumSyncCount() {
			return sumStats.getCount();
		}

		int getSumSyncMilliseconds() {
			return sumStats.getDurationMilliseconds();
		}

		int getSumCreateCount() {
			return sumCreateStats.getCount();
		}

		int getSumCreateMilliseconds() {
			return sumCreateStats.getDurationMilliseconds();
		}

		int getSumModifyCount() {
			return sumModifyStats.getCount();
		}

		int getSumModifyMilliseconds() {
			return sumModifyStats.getDurationMilliseconds();
		}

		int getSumDeleteCount() {
			return sumDeleteStats.getCount();
		}

		int getSumDeleteMilliseconds() {
			return sumDeleteStats.getDurationMilliseconds();
		}

		int getInitialSyncRecordsCount() {
			return initialStats.getCount();
		}

		int getInitialSyncMilliseconds() {
			return initialStats.getDurationMilliseconds();
		}

		int getInitialSyncCreateCount() {
			return initialCreateStats.getCount();
		}

		int getInitialSyncCreateMilliseconds() {
			return initialCreateStats.getDurationMilliseconds();
		}

		int getInitialSyncModifyCount() {
			return initialModifyStats.getCount();
		}

		int getInitialSyncModifyMilliseconds() {
			return initialModifyStats.getDurationMilliseconds();
		}

		/**
		 * Sum over all completed runs; while an initial run is in progress it also includes that
		 * run's figures so far.
		 */
		int getSumInitialSyncRecordsCount() {
			return sumInitialStats.getCount();
		}

		int getSumInitialSyncRecordsMilliseconds() {
			return sumInitialStats.getDurationMilliseconds();
		}

		int getSumInitialSyncCreateCount() {
			return sumInitCreateStats.getCount();
		}

		int getSumInitialSyncCreateMilliseconds() {
			return sumInitCreateStats.getDurationMilliseconds();
		}

		int getSumInitialSyncModifyCount() {
			return sumInitModifyStats.getCount();
		}

		int getSumInitialSyncModifyMilliseconds() {
			return sumInitModifyStats.getDurationMilliseconds();
		}
	}

	// is current run initial synchronization, otherwise steady state
	private boolean isInitialSync = false;

	// current run statistics
	private ActivityTally tally = new ActivityMeasurement();

	private ActivityTally createTally = new ActivityMeasurement();

	private ActivityTally modifyTally = new ActivityMeasurement();

	private ActivityTally deleteTally = new ActivityMeasurement();

	// sum of all synchronization statistics
	private ActivityCalc sumSyncStatistics = new ActivityCalc();

	/**
	 * Running sums of the increments of every completed run, added by completeSynchronization and
	 * not cleared even by reset.
	 */
	private ActivityCalc sumSyncCreateStats = new ActivityCalc();

	private ActivityCalc sumSyncModifyStats = new ActivityCalc();

	// Values before the first or last synchronization count
	// Initial (synchronization) - reflects the current statistics
	// of the first synchronization run records sum
	// or
	// sum of all steady state synchronization runs records
	private ActivityStats syncStartStatistics = null;

	/**
	 * Delete has a start snapshot but no end snapshot or running sum, so delete figures in a
	 * Sample always measure from the latest run start.
	 */
	private ActivityStats syncStartCreateStats = null;

	private ActivityStats syncStartModifyStats = null;

	private ActivityStats syncStartDeleteStats = null;

	/**
	 * Written by completeSynchronization; outside an initial run getSample measures the last run
	 * between these and the start snapshots.
	 */
	private ActivityStats syncEndStatistics = null;

	private ActivityStats syncEndCreateStats = null;

	private ActivityStats syncEndModifyStats = null;

	/**
	 * Must precede completeSynchronization and getSample for a run, since both read the start
	 * snapshots taken here; each old snapshot is handed back to its tally as the target.
	 */
	synchronized void startSynchronization() {
		isInitialSync = true;
		syncStartStatistics = tally.getSample(syncStartStatistics);
		syncStartCreateStats = createTally.getSample(syncStartCreateStats);
		syncStartModifyStats = modifyTally.getSample(syncStartModifyStats);
		syncStartDeleteStats = deleteTally.getSample(syncStartDeleteStats);
	}

	synchronized void completeSynchronization() {
		// initial synchronization is always completed by steady state
		isInitialSync = false;
		// One increment variable is passed back to each later delta call, so every add must come
		// before the next delta that may reuse it.
		ActivityCalc increment = null;
		syncEndStatistics = tally.getSample(syncEndStatistics);
		syncEndCreateStats = createTally.getSample(syncEndCreateStats);
		syncEndModifyStats = modifyTally.getSample(syncEndModifyStats);
		// add to sum
		increment = ActivityCalc.delta(syncStartStatistics, syncEndStatistics, increment);
		sumSyncStatistics.add(increment);
		increment = ActivityCalc.delta(syncStartCreateStats, syncEndCreateStats, increment);
		sumSyncCreateStats.add(increment, sumSyncCreateStats);
		increment = ActivityCalc.delta(syncStartModifyStats, syncEndModifyStats, increment);
		sumSyncModifyStats.add(increment, sumSyncModifyStats);
	}

	/**
	 * The timing methods take no lock on this object, so they run alongside getSample; the value
	 * returned here must be handed to end, and likewise for each create, modify and delete pair.
	 */
	long start() {
		return tally.start();
	}

	void end(long aStartTimer) {
		tally.end(aStartTimer);
	}

	long startCreate() {
		return createTally.start();
	}

	void endCreate(long aStartTimer) {
		createTally.end(aStartTimer);
	}

	long startModify() {
		return modifyTally.start();
	}

	void endModify(long aStartTimer) {
		modifyTally.end(aStartTimer);
	}

	long startDelete() {
		return deleteTally.start();
	}

	void endDelete(long aStartTimer) {
		deleteTally.end(aStartTimer);
	}

	/**
	 * Clears the four tallies and all snapshots, but leaves isInitialSync and the three running
	 * sums of completed runs unchanged.
	 */
	synchronized void reset() {
		tally.reset();
		createTally.reset();
		modifyTally.reset();
		deleteTally.reset();
		syncStartStatistics = null;
		syncStartCreateStats = null;
		syncStartModifyStats = null;
		syncStartDeleteStats = null;
		syncEndStatistics = null;
		syncEndCreateStats = null;
		syncEndModifyStats = null;
	}

	/**
	 * Passing null creates a fresh Sample; passing an earlier result reuses its objects as targets
	 * and returns that same instance, so its previous values are overwritten.
	 */
	synchronized Sample getSample(Sample aExistingStats) {
		Sample newExistingStats = aExistingStats;
		if (newExistingStats == null) {
			newExistingStats = new Sample();
		}
		ActivityStats currentStats = tally.getSample(newExistingStats.getSumStats());
		ActivityStats currentCreateStats = createTally.getSample(newExistingStats.getSumCreateStats());
		ActivityStats currentModifyStats = modifyTally.getSample(newExistingStats.getSumModifyStats());
		ActivityStats currentDeleteStats = deleteTally.getSample(newExistingStats.getSumDeleteStats());
		ActivityCalc initStats = newExistingStats.getInitialStats();
		ActivityCalc initCreateStats = newExistingStats.getInitialCreateStats();
		ActivityCalc initModifyStats = newExistingStats.getInitialModifyStats();
		ActivityCalc sumInitStats = newExistingStats.getSumInitialStats();
		ActivityCalc sumInitCreateStats = newExistingStats.getSumInitCreateStats();
		ActivityCalc sumInitModifyStats = newExistingStats.getSumInitModifyStats();
		// During an initial run the in-progress run is measured up to now and added to the
		// completed-run sums, so the sum fields grow live, e.g. completed sum 500 plus 40 so far
		// reads 540.
		if (isInitialSync) {
			initStats = ActivityCalc.delta(syncStartStatistics, currentStats, initStats);
			initCreateStats = ActivityCalc.delta(syncStartCreateStats, currentCreateStats, initCreateStats);
			initModifyStats = ActivityCalc.delta(syncStartModifyStats, currentModifyStats, initModifyStats);
			sumInitStats = sumSyncStatistics.add(initStats, sumInitStats);
			sumInitCreateStats = sumSyncCreateStats.add(initCreateStats, sumInitCreateStats);
			sumInitModifyStats = sumSyncModifyStats.add(initModifyStats, sumInitModifyStats);
		} else {
			// Steady state: the last completed run is measured between its start and end
			// snapshots.
			initStats = ActivityCalc.delta(syncStartStatistics, syncEndStatistics, initStats);
			initCreateStats = ActivityCalc.delta(syncStartCreateStats, syncEndCreateStats, initCreateStats);
			initModifyStats = ActivityCalc.delta(syncStartModifyStats, syncEndModifyStats, initModifyStats);
			// steady state initial statistics are increments of all steady state synchronization runs
			sumInitStats.assign(sumSyncStatistics);
			sumInitCreateStats.assign(sumSyncCreateStats);
			sumInitModifyStats.assign(sumSyncModifyStats);
		}
		// Figures since the latest run start, whether that run is still going or done; these feed
		// getRecordsCount and the create, modify and delete counts.
		newExistingStats.setStats(ActivityCalc.delta(syncStartStatistics, currentStats, newExistingStats.getStats()));
		newExistingStats.setCreateStats(ActivityCalc.delta(syncStartCreateStats, currentCreateStats, newExistingStats
				.getCreateStats()));
		newExistingStats.setModifyStats(ActivityCalc.delta(syncStartModifyStats, currentModifyStats, newExistingStats
				.getModifyStats()));
		newExistingStats.setDeleteStats(ActivityCalc.delta(syncStartDeleteStats, currentDeleteStats, newExistingStats
				.getDeleteStats()));
		newExistingStats.setSumStats(currentStats);
		newExistingStats.setSumCreateStats(currentCreateStats);
		newExistingStats.setSumModifyStats(currentModifyStats);
		newExistingStats.setSumDeleteStats(currentDeleteStats);
		// The locals may be new objects returned by delta or add, so they are stored back rather
		// than assumed to be the Sample's own fields.
		newExistingStats.setInitialStats(initStats);
		newExistingStats.setInitialCreateStats(initCreateStats);
		newExistingStats.setInitialModifyStats(initModifyStats);
		newExistingStats.setSumInitialStats(sumInitStats);
		newExistingStats.setSumInitCreateStats(sumInitCreateStats);
		newExistingStats.setSumInitModifyStats(sumInitModifyStats);
		return newExistingStats;
	}
}
