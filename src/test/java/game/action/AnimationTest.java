/*
 * Checks how Animation steps through frames for a loop count, tracing frameIndex and isStopped
 * call by call over three zero-duration frames.
 */
package game.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AnimationTest {

	/** three frames shown for 0 ms each, so every call after the first moves on a frame **/
	private static Animation threeFrames() {
		Animation animation = new Animation();
		animation.frames = new Frame[3];
		for (int i = 0; i < 3; i++) {
			animation.frames[i] = new Frame(null, 0, 0, 1, 1, 0, 0, 0);
		}
		return animation;
	}

	@Test
	public void playsItsLoopsAndStopsOnTheLastFrame() {
		Animation animation = threeFrames();
		assertTrue(animation.isStopped());
		animation.play(2);
		// The first call shows frame 0, so two loops run 0,1,2,0,1,2 and these are the next four.
		int[] expected = {1, 2, 0, 1};
		for (int i = 0; i < expected.length; i++) {
			animation.play(2);
			assertEquals(expected[i], animation.frameIndex);
			assertFalse(animation.isStopped());
		}
		animation.play(2);
		assertEquals(2, animation.frameIndex);
		// Both loops are done, so this call stops playback on the last frame.
		animation.play(2);
		assertTrue(animation.isStopped());
		assertEquals(2, animation.frameIndex);
	}

	@Test
	public void aNegativeCountKeepsRepeating() {
		Animation animation = threeFrames();
		for (int i = 0; i < 50; i++) {
			animation.play(-1);
		}
		assertFalse(animation.isStopped());
		// Frame 0 shows on the first call, so after 50 calls the index is 49 mod 3, that is 1.
		assertEquals(49 % 3, animation.frameIndex);
	}

}
