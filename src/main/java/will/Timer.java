package will;

import java.awt.AWTEvent;
import java.awt.AWTPermission;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.util.Vector;

/**
 * A Timer component that dispatches an event for every
 * set time interval passed.
 */
public class Timer extends Component implements Runnable
{
	/**
	 * The interval (in milliseconds) between events being fired.
	 */
	protected long interval;

	/**
	 * The thread that does the timing.
	 */
	protected Thread myThread;

	/**
	 * True if the Timer is currently firing events
	 */
	protected boolean enabled;

	/**
	 * True if the Timer should be a daemon thread, i.e.
	 * will not prevent the system from exiting cleanly.
	 */
	protected boolean daemon;

	/**
	 * True if events will be placed on the AWT event queue
	 * before being delivered to listeners.
	 */
	protected boolean useEventQueue = false;

	/**
	 * All the objects that are listening for
	 * events from this Timer.
	 */
	protected Vector myListeners;

	/**
	 * Constructs a new timer with a default firing
	 * interval of 1 second.
	 */
	public Timer()
	{
		// Default interval is one second
		this(1000);
	}

	/**
	 * Constructs a timer with the specified firing interval.
	 *
	 * @param i the firing interval in milliseconds.
	 */
	public Timer(long i)
	{
		// Default to being a daemon thread
		this(i, true);
	}

	/**
	 * Constructs a timer with the specified firing interval.
	 *
	 * @param i the firing interval in milliseconds.
	 * @param isDaemon if true, this timing thread does not keep
	 * the system alive, i.e. the system is allowed to exit.
	 */
	public Timer(long i, boolean isDaemon)
	{
		interval = i;
		daemon = isDaemon;

		myListeners = new Vector(1);

		enableEvents(0);

		// Check we can access the event queue
		try {
			SecurityManager sec = System.getSecurityManager();
			if (sec != null) {
				sec.checkPermission(new AWTPermission("accessEventQueue"));
			}
			// Reached only when there is no security manager or the permission check passes.
			useEventQueue = true;
		} catch (SecurityException e) {
			System.err.println("Unable to access event queue: timer events may be out of sync!");
		}
	}

	/**
	 * True if the Timer is currently firing events.
	 *
	 * @return true if the Timer is "live" and firing events.
	 */
	public boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * Change the enabled status of this Timer.
	 *
	 * @param e true to enable firing of events, false to disable.
	 */
	public void setEnabled(boolean e)
	{
		enabled = e;
	}

	/**
	 * Retrieve the interval between event firings.
	 *
	 * @return the firing interval in milliseconds.
	 */
	public long getInterval()
	{
		return interval;
	}

	/**
	 * Set the interval between event firings.
	 *
	 * @param i the new firing interval in milliseconds.
	 */
	public void setInterval(long i)
	{
		interval = i;
	}

	/**
	 * Stops the Timer.
	 */
	public void stop()
	{
		// This does not interrupt the thread. The run loop ends after its current sleep, when it
		// sees it is no longer myThread.
		myThread = null;
	}

	/**
	 * Starts the Timer.
	 */
	public void start()
	{
		// Calling start while running replaces myThread, and the old thread exits after its sleep.
		enabled = true;
		myThread = new Thread(this, "Timer Thread");
		myThread.setDaemon(daemon);
		myThread.start();
	}

	/**
	 * Main processing loop for the timing thread.
	 */
	public void run()
	{
		// The identity check lets stop() and a restart retire older threads without interrupting
		// them.
		while (myThread == Thread.currentThread())
		{
			// Wait for the specified interval
			try
			{
				// The interval is read on every pass, so setInterval takes effect from the next
				// wait.
				Thread.sleep(interval);
			}
			catch(InterruptedException e) { }

			// If enabled, add another event to the queue
			if (enabled && myThread != null)
			{
				TimerEvent evt = new TimerEvent(this);
				if (useEventQueue) {
					EventQueue evtQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
					// Posted events reach processEvent on the AWT event thread, in order with
					// other UI events. Without the queue, listeners run on the timer thread.
					evtQueue.postEvent(evt);
				} else {
					processTimerEvent(evt);
				}
			}
		}
	}

	/**
	 * Add a listener to the list of listeners who are interested
	 * in the timer events from this Timer.
	 *
	 * @param l a TimerListener who wishes to listen for timer
	 * events.
	 */
	public synchronized void addTimerListener(TimerListener l)
	{
		myListeners.addElement(l);
	}

	/**
	 * Remove a listener from the list of listeners who are interested
	 * in the timer events from this Timer.
	 *
	 * @param l a TimerListener who wishes to stop listening for
	 * timer events.
	 */
	public synchronized void removeTimerListener(TimerListener l)
	{
		myListeners.removeElement(l);
	}

	/**
	 * Process the events from this Timer. If the event isn't
	 * a TimerEvent, the event is passed up the chain.
	 *
	 * @param evt the event to be processed.
	 */
	public void processEvent(AWTEvent evt)
	{
		if (evt instanceof TimerEvent)
		{
			processTimerEvent((TimerEvent)evt);
		}
		else
		{
			super.processEvent(evt);
		}
	}

	public void processTimerEvent(TimerEvent evt)
	{
		// Listeners are called in the order they were added.
		for (int i = 0; i < myListeners.size(); i++)
		{
			((TimerListener)myListeners.elementAt(i)).timerFired(evt);
		}
	}
}
