package will;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;

/**
 * An extension of the JFrame object. This JFrame is closable whilst
 * maintaining a count of currently open JFrames. When all open JFrames
 * of this type have been closed the application is exited.
 */
public class ClosableJFrame extends JFrame implements WindowListener
{
	/**
	 * Controls whether the application is exited when all ClosableJFrames
	 * are closed. True to close, false to leave open.
	 */
	public static boolean exitWhenWindowsGone = true;

	/**
	 * Controls whether ClosableJFrames are disposed of when
	 * they are closed. If false, clicking the close button
	 * on a ClosableJFrame simply hides the window.
	 */
	public static boolean disposeOnClose = true;

	/**
	 * A count of the number of open JFrames of this type.
	 */
	protected static int WindowCount = 0;

	/**
	 * True if this window is currently included in the WindowCount.
	 */
	protected boolean inCount;

	public ClosableJFrame()
	{
		super();
		setup();
	}

	public ClosableJFrame(String name)
	{
		super(name);
		setup();
	}

	/**
	 * Initialise this frame
	 */
	private void setup()
	{
		inCount = false;
		setLocation(20, 20);
		addWindowListener(this);
	}

	/**
	 * Increase or decrease the WindowCount depending upon whether this window
	 * is going to be visible or not.
	 *
	 * @param vis the future visibility of this window
	 * ('true' == visible, 'false' == invisible)
	 */
	protected void doCountChange(boolean vis)
	{
		if (vis)
		{
			// Guards so repeated show() or setVisible(true) calls count this window once; each
			// increment is paired with at most one decrement.
			if (!inCount)
			{
				WindowCount++;
				inCount = true;
			}
		}
		else
		{
			if (inCount)
			{
				inCount = false;
				WindowCount--;
			}
		}
	}

	/**
	 * Exits the application if exitWhenWindowsGone is true
	 * and there are no ClosableJFrames remaining.
	 */
	protected void checkForQuit()
	{
		if (WindowCount <= 0)
		{
			if (exitWhenWindowsGone)
			{
				// Reached only when no counted ClosableJFrame remains visible.
				System.exit(0);
			}
		}
	}

	public void show()
	{
		// Counted before the window appears so the count is correct by the time any window event
		// arrives.
		doCountChange(true);
		super.show();
	}

	public void setVisible(boolean vis)
	{
		doCountChange(vis);
		super.setVisible(vis);
	}

	public void dispose()
	{
		// Removed from the count before disposal, so the windowClosed check that follows sees the
		// lower count.
		doCountChange(false);
		super.dispose();
	}

	/**
	 * If the disposeOnClose field is set, this method
	 * disposes of this window. Otherwise, it simply
	 * hides the window.
	 */
	public void windowClosing(WindowEvent evt)
	{
		if (disposeOnClose)
		{
			dispose();
		}
		else
		{
			setVisible(false);
			// Hiding does not fire windowClosed, so the quit check has to run here.
			checkForQuit();
		}
	}

	/**
	 * JFrame Closed. Exit program if this was the last ClosableJFrame.
	 */
	public void windowClosed(WindowEvent evt)
	{
		checkForQuit();
	}

	public void windowActivated(WindowEvent evt) { }
	public void windowDeactivated(WindowEvent evt) { }
	public void windowDeiconified(WindowEvent evt) { }
	public void windowIconified(WindowEvent evt) { }
	public void windowOpened(WindowEvent evt) { }
}
