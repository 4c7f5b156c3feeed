package will.tetris;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class KeyboardPlayer implements HumanPlayer, KeyListener
{
	game myGame;

	KeyboardPlayer(game g)
	{
		myGame = g;
		// Keys arrive through the game's frame, so they are seen only while it has focus.
		g.myFrame.addKeyListener(this);
	}

	public void keyPressed(KeyEvent evt) {}

	public void keyReleased(KeyEvent evt) {}

	public void keyTyped(KeyEvent evt)
	{
		// Only allow keyboard actions if the timer is enabled
		// If it's not, activate it. This allows users
		// to resume a game from a paused state.
		if (!myGame.myTimer.isEnabled())
		{
			// The key that resumes the game is used up and does nothing else.
			myGame.myTimer.setEnabled(true);
		}
		else
		{
			// Both cases are listed so that Caps Lock does not matter. Any other key is ignored.
			switch(evt.getKeyChar())
			{
				case '`': // Pause the game
					myGame.myTimer.setEnabled(false);
					break;
				case 'J':
				case 'j': // Move left
					myGame.MoveLeft();
					break;
				case 'L':
				case 'l': // Move right
					myGame.MoveRight();
					break;
				case 'K':
				case 'k': // Drop 1
					myGame.DropBlockOneRow();
					break;
				case 'U':
				case 'u': // Rotate anti-clockwise
					myGame.RotateLeft();
					break;
				case 'O':
				case 'o': // Rotate clockwise
					myGame.RotateRight();
					break;
				case ' ': // Drop to base
					myGame.DropBlockToBase();
					break;
			}
		}
	}
}
