package will.tetris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.event.KeyEvent;

import org.junit.Test;

/**
 * Plays a real game through its KeyboardPlayer and its timer.
 * Block numbers are the colours of BlockGraphics: 0 blue, 4 yellow (the square), 5 white (the bar).
 */
public class GameTest
{
	static void type(game g, char c)
	{
		g.myFrame.getKeyListeners()[0].keyTyped(
			new KeyEvent(g.myFrame, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
	}

	/** A new game with the given block in place, started by a first key. */
	static game start(int block, int x, int y)
	{
		game g = new game();
		g.currentBlock = block;
		g.currentX = x;
		g.currentY = y;
		type(g, 'x');
		return g;
	}

	@Test
	public void anyKeyStartsThePausedGameAndBackquotePausesIt()
	{
		game g = new game();
		int x = g.currentX;
		type(g, 'j');
		assertTrue(g.myTimer.isEnabled());
		assertEquals(x, g.currentX); // the first key only starts the fall
		type(g, '`');
		assertFalse(g.myTimer.isEnabled());
	}

	@Test
	public void jAndLMoveOneColumn()
	{
		game g = start(5, 4, 5);
		type(g, 'j');
		assertEquals(3, g.currentX);
		type(g, 'L');
		assertEquals(4, g.currentX);
	}

	@Test
	public void uAndOTurnToTheNextRotation()
	{
		game g = start(0, 4, 5);
		type(g, 'o');
		assertEquals(3, g.currentRot);
		type(g, 'U');
		assertEquals(0, g.currentRot);
		type(g, 'u');
		assertEquals(1, g.currentRot);
	}

	@Test
	public void movesAndTurnsIntoAWallOrASettledSquareAreRefused()
	{
		game g = start(5, 0, 10); // the upright bar against the left wall
		type(g, 'j');
		assertEquals(0, g.currentX);
		type(g, 'o'); // lying down it would reach past the wall
		assertEquals(0, g.currentRot);
		g.blocks[10][1] = 1;
		type(g, 'l');
		assertEquals(0, g.currentX);
	}

	@Test
	public void aKeyWithNoMeaningDoesNothing()
	{
		game g = start(5, 4, 5);
		type(g, 'z');
		assertEquals(4, g.currentX);
		assertEquals(5, g.currentY);
		assertEquals(0, g.currentRot);
		assertTrue(g.myTimer.isEnabled());
	}

	@Test
	public void eachTickAndKFallOneRow()
	{
		game g = start(5, 4, 5);
		assertEquals(500, g.myTimer.getInterval());
		g.timerFired(null);
		assertEquals(6, g.currentY);
		type(g, 'k');
		assertEquals(7, g.currentY);
	}

	@Test
	public void spaceDropsTheBlockToTheBase()
	{
		game g = start(5, 4, 0);
		type(g, ' ');
		for (int y = 16; y < 20; y++)
			assertEquals(5, g.blocks[y][4]);
		assertEquals(0, g.currentY);
	}

	@Test
	public void aBlockThatCanGoNoLowerSettlesAndTheNextComes()
	{
		game g = start(4, 2, 19);
		g.currentRot = 1;
		int next = g.nextBlock;
		type(g, 'k');
		assertEquals(4, g.blocks[19][2]);
		assertEquals(4, g.blocks[19][3]);
		assertEquals(4, g.blocks[18][2]);
		assertEquals(4, g.blocks[18][3]);
		assertEquals(next, g.currentBlock);
		assertTrue(g.currentX >= 3 && g.currentX <= 5);
		assertEquals(0, g.currentY);
		assertEquals(0, g.currentRot);
		assertTrue(g.nextBlock >= 0 && g.nextBlock < BlockGraphics.numBlocks);
	}

	@Test
	public void fullRowsAreRemovedAndCounted()
	{
		game g = start(4, 0, 19); // the square fills the gap in the two bottom rows
		for (int x = 2; x < 10; x++)
			g.blocks[18][x] = g.blocks[19][x] = 1;
		g.blocks[17][5] = 2;
		type(g, ' ');
		for (int x = 0; x < 10; x++)
		{
			assertEquals(x == 5 ? 2 : -1, g.blocks[19][x]); // the rows above moved down two
			assertEquals(-1, g.blocks[18][x]);
		}
		assertEquals("2", g.sPane.ScoreText.getText());
	}

	@Test
	public void aBlockSettlingAboveTheTopStopsTheTimer() throws Exception
	{
		game g = new game();
		g.currentBlock = 5;
		g.currentX = 4;
		g.currentY = 0; // three squares of the bar are above the top
		g.blocks[1][4] = 1;
		g.myTimer.setInterval(10);
		g.myTimer.start(); // the first tick settles the bar: game over
		Thread.sleep(200);
		EventQueue.invokeAndWait(() -> g.blocks[1][4] = -1);
		Thread.sleep(200);
		EventQueue.invokeAndWait(() -> {});
		assertEquals(0, g.currentY); // no tick moved it down since
	}
}
