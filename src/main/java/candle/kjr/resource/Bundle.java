package candle.kjr.resource;

import candle.kjr.panel.CPanel;
import candle.kjr.panel.CPanelGroup;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.kjr.util.MnemonicString;
import candle.kjr.util.Versioned;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Pair;

import java.awt.Image;
import java.awt.Toolkit;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * A resource bundle manager. This is an abstraction for retrieving objects
 * from a resource bundle. It hides the mapping between message ids and objects
 * used by the ResourceBundle class.
 */

public class Bundle implements Versioned
{
    /**
     * Stays null when the named bundle could not be loaded; every lookup then yields null or its
     * fallback instead of throwing.
     */
    private ResourceBundle bundle;
    /**
     * Cached on first use by getPanel, so the class is looked up by name only once.
     */
    static Class cPanelClass;
    static Class imageClass;
    private String id;
    /**
     * Ordered list of ResourceLoaderPeer objects; loadResource asks them in the order they were
     * added.
     */
    private Vector loaders;
    private String resourceBase;

    /**
     * Equals 262144.
     */
    static final long serialVersionUID = 256 * 1024;

    // Dump trace for this class
    static Unit unit = null;
    static
    {
        unit =  new Unit("Bundle", "candle.kjr.resource", "1.2");
    }

    /**
     * Constructs a bundle, setting the id, resource bundle name, locale, and resource base
     * @param id The bundle id, defaults to the resource bundle name
     * @param name The resource bundle name
     * @param locale The locale
     * @param base The resource base, defaults to the package path of the resource bundle name
     */
    public Bundle(String id, String name, Locale locale, String base)
    {
        // Every path through the constructor reaches func.exit, because a missing bundle is caught
        // rather than propagated.
        Function func = unit.entry(entryOf.Public, "Bundle(String,String,Locale,String)");
        // A null id falls back to the bundle name, so a bundle built with only a name is
        // registered under that name in BundleManager.
        if (id == null)
            id = name;
        this.id = id;
        // Derives the base from the package part of the name, e.g. "a.b.Res" gives "a/b". A name
        // with no dot is in no package, so its base is the root, "".
        if (base == null && name != null)
            base = name.substring(0, Math.max(0, name.lastIndexOf('.'))).replace('.', '/');
        resourceBase = base;
        loaders = new Vector();
        try
        {
            // A null locale loads the bundle for the default locale.
            if (locale != null)
                bundle = ResourceBundle.getBundle(name, locale);
            else
                bundle = ResourceBundle.getBundle(name);
        }
        catch (MissingResourceException e)
        {
            // A missing bundle is only traced, not rethrown, so construction still succeeds with a
            // null bundle.
            if (func.isTracing(classOf.Detail))
                func.print("WARNING: " + name + " for locale " + locale + " could not be loaded, exception: " + e);
        }
        func.exit();
    }

    /**
     * Constructs a bundle, setting the id, resource bundle name, and locale
     * @param id The bundle id
     * @param name The resource bundle name
     * @param locale The locale
     */
    public Bundle(String id, String name, Locale locale) { this(id, name, locale, null); }

    /**
     * Constructs a bundle, setting the resource bundle name and locale
     * @param name The resource bundle name
     * @param locale The locale
     */
    public Bundle(String name, Locale locale) { this(null, name, locale, null); }

    /**
     * Constructs a bundle, setting the name and the resource base
     * @param name The resource bundle name
     * @param base The resource base
     */
    public Bundle(String name, String base) { this(null, name, null, base); }

    /**
     * Constructs a bundle, setting the resource bundle name
     * @param name The resource bundle name
     */
    public Bundle(String name) { this(null, name, null, null); }

    /**
     * Adds a resource loader.
     * @param loader The resource loader; ignored if null.
     */
    public void addResourceLoader(ResourceLoaderPeer loader)
    {
        // A null loader is dropped here so loadResource never has to check for null entries.
        if (loader != null)
            loaders.addElement(loader);
    }

    /**
     * Turns the checked ClassNotFoundException into an Error, so callers need no throws clause.
     */
    static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Compares the internal ResourceBundle's version to the specified object's
     * @param y The object to compare
     */
    public int compareVersion(Object y)
    {
        // Without a Versioned bundle the result is -1, the same as when the bundle is missing.
        if (bundle instanceof Versioned)
            return ((Versioned)bundle).compareVersion(y);
        return -1;
    }

    /**
     * Gets the id of the bundle
     */
    public String getId() { return id; }

    /**
     * Gets an image resource.
     * @param resourceId The resource id of the image
     * @return The image, an empty image if it could not be loaded
     */
    public Image getImage(String resourceId)
    {
        // Never returns null: any loader failure ends in the empty-image fallback.
        Function func = unit.entry(entryOf.Public, "getImage(String)");
        Image image = null;
        Object resource = getObject(resourceId);
        try
        {
            // The loaders receive the raw resource object as the load structure. Any exception
            // from them is swallowed and handled as a missing image.
            image = (Image)loadResource(resource, imageClass == null ? (imageClass = classForName("java.awt.Image")) : imageClass);
        } catch (Exception e) { }

        if (image == null)
        {
            if (func.isTracing(classOf.Detail))
                func.print("Using null image in place of resource " + resourceId);

            // Fall back to an empty image
            image = Toolkit.getDefaultToolkit().getImage("");
        }

        return (Image)func.exitFunction(image);
    }

    /**
     * Gets the mnemonic character for a text resource.
     * The returned value is only non-zero if the resource is a MnemonicString. In
     * this case the mnemonic character will be non-zero if a mnemonic has been
     * defined.
     * @param resourceId The resource id of the mnemonic string
     * @return The mnemonic character, 0 if one has not been defined
     */
    public int getMnemonic(String resourceId)
    {
        Function func = unit.entry(entryOf.Public, "getMnemonic(String)");
        int mnemonic = 0;
        Object resource = getObject(resourceId);
        // A missing resource (null) gives 0 with no error. Only a present resource of the wrong
        // type is reported.
        if (resource instanceof MnemonicString)
            mnemonic = ((MnemonicString)resource).getMnemonic();
        else if (resource != null && func.isTracing(classOf.Error))
            func.print("ERROR: Resource " + resourceId + " is not an instance of class MnemonicString");
        return func.exitFunction(mnemonic);
    }

    /**
     * Gets a mnemonic string resource.
     * @param resourceId The resource id of the mnemonic string
     * @return The mnemonic string. If not found a mnemonic string of a single space is returned.
     */
    public MnemonicString getMnemonicString(String resourceId)
    {
        Function func = unit.entry(entryOf.Public, "getMnemonicString(String)");
        MnemonicString mnemonicString = null;
        Object resource = getObject(resourceId);
        if (resource instanceof MnemonicString)
            mnemonicString = (MnemonicString)resource;
        else
        {
            // A wrong type and a missing resource both end in the single-space fallback; only the
            // wrong type gets the extra message.
            if (resource != null && func.isTracing(classOf.Error))
                func.print("ERROR: Resource " + resourceId + " is not an instance of class MnemonicString");
            if (func.isTracing(classOf.Error))
                func.print("ERROR: Using null MnemonicString in place of resource " + resourceId);
            // A single space instead of null keeps callers from a NullPointerException when they
            // build labels.
            mnemonicString = new MnemonicString(" ");
        }
        return (MnemonicString)func.exitFunction(mnemonicString);
    }

    /**
     * Gets the resource for the specified resource id
     * @param resourceId The resource id
     * @return Resource associated with the specified id
     */
    public Object getObject(String resourceId)
    {
        Function func = unit.entry(entryOf.Public, "getObject(String)");
        Object object = null;
        // Returns null both when the bundle failed to load and when the id is absent.
        if (bundle != null)
        {
            try
            {
                object = bundle.getObject(resourceId);
            }
            catch (MissingResourceException e)
            {
                if (func.isTracing(classOf.Detail))
                    func.print("WARNING: Resource " + resourceId + " could not be found, exception: " + e);
            }
        }
        return func.exitFunction(object);
    }

    /**
     * Gets the panel for the specified resource id, with properties and a visibility flag
     * @param resourceId The resource id
     * @param properties The categorized properties hash table
     * @param visible The panel visibility flag
     * @return The panel associated with the specified id
     */
    public CPanel getPanel(String resourceId, Hashtable properties, boolean visible)
    {
        Function func = unit.entry(entryOf.Public, "getPanel(String,Hashtable,boolean)");
        CPanel panel = null;
        Object o = getObject(resourceId);
        // The loaders receive a three-element Array in the order resource, properties, visibility.
        // A loader must read the same positions.
        Array params = new Array(3);
        params.put(0, o);
        params.put(1, properties);
        params.put(2, new Boolean(visible));
        try
        {
            // A null panel results when no loader succeeds or when one throws.
            panel = (CPanel)loadResource(params, cPanelClass == null ? (cPanelClass = classForName("candle.kjr.panel.CPanel")) : cPanelClass);
        }
        catch (Exception e)
        {
            if (func.isTracing(classOf.Detail))
                func.print("WARNING: Resource " + resourceId + " could not be found, exception: " + e);
        }
        return (CPanel)func.exitFunction(panel);
    }

    /**
     * Gets the panel for the specified resource id, with a visibility flag
     * @param resourceId The resource id
     * @param visible The panel visibility flag
     * @return The panel associated with the specified id
     */
    public CPanel getPanel(String resourceId, boolean visible)
    {
        Function func = unit.entry(entryOf.Public, "getPanel(String,boolean)");
        CPanel panel = null;
        Object o = getObject(resourceId);
        try
        {
            // This overload passes a Pair (resource, visibility) instead of the Array, so loaders
            // tell the two overloads apart by the type of the load structure.
            panel = (CPanel)loadResource(new Pair(o, new Boolean(visible)), cPanelClass == null ? (cPanelClass = classForName("candle.kjr.panel.CPanel")) : cPanelClass);
        }
        catch (Exception e)
        {
            if (func.isTracing(classOf.Detail))
                func.print("WARNING: Resource " + resourceId + " could not be found, exception: " + e);
        }
        return (CPanel)func.exitFunction(panel);
    }

    /**
     * Gets a panel group for the specified resource id.
     * @param resourceId The resource id
     * @param visible The panel visibility flag
     * @return The panel group associated with the specified id
     */
    public CPanelGroup getPanelGroup(String resourceId, boolean visible)
    {
        Function func = unit.entry(entryOf.Public, "getPanelGroup(String,boolean)");
        CPanelGroup panelGroup = null;
        Object o = getObject(resourceId);
        try
        {
            // The resource must be an Object[]. Any other type, or a constructor failure, is
            // caught and yields a null group.
            panelGroup = new CPanelGroup(this, (Object[])o, visible);
        }
        catch (Exception e)
        {
            if (func.isTracing(classOf.Detail))
                func.print("WARNING: Resource " + resourceId + " could not be found, exception: " + e);
        }
        return (CPanelGroup)func.exitFunction(panelGroup);
    }

    /**
     * Gets the resource base
     * @return The resource base
     */
    public String getResourceBase()
    {
        return resourceBase;
    }

    /**
     * Gets the localized version of a string resource.
     * The resource type must be String and its value can contain
     * a message format pattern.
     * @param resourceId The resource id of the string
     * @param args An array of objects to substitute into the message pattern,
     * a null object may be specified if no arguments are required
     */
    public String getString(String resourceId, Object[] args)
    {
        Function func = unit.entry(entryOf.Public, "getString(String,Object[])");
        // Never null, because getString(String) returns "" for a missing resource.
        String message = getString(resourceId);
        // An empty message skips formatting, so a missing resource comes back as "" rather than a
        // formatted blank.
        if (! message.equals(""))
        {
            try
            {
                // If the pattern is malformed, the unformatted pattern text is returned after the
                // error is traced.
                message = MessageFormat.format(message, args);
            }
            catch (IllegalArgumentException e)
            {
                if (func.isTracing(classOf.Error))
                    func.print("ERROR: Illegal argument exception for message id: " + resourceId + " with " + (args == null ? 0 : args.length) + " arguments.");
            }
        }
        return (String)func.exitFunction(message);
    }

    /**
     * Gets the localized version of a string resource.
     * The resource type must be String and its value can contain
     * a message format pattern.
     * @param resourceId The resource id of the string
     * @param args1 The first parameter of the message pattern
     * @param args2 The second parameter of the message pattern
     * @param args3 The third parameter of the message pattern
     * @param args4 The fourth parameter of the message pattern
     */
    public String getString(String resourceId, Object args1, Object args2, Object args3, Object args4)
    {
        // Null arguments become "" so the output reads blank where MessageFormat would print
        // "null".
        return getString(resourceId, new Object[] {
            args1 != null ? args1 : "",
            args2 != null ? args2 : "",
            args3 != null ? args3 : "",
            args4 != null ? args4 : ""
        });
    }

    /**
     * Gets the localized version of a string resource.
     * The resource type must be String and its value can contain
     * a message format pattern.
     * @param resourceId The resource id of the string
     * @param args1 The first parameter of the message pattern
     * @param args2 The second parameter of the message pattern
     * @param args3 The third parameter of the message pattern
     */
    public String getString(String resourceId, Object args1, Object args2, Object args3)
    {
        return getString(resourceId, new Object[] {
            args1 != null ? args1 : "",
            args2 != null ? args2 : "",
            args3 != null ? args3 : ""
        });
    }

    /**
     * Gets the localized version of a string resource.
     * The resource type must be String and its value can contain
     * a message format pattern.
     * @param resourceId The resource id of the string
     * @param args1 The first parameter of the message pattern
     * @param args2 The second parameter of the message pattern
     */
    public String getString(String resourceId, Object args1, Object args2)
    {
        return getString(resourceId, new Object[] {
            args1 != null ? args1 : "",
            args2 != null ? args2 : ""
        });
    }

    /**
     * Gets the localized version of a string resource.
     * The resource type must be String and its value can contain
     * a message format pattern.
     * @param resourceId The resource id of the string
     * @param args The parameter of the message pattern
     */
    public String getString(String resourceId, Object args)
    {
        return getString(resourceId, new Object[] {
            args != null ? args : ""
        });
    }

    /**
     * Gets a string resource.
     * @param id The resource id of the string
     */
    public String getString(String id)
    {
        // Missing resources give "", never null. The one-argument getString(String, Object[])
        // depends on this.
        String value = "";
        Object resource = getObject(id);
        if (resource != null)
            value = resource.toString();
        return value;
    }

    /**
     * Gets the version of the internal ResourceBundle
     */
    public Object getVersion()
    {
        if (bundle instanceof Versioned)
            return ((Versioned)bundle).getVersion();
        // Returns -1 as an Integer when the version is unknown, to match compareVersion.
        return new Integer(-1);
    }

    /**
     * Loads a resource using the registered resource loaders; the first
     * non-null result is returned.
     * @param load A resource load structure specific to the bundle.
     * @param tClass A Class object indicating the required type of the
     * resource object to load
     * @return The resource object
     */
    public Object loadResource(Object load, Class tClass)
    {
        // Returns null if no loader is registered or every loader returns null. The first non-null
        // result wins and the rest are not asked.
        Object resource = null;
        Enumeration e = loaders.elements();
        while (e.hasMoreElements())
        {
            ResourceLoaderPeer loader = (ResourceLoaderPeer)e.nextElement();
            resource = loader.load(this, load, tClass);
            if (resource != null)
                break;
        }
        return resource;
    }
}
