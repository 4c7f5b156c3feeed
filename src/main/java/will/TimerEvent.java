package will;

import java.awt.AWTEvent;

/**
 * Notifies the world that a Timer has fired.
 */
public class TimerEvent extends AWTEvent
{
	/**
	 * The event id used for timer events.
	 */
	public static final int TIMER_EVENT = 2000;

	/**
	 * Constructs a new TimerEvent notifying the world that
	 * the specified Timer has fired.
	 *
	 * @param t the Timer that has fired.
	 */
	public TimerEvent(Timer t)
	{
		// 2000 is above AWTEvent.RESERVED_ID_MAX (1999), so it cannot clash with AWT's own event
		// ids.
		super(t, TIMER_EVENT);
	}
}
