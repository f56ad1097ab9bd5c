/*
 * Holds a pair of activity totals, elapsed milliseconds and a count, and derives new pairs from
 * ActivityStats samples: delta subtracts a previous sample from a current one, and the
 * two-argument add sums an increment onto this pair. Both write into a caller-supplied instance
 * when one is given and create a new one only on null, so a periodic sampler can keep reusing the
 * same objects. The methods that change this instance's fields are synchronized on it.
 */
package com.hp.nis.idm.idmimport.server.mgmt;

import com.hp.nis.util.jmx.ActivityStats;

final class ActivityCalc implements ActivityStats {
	
	//TODO: Review the use of this method.
	static ActivityCalc delta(
		ActivityStats aPreviousStats,
		ActivityStats aCurrentStats,
		ActivityCalc  aExistingDelta
	) {
		// A null current sample yields 0 ms and 0 count, and a null previous sample makes the
		// current sample the whole delta; otherwise, for example, a previous 200 ms/4 and a
		// current 500 ms/10 give 300 ms/6. The subtraction is plain int arithmetic, so a current
		// sample below the previous one gives negative values.
		int deltaMilli;
		int deltaCount;
		if      ( aCurrentStats  == null ) { deltaMilli = 0; deltaCount = 0; }
		else if ( aPreviousStats == null ) { deltaMilli = aCurrentStats.getDurationMilliseconds(); deltaCount = aCurrentStats.getCount();    }
		else                               { deltaMilli = aCurrentStats.getDurationMilliseconds() - aPreviousStats.getDurationMilliseconds(); deltaCount = aCurrentStats.getCount() - aPreviousStats.getCount(); }
		if ( aExistingDelta == null ) { aExistingDelta = new ActivityCalc( deltaMilli, deltaCount ); }
		else                          { aExistingDelta.initialize( deltaMilli, deltaCount ); }
		return aExistingDelta;
	}

	// instance attributes
	private int durationMilliseconds;
	private int durationCount;

	ActivityCalc() { initialize( 0, 0 ); }
	ActivityCalc( int aMillisecs, int aCount ) { initialize( aMillisecs, aCount ); }
	
	synchronized void initialize(int aMillisecs, int aCount) {
		this.durationMilliseconds = aMillisecs;
		this.durationCount = aCount;
	}

	/**
	 * Accumulates into this instance in place, unlike the two-argument add, which leaves this
	 * instance unchanged.
	 */
	synchronized void add(ActivityStats aIncrement) {
		this.durationMilliseconds += aIncrement.getDurationMilliseconds();
		this.durationCount += aIncrement.getCount();
	}

	synchronized void assign(ActivityStats aStats) {
		this.durationMilliseconds = aStats.getDurationMilliseconds();
		this.durationCount = aStats.getCount();
	}

	/**
	 * Puts this pair plus the increment into aExistingSum, for example 100 ms/2 plus 50 ms/1 gives
	 * 150 ms/3, and returns that object.
	 */
	ActivityCalc add(ActivityStats aIncrement, ActivityCalc aExistingSum) {
		int sumMilli = this.durationMilliseconds + aIncrement.getDurationMilliseconds();
		int sumCount = this.durationCount + aIncrement.getCount();
		if ( aExistingSum == null ) { aExistingSum = new ActivityCalc( sumMilli, sumCount ); }
		else { aExistingSum.initialize( sumMilli, sumCount ); }
		return aExistingSum;
	}

	boolean equals(ActivityCalc aComparedTo) {
		if ( this == aComparedTo ) { return true; }
		if ( aComparedTo == null ) { return false; }
		return ( aComparedTo.durationMilliseconds == this.durationMilliseconds ) &&
		       ( aComparedTo.durationCount        == this.durationCount );
	}

	/**
	 * Equal only to an object of exactly the same runtime class, so a subclass instance never
	 * compares equal, and then only when both milliseconds and count match.
	 */
	public boolean equals(Object aComparedTo) {
		if ( aComparedTo == null || aComparedTo.getClass() != this.getClass() ) { return false; }
		return this.equals((ActivityCalc)aComparedTo);
	}

	public int getDurationMilliseconds() { return this.durationMilliseconds;              }
	public int getCount()                { return this.durationCount;                     }
	/**
	 * The int total is divided as a double, so 300 ms over 6 gives 50.0; with a count of 0 the
	 * result is NaN or infinity rather than an exception.
	 */
	public double getAvgDurationMilliseconds() { return (double)this.durationMilliseconds / this.durationCount; }
}
