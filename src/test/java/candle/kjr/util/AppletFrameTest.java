/*
 * Runs TitleApplet in an AppletFrame as an application, then checks the frame size, that both
 * applet lookups give the same object, the colour of the painted title, the code and document base
 * URLs, and that closing the window leaves the frame undisplayable.
 */
package candle.kjr.util;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.Properties;

import javax.swing.SwingUtilities;

import org.junit.Test;

import candle.kjr.JR_AppContext;

public class AppletFrameTest {

    @Test
    public void anAppletRunsAsAnApplicationAndClosesWithItsWindow() throws Exception {
        TitleApplet applet = new TitleApplet();
        AppletFrame.setApplet(applet, AppletFrame.APPLICATION);
        Properties properties = new Properties();
        properties.put("WIDTH", "300");
        properties.put("HEIGHT", "60");
        AppletFrame.execute(properties);
        applet.setTitle("Shown title");
        AppletFrame frame = AppletFrame.getAppletFrame();
        assertTrue(frame.isShowing());
        assertSame(applet, JR_AppContext.getApplet());
        assertSame(applet, AppletFrame.getApplet());
        assertEquals(300, frame.getWidth());

        // The title shows in the applet's navy from the first paint, never in the host's grey.
        Robot robot = new Robot();
        boolean navy = false, grey = false;
        // Up to 50 shots 100 ms apart, about 5 s in all, stopping at the first navy pixel; grey is
        // gathered from every shot taken, so grey in an early paint fails even if navy follows.
        for (int i = 0; i < 50 && !navy; i++) {
            robot.waitForIdle();
            Thread.sleep(100);
            BufferedImage shot = robot.createScreenCapture(
                    new Rectangle(applet.getLocationOnScreen(), applet.getSize()));
            for (int x = 0; x < shot.getWidth(); x++) {
                for (int y = 0; y < shot.getHeight(); y++) {
                    // The mask drops the alpha byte so only red, green and blue are compared.
                    int rgb = shot.getRGB(x, y) & 0xffffff;
                    navy |= rgb == 0x000084;
                    grey |= rgb == 0x333333;
                }
            }
        }
        assertTrue(navy);
        assertFalse(grey);

        URL codeBase = applet.getCodeBase();
        assertEquals("file", codeBase.getProtocol());
        assertTrue(codeBase.toString(), codeBase.toString().endsWith("/"));
        assertEquals(new File(System.getProperty("user.dir")).getCanonicalFile(),
                new File(codeBase.toURI()).getCanonicalFile());
        assertEquals(new File(codeBase.getPath(), "candle/kjr/util.html").getPath(),
                new File(applet.getDocumentBase().getPath()).getPath());

        // invokeAndWait returns only after the event thread has handled the close, so
        // isDisplayable is read after the window has reacted to it.
        SwingUtilities.invokeAndWait(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
        assertFalse(frame.isDisplayable());
    }
}
