/*
 * Base type for game objects. It holds their position, size, animation frame, delay and health,
 * and declares the draw, update, collision and hit methods each subclass supplies.
 */
import javax.microedition.lcdui.Graphics;

public abstract class Sprite {
    
    protected int x;
    protected int y;
    
    protected int width;
    protected int height;
    
    protected int frame;
    protected int delay;
    protected int health;
    
    public abstract void draw(Graphics graphics);
    
    public abstract void update();
    
    public abstract boolean collidesRect(int rectX, int rectY, int rectWidth, int rectHeight);
    
    public abstract boolean collidesPoint(int pointX, int pointY);
    
    public abstract void onHit();
}
