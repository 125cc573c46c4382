package candle.kjr.resource;

import candle.kjr.util.AcceleratorString;
import candle.kjr.util.Utility;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Used to retrieve resources such as strings from a resource bundle.
 * This is an abstraction for retrieving objects from a resource bundle. It hides the mapping between
 * resource ids and objects used by the ResourceBundle class.
 * @see candle.kjr.util.Utility
 */

public class Resources
{
    /**
     * Loaded lazily by getBundle. It stays null after a failed load, so each later call tries
     * again.
     */
    private static ResourceBundle bundle = null;
    private static final String bundleBaseName = "candle.kjr.resources.KplMapResourceBundle";
    private static final String imagePathName = "candle/kjr/resources";

    /**
     * Gets the accelerator for a AcceleratorString resource.
     * If the resource is not an AcceleratorString then an error message is logged and
     * 0 (the no accelerator has been defined value) is returned.
     * @param resourceId The resource id of the accelerator string
     * @return The accelerator key, 0 if one has not been defined or the specified resource did not exist
     * @see #getAcceleratorString
     * @see candle.kjr.util.AcceleratorString
     */
    public static int getAccelerator(String resourceId)
    {
        int accelerator = 0;
        Object resource = getObject(resourceId);
        // A missing resource and a wrong type both return 0, but only the wrong type logs the
        // extra message.
        if (resource instanceof AcceleratorString)
            accelerator = ((AcceleratorString)resource).getAccelerator();
        else
        {
            if (resource != null)
                Utility.log("ERROR: Resource " + resourceId + " is not an instance of class AcceleratorString");
            // Logged even when the resource simply does not exist.
            Utility.log("ERROR: Using null Accelerator in place of resource " + resourceId);
        }
        return accelerator;
    }

    /**
     * Gets an accelerator string resource.
     * If the resource is not an AcceleratorString then an error message is logged and
     * a string with a single space is substituted in place of the resource and returned.
     * @param resourceId The resource id of the accelerator string
     * @return The accelerator string
     * @see candle.kjr.util.AcceleratorString
     */
    public static AcceleratorString getAcceleratorString(String resourceId)
    {
        AcceleratorString accelerator = null;
        Object resource = getObject(resourceId);
        if (resource instanceof AcceleratorString)
            accelerator = (AcceleratorString)resource;
        else
        {
            if (resource != null)
                Utility.log("ERROR: Resource " + resourceId + " is not an instance of class AcceleratorString");
            Utility.log("ERROR: Using null AcceleratorString in place of resource " + resourceId);
            // A single space instead of null lets callers use the result without a null check.
            accelerator = new AcceleratorString(" ");
        }
        return accelerator;
    }

    /**
     * Lazy, unsynchronized initialization. Concurrent first calls may each load the bundle, and
     * the last assignment wins.
     */
    public static ResourceBundle getBundle()
    {
        if (bundle == null)
        {
            try
            {
                bundle = ResourceBundle.getBundle(bundleBaseName);
            }
            catch (MissingResourceException e)
            {
                Utility.log("ERROR: " + bundleBaseName + " could not be loaded");
            }
        }
        return bundle;
    }

    /**
     * Gets a resource.
     * @param resourceId The resource id
     * @return Resource associated with the resource id
     */
    public static Object getObject(String resourceId)
    {
        // A local variable that shadows the static field, filled through getBundle so the lazy
        // load happens here.
        ResourceBundle bundle = getBundle();
        Object object = null;
        if (bundle != null)
        {
            try
            {
                object = bundle.getObject(resourceId);
            }
            catch (MissingResourceException e)
            {
                // Logs and returns null instead of propagating MissingResourceException.
                Utility.log("ERROR: Resource " + resourceId + " could not be found");
            }
        }
        return object;
    }

    /**
     * Gets the localized version of a string resource.
     * The resource type must be String and its value can contain
     * a message format pattern.
     * @param resourceId The resource id of the string
     * @param args An array of objects to substitute into the message pattern,
     * a null object may be specified if no arguments are required
     */
    public static String getString(String resourceId, Object[] args)
    {
        String message = getString(resourceId);
        // "" means missing, so it is returned without formatting.
        if (! message.equals(""))
        {
            try
            {
                // If the pattern is malformed, the raw pattern text is returned after the error is
                // logged.
                message = MessageFormat.format(message, args);
            }
            catch (IllegalArgumentException e)
            {
                Utility.log("ERROR: Illegal argument exception for message id: " + resourceId + " with " + (args == null ? 0 : args.length) + " arguments.");
            }
        }
        return message;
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
    public static String getString(String resourceId, Object args1, Object args2, Object args3, Object args4)
    {
        // Null arguments become "" so they format as blanks rather than as "null".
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
    public static String getString(String resourceId, Object args1, Object args2, Object args3)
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
    public static String getString(String resourceId, Object args1, Object args2)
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
     * @param arg The parameter of the message pattern
     */
    public static String getString(String resourceId, Object arg)
    {
        return getString(resourceId, new Object[] { arg != null ? arg : "" });
    }

    /**
     * Gets a string resource.
     * @param id The resource id of the string
     */
    public static String getString(String id)
    {
        // Never null, which lets getString(String, Object[]) call equals on the result.
        String value = "";
        Object resource = getObject(id);
        if (resource != null)
            value = resource.toString();
        return value;
    }
}
