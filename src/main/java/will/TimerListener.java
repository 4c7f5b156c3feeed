package will;

import java.util.EventListener;

/**
 * Interface defining the minimum set of listener methods.
 */
public interface TimerListener extends EventListener
{
	/**
	 * The timer has fired an event, all listeners
	 * should now be notified.
	 *
	 * @param evt the TimerEvent influencing this listener.
	 */
	public void timerFired(TimerEvent evt);
}
