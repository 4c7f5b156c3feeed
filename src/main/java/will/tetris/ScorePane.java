/*
 * Shows the deleted-row count as a white caption beside a red number on a see-through panel. The
 * game calls updateScore after each row it clears, which reads the game's counter and repaints.
 */
package will.tetris;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ScorePane extends JPanel
{
    game thisGame;
    JLabel ScoreLabel;
    JLabel ScoreText;

    ScorePane(game thisGame)
    {
        this.thisGame = thisGame;

        setOpaque(false);
        setDoubleBuffered(false);

        ScoreLabel = new JLabel("Rows: ");
        ScoreText   = new JLabel("0");
        add(ScoreLabel);
        ScoreLabel.setLabelFor(ScoreText);
        add(ScoreText);

        ScoreLabel.setForeground(Color.white);
        ScoreText.setForeground(Color.red);
    }

    public void updateScore()
    {
        ScoreText.setText(Integer.toString(thisGame.RowsDeleted));
        repaint();
    }

    public Dimension getPreferredSize()
    {
        Dimension oldPreferredSize = super.getPreferredSize();
        // Adds the width of three digits in the panel font to the laid-out size, leaving room as
        // the count grows.
        oldPreferredSize.width += getFontMetrics(getFont()).stringWidth("999");
        return(oldPreferredSize);
    }
}
