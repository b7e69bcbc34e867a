/**
 * An enemy placed by a map record of type 60 and up. It shares the stage's mapObjects list.
 */
public final class Enemy extends MapObject {
    
    public Enemy(Stage stage, int type, int x, int y) {
        
        super(stage, type, x, y);
    }
}
