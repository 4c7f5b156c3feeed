/*
 * Shows the game's next block, centred in a pane five squares wide and six high.
 */
package will.tetris;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;

public class NextBlockPane extends JComponent
{
	/**
	 * The game to which this pane should listen.
	 */
	game thisGame;

	NextBlockPane(game thisGame)
	{
		this.thisGame = thisGame;
		setOpaque(false);
		setDoubleBuffered(false);
	}

	public Dimension getMinimumSize()
	{
		return new Dimension(thisGame.myBlocks.baseWidth * 5, thisGame.myBlocks.baseHeight * 6);
	}

	public Dimension getPreferredSize()
	{
		return getMinimumSize();
	}

	public void paint(Graphics g)
	{
		Rectangle BlockRect = thisGame.myBlocks.getBlockRect(thisGame.nextBlock,0,0,0);
		Dimension size = getSize();
		// Shifts the block's bounding box by half the spare space, less its own origin. For
		// example, a width of 100 and a box 40 wide at x 20 give left = 30 - 20 = 10, so the box
		// spans 30 to 70.
		int left = (((size.width-BlockRect.width)/2)-BlockRect.x);
		int top = (((size.height-BlockRect.height)/2)-BlockRect.y);

		thisGame.myBlocks.DrawBlock(
			thisGame.nextBlock,
			0, 0, 0, g,
			left, top
			);
	}
}
