/*
 * Supplies a game with its next block, starting column and timer interval.
 */
package will.tetris;

public interface ComputerPlayer
{
	public int getNextBlock(game g);
	public int getXPosn(game g);
	public int getTimerInterval(game g);
}
