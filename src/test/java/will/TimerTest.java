/*
 * Checks four things about Timer: it delivers ticks to its listeners on the AWT event dispatch
 * thread, it stops and resumes with setEnabled, it stops calling removed listeners, and it calls
 * listeners on its own thread when the event queue is refused while it is being built.
 */
package will;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.AWTPermission;
import java.awt.EventQueue;
import java.security.Permission;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

public class TimerTest
{
	/** Remembers each event and whether it came through the AWT event queue. */
	static class Recorder implements TimerListener
	{
		/**
		 * A Vector, whose methods are synchronized, because ticks may be added from a thread other
		 * than the test's.
		 */
		List<TimerEvent> events = new Vector<TimerEvent>();
		boolean onQueue;

		public void timerFired(TimerEvent evt)
		{
			events.add(evt);
			onQueue = EventQueue.isDispatchThread();
		}
	}

	/** Lets the ticks already on their way arrive, then counts a quiet spell. */
	static int countAfterQuiet(Recorder r) throws Exception
	{
		Thread.sleep(50);
		// Waiting for an empty task on the dispatch thread makes every tick already queued ahead
		// of it run first, so the count taken next is settled.
		EventQueue.invokeAndWait(() -> {});
		int n = r.events.size();
		Thread.sleep(100);
		EventQueue.invokeAndWait(() -> {});
		assertEquals(n, r.events.size());
		return n;
	}

	@Test
	public void firesThroughTheEventQueueWhileEnabled() throws Exception
	{
		Timer t = new Timer(); // a second apart unless set otherwise
		Recorder kept = new Recorder();
		Recorder removed = new Recorder();
		t.addTimerListener(kept);
		t.addTimerListener(removed);
		t.setInterval(10);
		t.start();
		Thread.sleep(100);
		EventQueue.invokeAndWait(() -> {});
		// Ten-millisecond ticks over 100 ms would give about ten, so asking for three leaves room
		// for a slow machine.
		assertTrue(kept.events.size() >= 3);
		assertTrue(kept.onQueue);
		assertSame(t, kept.events.get(0).getSource());

		t.removeTimerListener(removed);
		t.setEnabled(false);
		int kept0 = countAfterQuiet(kept);
		int removed0 = countAfterQuiet(removed);

		t.setEnabled(true);
		Thread.sleep(100);
		t.stop();
		assertTrue(countAfterQuiet(kept) > kept0);
		assertEquals(removed0, removed.events.size());
	}

	@Test
	public void firesDirectlyWhereTheEventQueueIsRefused() throws Exception
	{
		System.setSecurityManager(new SecurityManager()
		{
			public void checkPermission(Permission p)
			{
				// Every other permission is granted, which lets the finally block remove this
				// manager again.
				if (p.equals(new AWTPermission("accessEventQueue")))
					throw new SecurityException("refused by the test");
			}
		});
		Timer t;
		try
		{
			t = new Timer(10);
		}
		finally
		{
			// The manager is removed right after construction, yet later ticks still bypass the
			// queue, so the way of delivery is chosen when the Timer is built.
			System.setSecurityManager(null);
		}
		Recorder r = new Recorder();
		t.addTimerListener(r);
		t.start();
		Thread.sleep(100);
		t.stop();
		assertFalse(r.events.isEmpty());
		assertFalse(r.onQueue);
	}
}
