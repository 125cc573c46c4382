package candle.kjr.resource;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.kjr.util.SingletonManager;

import com.objectspace.jgl.Pair;

import java.awt.Image;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Global manager for resource bundles.
 * A resource is identified by qualifying a id with a bundle name delimited by a colon, e.g. kfw:foo. Bundles are
 * identified by an id. When a call with a resource action is made (such as getString), and the bundle id prefix does
 * not correspond to an added bundle, no action is taken and null is returned.
 */

public class BundleManager
{
    /**
     * Keyed by bundle id. Entries are only added, never replaced or removed.
     */
    private static Hashtable bundles;
    private static Locale currentLocale;
    /**
     * Created eagerly so it is registered with SingletonManager as soon as this class loads.
     */
    private static BundleManager instance;

    /**
     * Equals 262144.
     */
    static final long serialVersionUID = 256 * 1024;

    // Dump trace for this class
    static Unit unit = null;
    /**
     * The order here matters. The trace unit and the table must exist before any static method
     * runs.
     */
    static
    {
        unit =  new Unit("BundleManager", "candle.kjr.resource", "1.2");
        bundles = new Hashtable();
        instance = new BundleManager();
    }

    /**
     * Registers the single instance with the singleton manager
     */
    private BundleManager()
    {
        SingletonManager.add(this);
    }

    /**
     * Adds a resource bundle.
     * @param bundle The bundle
     */
    public static void addBundle(Bundle bundle)
    {
        Function func = unit.entry(entryOf.Public, "addBundle(Bundle)");
        // A null bundle throws. A duplicate id keeps the first bundle and only traces the
        // rejection.
        if (bundle != null)
        {
            String id = bundle.getId();
            if (bundles.get(id) == null)
                bundles.put(id, bundle);
            else
            if (func.isTracing(classOf.Detail))
                func.print("Error: Bundle id: " + id + " already defined; not added");
        }
        else
            throw new NullPointerException("Required parameter 'bundle' is null");
        func.exit();
    }

    /**
     * Gets a bundle.
     * Resource bundles must be added before this function is called.
     * @param id The bundle id
     * @return The bundle
     */
    public static Bundle getBundle(String id)
    {
        // Returns null for an unknown id; splitId relies on this to signal that the bundle is
        // missing.
        return (Bundle)bundles.get(id);
    }

    /**
     * Gets the current locale
     */
    public static Locale getCurrentLocale()
    {
        // Falls back to the JVM default lazily, and again after setCurrentLocale(null).
        if (currentLocale == null)
            currentLocale = Locale.getDefault();
        return currentLocale;
    }

    /**
     * Gets an image resource.
     * @param id The qualified resource id of the image
     * @return The image, null if the bundle could not be found
     */
    public static Image getImage(String id)
    {
        Function func = unit.entry(entryOf.Public, "getImage(String)");
        Image image = null;
        Pair info = splitId(id);
        // A null Pair means the bundle is unknown, so the result is null, unlike Bundle.getImage,
        // which never returns null.
        if (info != null)
            image = ((Bundle)info.first).getImage((String)info.second);
        return (Image)func.exitFunction(image);
    }

    /**
     * Gets the localized version of a string resource.
     * The resource type must be String and its value can contain
     * a message format pattern.
     * @param id The qualified resource id of the string
     * @param args An array of objects to substitute into the message pattern,
     * a null object may be specified if no arguments are required
     */
    public static String getString(String id, Object[] args)
    {
        Function func = unit.entry(entryOf.Public, "getString(String,Object[])");
        String message = null;
        Pair info = splitId(id);
        // The result is null only for an unknown bundle. A known bundle with a missing resource
        // gives "".
        if (info != null)
            message = ((Bundle)info.first).getString((String)info.second, args);
        return (String)func.exitFunction(message);
    }

    /**
     * Gets the localized version of a string resource.
     * The resource type must be String and its value can contain
     * a message format pattern.
     * @param id The qualified resource id of the string
     * @param args1 The first parameter of the message pattern
     * @param args2 The second parameter of the message pattern
     * @param args3 The third parameter of the message pattern
     * @param args4 The fourth parameter of the message pattern
     */
    public static String getString(String id, Object args1, Object args2, Object args3, Object args4)
    {
        Function func = unit.entry(entryOf.Public, "getString(String,Object,Object,Object,Object)");
        String message = null;
        Pair info = splitId(id);
        if (info != null)
            message = ((Bundle)info.first).getString((String)info.second, args1, args2, args3, args4);
        return (String)func.exitFunction(message);
    }

    /**
     * Gets the localized version of a string resource.
     * The resource type must be String and its value can contain
     * a message format pattern.
     * @param id The qualified resource id of the string
     * @param args1 The first parameter of the message pattern
     * @param args2 The second parameter of the message pattern
     * @param args3 The third parameter of the message pattern
     */
    public static String getString(String id, Object args1, Object args2, Object args3)
    {
        Function func = unit.entry(entryOf.Public, "getString(String,Object,Object,Object)");
        String message = null;
        Pair info = splitId(id);
        if (info != null)
            message = ((Bundle)info.first).getString((String)info.second, args1, args2, args3);
        return (String)func.exitFunction(message);
    }

    /**
     * Gets the localized version of a string resource.
     * The resource type must be String and its value can contain
     * a message format pattern.
     * @param id The qualified resource id of the string
     * @param args1 The first parameter of the message pattern
     * @param args2 The second parameter of the message pattern
     */
    public static String getString(String id, Object args1, Object args2)
    {
        Function func = unit.entry(entryOf.Public, "getString(String,Object,Object)");
        String message = null;
        Pair info = splitId(id);
        if (info != null)
            message = ((Bundle)info.first).getString((String)info.second, args1, args2);
        return (String)func.exitFunction(message);
    }

    /**
     * Gets the localized version of a string resource.
     * The resource type must be String and its value can contain
     * a message format pattern.
     * @param id The qualified resource id of the string
     * @param args The parameter of the message pattern
     */
    public static String getString(String id, Object args)
    {
        Function func = unit.entry(entryOf.Public, "getString(String,Object)");
        String message = null;
        Pair info = splitId(id);
        if (info != null)
            message = ((Bundle)info.first).getString((String)info.second, args);
        return (String)func.exitFunction(message);
    }

    /**
     * Gets a string resource.
     * @param id The qualified resource id of the string
     */
    public static String getString(String id)
    {
        Function func = unit.entry(entryOf.Public, "getString(String)");
        String message = null;
        Pair info = splitId(id);
        if (info != null)
            message = ((Bundle)info.first).getString((String)info.second);
        return (String)func.exitFunction(message);
    }

    /**
     * Sets the current locale
     * @param newValue The new current locale
     */
    public static void setCurrentLocale(Locale newValue)
    {
        currentLocale = newValue;
    }

    /**
     * Converts a qualified resource id into a pair; the first element is a Bundle object,
     * the second is the resource id without the bundle prefix. For example, the qualified resource
     * id kfw:foo converts to a kfw bundle object and foo. A two letter prefix is prefixed with "k".
     * @param id The qualified resource id
     * @return The 2 element pair (Bundle first element, resource id second element); null if bundle
     * could not be found
     */
    public static Pair splitId(String id)
    {
        Function func = unit.entry(entryOf.Public, "splitId(String)");
        Pair pair = null;
        String bundleId = null;
        String resourceId = null;
        // Only the first colon splits, so "kfw:a:b" gives resource id "a:b". A null id throws
        // NullPointerException.
        int pos = id.indexOf(':');
        if (pos != -1)
        {
            // Bundle prefixes are matched in lower case. Bundles must therefore be added under
            // lower-case ids or they cannot be found this way.
            bundleId = id.substring(0, pos).toLowerCase();
            // A two-character prefix is widened, e.g. "fw:foo" looks up bundle "kfw". Other
            // lengths are used as given.
            if (pos == 2)
                bundleId = "k" + bundleId;
            resourceId = id.substring(pos + 1);
        }
        else
        {
            if (func.isTracing(classOf.Detail))
                func.print("ERROR: Resource id does not contain a resource bundle id prefix, assuming kfw");
            // An id with no colon is looked up in the "kfw" bundle, with the whole id as the
            // resource id.
            bundleId = "kfw";
            resourceId = id;
        }
        Bundle bundle = getBundle(bundleId);
        if (bundle != null)
            pair = new Pair(bundle, resourceId);
        else
        if (func.isTracing(classOf.Detail))
            func.print("WARNING: Resource bundle could not be loaded");
        return (Pair)func.exitFunction(pair);
    }
}
