/*
 * Paints the playing field for a game: first the settled squares from the game's grid, then the
 * falling block over them. The pane is sized from the block image dimensions and is neither opaque
 * nor double buffered.
 */
package will.tetris;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

public class DropPane extends JComponent
{
	/**
	 * The game to which this pane should listen.
	 */
	game thisGame;

	DropPane(game thisGame)
	{
		this.thisGame = thisGame;
		setOpaque(false);
		setDoubleBuffered(false);
	}

	public Dimension getMinimumSize()
	{
		// The playing field is 10 squares wide and 20 high
		return new Dimension(thisGame.myBlocks.baseWidth * game.width, thisGame.myBlocks.baseHeight * game.height);
	}

	public Dimension getPreferredSize()
	{
		return getMinimumSize();
	}

	void drawBlocks(Graphics g)
	{
		int[] row;
		for (int y=0; y<game.height; y++)
		{
			row = thisGame.blocks[y];
			for (int x=0; x<game.width; x++)
			{
				// A negative cell value marks an empty square; any other value is the colour index
				// passed to DrawSquare.
				if (row[x]>=0)
				{
					thisGame.myBlocks.DrawSquare(row[x], x, y, g);
				}
			}
		}
	}

	public void paint(Graphics g)
	{
		drawBlocks(g);
		// Drawn after the grid so that the falling block appears over the settled squares.
		thisGame.myBlocks.DrawBlock(
			thisGame.currentBlock,
			thisGame.currentX,
			thisGame.currentY,
			thisGame.currentRot,
			g
			);
	}
}
