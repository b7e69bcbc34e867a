import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class GameMIDletTest {
    
    @BeforeClass
    public static void device() throws Exception {
        
        Emulator.setUp();
    }
    
    @Test
    public void startShowsTheStageAndRunsItsLoopUntilDestroyed() throws Exception {
        
        GameMIDlet midlet = new GameMIDlet();
        midlet.startApp();
        Stage stage = midlet.stage;
        Thread.sleep(300);
        assertTrue(stage.map.cameraY < 640);
        midlet.destroyApp(true);
        assertFalse(stage.running);
        int cameraY = stage.map.cameraY;
        Thread.sleep(150);
        assertEquals(cameraY, stage.map.cameraY);
    }
}
