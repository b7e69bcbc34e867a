/*
 * Runs the MIDlet life cycle for real: startApp builds and starts the stage, and within 300 ms the
 * camera must have scrolled up from its start of 640.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameMIDletTest extends GameTest {
    
    @Test
    public void startShowsTheStageAndRunsItsLoopUntilDestroyed() throws Exception {
        
        GameMIDlet midlet = new GameMIDlet();
        midlet.startApp();
        Stage started = midlet.stage;
        Thread.sleep(300);
        assertTrue(started.map.cameraY < 640);
        midlet.destroyApp(true);
        assertFalse(started.running);
        // destroyApp waits for the loop thread, so the camera must not move during the following
        // 150 ms.
        int cameraY = started.map.cameraY;
        Thread.sleep(150);
        assertEquals(cameraY, started.map.cameraY);
    }
}
