import javax.microedition.lcdui.Graphics;

/**
 * A short-lived picture at a map position, drawn from the stage's effect animation with the
 * sequence of its type: 0 and 1 explosions, 2 impact, 3 blast. It removes itself from
 * stage.effects after LIFETIME updates. state is the side of whatever made it, which it does not
 * use.
 */
public final class Effect {
    
    private static final int LIFETIME = 10;
    
    private Stage stage;
    private int type;
    private int x;
    private int y;
    private int ticks = LIFETIME;
    
    public Effect(Stage stage, int type, int x, int y, int state) {
        
        this.stage = stage;
        this.type = type;
        this.x = x;
        this.y = y;
    }
    
    public final void update() {
        
        stage.effectAnim.animate(type, -1);
        if (--ticks == 0) {
            
            stage.effects.removeElement(this);
        }
    }
    
    public final void paint(Graphics graphics) {
        
        stage.effectAnim.paint(type, graphics, x - stage.map.cameraX, y - stage.map.cameraY);
    }
}
