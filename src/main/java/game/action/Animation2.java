package game.action;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import game.util.Assets;

/**
 * A set of animation sequences sharing one image, read from a binary file:
 * a string (Assets.readString) naming the image's resource path, a short with the number of
 * sequences, then for each sequence a short with its number of frames and, for each frame, seven
 * shorts: source x, source y, width, height, the x and y offset of its top left from the point it
 * is painted at, and its duration in milliseconds.
 */
public final class Animation2 {

	private Animation[] sequences;

	public Animation2(String resource) {
		try {
			DataInputStream in = new DataInputStream(getClass().getResourceAsStream(resource));
			Image image = Assets.loadImage(Assets.readString(in));
			sequences = new Animation[in.readShort()];
			for (int s = 0; s < sequences.length; s++) {
				sequences[s] = new Animation();
				sequences[s].frames = new Frame[in.readShort()];
				for (int f = 0; f < sequences[s].frames.length; f++) {
					sequences[s].frames[f] = new Frame(image, in.readShort(), in.readShort(), in.readShort(),
							in.readShort(), in.readShort(), in.readShort(), in.readShort());
				}
			}
			in.close();
		} catch (Exception ex) {
			// A read error is only printed, like the map's.
			ex.printStackTrace();
		}
	}

	public final void paint(int seq, Graphics g, int x, int y) {
		sequences[seq].paint(g, x, y);
	}

	/** plays sequence seq for loops loops; see Animation.play **/
	public final void animate(int seq, int loops) {
		sequences[seq].play(loops);
	}

	public final boolean isDone(int seq) {
		return sequences[seq].isStopped();
	}

	public final Animation getSequence(int seq) {
		return sequences[seq];
	}
}
