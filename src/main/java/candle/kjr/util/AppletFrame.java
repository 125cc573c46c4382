package candle.kjr.util;

import candle.kjr.JR_AppContext;
import candle.kjr.resource.Resources;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * <code>AppletFrame</code> implements a JFrame class that simulates a browser
 * window for an applet.
 */

public class AppletFrame
        extends    JFrame
        implements AppletContext, WindowListener
{
    /** class ID */
    public static final String CLASSID = "AppltFrm";

    /** message when the browser has not been specified */
    public static final String MSG_BROWSER_NOT_DEFINED    = "AppltFrm104";

    /** message displayed when the width/height is incorrect */
    public static final String MSG_INVALID_WIDTH_OR_HEIGHT = "AppltFrm100";

    /** message displayed when unable to launch the browser */
    public static final String MSG_UNABLE_TO_LAUNCH_BROWSER = "AppltFrm102";

    /** mode */
    public static final int UNKNOWN = 0, APPLET = 1, APPLICATION = 2;

    /** operating mode (UNKNOWN, APPLET, APPLICATION) of the frame */
    private static int _mode = APPLICATION;

    /** the frame object */
    private static AppletFrame _frame = null;

    /** the applet */
    private static Applet _applet = null;

    /** the browser program to use */
    private static String _browser = null;

    /** the applet parameters */
    private Properties _params = null;

    /** the hash table of applets */
    private Hashtable _applets = null;

    /** the width parameter */
    private static final String WIDTH = "WIDTH";

    /** the height parameter */
    private static final String HEIGHT = "HEIGHT";

    /** the code name */
    public static final String CODE = "CODE";

    /** the code base */
    public static final String CODEBASE = "CODEBASE";

    /** the name parameter */
    private static final String NAME = "NAME";

    /**
     * the number of attempts to wait for the applet to be valid
     */
    private static final int TIMEOUT = 30000;

    /** the number of milliseconds to sleep before trying again */
    private static final int SLEEP = 1000;

    /**
     * Constructs an AppletFrame object.
     *
     * @param applet an Applet object to exit on window close
     */
    private AppletFrame(Applet applet)
    {
        // Each construction becomes the shared frame, because _frame and _applet are static; a
        // second AppletFrame replaces the first for every static method. The stub is set first so
        // the applet's getCodeBase, getDocumentBase and getParameter answer from this frame.
        super();

        //  Initialize properties
        String os = System.getProperty("os.name");

        //  Setup a stub
        applet.setStub(new Stub());

        //  Initialize variables
        _applets = null;
        // From here on addApplet and execute see this frame; before it exists addApplet does
        // nothing.
        _frame   = this;
        _applet  = applet;
        _browser = null;
        _params  = new Properties();
        _applets = new Hashtable();

        //  Determine the browser
        if (os.startsWith("Windows"))
        {
            _browser = null;
        }
    }

    /**
     * Executes the applet within a JFrame.
     *
     * @param properties the applet properties
     * @param icon an Image object to use for the frame icon
     */
    private void _execute(Properties properties, Image icon)
    {
        //  Initialize variables
        JComponent c = (JComponent) getContentPane();
        // The screen size caps the frame size and is used to center it.
        Dimension  d = (getToolkit()).getScreenSize();
        Class      a = _applet.getClass();

        // The caller's Properties object itself becomes the parameter set, so WIDTH, HEIGHT, CODE
        // and CODEBASE are written into it; it must not be null.
        _params = properties;

        //  Initialize the default panel size
        int width  = (int) (d.width * 0.80);
        // The default is 80% of the screen width with a 4:3 shape; a 1920x1080 screen gives
        // 1536x1152 before clamping.
        int height = (int) (width * 0.75);

        //  Set the frame size
        try
        {
            // Both values are parsed before either is assigned, so if one is not a number both
            // keep the defaults.
            Integer w = new Integer(_params.getProperty(WIDTH, Integer.toString(width)));
            Integer h = new Integer(_params.getProperty(HEIGHT, Integer.toString(height)));
            width  = w.intValue();
            height = h.intValue();
        }
        catch (NumberFormatException e)
        {
            Utility.log(Resources.getString(MSG_INVALID_WIDTH_OR_HEIGHT));
        }
        // Sizes larger than the screen are cut to it and written back, so WIDTH and HEIGHT match
        // the real frame; in the example above HEIGHT becomes 1080.
        if (width > d.width)
        {
            width = d.width;
            _params.put(WIDTH, Integer.toString(width));
        }
        if (height > d.height)
        {
            height = d.height;
            _params.put(HEIGHT, Integer.toString(height));
        }

        //  Set the icon and size
        if (icon != null)
        {
            setIconImage(icon);
        }
        setSize(width, height);

        //  Center the frame on the desktop
        setLocation((d.width - width) / 2, (d.height - height) / 2);

        //  Handle window closes
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // With DO_NOTHING_ON_CLOSE, closing goes only through windowClosing, which stops and
        // destroys the applet before disposing the frame.
        addWindowListener(this);

        //  Start the applet and make the frame visible
        c.setLayout(new GridLayout(1, 1));
        c.add(_applet);
        // An empty NAME registers the applet under the applet object itself.
        addApplet(_applet, _params.getProperty(NAME, ""));
        // CODE and CODEBASE are set before init so the applet can read them as parameters; class
        // a.b.Demo gives CODE a.b.Demo.class.
        _params.put(CODE, a.getName() + ".class");
        _params.put(CODEBASE, _applet.getCodeBase().toString());
        _applet.init();
        setTitle(_applet.getName());
        // init runs before the frame is shown and start runs after.
        setVisible(true);
        _applet.start();
    }

    /**
     * Adds an applet to the frame with the specified name.
     *
     * @param applet the applet to add to the frame
     * @param name the name for the applet
     */
    public static void addApplet(Applet applet, String name)
    {
        // A null or empty name keys the applet by itself, so getApplet(String) cannot find it by
        // any name.
        if (_frame != null)
        {
            Object key = name;

            if ((name == null) || (name.length() < 1))
            {
                key = applet;
            }
            _frame._applets.put(key, applet);
        }
    }

    /**
     * Adds an applet to the frame with the specified name.
     *
     * @param applet the applet to add to the frame
     */
    public static void addApplet(Applet applet)
    {
        addApplet(applet, "");
    }

    /**
     * Embeds the applet inside a JFrame and runs it.
     *
     * @param properties the applet properties
     * @param icon an Image object to use for the frame icon
     */
    public static void execute(Properties properties, Image icon)
    {
        //  Instantiate an AppletFrame if it does not exist
        if (_frame == null)
        {
            // The constructor stores itself in _frame. _applet must already be set through
            // setApplet, or setStub throws a NullPointerException.
            new AppletFrame(_applet);
        }
        (_frame)._execute(properties, icon);
    }

    /**
     * Embeds the applet inside a JFrame and runs it.
     *
     * @param properties the applet properties
     */
    public static void execute(Properties properties)
    {
        execute(properties, null);
    }

    /**
     * Returns the specified applet.
     *
     * @param name the name of the applet reference
     *
     * @return the specified applet
     */
    public Applet getApplet(String name)
    {
        return (Applet) _applets.get(name);
    }

    /**
     * Returns the current applet.
     *
     * @return the current applet
     */
    public static Applet getApplet()
    {
        int i = 0;  // index variable

        // Polls once per SLEEP for up to TIMEOUT tries, 30000 x 1 s, so a call before setApplet
        // can block the caller for hours. Interrupts are ignored and the wait goes on; null comes
        // back if no applet appears.
        while ((_applet == null) && (i < TIMEOUT))
        {
            try
            {
                Thread.sleep(SLEEP);
            }
            catch (InterruptedException e)
            {}
            i++;
        }

        return _applet;
    }

    /**
     * Returns the AppletFrame.
     *
     * @return the AppletFrame
     */
    public static AppletFrame getAppletFrame()
    {
        return _frame;
    }

    /**
     * Returns an enumeration of the applets known in this context.
     *
     * @return an applet enumeration
     */
    public Enumeration getApplets()
    {
        return _applets.elements();
    }

    /**
     * Gets an audio clip from the given URL.
     *
     * @return the audio clip
     *
     * @see    getImage
     */
    public AudioClip getAudioClip(URL url)
    {
        return null;
    }

    /**
     * Returns the name of the browser.
     *
     * @return the name of the browser
     */
    public static String getBrowser()
    {
        return _browser;
    }

    /**
     * Returns the URL to the specified document.
     *
     * @param filename the name of the document
     *
     * @return the URL to the specified document
     */
    public static URL getDocumentFile(String filename)
    {
        URL url = null;

        //  Initialize variables
        if (_applet != null)
        {
            try
            {
                // The filename resolves against the applet's document base; a malformed result
                // gives null, as does having no applet.
                url = new URL(_applet.getDocumentBase(), filename);
            }
            catch (MalformedURLException e)
            {}
        }

        return url;
    }

    /**
     * Creates an image.
     *
     * @param url the URL from which the image is retrieved
     *
     * @return the image
     */
    public Image getImage(URL url)
    {
        return getToolkit().getImage(url);
    }

    /**
     * Finds and returns the named stream.
     *
     * @param name the name of the stream
     *
     * @return the named stream
     */
    public InputStream getStream(String name)
    {
        return null;
    }

    /**
     * Get an iterator that contains all the keys in the stream hash table.
     *
     * @return an iterator that contains all the keys in the stream hash table
     */
    public Iterator getStreamKeys()
    {
        return null;
    }

    /**
     * Return <code>true</code> if the frame is an applet.
     *
     * @return <code>true</code> if the frame is an applet
     */
    public static boolean isApplet()
    {
        return (_mode == APPLET);
    }

    /**
     * Return <code>true</code> if the frame is an application.
     *
     * @return <code>true</code> if the frame is an application
     */
    public static boolean isApplication()
    {
        return (_mode == APPLICATION);
    }

    /**
     * Removes an applet from the frame with the specified name.
     *
     * @param applet the applet to remove from the frame
     * @param name the name for the applet
     */
    public static void removeApplet(Applet applet, String name)
    {
        // The applet must be among the registered values; the entry is then removed by the given
        // name, or by the applet itself when the name is null or empty.
        if ((_frame != null) && (_frame._applets.contains(applet)))
        {
            Object key = name;

            if ((name == null) || (name.length() < 1))
            {
                key = applet;
            }
            _frame._applets.remove(key);
        }
    }

    /**
     * Removes an applet from the frame with the specified name.
     *
     * @param applet the applet to remove from the frame
     */
    public static void removeApplet(Applet applet)
    {
        removeApplet(applet, "");
    }

    /**
     * Sets the applet and the mode.
     *
     * @param applet the Applet object
     * @param mode the mode
     */
    public static void setApplet(Applet applet, int mode)
    {
        // The applet run here is the one the library's loaders find in JR_AppContext.
        JR_AppContext.setApplet(applet);
        _mode = mode;
        // Only application mode builds a frame here; other modes just record the applet, and
        // execute builds the frame later.
        if (mode == APPLICATION)
        {
            new AppletFrame(applet);
        }
        else
        {
            _applet = applet;
        }
    }

    /**
     * Sets the browser to use when showing the document.
     *
     * @param browser the program to use to launch the browser
     */
    public static void setBrowser(String browser)
    {
        _browser = browser;
    }

    /**
     * Associates the specified stream with the specified key in this
     * applet's context.
     *
     * @param name the name of the key to associate the stream with
     * @param stream the stream to be associated with the key
     */
    public void setStream(String name, InputStream stream)
    {}

    /**
     * Shows the document in the specified target.
     *
     * @param  url the URL of the document to show
     * @param  target point at which to show the retrieved document
     */
    public void showDocument(URL url, String target)
    {
        // Without a browser command nothing is launched; only a message is printed.
        if ((_browser != null) && (_browser.length() > 0))
        {
            //  Initialize variables
            Runtime runtime  = Runtime.getRuntime();
            int     i        = 0;
            String  filename = Utility.getStandardFilename(url);
            String  command;

            //  Look for the place to insert the filename
            if ((i = _browser.indexOf("%1")) >= 0)
            {
                // The first %1 is replaced by the filename. With "viewer %1 -x", i is 7: the
                // prefix is "viewer ", i steps past "%1" to 9, and the suffix is " -x".
                command = _browser.substring(0, i++);
                command += filename;
                command += _browser.substring(++i);
            }
            else
            {
                //  Append the filename string to the command
                if (filename.indexOf(' ') >= 0)
                {
                    // Only the appended form quotes a filename that contains spaces.
                    filename = "\"" + filename + "\"";
                }
                command  = (_browser + " " + filename);
            }

            //  Execute the browser
            try
            {
                runtime.exec(command);
            }
            catch (IOException e)
            {
                System.err.println(Resources.getString(
                    MSG_UNABLE_TO_LAUNCH_BROWSER, command));
                e.printStackTrace();
            }
        }
        else
        {
            System.err.println(Resources.getString(
                MSG_BROWSER_NOT_DEFINED));
        }
    }

    /**
     * Shows a document at the specified URL.
     *
     * @param url a URL object that denotes the document
     */
    public void showDocument(URL url)
    {
        showDocument(url, "_self");
    }

    /**
     * Displays the specified message.
     *
     * @param message the message to display
     */
    public void showStatus(String message)
    {}

    /**
     * Called when the window has been activated.
     *
     */
    public void windowActivated(WindowEvent e)
    {}

    /**
     * Called when the window has been closed.
     *
     */
    public void windowClosed(WindowEvent e)
    {}

    /**
     * Called when the window is closing.
     *
     */
    public void windowClosing(WindowEvent e)
    {
        //  Get the applet
        Applet applet = getApplet();

        //  Stop and destroy the applet.
        applet.stop();
        // stop comes before destroy, following the applet life cycle; dispose releases the frame
        // but does not end the process.
        applet.destroy();
        dispose();
    }

    /**
     * Called when the window has been deactivated.
     *
     */
    public void windowDeactivated(WindowEvent e)
    {}

    /**
     * Called when the window has been deiconified.
     *
     */
    public void windowDeiconified(WindowEvent e)
    {}

    /**
     * Called when the window has been iconified.
     *
     */
    public void windowIconified(WindowEvent e)
    {}

    /**
     * Called when the window has been opened.
     *
     */
    public void windowOpened(WindowEvent e)
    {}

    /**
     * Defines the stub this Applet will use.
     *
     */
    private class Stub
            implements AppletStub
    {
        /**
         * Resizes the applet.
         *
         * @param width the new width
         * @param height the new height
         */
        public void appletResize(int width, int height)
        {
            // Resizing the applet resizes the whole frame, decorations included.
            AppletFrame.this.setSize(width, height);
        }

        /**
         * Returns the AppletContext associated with the stub.
         *
         * @return the AppletContext associated with the stub
         */
        public AppletContext getAppletContext()
        {
            // The applet reaches getApplet, getImage and showDocument through this frame.
            return AppletFrame.this;
        }

        /**
         * Returns the URL to the directory which contains the applet.
         *
         * @return the URL to the directory which contains the applet
         */
        public URL getCodeBase()
        {
            URL url = null;

            try
            {
                // The working folder, as a file URL ending in "/"
                url = new File(System.getProperty("user.dir", ".")).toURI().toURL();
            }
            catch (Exception e)
            {}

            // Null if the working folder cannot be turned into a URL.
            return url;
        }

        /**
         * Returns the URL of the HTML document named after the applet's package.
         *
         * @return the URL of the HTML document for the applet
         */
        public URL getDocumentBase()
        {
            URL    url = null;
            // Blocks like AppletFrame.getApplet until an applet is set.
            Applet a   = AppletFrame.getApplet();

            // The page is named after the applet's package under the working folder: class
            // a.b.Demo gives a/b.html, and a class with no package gives Demo.html.
            String n = a.getClass().getName();
            int    i = 0;

            if ((i = n.lastIndexOf('.')) >= 0)
            {
                n = n.substring(0, i);
            }
            n = n.replace('.', '/');

            try
            {
                String dir = System.getProperty("user.dir", ".");

                url = new File(dir, n + ".html").toURI().toURL();
            }
            catch (Exception e)
            {}

            return url;
        }

        /**
         * Returns the value of the specified parameter.
         *
         * @param name the name of the parameter used in the referencing HTML file
         *
         * @return the value of the specified parameter
         *
         * @see java.applet.Applet#getParameter
         */
        public String getParameter(String name)
        {
            String value = "";

            if ((_params != null) && (name != null))
            {
                // Missing parameters come back as an empty string rather than null.
                value = _params.getProperty(name, "");
            }

            return value;
        }

        /**
         * Determine if the applet is active.
         *
         * @return <code>true</code> if the applet is active
         */
        public boolean isActive()
        {
            // Reports active at all times, even before start or after stop.
            return true;
        }
    }

}
