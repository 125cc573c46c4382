import java.util.Properties;

import candle.kjr.util.AppletFrame;
import candle.kjr.util.TitleApplet;

/** Runs TitleApplet as an application and shows the title given on the command line. */
public class TitleAppletExample {
    public static void main(String[] args) {
        TitleApplet applet = new TitleApplet();
        AppletFrame.setApplet(applet, AppletFrame.APPLICATION);
        Properties properties = new Properties();
        properties.put("WIDTH", "300");
        properties.put("HEIGHT", "60");
        AppletFrame.execute(properties);
        // With no command-line argument the title is set empty, so running without arguments never
        // reads args[0].
        applet.setTitle(args.length > 0 ? args[0] : "");
    }
}
