import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import game.util.Assets;

/**
 * The player's ship. Like Boss, x is the horizontal centre and y the bottom edge. It moves with the
 * direction keys while canMove and fires upward with FIRE while canShoot; delay counts down and
 * gives both back when it reaches 0. Contact with a boss is fatal unless stunTicks is above 0.
 */
public final class Player extends Sprite {
    
    private static final int SPEED = 4;
    
    private Stage stage;
    private Image image;
    
    public int stunTicks;
    public boolean canMove = true;
    public boolean canShoot = true;
    
    /**
     * Starts centred near the bottom of the view, so the map must be loaded first.
     */
    public Player(Stage stage) {
        
        this.stage = stage;
        image = Assets.loadImage("/player.png");
        width = 16;
        height = 16;
        health = 10;
        x = stage.map.cameraX + 120;
        y = stage.map.cameraY + 300;
    }
    
    public final void draw(Graphics graphics) {
        
        graphics.drawImage(image, x - stage.map.cameraX, y - stage.map.cameraY, Graphics.BOTTOM | Graphics.HCENTER);
    }
    
    public final void update() {
        
        if (delay > 0 && --delay == 0) {
            
            canMove = true;
            canShoot = true;
        }
        
        int keys = stage.getKeyStates();
        if (canMove) {
            
            int newX = x;
            int newY = y;
            if ((keys & GameCanvas.LEFT_PRESSED) != 0) {
                
                newX -= SPEED;
            } else if ((keys & GameCanvas.RIGHT_PRESSED) != 0) {
                
                newX += SPEED;
            }
            
            if ((keys & GameCanvas.UP_PRESSED) != 0) {
                
                newY -= SPEED;
            } else if ((keys & GameCanvas.DOWN_PRESSED) != 0) {
                
                newY += SPEED;
            }
            
            // The ship stays inside the view, and out of solid cells and off the map's edges.
            if (!stage.map.isSolid(newX, newY) && newY - height >= stage.map.cameraY && newY <= stage.map.cameraY + 320) {
                
                x = newX;
                y = newY;
            }
        }
        
        if (canShoot && (keys & GameCanvas.FIRE_PRESSED) != 0) {
            
            stage.projectiles.addElement(new Projectile(stage, 0, 0, x, y - height, 0));
        }
        
        // Enemy shots (state 1) take their damage and die on contact, as Boss does with state 0.
        for (int i = 0; i < stage.projectiles.size(); ++i) {
            
            Projectile projectile = (Projectile) stage.projectiles.elementAt(i);
            if (projectile.state == 1 && collidesRect(projectile.posX - projectile.width / 2, projectile.posY + projectile.height / 2, projectile.width, projectile.height)) {
                
                health -= projectile.damage;
                projectile.die();
            }
        }
    }
    
    /**
     * rectX is the left edge of the other box and rectY its bottom edge, as in Boss.
     */
    public final boolean collidesRect(int rectX, int rectY, int rectWidth, int rectHeight) {
        
        return rectX + rectWidth > x - width / 2 && rectX < x + width / 2 && rectY > y - height && rectY - rectHeight < y;
    }
    
    public final boolean collidesPoint(int pointX, int pointY) {
        
        return collidesRect(pointX, pointY, 1, 1);
    }
    
    /**
     * Damage is applied in update(), as in Boss.
     */
    public final void onHit() {}
}
