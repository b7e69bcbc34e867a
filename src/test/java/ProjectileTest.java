/*
 * Checks Projectile by creating shots with fire(), which also adds them to stage.projectiles so
 * that removal can be seen, and stepping each with its own update(). The tests cover the move per
 * direction and speed, the lifetime and impact effect of each kind, homing toward the player, when
 * kind 7 gets its hit area, and painting against the map camera.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class ProjectileTest extends GameTest {
    
    private Projectile fire(int kind, int state, int x, int y, int direction) {
        
        Projectile projectile = new Projectile(stage, kind, state, x, y, direction);
        stage.projectiles.addElement(projectile);
        return projectile;
    }
    
    @Test
    public void movesByDirectionAndSpeed() {
        
        // steps[d] is the unit move for direction d: 0 up, 1 down, 2 left, 3 right, then the four
        // diagonals. Kind 0 moves 16 px along it per update, so direction 4 takes (100, 100) to
        // (84, 84).
        int[][] steps = new int[][]{{0, -1}, {0, 1}, {-1, 0}, {1, 0}, {-1, -1}, {-1, 1}, {1, -1}, {1, 1}};
        for (int direction = 0; direction < 8; ++direction) {
            
            Projectile shot = fire(0, 0, 100, 100, direction);
            shot.update();
            assertEquals(100 + 16 * steps[direction][0], shot.posX);
            assertEquals(100 + 16 * steps[direction][1], shot.posY);
        }
        // Kind 11 moves only 8 px per update: direction 5 takes (100, 100) to (92, 108).
        Projectile slow = fire(11, 1, 100, 100, 5);
        slow.update();
        assertEquals(92, slow.posX);
        assertEquals(108, slow.posY);
    }
    
    @Test
    public void diesAfterItsLifetimeWithItsImpact() {
        
        // Each kind must survive lifetimes[i] updates and be gone after the next, leaving
        // impacts[i] effects. Kind 3, for example, lasts 8 updates, dies on the 9th and leaves one
        // effect, while kind 0 leaves none.
        int[] kinds = new int[]{3, 4, 9, 16, 6, 0};
        int[] lifetimes = new int[]{8, 5, 10, 8, 5, 6};
        int[] impacts = new int[]{1, 1, 1, 1, 1, 0};
        for (int i = 0; i < kinds.length; ++i) {
            
            stage.effects.removeAllElements();
            Projectile projectile = fire(kinds[i], 1, 100, 100, 1);
            for (int update = 0; update < lifetimes[i]; ++update) {
                
                projectile.update();
            }
            assertTrue(stage.projectiles.contains(projectile));
            projectile.update();
            assertFalse(stage.projectiles.contains(projectile));
            assertEquals("kind " + kinds[i], impacts[i], stage.effects.size());
        }
    }
    
    @Test
    public void homingTurnsTowardThePlayerAndCancelsAPlayerShot() {
        
        // The shot starts 50 px right of and 50 px above the player, and one update moves it 4 px
        // left and 4 px down, toward the player.
        int x = stage.player.x + 50;
        int y = stage.player.y - 50;
        Projectile homing = fire(10, 1, x, y, 1);
        homing.update();
        assertEquals(x - 4, homing.posX);
        assertEquals(y + 4, homing.posY);
        // A player shot 2 px above the homing shot must be removed together with it on the next
        // update.
        Projectile shot = fire(0, 0, homing.posX, homing.posY - 2, 0);
        homing.update();
        assertFalse(stage.projectiles.contains(shot));
        assertFalse(stage.projectiles.contains(homing));
    }
    
    @Test
    public void fileGetsItsHitAreaAfterItsFirstFrame() throws InterruptedException {
        
        // The 60 ms pause lets clock time pass between updates. The width is still 0 on the second
        // update and 32 by 9 on the third.
        Projectile file = fire(7, 1, 100, 100, 2);
        file.update();
        Thread.sleep(60);
        file.update();
        assertEquals(0, file.width);
        file.update();
        assertEquals(32, file.width);
        assertEquals(9, file.height);
    }
    
    @Test
    public void paintsRelativeToTheMapCamera() {
        
        // A shot placed at camera plus (50, 60) must show at screen (50, 60). The pixel 10 px
        // below keeps the white of a new mutable image.
        Image screen = Image.createImage(240, 320);
        Projectile shot = fire(0, 0, stage.map.cameraX + 50, stage.map.cameraY + 60, 0);
        shot.paint(screen.getGraphics());
        assertEquals(0xffff60, rgb(screen, 50, 60));
        assertEquals(0xffffff, rgb(screen, 50, 70));
    }
}
