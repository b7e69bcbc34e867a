package game.action;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import game.util.Assets;

/**
 * One frame of an animation: a region of the animation's image, drawn offset from the point it
 * is painted at, and shown for duration milliseconds.
 */
public final class Frame {

	private final Image image;
	private final int srcX, srcY, width, height, offsetX, offsetY;
	final int duration;

	Frame(Image image, int srcX, int srcY, int width, int height, int offsetX, int offsetY, int duration) {
		this.image = image;
		this.srcX = srcX;
		this.srcY = srcY;
		this.width = width;
		this.height = height;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.duration = duration;
	}

	final void paint(Graphics g, int x, int y) {
		Assets.drawRegion(g, image, x + offsetX, y + offsetY, srcX, srcY, width, height, 0);
	}
}
