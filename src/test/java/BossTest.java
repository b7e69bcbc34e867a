/*
 * Checks Boss on a fresh stage: each test puts a boss into stage.bosses through boss(), steps only
 * that boss with its own update(), and reads the result from stage.projectiles, stage.effects,
 * stage.shake and the player's fields. Since nothing else is updated, the counts of shots and
 * effects change only through what the boss adds or removes. Tests of a movement pattern first run
 * 99 updates, then measure boss.y against the value reached there.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class BossTest extends GameTest {
    
    /**
     * The boss is added to stage.bosses because the tests check that list, and the death test
     * expects the boss to leave it.
     */
    private Boss boss(int type) {
        
        Boss boss = new Boss(stage, type);
        stage.bosses.addElement(boss);
        return boss;
    }
    
    private static void update(Boss boss, int times) {
        
        for (int i = 0; i < times; ++i) {
            
            boss.update();
        }
    }
    
    /**
     * Joins the kind of every projectile on the stage with commas in list order, so two kind-11
     * shots give "11,11". It fails at once if any shot is not of state 1, the enemy side.
     */
    private String kindsFired() {
        
        StringBuffer kinds = new StringBuffer();
        for (int i = 0; i < stage.projectiles.size(); ++i) {
            
            Projectile projectile = (Projectile) stage.projectiles.elementAt(i);
            assertEquals(1, projectile.state);
            kinds.append(kinds.length() == 0 ? "" : ",").append(projectile.kind);
        }
        return kinds.toString();
    }
    
    @Test
    public void eachTypeFiresItsFirstAttackAtOnce() {
        
        // A boss may open with one of several attacks, so each row lists every string its first
        // update may leave. The rows follow types, which repeats Stage's BOSS_ORDER.
        List[] allowed = new List[]{
            Arrays.asList(new String[]{"10,5"}),
            Arrays.asList(new String[]{"12", "11,11,11,11,11,11"}),
            Arrays.asList(new String[]{"12", "11,11,11,11,11,11"}),
            Arrays.asList(new String[]{"0,11,11,11,11", "12,12"}),
            Arrays.asList(new String[]{"3", "10", "4"})};
        int[] types = new int[]{1, 3, 6, 7, 8};
        for (int i = 0; i < types.length; ++i) {
            
            // The list is emptied for each type so the string holds only this boss's volley. The
            // earlier bosses stay in stage.bosses but are never updated again.
            stage.projectiles.removeAllElements();
            boss(types[i]).update();
            assertTrue(types[i] + " fired " + kindsFired(), allowed[i].contains(kindsFired()));
        }
    }
    
    @Test
    public void aPlayerShotTakesItsDamage() {
        
        Boss boss = boss(3);
        // Both shots sit 10 px above the boss's bottom edge at its centre. Only the one with state
        // 0, the player's side, is expected to cost health and to be removed.
        Projectile shot = new Projectile(stage, 2, 0, boss.x, boss.y - 10, 0);
        Projectile enemyShot = new Projectile(stage, 2, 1, boss.x, boss.y - 10, 0);
        stage.projectiles.addElement(shot);
        stage.projectiles.addElement(enemyShot);
        boss.update();
        // 97 is the health left after one kind-2 player shot.
        assertEquals(97, boss.health);
        assertFalse(stage.projectiles.contains(shot));
        assertTrue(stage.projectiles.contains(enemyShot));
    }
    
    @Test
    public void halfHealthShakesAndExplodesOnce() {
        
        Boss boss = boss(6);
        // At 50 health the first update gives a shake of 8 and three effects. A second update adds
        // none, so this reaction happens only once.
        boss.health = 50;
        boss.update();
        assertEquals(8, stage.shake);
        assertEquals(3, stage.effects.size());
        boss.update();
        assertEquals(3, stage.effects.size());
    }
    
    @Test
    public void deathBlastsThenEndsTheFight() {
        
        int[] types = new int[]{1, 8};
        for (int i = 0; i < types.length; ++i) {
            
            stage.bosses.removeAllElements();
            Boss boss = boss(types[i]);
            // At zero health one update gives 15 effects and a shake of 8. It also locks the
            // player's movement and firing, with delay set to 6.
            boss.health = 0;
            boss.update();
            assertEquals(15, stage.effects.size());
            assertEquals(8, stage.shake);
            assertFalse(stage.player.canMove || stage.player.canShoot);
            assertEquals(6, stage.player.delay);
            // The boss must still be listed before each of the next 31 updates and gone after the
            // last, so it leaves on the 32nd update in all.
            for (int update = 1; update < 32; ++update) {
                
                assertTrue(stage.bosses.contains(boss));
                boss.update();
            }
            // endBossFight brought in the next boss, and die() cleared the stage.
            assertFalse(stage.bosses.contains(boss));
            // Stage's bossIndex does not depend on the type under test. On a new stage the first
            // endBossFight adds type 1 and the second adds type 3, so each pass ends with exactly
            // one new boss.
            assertEquals(1, stage.bosses.size());
            assertEquals(0, stage.effects.size());
        }
    }
    
    @Test
    public void contactKillsUnlessStunned() {
        
        Boss boss = boss(8);
        // The player's bottom is 10 px above the boss's bottom at its centre, inside its box. A
        // stunTicks of 1 spares the player on that update; at 0 the contact takes health from 10
        // to 0.
        stage.player.x = boss.x;
        stage.player.y = boss.y - 10;
        stage.player.stunTicks = 1;
        boss.update();
        assertEquals(10, stage.player.health);
        stage.player.stunTicks = 0;
        boss.update();
        assertEquals(0, stage.player.health);
    }
    
    @Test
    public void typeThreeDivesAndComesBack() {
        
        Boss boss = boss(3);
        update(boss, 99);
        int startY = boss.y;
        // From startY the boss drops 40 px per update to 200 below, climbs back 40 per update, and
        // then holds at startY for two updates.
        int[] expected = new int[]{40, 80, 120, 160, 200, 160, 120, 80, 40, 0, 0};
        for (int i = 0; i < expected.length; ++i) {
            
            boss.update();
            assertEquals(startY + expected[i], boss.y);
        }
    }
    
    @Test
    public void typeEightLeapsAndBombsAlongItsShadow() {
        
        Boss boss = boss(8);
        update(boss, 99);
        int startY = boss.y;
        // Once lifted, the boss has the player 60 px below it and 50 px to the side.
        stage.player.x = boss.x + 50;
        stage.player.y = startY - 60;
        stage.effects.removeAllElements();
        // Three updates lift the boss 120 px. The next 13 keep it there while six effects appear,
        // and three more bring it back to startY.
        update(boss, 3);
        assertEquals(startY - 120, boss.y);
        update(boss, 13);
        assertEquals(6, stage.effects.size());
        assertEquals(startY - 120, boss.y);
        update(boss, 3);
        assertEquals(startY, boss.y);
    }
}
