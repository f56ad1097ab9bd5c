/*
 * Checks a fixed-rate timer that notifies its observers, the day boundary times, a bounded queue
 * that drops its oldest entry, a map helper that creates a missing value only once, and log
 * severity filtering.
 */
package com.hp.nis.idm.common;

import static org.junit.jupiter.api.Assertions.*;

import com.hp.jcore.logger.Tracer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** S16: timers and small utilities. */
class UtilitiesTest {

	@Test
	void timerFiresAndUtilitiesKeepTheirRules() throws Exception {
		CountDownLatch fired = new CountDownLatch(2);
		// With time matching on and a short period, the timer must fire twice within five seconds.
		IdmFixedRateTimer timer = new IdmFixedRateTimer(30, true);
		timer.addObserver((o, arg) -> fired.countDown());
		timer.start();
		assertTrue(fired.await(5, TimeUnit.SECONDS));
		timer.stop();
		// without time matching the first event comes one period after now, not at once
		CountDownLatch early = new CountDownLatch(1);
		IdmFixedRateTimer relative = new IdmFixedRateTimer(IdmFixedRateTimer.MINUTE, false);
		relative.addObserver((o, arg) -> early.countDown());
		relative.start();
		assertFalse(early.await(1, TimeUnit.SECONDS));
		relative.stop();

		long now = System.currentTimeMillis();
		assertTrue(TimeUtil.getTodaysBeginInMillis() <= now && now <= TimeUtil.getTodaysEndInMillis());
		// Yesterday ends one millisecond before today begins.
		assertEquals(TimeUtil.getTodaysBeginInMillis() - 1, TimeUtil.getYesterdaysEndInMillis());

		SimpleCyclicQueue<String> queue = new SimpleCyclicQueue<String>(2);
		queue.add("a");
		queue.add("b");
		queue.add("c");
		// With room for two, adding a third entry drops the oldest, so the head is now b and the
		// tail is c.
		assertEquals("b", queue.get(0));
		assertEquals("c", queue.getTail());

		Map<String, StringBuilder> map = new HashMap<String, StringBuilder>();
		MapUtil.checkKey(map, "k", StringBuilder.class);
		StringBuilder first = map.get("k");
		// The second call finds the key and keeps the existing value.
		MapUtil.checkKey(map, "k", StringBuilder.class);
		assertSame(first, map.get("k"));

		Log log = new Log(new Tracer("test", 6));
		// A tracer at level 6 lets INFO through but filters out VERB.
		assertTrue(log.checkSeverity(Log.INFO));
		assertFalse(log.checkSeverity(Log.VERB));
	}
}
