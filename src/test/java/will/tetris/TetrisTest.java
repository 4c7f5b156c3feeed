/*
 * Starts the game as an application through main and as an applet through init, start and destroy.
 * It then checks the window, its panes, the timer and a colour on the screen. It also checks that
 * closing the last window asks the JVM to exit. A security manager catches that exit so the test
 * run goes on.
 */
package will.tetris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Robot;
import java.awt.event.WindowEvent;
import java.security.Permission;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

import will.ClosableJFrame;
import will.JBackgroundPanel;

/**
 * Starts the game the ways its users do: as an application, as an applet in
 * its host, and ends it by closing its window.
 */
public class TetrisTest
{
	@BeforeClass
	public static void keepTheTestsRunning()
	{
		// closing the last window would end the JVM that runs the tests
		ClosableJFrame.exitWhenWindowsGone = false;
	}

	@Test
	public void mainOpensTheGamePausedInACentredWindow() throws Exception
	{
		Tetris.main(new String[0]);
		ClosableJFrame f = null;
		// Keeps the last visible ClosableJFrame found, taken to be the one main just opened.
		for (Frame w : Frame.getFrames())
			if (w.isVisible() && w instanceof ClosableJFrame)
				f = (ClosableJFrame)w;
		// Uses fixed child indexes: the content pane's second child must be the background panel
		// and that panel's third child the drop pane, or the casts fail.
		JBackgroundPanel bg = (JBackgroundPanel)f.getContentPane().getComponent(1);
		game g = ((DropPane)bg.getComponent(2)).thisGame;
		try
		{
			assertEquals("Tetris", f.getTitle());
			assertFalse(f.isResizable());
			assertEquals(new Dimension(200, 400), g.dPane.getSize());
			assertTrue(g.nPane.isShowing());
			assertEquals("Rows: 0", g.sPane.ScoreLabel.getText() + g.sPane.ScoreText.getText());
			assertEquals(0, g.currentY);
			assertFalse(g.myTimer.isEnabled());

			// on the screen, the centred window's corner shows the navy of background.jpeg
			Thread.sleep(500);
			Dimension screen = f.getToolkit().getScreenSize();
			Color corner = new Robot().getPixelColor((screen.width - f.getWidth() - 10) / 2 + 2,
				(screen.height - f.getHeight() - 50) / 2 + 2);
			// The colour goes into the failure message, and navy here means blue above 100 with
			// red below 30.
			assertTrue(corner.toString(), corner.getBlue() > 100 && corner.getRed() < 30);
		}
		finally
		{
			g.stop();
		}
	}

	@Test
	public void theAppletHostStartsAndDestroysTheGame() throws Exception
	{
		Tetris applet = new Tetris();
		applet.init();
		game g = applet.AppletGame;
		g.myTimer.setInterval(100);
		applet.start();
		assertTrue(g.myFrame.isVisible());
		assertFalse(g.myTimer.isEnabled());

		g.myTimer.setEnabled(true);
		// Polls at most 200 times 10 ms, about two seconds, for the first tick to move the block
		// down.
		for (int i = 0; i < 200 && g.currentY == 0; i++)
			Thread.sleep(10);
		assertTrue(g.currentY > 0); // the timer ticks

		applet.destroy();
		assertFalse(g.myFrame.isDisplayable());
		// Lets any tick already in flight land before the quiet spell is measured.
		Thread.sleep(100);
		EventQueue.invokeAndWait(() -> {});
		int y = g.currentY;
		Thread.sleep(300);
		EventQueue.invokeAndWait(() -> {});
		assertEquals(y, g.currentY); // and ticks no more
	}

	@Test
	public void closingTheLastWindowEndsTheProgram() throws Exception
	{
		game g = new game();
		g.run();
		CountDownLatch exit = new CountDownLatch(1);
		System.setSecurityManager(new SecurityManager()
		{
			public void checkPermission(Permission p)
			{
				// Exit permissions are named exitVM followed by the status. Throwing here keeps
				// the JVM alive while the latch records that the exit was asked for.
				if (p.getName().startsWith("exitVM"))
				{
					exit.countDown();
					throw new SecurityException("exit refused by the test");
				}
			}
		});
		ClosableJFrame.exitWhenWindowsGone = true;
		try
		{
			// Dispatches the closing event on the event thread, as a real window close would be.
			EventQueue.invokeAndWait(() ->
				g.myFrame.dispatchEvent(new WindowEvent(g.myFrame, WindowEvent.WINDOW_CLOSING)));
			assertTrue(exit.await(5, TimeUnit.SECONDS));
		}
		finally
		{
			ClosableJFrame.exitWhenWindowsGone = false;
			System.setSecurityManager(null);
		}
	}
}
