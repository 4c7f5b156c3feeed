package will;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.image.ColorModel;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;

import javax.swing.JPanel;

/**
 * Paints a source image scaled to the panel as its background, darkened behind each child's
 * bounds. With a null image it paints like a plain JPanel.
 */
public class JBackgroundPanel extends JPanel
{
	/**
	 * Used by the image filter to avoid drawing over components
	 */
	Rectangle[] ComponentRect;

	/**
	 * The image used to paint the background
	 */
	Image sourceImage;

	/**
	 * The source image scaled to the size of this panel
	 */
	Image scaledImage;
	Image bgImage;

	ImageFilter filter;

	public JBackgroundPanel()
	{
		this(null);
	}

	public JBackgroundPanel(Image img)
	{
		// Check the image isn't null
		// If it is, do normal painting

		sourceImage = img;
		bgImage = null;
		scaledImage = null;

		if (img != null)
		{
			setOpaque(true);

			filter = new backgroundPanelImageFilter();

			MediaTracker tracker = new MediaTracker (this);
			tracker.addImage(img, 0);

			try
			{
				// Blocks until the image has loaded, so getPreferredSize can read its real width
				// and height.
				tracker.waitForAll();
			}
			catch (InterruptedException e)
			{
				throw new shouldntGetHereException(e);
			}
		}
	}

	/**
	 * Return the preferred size, enlarged so that it matches the
	 * aspect ratio of the image.
	 * @return the preferred size for the image
	 */
	public Dimension getPreferredSize()
	{
		Dimension result = super.getPreferredSize();
		if(sourceImage != null)
		{
			// Only one dimension grows. A 200x100 image gives 0.5; a 100x100 preferred size gives
			// 1.0, so width becomes 100/0.5 = 200 and the result is 200x100.
			float imgAspect = ((float)sourceImage.getHeight(null))/sourceImage.getWidth(null);
			float compAspect = ((float)result.height)/result.width;
			if (imgAspect<compAspect) {
				result.width = (int)(result.height/imgAspect);
			} else {
				result.height = (int)(result.width*imgAspect);
			}
		}

		return result;
	}

	public void validate()
	{
		super.validate();

		// Check the image isn't null
		// If it is, do normal painting
		if (sourceImage != null)
		{
			// Clear out the image cache
			if (bgImage != null)
				bgImage.flush();
			if (scaledImage != null)
				scaledImage.flush();

			// this gets us a list of the rectangles that bound
			// the components we shouldn't draw over
			ComponentRect = new Rectangle[getComponentCount()];
			// The bounds are captured now and used by the filter while the image is produced, so
			// children that move later are only followed after the next validate.
			Component[] comp = getComponents();
			for(int i = 0; i < ComponentRect.length; i++)
				ComponentRect[i] = comp[i].getBounds();

			// build an image to be used in the paintComponent() method
			Dimension size=getSize();
			scaledImage = sourceImage.getScaledInstance(
				size.width, size.height,
				Image.SCALE_DEFAULT);

			ImageProducer src = scaledImage.getSource();
			// The filter reads ComponentRect, so the rectangles must be filled in before this
			// point.
			bgImage = createImage(new FilteredImageSource(src, filter));

			// prepare the image - this makes sure it'll be ready for
			//  drawing when we need it
			prepareImage(bgImage, null);

			// Wait until the image has been fully produced
			MediaTracker backTracker = new MediaTracker (this);
			backTracker.addImage(bgImage, 0);

			try
			{
				// paintComponent expects a fully produced image after validate.
				backTracker.waitForAll();
			}
			catch (InterruptedException e)
			{
				throw new shouldntGetHereException(e);
			}
		}
	}

	/**
	 * A layout from the window validates this panel here, not through
	 * validate(), so drop the image to have it rebuilt for the new size
	 */
	protected void validateTree()
	{
		super.validateTree();
		bgImage = null;
	}

	public void paintComponent(Graphics g)
	{
		if (!isValid())
		{
			// Builds the image for the current size before anything is drawn.
			validate();
		}

		// Nothing to paint if the panel isn't opaque
		if (!isOpaque())
		{
			return;
		}

		// Check the image isn't null
		// If it is, do normal painting
		if (sourceImage != null)
		{
			// Check the image's ready to draw

			// prepareImage should generate a full image anyway
			// So we just check that the image exists
			if (bgImage == null)
			{
				// validateTree clears bgImage, so it is rebuilt here.
				validate();
				System.err.println("bgImage null: revalidating");
			}
			if (!prepareImage(bgImage, null))
			{
				System.err.println("bgImage not prepared: waiting");
				MediaTracker myTracker = new MediaTracker (this);
				myTracker.addImage(bgImage, 0);

				try
				{
					myTracker.waitForAll();
				}
				catch (InterruptedException e)
				{
					throw new shouldntGetHereException(e);
				}
			}
			g.drawImage(bgImage, 0, 0, null);
		}
		else
		{
			// Normal painting
			super.paintComponent(g);
		}
	}

	/**
	 * Darkens the pixels of the background that lie behind components.
	 */
	class backgroundPanelImageFilter extends RGBImageFilter
	{
		private int processPixel(int rgb)
		{
			// Halves R, G and B and keeps alpha. Masking with FE clears each channel's low bit so
			// the shift cannot carry it into the channel below. For example, 0xFF80FF40 becomes
			// 0xFF407F20.
			int alpha = rgb & 0xFF000000;
			rgb = rgb & 0x00FEFEFE;
			rgb = rgb >> 1;
			rgb = rgb | alpha;

			return rgb;
		}

		public int filterRGB(int x, int y, int rgb)
		{
			// x and y of -1 mark a colour-map entry rather than a pixel, and it passes through
			// unchanged. Single pixels are not expected, because filterRGBPixels handles them.
			if (x == -1 && y == -1)
			{
				return rgb;
			}
			else
			{
				throw new shouldntGetHereException();
			}
		}

		public void filterRGBPixels(int x, int y, int w, int h,
			int pixels[], int off, int scansize)
		{
			Rectangle thisRect = new Rectangle(x, y, w, h);

			for (int i=0; i<ComponentRect.length; i++)
				if (ComponentRect[i].intersects(thisRect))
				{
					Rectangle r = ComponentRect[i].intersection(thisRect);

					// Modify pixel because it's inside component's rect
					int index = off + scansize * (r.y - y)+ (r.x - x);
					for (int cy=0; cy<r.height; cy++)
					{
						for (int cx=0; cx<r.width; cx++)
						{
							pixels[index] = processPixel(pixels[index]);

							index++;
						}
						// Skips the rest of the scanline to reach the overlap's next row.
						index += (scansize - r.width);
					}
				}
			// Now import the pixels back into the image
			consumer.setPixels(x, y, w, h, ColorModel.getRGBdefault(),
				pixels, off, scansize);
		}
	}
}
