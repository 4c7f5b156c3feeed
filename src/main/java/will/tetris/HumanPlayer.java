package will.tetris;

/**
 * Marker interface for human players.
 */
public interface HumanPlayer
{
}
