import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The game's start, the MIDlet that the phone calls. It shows the stage and runs its loop.
 */
public final class GameMIDlet extends MIDlet {
    
    Stage stage;
    
    protected void startApp() {
        
        if (stage == null) {
            
            stage = new Stage();
            Display.getDisplay(this).setCurrent(stage);
            stage.start();
        }
    }
    
    protected void pauseApp() {}
    
    protected void destroyApp(boolean unconditional) {
        
        stage.stop();
        stage.map.unload();
    }
}
