/*
 * Loads a tile map resource and draws the part under a 240 by 320 px camera. load parses the cell
 * grid and adds the map's objects, pickups, triggers and enemies to the stage's lists. setup then
 * places the camera and fills an off-screen buffer. Each frame, render caches only the tiles that
 * have newly come into view and copies the view out of that buffer. The buffer works as a ring: a
 * tile's slot repeats every bufferCols columns and bufferRows rows, so render may split the copy
 * into two or four pieces where the view crosses the buffer's edge.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import game.util.Assets;

public final class TileMap {
    
    private Stage stage;
    private Image tileset;
    /**
     * Top-left of the view in world pixels. Sprites subtract it to get screen positions.
     */
    public int cameraX;
    public int cameraY;
    /**
     * Map size in pixels, at 16 px per tile.
     */
    public int widthPx;
    public int heightPx;
    private int rows;
    private int cols;
    /**
     * Width and height drawn for each tile, and also the extra size of the buffer beyond the 240
     * by 320 view.
     */
    private int margin;
    /**
     * Cell values indexed [row][col]. cacheTiles unpacks them, and isSolid treats any negative
     * value as solid.
     */
    private int[][] tiles;
    /**
     * Ring cache of drawn tiles. It is kept across loads and is recreated only after unload clears
     * it.
     */
    private Image buffer;
    private Graphics bufferGraphics;
    /**
     * Inclusive column and row range last cached. render compares the new range against it so that
     * only the newly visible edge is drawn.
     */
    private int viewCol0;
    private int viewRow0;
    private int viewCol1;
    private int viewRow1;
    
    public TileMap(Stage stage) {
        
        this.stage = stage;
    }
    
    /**
     * Reads /map/<mapId>.map with DataInputStream, which is big-endian. The layout is a header
     * short, optional name strings, cols and rows, two bytes, the cells, then the object records.
     * Any exception is printed, and setup still runs with whatever was read.
     */
    protected final void load(int mapId) {
        
        try {
            
            DataInputStream in;
            // A negative header short means two strings follow. The first is skipped and the
            // second names the tileset image under /map/.
            if ((in = new DataInputStream(getClass().getResourceAsStream("/map/" + mapId + ".map"))).readShort() < 0) {
                
                Assets.readString(in);
                String mapImage = Assets.readString(in);
                tileset = Assets.loadImage("/map/" + mapImage);
            }
            
            cols = in.readShort();
            rows = in.readShort();
            // The second byte overwrites the first, so margin holds the second.
            margin = in.readByte();
            margin = in.readByte();
            tiles = new int[rows][cols];
            
            for (int row = 0; row < rows; ++row) {
                
                for (int col = 0; col < cols; ++col) {
                    
                    tiles[row][col] = in.readInt();
                }
            }
            
            int numRecords;
            // The count byte is read as unsigned, so a stored −56 gives 200 records.
            if ((numRecords = in.readByte()) < 0) {
                
                numRecords += 256;
            }
            
            for (int i = 0; i < numRecords; ++i) {
                
                byte type = in.readByte();
                in.readByte();
                short pointX = in.readShort();
                short pointY = in.readShort();
                // Records beyond the map's pixel size are dropped. A point exactly on the right or
                // bottom edge still passes.
                if (pointX <= cols << 4 && pointY <= rows << 4) {
                    
                    // Type ranges: below 50 go to mapObjects, 50..52 to pickups, 53..59 to
                    // triggers, and 60 and up become enemies, which are also added to mapObjects.
                    if (type < 50) {
                        
                        stage.mapObjects.addElement(new MapObject(stage, type, pointX, pointY));
                    } else if (type < 53) {
                        
                        stage.pickups.addElement(new MapObject(stage, type, pointX, pointY));
                    } else if (type < 60) {
                        
                        stage.triggers.addElement(new MapObject(stage, type, pointX, pointY));
                    } else {
                        
                        stage.mapObjects.addElement(new Enemy(stage, type, pointX, pointY));
                    }
                }
            }
            
            in.close();
            
        } catch (Exception ex) {
            
            ex.printStackTrace();
        }
        
        setup();
    }
    
    /**
     * Starts the camera centred horizontally and at the bottom of the map. For example, a 30 by
     * 100 tile map (480 by 1600 px) gives cameraX 120 and cameraY 1280. clampCamera then fixes
     * maps smaller than the view and fills the buffer for the whole view.
     */
    private void setup() {
        
        widthPx = cols << 4;
        heightPx = rows << 4;
        cameraX = (widthPx - 240) / 2;
        cameraY = heightPx - 320;
        // The buffer takes this map's margin only when it is first created.
        if (buffer == null) {
            
            buffer = Image.createImage(240 + margin, 320 + margin);
            bufferGraphics = buffer.getGraphics();
        }
        
        clampCamera();
    }
    
    /**
     * Drops the tileset, grid and buffer, so the next load builds a fresh buffer in setup.
     */
    public final void unload() {
        
        tileset = null;
        tiles = null;
        buffer = null;
        bufferGraphics = null;
    }
    
    /**
     * Upper bounds are applied first, so on a map smaller than the view the lower bound wins and
     * the camera stays at 0.
     */
    private void clampCamera() {
        
        if (cameraX > widthPx - 240) {
            
            cameraX = widthPx - 240;
        }
        
        if (cameraY > heightPx - 320) {
            
            cameraY = heightPx - 320;
        }
        
        if (cameraX < 0) {
            
            cameraX = 0;
        }
        
        if (cameraY < 0) {
            
            cameraY = 0;
        }
        
        // Both ends are inclusive. For example, cameraX 120 gives columns 7..22, which is 16
        // columns.
        viewCol0 = cameraX >> 4;
        viewRow0 = cameraY >> 4;
        viewCol1 = cameraX + 240 >> 4;
        viewRow1 = cameraY + 320 >> 4;
        cacheTiles(viewCol0, viewRow0, viewCol1, viewRow1);
    }
    
    /**
     * Copies the w by h region at (srcX, srcY) of the buffer to (dstX, dstY) on screen. It does
     * this by clipping to the destination and drawing the whole buffer offset by the difference,
     * then resets the clip to the full 240 by 320 screen.
     */
    private void blit(Graphics graphics, int srcX, int srcY, int w, int h, int dstX, int dstY) {
        
        graphics.setClip(dstX, dstY, w, h);
        graphics.drawImage(buffer, dstX - srcX, dstY - srcY, 0);
        graphics.setClip(0, 0, 240, 320);
    }
    
    /**
     * Takes world pixel coordinates. Any point off the map counts as solid, and so does any cell
     * with its top bit set, which makes the int negative.
     */
    public final boolean isSolid(int x, int y) {
        
        if (x < 0 || x >= widthPx || y < 0 || y >= heightPx) {
            
            return true;
        }
        
        int tile = tiles[y >> 4][x >> 4];
        if (tile < 0) {
            
            return true;
        }
        
        return false;
    }
    
    /**
     * Draws each cell in the inclusive range into its ring slot, stopping at the map's last row
     * and column. A cell packs two layers. Bits 0..7 and 8..15 hold tile indexes plus one, where 0
     * means empty. Bits 16..19 and 20..23 hold their flip codes. Each tile comes from x = index ×
     * 16, y 0 of the tileset. For example, 0x00120305 draws tile 4 (x 64) with flip 2, then tile 2
     * (x 32) with flip 1.
     */
    private void cacheTiles(int col0, int row0, int col1, int row1) {
        
        int bufferCols = buffer.getWidth() >> 4;
        int bufferRows = buffer.getHeight() >> 4;
        int col = 0;
        int row = 0;
        int cellX = 0;
        int cellY = 0;
        
        for (row = row0; row <= row1 && row < rows; ++row) {
            
            for (col = col0; col <= col1 && col < cols; ++col) {
                
                int cell;
                if ((cell = tiles[row][col]) != 0) {
                    
                    int flip1 = (cell & 0xf0000) >> 16;
                    
                    int index1;
                    if ((index1 = (cell & 0xff) - 1) > -1) {
                        
                        // Slot position in the buffer. For example, with margin 16 the buffer is
                        // 256 by 336 px, which is 16 by 21 slots, so column 20 goes to slot 4 at x
                        // 64.
                        cellX = col % bufferCols << 4;
                        cellY = row % bufferRows << 4;
                        Assets.drawRegion(bufferGraphics, tileset, cellX, cellY, index1 << 4, 0, margin, margin, flip1);
                    }
                    
                    int flip2 = (cell & 0xf00000) >> 20;
                    
                    int index2;
                    if ((index2 = ((cell & 0xff00) >> 8) - 1) > -1) {
                        
                        cellX = col % bufferCols << 4;
                        cellY = row % bufferRows << 4;
                        Assets.drawRegion(bufferGraphics, tileset, cellX, cellY, index2 << 4, 0, margin, margin, flip2);
                    }
                }
            }
        }
    }
    
    /**
     * Brings the cache up to date for the current camera, then copies the view out of the ring
     * buffer.
     */
    public final void render(Graphics graphics) {
        
        int col0 = cameraX >> 4;
        int row0 = cameraY >> 4;
        int col1 = cameraX + 240 >> 4;
        int row1 = cameraY + 320 >> 4;
        // Only newly visible columns are drawn: a move right caches viewCol1 + 1 through col1, and
        // a move left caches col0 through viewCol0 − 1. Rows are handled the same way below, using
        // the column range just updated.
        if (col0 != viewCol0 || col1 != viewCol1) {
            
            if (col1 > viewCol1) {
                
                cacheTiles(viewCol1 + 1, row0, col1, row1);
            } else if (col0 < viewCol0) {
                
                cacheTiles(col0, row0, viewCol0 - 1, row1);
            }
            
            viewCol0 = col0;
            viewCol1 = col1;
        }
        
        if (row0 != viewRow0 || row1 != viewRow1) {
            
            if (row1 > viewRow1) {
                
                cacheTiles(col0, viewRow1 + 1, col1, row1);
            } else if (row0 < viewRow0) {
                
                cacheTiles(col0, row0, col1, viewRow0 - 1);
            }
            
            viewRow0 = row0;
            viewRow1 = row1;
        }
        
        // offX and offY are where the view's top-left falls in the buffer; rightX and bottomY are
        // where its far edges fall. A far edge smaller than the near edge means the view wraps
        // past the buffer's edge. For example, with a 256 px wide buffer and cameraX 200, offX is
        // 200 and rightX is 184. Buffer x 200..255 then fills screen x 0..55, and buffer x 0..183
        // fills screen x 56..239.
        int width = buffer.getWidth();
        int height = buffer.getHeight();
        int offX = cameraX % width;
        int offY = cameraY % height;
        int rightX = (cameraX + 240) % width;
        int bottomY = (cameraY + 320) % height;
        boolean fitsX = offX <= rightX;
        boolean fitsY = offY <= bottomY;
        if (fitsX && fitsY) {
            
            blit(graphics, offX, offY, 240, 320, 0, 0);
        } else if (fitsY) {
            
            int spanX = width - offX;
            blit(graphics, offX, offY, spanX, 320, 0, 0);
            blit(graphics, 0, offY, rightX, 320, spanX, 0);
        } else if (fitsX) {
            
            int spanY = height - offY;
            blit(graphics, offX, offY, 240, spanY, 0, 0);
            blit(graphics, offX, 0, 240, bottomY, 0, spanY);
        } else {
            
            // Wraps both ways: four quarters, where the right and bottom pieces come from the
            // buffer's left and top edges.
            int spanX = width - offX;
            int spanY = height - offY;
            blit(graphics, offX, offY, spanX, spanY, 0, 0);
            blit(graphics, 0, offY, rightX, spanY, spanX, 0);
            blit(graphics, offX, 0, spanX, bottomY, 0, spanY);
            blit(graphics, 0, 0, rightX, bottomY, spanX, spanY);
        }
    }
}
