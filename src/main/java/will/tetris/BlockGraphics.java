package will.tetris;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.net.URL;

import will.shouldntGetHereException;

/**
 * Encapsulate the graphical details of each block and how
 * it is drawn.
 */
class BlockGraphics
{
	protected Frame myFrame;

	/**
	 * Must equal the lengths of blockNames, baseBlockDefns and rotDelta, because the static block
	 * indexes all three.
	 */
	public static final int numBlocks = 7;
	public static final int numRots = 4;
	protected Image[] rawBlocks;

	/**
	 * filenames for each of the block graphics
	 */
	protected static final String[] blockNames = { "Blue.gif", "Red.gif", "Green.gif", "Grey.gif", "Yellow.gif", "White.gif", "Grey.gif" };
	protected static final String pictDir = "/pictures/";

	public final int baseWidth;
	public final int baseHeight;

	/**
	 * Each block's squares are (x, y) offsets from its reference square at rotation 0. y counts
	 * upward, since DrawBlock subtracts it.
	 */
	private static final int[][][] baseBlockDefns =
		{
			{		// Blue
				{ 0, 0 },
				{ 1, 0 },
				{ 0, 1 },
				{ 0, 2 }
			},
			{		// Red
				{ 0, 0 },
				{ 1, 0 },
				{ 1, 1 },
				{ 1, 2 }
			},
			{		// Green
				{ 0, 1 },
				{ 0, 2 },
				{ 1, 0 },
				{ 1, 1 }
			},
			{		// Grey
				{ 0, 0 },
				{ 0, 1 },
				{ 1, 1 },
				{ 1, 2 }
			},
			{		// Yellow
				{ 0, 0 },
				{ 0, 1 },
				{ 1, 0 },
				{ 1, 1 }
			},
			{		// White
				{ 0, 0 },
				{ 0, 1 },
				{ 0, 2 },
				{ 0, 3 }
			},
			{		// Grey
				{ -1, 0 },
				{ 0, 0 },
				{ 1, 0 },
				{ 0, 1 }
			}
		};

	/**
	 * Per-rotation shift added after rotating, to keep the block near where it was. The last
	 * block's zeros make it turn about its reference square.
	 */
	protected static final int[][][] rotDelta =
			{
				{		// Blue
					{ 0, 0 },
					{ 1, 0 },
					{ 1, 1 },
					{ 0, 1 }
				},
				{		// Red
					{ 0, 0 },
					{ 1, 0 },
					{ 1, 1 },
					{ 0, 1 }
				},
				{		// Green
					{ 0, 0 },
					{ 1, 0 },
					{ 1, 1 },
					{ 0, 1 }
				},
				{		// Grey
					{ 0, 0 },
					{ 1, 0 },
					{ 1, 1 },
					{ 0, 1 }
				},
				{		// Yellow
					{ 0, 0 },
					{ 1, 0 },
					{ 1, 1 },
					{ 0, 1 }
				},
				{		// White
					{ 0, 0 },
					{ 1, 1 },
					{ 0, 3 },
					{ -2, 1 }
				},
				{		// Grey
					{ 0, 0 },
					{ 0, 0 },
					{ 0, 0 },
					{ 0, 0 }
				}
			};

	/**
	 * One row per rotation: x' = r0*x + r1*y and y' = r2*y + r3*x. Row 0 leaves offsets unchanged,
	 * and row 2 negates both.
	 */
	protected static final int[][] rotMult =
		{
			{ 1, 0, 1, 0 },
			{ 0, -1, 0, 1 },
			{ -1, 0, -1, 0 },
			{ 0, 1, 0, -1 }
		};

	/**
	 * This structure holds all the information needed to
	 * to draw any block at any location and rotation. The array is
	 * a four-dimensional array, where the indices are:
	 * <ol>
	 * <li>The block (see the constants in <code>game</code>)</li>
	 * <li>The rotation of the block</li>
	 * <li>The small square to be drawn</li>
	 * <li>The x- or y-coordinate of the specified square</li>
	 * </ol>
	 *
	 * If we want to determine where to draw a square:
	 * <ol>
	 * <li>take the block number (i.e. what sort of block)</li>
	 * <li>take the block's rotation amount</li>
	 * <li>consider the small square of that block</li>
	 * <li>consider the x-coordinate of that square</li>
	 * </ol>
	 *
	 * According to the colour scheme, blue == 0, red == 1, green == 2, etc.
	 * @see will.tetris.game
	 */
	public static final int[][][][] blockDefn;

	static // Fill the blockDefn structure
	{
		blockDefn = new int[numBlocks][][][];
		for (int block=0; block<numBlocks; block++)
		{
			int[][] defn = baseBlockDefns[block];
			// Sized from the definition, so a block may have any number of squares.
			blockDefn[block] = new int[numRots][defn.length][2];
			for (int rot=0; rot<numRots; rot++)
				for(int i=0; i<defn.length; i++)
				{
					// For example, Blue's square (1,0) at rotation 1 gives x = 1 + 0*1 + -1*0 = 1
					// and y = 0 + 0*0 + 1*1 = 1.
					blockDefn[block][rot][i][0] = rotDelta[block][rot][0] +
														(rotMult[rot][0] * defn[i][0]) + (rotMult[rot][1] * defn[i][1]);
					blockDefn[block][rot][i][1] = rotDelta[block][rot][1] +
														(rotMult[rot][2] * defn[i][1]) + (rotMult[rot][3] * defn[i][0]);
				}
		}
	}

	/**
	 * Constructs a container of shortcut graphics methods for use with
	 * the screen layout and rotation structure of the <code>blockDefn</code>
	 * array. The block images are loaded before this constructor returns.
	 *
	 * @param theFrame the Frame used to track the loading of the images.
	 * @throws shouldntGetHereException if an image cannot be found where expected
	 */
	public BlockGraphics(Frame theFrame)
	{
		myFrame = theFrame;
		rawBlocks = new Image[blockNames.length];

		MediaTracker myTracker = new MediaTracker(theFrame);
		Toolkit myKit = Toolkit.getDefaultToolkit();

		for (int i=0; i<blockNames.length; i++)
		{
			String thisName = pictDir + blockNames[i];
			// The leading slash resolves from the classpath root rather than from this package.
			URL resource = this.getClass().getResource(thisName);
			rawBlocks[i] = myKit.getImage(resource);
			if (rawBlocks[i]==null)
			{
				throw new shouldntGetHereException("Unable to load image: " + thisName);
			}
			theFrame.prepareImage(rawBlocks[i], null);
			myTracker.addImage(rawBlocks[i], i);
		}

		try
		{
			// Waits for every image, because the widths read below are only valid once loading has
			// finished.
			myTracker.waitForAll();
		}
		catch (InterruptedException e)
		{
			throw new shouldntGetHereException(e);
		}

		// Assume all images are the same size
		baseWidth = rawBlocks[0].getWidth(null) - 1;
		baseHeight = rawBlocks[0].getHeight(null) - 1;
	}

	/**
	 * Draw a square of the specified colour at the specified coordinates
	 * using the specified Graphics object.
	 *
	 * @param colour the block colour to use (see <code>game</code> for details)
	 * @param x the dimensionless x-location of the square to be drawn
	 * @param y the dimensionless y-location of the square to be drawn
	 * @param g the Graphics object to use for drawing.
	 */
	public void DrawSquare(int colour, int x, int y, Graphics g)
	{
		DrawSquare(colour, x, y, g, 0, 0);
	}

	/**
	 * Draw a square of the specified colour at the specified coordinates
	 * using the specified Graphics object.
	 *
	 * @param colour the block colour to use (see <code>game</code> for details)
	 * @param x the dimensionless x-location of the square to be drawn
	 * @param y the dimensionless y-location of the square to be drawn
	 * @param g the Graphics object to use for drawing.
	 * @param translateLeft how far to move the block to the right
	 * @param translateTop how far to move the block down
	 */
	public void DrawSquare(int colour, int x, int y, Graphics g, int translateLeft, int translateTop)
	{
		Image img = rawBlocks[colour];
		// The block index doubles as the image index, so the block type and its colour share a
		// number.
		g.drawImage(img, x * baseWidth + translateLeft, y * baseHeight + translateTop, null);
	}

	/**
	 * Draw a complete block of the specified type and rotation at
	 * the specified position using the specified Graphics object.
	 * If the rot field is not between <var>0</var> and <var>3</var>
	 * (inclusive), undefined behaviour occurs.
	 *
	 * @param blockID the type of block to draw (see <code>game</code> for details)
	 * @param x the dimensionless x-location of the centre square in the block
	 * @param y the dimensionless y-location of the centre square in the block
	 * @param rot the clockwise rotation of the block
	 * @param g the Graphics object to use for drawing.
	 */
	public void DrawBlock(int blockID, int x, int y, int rot, Graphics g)
	{
		DrawBlock(blockID, x, y, rot, g, 0, 0);
	}

	/**
	 * Draw a complete block of the specified type and rotation at
	 * the specified position using the specified Graphics object.
	 * If the rot field is not between <var>0</var> and <var>3</var>
	 * (inclusive), undefined behaviour occurs.
	 *
	 * @param blockID the type of block to draw (see <code>game</code> for details)
	 * @param x the dimensionless x-location of the centre square in the block
	 * @param y the dimensionless y-location of the centre square in the block
	 * @param rot the clockwise rotation of the block
	 * @param g the Graphics object to use for drawing.
	 * @param translateLeft how far to move the block to the right
	 * @param translateTop how far to move the block down
	 */
	public void DrawBlock(int blockID, int x, int y, int rot, Graphics g, int translateLeft, int translateTop)
	{
		int[][] defn = blockDefn[blockID][rot];
		for (int i=0; i<defn.length; i++)
			DrawSquare(blockID, x + defn[i][0], y - defn[i][1], g, translateLeft, translateTop);
	}

	/**
	 * Returns a <code>Rectangle</code> that contains the sum of the
	 * individual blocks from this block scaled to the current image size.
	 *
	 * @param blockID the id of the block to test around
	 * @param x the dimensionless x-location of the centre square in the block
	 * @param y the dimensionless y-location of the centre square in the block
	 * @param rot the clockwise rotation of the block
	 * @return the scaled bounding box of the specified block
	 */
	public Rectangle getBlockRect(int blockID, int x ,int y, int rot)
	{
		int[][] defn = blockDefn[blockID][rot];
		Rectangle result = null;
		for (int i=0; i<defn.length; i++)
		{
			if (result == null)
			{
				// Each square spans the full image, one pixel beyond the step. The result is null
				// only for a block with no squares.
				result = new Rectangle((x + defn[i][0])*baseWidth, (y - defn[i][1])*baseHeight, baseWidth+1, baseHeight+1);
			}
			else
			{
				result = result.union(new Rectangle((x + defn[i][0])*baseWidth, (y - defn[i][1])*baseHeight, baseWidth+1, baseHeight+1));
			}
		}
		return result;
	}
}
