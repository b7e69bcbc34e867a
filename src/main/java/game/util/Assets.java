package game.util;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Reading of the game's data files and images, and drawing of image regions.
 */
public final class Assets {
    
    /**
     * A string of a data file, stored as DataOutputStream.writeUTF writes it.
     */
    public static String readString(DataInputStream in) throws IOException {
        
        return in.readUTF();
    }
    
    /**
     * The image at an absolute resource path. A read error is only printed, and null is returned.
     */
    public static Image loadImage(String path) {
        
        try {
            
            return Image.createImage(path);
        } catch (IOException ex) {
            
            ex.printStackTrace();
            return null;
        }
    }
    
    /**
     * Draws the region srcX, srcY, w, h of image with its top left at x, y, under a MIDP transform
     * (javax.microedition.lcdui.game.Sprite.TRANS_NONE to TRANS_MIRROR_ROT90, 0 to 7).
     */
    public static void drawRegion(Graphics g, Image image, int x, int y, int srcX, int srcY, int w, int h, int transform) {
        
        g.drawRegion(image, srcX, srcY, w, h, transform, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
