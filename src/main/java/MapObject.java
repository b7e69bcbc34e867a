/**
 * An object placed by a record of the map: its type and its position in map pixels.
 */
public class MapObject {
    
    protected int type;
    protected int x;
    protected int y;
    
    public MapObject(Stage stage, int type, int x, int y) {
        
        this.type = type;
        this.x = x;
        this.y = y;
    }
}
