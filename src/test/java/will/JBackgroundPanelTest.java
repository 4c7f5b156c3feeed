/*
 * Paints JBackgroundPanel into off-screen images and reads single pixels to check four things: its
 * picture is stretched over the panel, it is dimmed behind each child, it is redrawn at the size
 * its window lays out, and the background colour shows when there is no picture.
 */
package will;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.Test;

public class JBackgroundPanelTest
{
	static BufferedImage paint(JBackgroundPanel panel)
	{
		panel.setLayout(null);
		JLabel child = new JLabel();
		child.setBounds(10, 10, 20, 20);
		panel.add(child);
		panel.setSize(100, 100);
		BufferedImage shot = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		// paintComponent draws the panel alone and not its children, so any darkening at the
		// child's place comes from the panel itself.
		panel.paintComponent(shot.getGraphics());
		return shot;
	}

	@Test
	public void thePictureIsScaledToThePanelAndDarkenedBehindEachChild()
	{
		BufferedImage picture = new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB);
		picture.setRGB(0, 0, 0xC8C8C8);
		picture.setRGB(1, 0, 0x2080FE);
		BufferedImage shot = paint(new JBackgroundPanel(picture));
		// Stretched to 100 wide, the 2-pixel picture gives columns below 50 its left colour and
		// the rest its right colour. The mask drops the alpha byte that getRGB returns. Behind the
		// child at (20, 20), 0xC8 = 200 halves to 100 = 0x64.
		assertEquals(0xC8C8C8, shot.getRGB(5, 50) & 0xFFFFFF);
		assertEquals(0x646464, shot.getRGB(20, 20) & 0xFFFFFF); // half, behind the child
		assertEquals(0x2080FE, shot.getRGB(95, 95) & 0xFFFFFF);
	}

	@Test
	public void aLayoutByItsWindowRebuildsThePicture()
	{
		BufferedImage picture = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
		picture.setRGB(0, 0, 0x2080FE);
		JBackgroundPanel panel = new JBackgroundPanel(picture);
		JFrame frame = new JFrame();
		frame.add(panel);
		frame.pack();
		paint(panel);
		frame.setSize(300, 300);
		frame.validate();
		BufferedImage shot = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
		panel.paintComponent(shot.getGraphics());
		frame.dispose();
		// A fresh TYPE_INT_RGB image is black, so the picture's blue near the panel's new
		// bottom-right corner shows it was drawn at the laid-out size and not the earlier 100 by
		// 100.
		assertEquals(0x2080FE, shot.getRGB(panel.getWidth() - 5, panel.getHeight() - 5) & 0xFFFFFF);
	}

	@Test
	public void withoutAPictureItPaintsAsAPlainPanel()
	{
		JBackgroundPanel panel = new JBackgroundPanel();
		panel.setBackground(Color.red);
		BufferedImage shot = paint(panel);
		assertEquals(0xFF0000, shot.getRGB(20, 20) & 0xFFFFFF);
	}
}
