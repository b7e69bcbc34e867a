/*
 * Drives Stage.update() by hand on a fresh stage whose thread never runs, with running set first
 * so end() can be seen to clear it. Held keys are fed in through the emulator's GameCanvas key
 * access. The tests cover the scroll to the first boss, the boss order, shots and walls, enemy
 * hits and game over, delay, and how effects and shake wear off.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class StageTest extends GameTest {
    
    @Before
    public void running() {
        
        stage.running = true;
    }
    
    private void hold(int gameAction) {
        
        // Marks the game action as pressed so Player.update sees it in getKeyStates(). Nothing
        // releases it again within a test.
        MIDletBridge.getGameCanvasKeyAccess(stage).recordKeyPressed(stage, gameAction);
    }
    
    @Test
    public void scrollingToTheTopStartsTheFirstBoss() {
        
        int playerOnScreen = stage.player.y - stage.map.cameraY;
        // The camera starts at 640 and scrolls 2 px per update, so 319 updates leave 2, and the
        // 320th reaches 0 and adds the first boss. The player moves with the camera and keeps its
        // place on screen.
        for (int i = 0; i < 319; ++i) {
            
            stage.update();
        }
        assertEquals(2, stage.map.cameraY);
        assertEquals(playerOnScreen, stage.player.y - stage.map.cameraY);
        assertEquals(0, stage.bosses.size());
        stage.update();
        assertEquals(0, stage.map.cameraY);
        assertEquals(1, stage.bosses.size());
        assertEquals(149, ((Boss) stage.bosses.elementAt(0)).width);
    }
    
    @Test
    public void bossesComeInOrderUntilTheStageIsClear() {
        
        // Widths identify the bosses of types 1, 3, 6, 7 and 8 in BOSS_ORDER's order; a sixth call
        // ends the stage instead.
        int[] widths = new int[]{149, 80, 116, 130, 30};
        for (int i = 0; i < widths.length; ++i) {
            
            stage.endBossFight();
            assertEquals(widths[i], ((Boss) stage.bosses.lastElement()).width);
            assertTrue(stage.running);
        }
        stage.endBossFight();
        assertFalse(stage.running);
        assertEquals("STAGE CLEAR", stage.message);
    }
    
    @Test
    public void thePlayersShotsHitABoss() {
        
        Boss boss = new Boss(stage, 3);
        // The boss is placed 100 px above the player so that the upward shots reach it within 8
        // updates.
        boss.y = stage.player.y - 100;
        stage.bosses.addElement(boss);
        hold(Canvas.FIRE);
        for (int i = 0; i < 8; ++i) {
            
            stage.update();
        }
        assertTrue(boss.health < 100);
    }
    
    @Test
    public void thePlayerStopsAtASolidCell() {
        
        // Map row 53 has walls in columns 0 and 1.
        stage.player.x = 40;
        // With 16 px cells, y 860 lies 12 px into row 53. Moving left 4 px per update from x 40
        // gives 36 and then 32, and the step to 28 falls in wall column 1 and is refused twice.
        stage.player.y = 53 * 16 + 12;
        hold(Canvas.LEFT);
        for (int i = 0; i < 4; ++i) {
            
            stage.update();
        }
        assertEquals(32, stage.player.x);
    }
    
    @Test
    public void anEnemyShotHurtsThePlayerAndHealthZeroEndsTheGame() {
        
        // A kind-13 enemy shot 8 px above the player's bottom takes 1 of the player's 10 health
        // and is removed. Setting health to 0 makes the next update end the game.
        Projectile shot = new Projectile(stage, 13, 1, stage.player.x, stage.player.y - 8, 1);
        stage.projectiles.addElement(shot);
        stage.update();
        assertEquals(9, stage.player.health);
        assertFalse(stage.projectiles.contains(shot));
        assertTrue(stage.running);
        stage.player.health = 0;
        stage.update();
        assertFalse(stage.running);
        assertEquals("GAME OVER", stage.message);
    }
    
    @Test
    public void delayGivesControlBack() {
        
        // The first update counts delay from 2 to 1 and the player stays put despite RIGHT. The
        // second reaches 0 and restores both flags before the keys are read, so x grows by 4 in
        // that same update.
        stage.player.delay = 2;
        stage.player.canMove = false;
        stage.player.canShoot = false;
        int x = stage.player.x;
        hold(Canvas.RIGHT);
        stage.update();
        assertEquals(x, stage.player.x);
        stage.update();
        assertTrue(stage.player.canMove && stage.player.canShoot);
        assertEquals(x + 4, stage.player.x);
    }
    
    @Test
    public void effectsAndShakeWearOff() {
        
        // The effect lasts 10 updates, so it remains after 9 and the 10th removes it; shake falls
        // from 8 to 0 by the 8th. The camera is still far from 0, so no boss comes and no message
        // is set.
        stage.effects.addElement(new Effect(stage, 2, 100, 100, 0));
        stage.shake = 8;
        for (int i = 0; i < 9; ++i) {
            
            stage.update();
        }
        assertEquals(1, stage.effects.size());
        assertEquals(0, stage.shake);
        stage.update();
        assertEquals(0, stage.effects.size());
        assertNull(stage.message);
    }
}
