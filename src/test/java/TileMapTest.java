import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class TileMapTest extends GameTest {
    
    private static final int GROUND = 0x206020;
    private static final int GROUND_BAND = 0x2e7a2e;
    private static final int WALL = 0x707070;
    
    
    @Test
    public void loadsMapOneAndSortsItsRecords() {
        
        TileMap map = stage.map;
        assertEquals(240, map.widthPx);
        assertEquals(960, map.heightPx);
        assertEquals(0, map.cameraX);
        assertEquals(640, map.cameraY);
        // Two objects and two enemies; the third enemy lies past the map and is dropped.
        assertEquals(4, stage.mapObjects.size());
        assertTrue(stage.mapObjects.elementAt(2) instanceof Enemy);
        assertEquals(2, stage.pickups.size());
        assertEquals(2, stage.triggers.size());
        assertTrue(map.isSolid(-1, 100));
        assertTrue(map.isSolid(100, 960));
        assertTrue(map.isSolid(8, 50 * 16 + 8));
        assertFalse(map.isSolid(40, 50 * 16 + 8));
    }
    
    @Test
    public void aMapSmallerThanTheViewKeepsTheCameraAtZero() {
        
        // Map 2 is a single empty tile.
        TileMap map = new TileMap(stage);
        map.load(2);
        assertEquals(0, map.cameraX);
        assertEquals(0, map.cameraY);
        map.render(Image.createImage(240, 320).getGraphics());
    }
    
    @Test
    public void rendersTheTilesWhereTheCameraPutsThem() {
        
        TileMap map = stage.map;
        Image screen = Image.createImage(240, 320);
        map.render(screen.getGraphics());
        // The top of the view is map row 40; row 50 holds a wall at column 0.
        assertEquals(GROUND, rgb(screen, 184, 8));
        assertEquals(WALL, rgb(screen, 8, 168));
        // Scrolling up by four rows, 2 px at a time as the stage does, fills the ring's new rows.
        for (int i = 0; i < 32; ++i) {
            
            map.cameraY -= 2;
            map.render(screen.getGraphics());
        }
        assertEquals(GROUND_BAND, rgb(screen, 184, 8));
        assertEquals(WALL, rgb(screen, 8, 168 + 64));
        assertEquals(GROUND, rgb(screen, 184, 8 + 64));
    }
}
