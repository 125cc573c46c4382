package candle.kjr.help;

import candle.kjr.JR_AppContext;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.kjr.util.Affinity;
import candle.kjr.util.AffinityException;
import candle.kjr.util.PropertiesLoader;

import java.applet.Applet;
import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;

/**
 * This class corresponds to the Help Management component. Its main
 * function is to load help topics to display user information for
 * widget submenus and popups.
 */

public class HelpManager {

    /**
     * Loader set by the client; while it is null, both loadTopic methods do nothing.
     */
    private static HelpLoader _loader = null;
    /**
     * Loader for topics marked to use the default browser; initialize() picks it by desktop or
     * applet mode.
     */
    private static HelpLoader _browser = null;

    /**
     * Merged page, anchor and loader keys from every group loaded so far; a later group replaces
     * any duplicate key.
     */
    private static Properties htmlPages = null;
    private static Properties appMap = null;
    /**
     * Names of the groups whose help properties have already been merged into htmlPages.
     */
    private static Hashtable packages = null;
    private static String currentDirName = null;
    private static URL codeBase = null;

    /**
     * Caches attribute help properties per group file name; holds an empty Properties when loading
     * failed, so a missing file is not read again.
     */
    private static Hashtable attrTable = null;
    /**
     * A two-level cache: group file name, then group name, then the properties for that group.
     */
    private static Hashtable attrTextTable = null;
    private static Properties productProps = null;

    private static final String packagesBase = "candle/";
    private static final String frameworkPropertiesPath = "candle/fw/properties";
    private static final String helpPropertiesPath = "/properties";
    private static final String helpResourcesPath = "/resources/help";
    private static final String ANCHOR_SUFFIX = ".anchor";
    private static final String BROWSER_MODE = ".browser";
    private static final String APPLICATION_MODE = ".application";
    private static final String INTERNAL_BROWSER = "internal";
    private static final String helpPropertiesFile = "help.properties";
    private static final String helpAttributePropertiesFile = "help_attribute.properties";
    private static final String productPropertiesFile = "products.properties";
    private static final String DEFAULT_BROWSER = "default";
    private static final String HTTP_PROTOCOL = "http:";
    private static final String FILE_PROTOCOL = "file:";
    private static final String FILE_PREFIX = "file:/";
    private static final String PAGE_SUFFIX = ".page";
    private static final String LOADER_SUFFIX = ".loader";
    private static boolean isApplication = true;
    private static Applet applet = null;
    private static String loaderMode = null;

    static Unit unit = null;

    static
    {
    // The trace unit name is spelled this way in the trace output.
    unit = new Unit ("HelpManger", "candle.kjr.help", "1.2");
    }

    /**
    * Returns the title of the attribute as specified in the help
    * properties file. Loads the properties file corresponding to affinityName if
    * not already loaded
    *
    * @param   affinityName		String corresponding to the affinity name for which the
    * attribute help title is requested
    * @param   attributeName	String containing the unique identifier of the attribute in the
    * form {attriubute group name}.{attribute name} such as attr_rr.a1, where r.a1 is the name of the attribute
    * group and a1 is the name of the attribute title as defined in the instance attribute
    * help properties file
    * @return	the title of the attribute as specified in the help
    * properties file
    */

    static public String attributeHelpString(String affinityName,
                                             String attributeName) {
        int start = 0;
        // Throws when attributeName has no dot, since end is -1 and the array size is negative.
        int end = attributeName.indexOf(".");
        int stringLen = attributeName.length();
        char[] actualBytes = new char[end - start];

        // The part before the first dot names the group, and everything after it is the property
        // key.
        attributeName.getChars(start, end, actualBytes, 0);
        String groupName = new String(actualBytes);

        actualBytes = new char[stringLen - end - 1];
        attributeName.getChars(end + 1, stringLen, actualBytes, 0);
        String propertyName = new String(actualBytes);

        return helpString(affinityName, groupName, propertyName);

    }

    /**
     * Returns an absolute URL for the attributeName specified in the help
     * properties file. Loads the properties file corresponding to affinityName
     * if not already loaded
     *
     * @param   affinityName    String corresponding to the affinity name for
     *                          which the attribute url is requested
     * @param   attributeKey    key that maps to the url of the group that
     *                          contains a definition of attributeName.
     *                          Example: attribute key if for attribute r.a1 it
     *                          is "s.a1" (where r is any prefix used to denote
     *                          an attribute and 's' is a string without any
     *                          dots). though there is no requirement that a
     *                          key beginning with s should correspond to types
     *                          of attributes beginning with s
     * @return  the url of the attribute as specified in the help properties
     *          file
     */

    public static String attributeURL(String affinityName, String attributeKey)
    {
        // get the affinity

        String url = null;
        String groupFileName;
        String attribute = null;
        Affinity affinity = null;
        int start, end, stringLen;

        try
        {
            // Returns null when the affinity name cannot be parsed.
            affinity = new Affinity(affinityName);
        }
        catch (AffinityException e)
            {return url;}

        // Features and versions are stripped so the mask lookup uses only the remaining affinity
        // text.
        affinity.clearAllFeatures();
        affinity.clearAllVersions();

        if (appMap == null)
        {
            PropertiesLoader loader = new PropertiesLoader();
            appMap = loader.getProperties(frameworkPropertiesPath,
                                          productPropertiesFile);
        }

        // get the group file name
        groupFileName = appMap.getProperty("mask." + affinity.toString(), "fw");

        // by default file prefix (sy, rd, etc.) is the same as the group name
        // but it is not always so, e.g. in case of kfw, which gets mapped to fw

        if (groupFileName.equals("kfw"))
            groupFileName = "fw";

        // get the group of attributes, to which this attribute belongs

        if (attrTable == null)
            attrTable = new Hashtable();

        Properties groupProp = (Properties) attrTable.get(groupFileName);

        if (groupProp == null)
        {

            PropertiesLoader loader = new PropertiesLoader();

            groupProp =
                    loader.getProperties(packagesBase + groupFileName + helpPropertiesPath, helpAttributePropertiesFile);

            // A failed load is cached as empty properties so the file is not read again on each
            // call.
            if (groupProp == null)
                groupProp = new Properties();

            attrTable.put(groupFileName, groupProp);

        }

        // An explicit mapping in help_attribute.properties overrides the generated URL.
        attribute = groupProp.getProperty(attributeKey, attribute);

        if (attribute != null)
        {
            url = baseURL(groupFileName) + attribute;
        }

        else
        {
            start = 0;
            // Same parsing as attributeHelpString; throws when the key has no dot.
            end = attributeKey.indexOf(".");
            stringLen = attributeKey.length();

            char[] actualBytes = new char[end - start];

            attributeKey.getChars(start, end, actualBytes, 0);
            String groupKey = new String(actualBytes);

            actualBytes = new char[stringLen - end - 1];
            attributeKey.getChars(end + 1, stringLen, actualBytes, 0);
            String attributeKey2 = new String(actualBytes);

            // For example, key "s.a1" gives the base URL followed by attr_s.htm#A1.
            url = baseURL(groupFileName) + "attr_" + groupKey.toLowerCase() +
                  ".htm#" + attributeKey2.toUpperCase();
        }
        return url;

    }

    /** The file URL of the current folder, ending in "/". */
    private static String dirURL() {
        return new File(currentDirName).toURI().toString();
    }

    /**
     * Needs initialize() to have set currentDirName or codeBase; otherwise the text "null" ends up
     * in the path.
     */
    private static String baseURL(String groupName) {

        // helpResourcesPath starts with a slash, so a double slash follows the group name.
        if (applet == null)// means it is running on desktop
        return      dirURL() + packagesBase + groupName + "/" +
                     helpResourcesPath + "/";
        else
        return codeBase.toString() + '/' + packagesBase + groupName + "/" +
                     helpResourcesPath + "/";
    }

    // returns the locale specific folder of baseUrl if it contains bundleName, else baseUrl
    private static String getHelpBundle(String baseUrl, String bundleName) {
        Function entry = null;
        entry = unit.entry(entryOf.Public, "getHelpBundle(String, String)");

        Locale locale = Locale.getDefault();
        String topic = bundleName;
        // Default-locale subfolder, for example base/en_US.
        String localizedBundle = baseUrl + "/" + locale.toString();
        String localizedUrl = localizedBundle;

        // Turns a file URL back into the folder it names, a path File can check.
        if (localizedUrl.indexOf(FILE_PROTOCOL) != -1) {
            localizedUrl = new File(java.net.URI.create(localizedUrl)).getPath();
        }

        // Falls back to the base folder when the localized file is missing. An anchored topic is
        // checked without its #anchor.
        int anchor = topic.indexOf('#');
        File file = new File(localizedUrl + "/" + ((anchor < 0) ? topic : topic.substring(0, anchor)));
        if (!file.exists())
            localizedBundle = baseUrl;
        if (entry.isTracing(classOf.Detail)) {
            entry.print("Load help file : " + topic  + " where " + localizedBundle);
        }
        return (String) entry.exitFunction(localizedBundle);
    }

    /**
     * Returns the loader used by the Help Manager
     *
     * @return the loader used by the Help Manager
     * @see candle.kjr.help.HelpLoader
     */

    public HelpLoader getLoader() {
        return _loader;
    }

    /**
     * Returns the title of the group as specified in the help
     * properties file
     *
     * @param   affinityName	String corresponding to the affinity name for which the
     * group help title is requested
     * @param   groupName	String containing the unique identifier of the group
     * in the form {group name}.{any string1} such as r.a1 , where r is the key
     * for which the group title is to be returned and a.1 is any arbitrary string
     * @return	the title of the group as specified in the help
     * properties file
     */

    static public String groupHelpString(String affinityName, String groupName) {

        // Throws when groupName has no dot. The group key doubles as the property key, so the
        // title is stored under the group's own name.
        int end = groupName.indexOf(".");
        char[] actualBytes = new char[end];

        groupName.getChars(0, end, actualBytes, 0);
        String groupKey = new String(actualBytes);

        return helpString(affinityName, groupKey, groupKey);

    }

    /**
     * Returns the value of the propertyName for the group specified in the help
     * properties file. Loads the properties file corresponding to affinityName if
     * not already loaded
     *
     * @param   affinityName	String corresponding to the affinity name for which the
     * attribute help title is requested
     * @param   groupName	String group file name
     * @param   propertyName	String containing the key of the property
     * @return	the value of propertyName, or null if it is not defined
     */

    private static String helpString(String affinityName, String groupName,
                                     String propertyName) {

        // get the affinity

        String message = null;
        String groupFileName = null;
        Affinity affinity = null;

        try
        {
            affinity = new Affinity(affinityName);
        }
        catch (AffinityException e)
            {return message;}

        affinity.clearAllFeatures();
        affinity.clearAllVersions();

        if (appMap == null)
        {
            PropertiesLoader loader = new PropertiesLoader();
            appMap = loader.getProperties(frameworkPropertiesPath,
                                          productPropertiesFile);
        }

        // get the product file name
        groupFileName = appMap.getProperty("mask." + affinity.toString(), "fw");

        // by default file prefix (sy, rd, etc.) is the same as the product name
        // but it is not always so, e.g. in case of kfw, which gets mapped to fw

        if ((groupFileName == null) || (groupFileName.equals("kfw")))
            groupFileName = "fw";

        // get the group of attributes, to which this attribute belongs
        if (attrTextTable == null)
            attrTextTable = new Hashtable();

        Hashtable groupGroupTable = (Hashtable) attrTextTable.get(groupFileName);

        if (groupGroupTable == null)
        {

            groupGroupTable = new Hashtable();
            attrTextTable.put(groupFileName, groupGroupTable);
        }

        Properties groupProp = (Properties) groupGroupTable.get(groupName);

        if (groupProp == null)
        {

            PropertiesLoader loader = new PropertiesLoader();
            groupProp =
                    loader.getProperties(getHelpBundle(packagesBase + groupFileName + helpResourcesPath,
                                                       "attr_" + groupName + ".properties"),
                                         "attr_" + groupName + ".properties");

            if (groupProp == null)
                groupProp = new Properties();

            groupGroupTable.put(groupName, groupProp);
        }

        // Null when the key is missing, or when the properties failed to load and were cached as
        // empty.
        message = groupProp.getProperty(propertyName, message);

        return message;

    }

    /**
     * Returns a URL to the help content associated with the id.
     * If helpId doesn't map to a field in
     * the helpProperties file, the method returns a null URL.
     *
     * @param	helpId a String containing the ID of the help page
     * @param   startPath	boolean whether the URL is relative to beginning of folder
     * or relative to current folder
     * @return	the URL of the help page
     */

    public static String idToURL(String helpId, boolean startPath) {

        Function entry = null;
        entry = unit.entry(entryOf.Public, "idToURL(String, boolean)");
        String pagesURL = null;

        // Recomputes the base location on every call.
        initialize();
        // Throws when helpId is null or shorter than 3 characters, before the null check below is
        // reached. The first three characters name the group.
        String groupFileName = helpId.substring(0, 3);
        if (groupFileName.equals("kfw"))
            groupFileName = "fw";
        loadProperties(groupFileName); // check to see if properties file are cached already

        // htmlPages stays null only when the first group load returned null.
        if (htmlPages != null && helpId != null)
        {
            String serverURL = null;
            String query = helpId + PAGE_SUFFIX;
            String url = htmlPages.getProperty(query, pagesURL);

            if (url != null)
            {
                String anchor = null;
                query = helpId + ANCHOR_SUFFIX;

                anchor = htmlPages.getProperty(query, anchor);
                // Absolute http: or file: URLs are used as stored, with only the anchor appended.
                if (url.regionMatches(0, HTTP_PROTOCOL, 0, 5) || url.regionMatches(0, FILE_PROTOCOL, 0, 5))
                {

                    if (anchor != null)
                    {
                        pagesURL = url + "#" + anchor;
                    }
                    else
                        pagesURL = url;
                }
                else
                {
                    // the page URL is a relative URL
                    // Loader key, for example kfw.x.application.loader on the desktop or
                    // kfw.x.browser.loader in an applet.
                    query = helpId + loaderMode + LOADER_SUFFIX;
                    String loader = null;
                    loader = htmlPages.getProperty(query, loader);

                    // launches the default 'system' browser
                    if (loader != null &&
                        (loader.regionMatches(0, DEFAULT_BROWSER, 0, 7)))
                    {
                        if (applet == null) // means it is running on desktop
                        {
                            if (startPath)
                            {
                                serverURL = dirURL();
                            }
                            else // does not know where the program  is being launched from, hence treat for Client case
                            serverURL = currentDirName + "/";
                        }
                        else // running in Applet case
                        serverURL = codeBase.toString();

                        if (anchor != null)
                        {
                            pagesURL = getHelpBundle(serverURL + packagesBase +
                                                     groupFileName +
                                                     helpResourcesPath,
                                                     url + "#" +
                                    anchor) + "/" + url + "#" + anchor;
                        }

                        else
                        {
                            pagesURL = getHelpBundle(serverURL + packagesBase +
                                                     groupFileName +
                                                     helpResourcesPath,
                                                     url) + "/" + url;
                        }
                    }

                    else
                    {
                        // Non-default loaders always get a file:/ prefixed URL on the desktop,
                        // whatever startPath is.
                        if (applet == null)
                        {
                            serverURL = dirURL();
                        }
                        else
                        serverURL = codeBase.toString();

                        if (anchor != null)
                        {
                            pagesURL = getHelpBundle(serverURL + packagesBase +
                                                     groupFileName +
                                                     helpResourcesPath,
                                                     url + "#" +
                                    anchor) + "/" + url + "#" + anchor;
                        }
                        else
                        {
                            pagesURL = getHelpBundle(serverURL + packagesBase +
                                                     groupFileName +
                                                     helpResourcesPath, url) +
                                       "/" + url;
                        }

                    }
                }
            }
        }

        return (String) entry.exitFunction(pagesURL);
    }

    /**
     * Keeps startPath true, so desktop URLs are prefixed with file:/.
     */
    public static String idToURL(String helpId) {
        return idToURL(helpId, true);
    }

    // determines the base location of the help files and the browser loader
    // for desktop or applet mode

    private static void initialize() {
        Function entry = null;
        entry = unit.entry(entryOf.Public, "init()");

        if (applet == null) // means it is running on desktop
        {
            // The absolute path of a dummy file gives the working directory; the file is never
            // created.
            File file = new File("X");
            File file1 = new File(file.getAbsolutePath());

            currentDirName = new File(file1.getParent()).getPath();
            _browser = new DefaultBrowserLoader();
            loaderMode = APPLICATION_MODE;
        }
        else
        {
            codeBase = applet.getCodeBase();
            _browser = new AppletDocumentLoader();
            loaderMode = BROWSER_MODE;
        }
        entry.exit();
    }

    /**
     * Initializes the help manager with the help loader instance.
     *
     * @param	loader a HelpLoader that the client provides to handle help requests.
     */

    public static void initialize(HelpLoader loader) {
        Function entry = null;
        // The traced name does not match this method's signature.
        entry = unit.entry(entryOf.Public, "initialize(String,String,String,HelpLoader)");
        _loader = loader;
        // in case of applet, get its instance. ow applet is null
        applet = JR_AppContext.getApplet();
        initialize();
        entry.exit();
    }

    // loads and caches the properties in a packages base corresponding to
                   // application corresponding to groupName

    private static void loadProperties(String groupName) {
        // A group is marked as loaded before its file is read, so a failed load is never retried.
        if (groupName == null)
            return;
        else if (packages != null && packages.get(groupName) != null)
            return;
        if (packages == null)
            packages = new Hashtable();
        packages.put(groupName, groupName);
        String propertiesPackage = packagesBase + groupName + helpPropertiesPath;
        PropertiesLoader loader = new PropertiesLoader();

        // merge the pages of this package into the ones already cached

        if (htmlPages != null)
        {
            Properties props = loader.getProperties(propertiesPackage, helpPropertiesFile);
            // A group without a settings file merges nothing.
            Enumeration keys = (props == null) ? new Properties().propertyNames() : props.propertyNames();

            while (keys.hasMoreElements())
            {
                String key = (String) keys.nextElement();
                htmlPages.put(key, props.getProperty(key));
            }
        }
        else htmlPages = loader.getProperties(propertiesPackage, helpPropertiesFile);
    }

    /**
    * Loads the instance topic indicated by 'key' in the specified windowattrs.
    * @param	key		a String corresponding to window key that needs to be loaded.
    * @param	windowattrs	a String corresponding to properties that specify defaults for the
    * style of the new window eg, "width=600,height=500,scrollbars=1,status=1,menubar=1,dependant=1"
    */

    public static  void loadTopic(String key, String windowattrs) {

        Function entry = null;

        entry = unit.entry(entryOf.Public, "loadTopic(String,String)");
        if (_loader != null)
        {
            String url = null;
            String loaderURL = null;

            // startPath false, so a desktop URL for a default-browser topic can come back without
            // file:/.
            if ((url = idToURL(key, false)) != null)
            {
                String postfix = loaderMode + LOADER_SUFFIX;

                // htmlPages is not null here, because idToURL returned a URL.
                loaderURL = htmlPages.getProperty(key + postfix, loaderURL);

                // launches the default 'system' browser
                if (loaderURL != null &&
                    (loaderURL.regionMatches(0, DEFAULT_BROWSER, 0, 7)))
                {
                    // The default-browser loader takes over only when the topic's loader key
                    // begins with "default"; _loader must still be set to reach this branch.
                    _browser.loadTopic(url, null, windowattrs);
                }
                else
                {
                    _loader.loadTopic(url, null, windowattrs);
                }
            }
        }
        entry.exit();
    }

    /**
     * Loads the topic indicated by 'key'.
     * @param	key a String corresponding to topic that needs to be loaded.
     */

    public static void loadTopic(String key) {
        Function entry = null;

        entry = unit.entry(entryOf.Public, "loadTopic(String)");
        if (_loader != null)
        {
            String url = null;
            if ((url = idToURL(key, false)) != null)
            {
                // This overload always uses the client loader and ignores any default-browser
                // setting.
                _loader.loadTopic(url, null);
            }
        }
        entry.exit();
    }

    /**
     * Sets the loader used by the Help Manager
     */

    public void setLoader(HelpLoader loader) {
        // Writes the same static field as initialize(loader), so the change applies to every
        // instance.
        _loader = loader;
    }
} // end - HelpManager
