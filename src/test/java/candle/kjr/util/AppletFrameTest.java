package candle.kjr.util;

import static org.junit.Assert.*;

import java.awt.event.WindowEvent;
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

        URL codeBase = applet.getCodeBase();
        assertEquals("file", codeBase.getProtocol());
        assertTrue(codeBase.toString(), codeBase.toString().endsWith("/"));
        assertEquals(new File(System.getProperty("user.dir")).getCanonicalFile(),
                new File(codeBase.toURI()).getCanonicalFile());
        assertEquals(new File(codeBase.getPath(), "candle/kjr/util.html").getPath(),
                new File(applet.getDocumentBase().getPath()).getPath());

        SwingUtilities.invokeAndWait(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
        assertFalse(frame.isDisplayable());
    }
}
