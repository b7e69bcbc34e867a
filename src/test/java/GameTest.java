/*
 * A Stage can only be built once the emulator has a device and a current MIDlet, because
 * GameCanvas and Image need them. The ready flag limits that setup to one run per JVM, even though
 * @BeforeClass runs again for each subclass. After that, every test gets its own Stage, so the
 * camera, the lists and bossIndex start afresh.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.BeforeClass;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Base of the tests: sets up MicroEmulator's device in-process, as the phone would be, gives each
 * test a new stage, and reads pixels back.
 */
public abstract class GameTest {
    
    /**
     * Static and shared by every subclass; it is set only after the device and the MIDlet are in
     * place.
     */
    private static boolean ready;
    
    protected Stage stage;
    
    @BeforeClass
    public static synchronized void device() throws Exception {
        
        if (ready) {
            
            return;
        }
        
        // Gives the emulator a display component with no user interface, plus desktop input,
        // display and fonts.
        EmulatorContext context = new EmulatorContext() {
            private final DisplayComponent displayComponent = new NoUiDisplayComponent();
            private final InputMethod inputMethod = new J2SEInputMethod();
            private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private final FontManager fontManager = new J2SEFontManager();
            public DisplayComponent getDisplayComponent() { return displayComponent; }
            public InputMethod getDeviceInputMethod() { return inputMethod; }
            public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
            public FontManager getDeviceFontManager() { return fontManager; }
            // Animation files and images are then read from the test class path.
            public InputStream getResourceAsStream(String name) { return getClass().getResourceAsStream(name); }
            public boolean platformRequest(String url) { return false; }
        };
        DeviceFactory.setDevice(DeviceImpl.create(context, GameTest.class.getClassLoader(), DeviceImpl.DEFAULT_LOCATION, J2SEDevice.class));
        // An empty MIDlet is made the emulator's current one and is never started.
        MIDletBridge.setCurrentMIDlet(new MIDlet() {
            protected void startApp() {}
            protected void pauseApp() {}
            protected void destroyApp(boolean unconditional) {}
        });
        ready = true;
    }
    
    @Before
    public void newStage() {
        
        // The stage's loop thread is never started here, so tests call update() themselves and
        // control each step.
        stage = new Stage();
    }
    
    /**
     * Reads one pixel and drops the alpha byte, so the result compares directly with 0xRRGGBB
     * values such as 0xffff60.
     */
    static int rgb(Image image, int x, int y) {
        
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, x, y, 1, 1);
        return pixel[0] & 0xffffff;
    }
}
