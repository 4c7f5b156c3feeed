/*
 * Picks blocks and starting columns at random, with a fixed interval of 500.
 */
package will.tetris;

import java.util.Random;

public class RandomComputer implements ComputerPlayer
{
	Random myRand = new Random((long)(Math.random() * Long.MAX_VALUE));

	RandomComputer() {}

	public int getNextBlock(game g)
	{
		// The remainder can be negative, so abs maps it to 0 through numBlocks - 1.
		return Math.abs(myRand.nextInt() % BlockGraphics.numBlocks);
	}
	public int getTimerInterval(game g)
	{
		return 500;
	}
	public int getXPosn(game g)
	{
		// Same method, giving column 3, 4 or 5.
		return(Math.abs(myRand.nextInt() % 3) + 3);
	}
}
