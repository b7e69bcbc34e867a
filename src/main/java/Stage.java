import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import game.action.Animation2;

/**
 * The game's screen and its stage: a full-screen 240 by 320 canvas running about 20 updates a
 * second. The view scrolls up map 1, carrying the player along; at the top the boss fights start,
 * in the order of BOSS_ORDER. The loop stops when the last boss is beaten or the player's health
 * reaches 0, and the screen says which.
 */
public final class Stage extends GameCanvas implements Runnable {
    
    private static final int[] BOSS_ORDER = new int[]{1, 3, 6, 7, 8};
    private static final int SCROLL_SPEED = 2;
    private static final int UPDATE_MILLIS = 50;
    
    public final Vector projectiles = new Vector();
    public final Vector effects = new Vector();
    public final Vector bosses = new Vector();
    public final Vector mapObjects = new Vector();
    public final Vector pickups = new Vector();
    public final Vector triggers = new Vector();
    
    public final Animation2 shotAnim = new Animation2("/anim/shot.bin");
    public final Animation2 shot3Anim = new Animation2("/anim/shot3.bin");
    public final Animation2 shot4Anim = new Animation2("/anim/shot4.bin");
    public final Animation2 laserAnim = new Animation2("/anim/laser.bin");
    public final Animation2 bombAnim = new Animation2("/anim/bomb.bin");
    public final Animation2 eraserMineAnim = new Animation2("/anim/eraser_mine.bin");
    public final Animation2 fileAnim = new Animation2("/anim/file.bin");
    public final Animation2 undoAnim = new Animation2("/anim/undo.bin");
    public final Animation2 deleteAnim = new Animation2("/anim/delete.bin");
    public final Animation2 fastAnim = new Animation2("/anim/fast.bin");
    public final Animation2 incendiaryAnim = new Animation2("/anim/incendiary.bin");
    public final Animation2 enemyShotAnim = new Animation2("/anim/enemy_shot.bin");
    public final Animation2 enemyShot3Anim = new Animation2("/anim/enemy_shot3.bin");
    public final Animation2 enemyShot4Anim = new Animation2("/anim/enemy_shot4.bin");
    public final Animation2 effectAnim = new Animation2("/anim/effect.bin");
    
    public TileMap map;
    public Player player;
    public int shake;
    
    private final Random random = new Random();
    private int bossIndex = -1;
    private Thread thread;
    volatile boolean running;
    String message;
    
    public Stage() {
        
        super(false);
        setFullScreenMode(true);
        map = new TileMap(this);
        map.load(1);
        player = new Player(this);
    }
    
    /**
     * A number from 0 to n - 1.
     */
    public final int random(int n) {
        
        return random.nextInt(n);
    }
    
    /**
     * Starts the next boss fight; after the last one the stage is clear.
     */
    public final void endBossFight() {
        
        if (++bossIndex < BOSS_ORDER.length) {
            
            bosses.addElement(new Boss(this, BOSS_ORDER[bossIndex]));
        } else {
            
            end("STAGE CLEAR");
        }
    }
    
    private void end(String text) {
        
        message = text;
        running = false;
    }
    
    /**
     * Boss.die and Projectile.die remove elements while these loops run, so each runs from the end
     * and checks its index against the current size.
     */
    final void update() {
        
        if (map.cameraY > 0) {
            
            int step = Math.min(SCROLL_SPEED, map.cameraY);
            map.cameraY -= step;
            player.y -= step;
            // Reaching the top of the map starts the first boss fight.
            if (map.cameraY == 0) {
                
                endBossFight();
            }
        }
        
        if (shake > 0) {
            
            --shake;
        }
        
        player.update();
        for (int i = bosses.size(); --i >= 0;) {
            
            if (i < bosses.size()) {
                
                ((Boss) bosses.elementAt(i)).update();
            }
        }
        
        for (int i = projectiles.size(); --i >= 0;) {
            
            if (i < projectiles.size()) {
                
                ((Projectile) projectiles.elementAt(i)).update();
            }
        }
        
        for (int i = effects.size(); --i >= 0;) {
            
            if (i < effects.size()) {
                
                ((Effect) effects.elementAt(i)).update();
            }
        }
        
        if (player.health <= 0) {
            
            end("GAME OVER");
        }
    }
    
    final void render(Graphics graphics) {
        
        // While shake is above 0 the whole picture is drawn a few pixels off.
        int shakeX = shake > 0 ? random(9) - 4 : 0;
        int shakeY = shake > 0 ? random(9) - 4 : 0;
        graphics.translate(shakeX, shakeY);
        map.render(graphics);
        for (int i = 0; i < bosses.size(); ++i) {
            
            ((Boss) bosses.elementAt(i)).draw(graphics);
        }
        
        for (int i = 0; i < projectiles.size(); ++i) {
            
            ((Projectile) projectiles.elementAt(i)).paint(graphics);
        }
        
        for (int i = 0; i < effects.size(); ++i) {
            
            ((Effect) effects.elementAt(i)).paint(graphics);
        }
        
        player.draw(graphics);
        graphics.translate(-shakeX, -shakeY);
        if (message != null) {
            
            graphics.setClip(0, 0, 240, 320);
            graphics.setColor(0xffffff);
            graphics.drawString(message, 120, 160, Graphics.BASELINE | Graphics.HCENTER);
        }
    }
    
    public final void run() {
        
        Graphics graphics = getGraphics();
        while (running) {
            
            long start = System.currentTimeMillis();
            update();
            render(graphics);
            flushGraphics();
            try {
                
                Thread.sleep(Math.max(1, UPDATE_MILLIS - (System.currentTimeMillis() - start)));
            } catch (InterruptedException ex) {
                
                return;
            }
        }
    }
    
    final void start() {
        
        running = true;
        thread = new Thread(this);
        thread.start();
    }
    
    /**
     * Stops the loop and waits for it, so the map can be unloaded safely afterwards.
     */
    final void stop() {
        
        running = false;
        try {
            
            thread.join();
        } catch (InterruptedException ex) {
            
            ex.printStackTrace();
        }
    }
}
