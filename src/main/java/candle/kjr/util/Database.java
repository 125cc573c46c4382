package candle.kjr.util;

import java.applet.Applet;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Database contains and manages a database.
 */
public class Database
        extends Properties
        implements Runnable
{
    /** the file containing the data */
    private String _file = null;

    /** header to use before writing the database */
    private String _header = null;

    /** the thread to load the database */
    private volatile Thread _thread = null;

    /**
     * Delay to put the thread to sleep (parameter for <code>sleep()</code>)
     */
    private static final int SLEEP = 1000;

    /**
     * Constructs the Database with the specified word file.
     *
     * @param file the file containing the database
     * @param header header to use before writing the database
     * @param init <code>true</code> to initialize the database
     */
    public Database(String file, String header, boolean init)
    {
        //  Initialize variables
        _file   = file;
        _header = header;

        //  Create the file if do not have one
        if (AppletFrame.isApplication() && init)
        {
            try
            {
                File f = new File(file);

                // A new file holds only the header as a # comment line, so it loads as an empty
                // database. It is created only in application mode with init set, and I/O failures
                // are ignored.
                if (!f.exists())
                {
                    FileWriter w = new FileWriter(f);

                    w.write("#" + header);
                    w.close();
                }
            }
            catch (IOException e)
            {}
        }

        //  Create the thread to load the database
        _thread = new Thread(this, "Database Loader");
        // The loader starts before the constructor returns and the contents fill in the
        // background; call waitForLoading before relying on them.
        _thread.start();
    }

    /**
     * Constructs the Database with the specified word file.
     *
     * @param file the file containing the database
     */
    public Database(String file, String header)
    {
        this(file, header, false);
    }

    /**
     * Constructs the Database with the specified word file.
     *
     * @param properties properties to use in the database
     * @param file the file containing the database
     * @param header header to use before writing the database
     * @param init <code>true</code> to initialize the database
     */
    public Database(Properties properties, String file, String header, boolean init)
    {
        //  Initialize variables
        _file   = file;
        _header = header;

        //  Were any properties specified? Do we need to create a file?
        if (properties!=null)
        {
            // Given properties are copied and no loader starts, so _thread stays null and
            // waitForLoading returns at once; file and header are still kept for update.
            Enumeration names = properties.propertyNames();

            while (names.hasMoreElements())
            {
                Object key = names.nextElement();
                put(key, properties.get(key));
            }
        }
        else
        {
            _file   = file;
            _header = header;

            //  Create the file if we do not have one, then load it
            if (AppletFrame.isApplication() && init)
            {
                try
                {
                    File f = new File(file);

                    if (!f.exists())
                    {
                        FileWriter w = new FileWriter(f);

                        w.write("#" + header);
                        w.close();
                    }
                }
                catch (IOException e)
                {}
            }

            //  Create the thread to load the database
            _thread = new Thread(this, "Database Loader");
            _thread.start();
        }
    }

    /**
     * Constructs the Database with the specified word file.
     *
     * @param file the file containing the database
     */
    public Database(String file)
    {
        this(file, "");
    }

    /**
     * Returns the path name of the file containing the database.
     *
     * @return the path name of the file containing the database
     */
    public String getFile()
    {
        return _file;
    }

    /**
     * The <code>run</code> method loads the database.
     *
     */
    public synchronized void run()
    {
        //  Lower the priority of the loader
        _thread.setPriority(Thread.MIN_PRIORITY);

        try
        {
            InputStream fis = null;

            //  Open a connection to the settings file
            if (AppletFrame.isApplication())
            {
                // In application mode _file is a local path; otherwise it resolves against the
                // applet's document base. A missing file leaves the database empty with no
                // message.
                fis = new FileInputStream(_file);
            }
            else
            {
                Applet      a   = AppletFrame.getApplet();
                URL         url = new URL(a.getDocumentBase(), _file);

                fis = url.openStream();
            }

            //  Load specified stream (file)
            load(fis);

            //  Close the input stream
            fis.close();
        }
        //  Unable to find resource
        catch (FileNotFoundException e)
        {}
        //  Problem reading URL
        catch (MalformedURLException e)
        {
            System.out.println("MalformedURLException caught trying to load '" +
                               _file + "' database");
            e.printStackTrace();
        }
        //  Problem reading file
        catch (IOException e)
        {
            System.out.println("IOException caught trying to load '" +
                               _file + "' database");
            e.printStackTrace();
        }
        //  Release the thread
        _thread = null;
    } // run()

    /**
     * Updates the file with the current contents of the database.
     *
     */
    public void update()
    {
        if (AppletFrame.isApplication())
        {
            // Waits for the loader first, so a save cannot overwrite the file with a half-loaded
            // table. Outside application mode update does nothing.
            waitForLoading();

            try
            {
                // The file it was loaded from
                File f  = new File(_file);

                FileOutputStream fos = new FileOutputStream(f);

                // save writes the header and a timestamp as # comment lines before the entries.
                save(fos, _header);
                fos.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Waits for the file to be loaded.
     *
     */
    public void waitForLoading()
    {
        Thread t = _thread;

        if (t != null)
        {
            // Raises the loader from MIN_PRIORITY so the caller is not kept waiting behind other
            // threads.
            t.setPriority(Thread.MAX_PRIORITY);
        }
        try
        {
            // Polls once per SLEEP; run clears _thread when it finishes, after a load or a caught
            // exception. An interrupt ends the wait early.
            while (_thread != null)
            {
                Thread.sleep(SLEEP);
            }
        }
        catch (InterruptedException e)
        {}
    }
}
