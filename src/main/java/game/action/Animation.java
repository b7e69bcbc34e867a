/*
 * Plays timed frames for a set loop count; each tick calls play to start or advance it, and paint
 * draws the current frame.
 */
package game.action;

import javax.microedition.lcdui.Graphics;

public final class Animation {

	boolean running = false;
	int loopsLeft = 0;
	public int frameIndex;
	long frameStartTime;
	protected Frame[] frames;

	protected final synchronized void play(int loops) {
		if (!running) {
			if (loops == 0) {
				return;
			}
			loopsLeft = loops;
			running = true;
			frameIndex = 0;
			frameStartTime = System.currentTimeMillis();
		} else {
			if (System.currentTimeMillis() - frameStartTime >= frames[frameIndex].duration) {
				frameStartTime = System.currentTimeMillis();
				// Past the last frame one loop ends; on the final loop the index steps back so the
				// last frame stays shown.
				if (frameIndex++ >= frames.length - 1) {
					loopsLeft--;
					if (loopsLeft == 0) {
						frameIndex--;
						running = false;
						return;
					}
					frameIndex = 0;
				}
			}
		}
	}

	protected final void paint(Graphics g, int viewX, int viewY) {
		frames[frameIndex].paint(g, viewX, viewY);
	}

	protected final boolean isStopped() {
		if (!running) {
			return true;
		}
		return false;
	}
}
