package candle.kjr.util;

import candle.kjr.JR_AppContext;
import candle.kjr.panel.CPanel;
import candle.kjr.panel.xml.XML_RunParser;
import candle.kjr.resource.Bundle;
import candle.kjr.resource.ResourceLoaderPeer;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Pair;

import java.applet.Applet;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

/** 
 *  <font color="red">KJR</font>
 *  <font color="green">Panel Loader </font>
 *  <br>
 *  PanelLoader Builds and caches Panels within applications.
 */
public class PanelLoader implements ResourceLoaderPeer {
  static final long serialVersionUID = 0x40000L;

  /**
   * Never read or written by the shown methods, so panels are rebuilt on every getPanel call.
   */
  private Hashtable panelCache;

  static Unit unit = null;
  static {
    unit = new Unit("PanelLoader", "candle.kjr.util", "1.2"/*version*/
      );
  }

  /** Constructor 
      @param cap initial capacity
      @param loadFactor loading factor
  */
  public PanelLoader(int cap, float loadFactor) {
    panelCache = new Hashtable(cap, loadFactor);
  }

  /** Constructor 
      @param cap initial capacity
  */
  public PanelLoader(int cap) {
    panelCache = new Hashtable(cap);
  }

  /** Constructor  */
  public PanelLoader() {
    panelCache = new Hashtable();
  }

  /* cached Class object for the class-literal lookup in load() */
  static Class panelClass;

  static Class classForName(String cname) {
    try {
      return Class.forName(cname);
    } catch (ClassNotFoundException e) {
      throw new java.lang.NoClassDefFoundError(e.getMessage());
    }
  }

  /**  <font color="purple"><b>public:</b></font>
   *   Get the panel identified by key. Allows substitution of component hashtable [optional].
   *   @param key resource path of the panel
   *   @param substitution components to substitute for existing components identified by ids
   *   @param buttonsAvailable indicates if buttons for control are to be displayed
   *   @return CPanel
  */
  public CPanel getPanel(String key, Hashtable substitution, boolean buttonsAvailable) {
    Function function = null;
    function = unit.entry(entryOf.Public, "getPanel(String, Hashtable, boolean)");
    InputStream is = null;
    CPanel im = null;
    if (key != null) {
      if (!key.startsWith("/")) {
        key = "/" + key;
      }
    }
    if (im == null) {
      try {
        is = this.getClass().getResourceAsStream(key);
        if (is == null) {
          is = this.getClass().getResourceAsStream(key.toLowerCase());
          if (is == null) {
            is = this.getClass().getResourceAsStream(key.toUpperCase());
            if (is == null) {
              try {
                Applet a = JR_AppContext.getApplet();
                // The leading '/' is removed before the URL is built relative to the codebase.
                key = key.substring(1);
                if (a != null) {
                  is = new URL(a.getCodeBase(), key).openStream();
                }
              } catch (MalformedURLException ex) {
                if (function.isTracing(classOf.Error)) {
                  function.print("EXCEPTION During Panel load--->:" + ex);
                }
              } catch (Exception ex) {
                if (function.isTracing(classOf.Error)) {
                  function.print("EXCEPTION During Panel load--->:" + ex);
                }
              }
            }
          }
        }
        // A null stream makes getPanelFromFile throw, caught below; a ".ser" suffix marks a
        // serialized context.
        im = getPanelFromFile(is, substitution, buttonsAvailable, (key.toLowerCase()).endsWith(".ser"));
      } catch (Exception e) {
        if (function.isTracing(classOf.Error)) {
          function.print("EXCEPTION: '" + e.toString() + "', loading panel id: " + key + (buttonsAvailable ? "_BUTTONS" : "_NOBUTTONS"));
        }
      }
    }
    return (CPanel)function.exitFunction(im);
  } /* getPanel */

  /**  <font color="purple"><b>public:</b></font>
   *   Get the panel identified by key. Allows substitution of component hashtable [optional].
   *   @param key resource path of the panel
   *   @param substitution components to substitute for existing components identified by ids
   *   @param buttonsAvailable indicates if buttons for control are to be displayed
   *   @return CPanel
  */
  public CPanel getPanel(String key, Hashtable substitution, Boolean buttonsAvailable) {
    unit.entry(entryOf.Public, "getPanel(String, Hashtable, Boolean");

    // A null Boolean throws a NullPointerException to the caller.
    return getPanel(key, substitution, buttonsAvailable.booleanValue());
  }

  /**  <font color="purple"><b>public:</b></font>
   *   Get the panel identified by key.
   *   @param key resource path of the panel
   *   @param buttonsAvailable indicates if buttons for selection are to be displayed
   *   @return CPanel
  */
  public CPanel getPanel(String key, boolean buttonsAvailable) {
    Function function = null;

    function = unit.entry(entryOf.Public, "getPanel(path,withButtons)");
    CPanel returnValue = null;
    try {
      returnValue = getPanel(key, (Hashtable)null, buttonsAvailable);
    } catch (Exception e) {
      if (function.isTracing(classOf.Error)) {
        function.print("Exception: " + e);
      }
    }
    return (CPanel)function.exitFunction(returnValue);
  }

  /**  <font color="purple"><b>public:</b></font>
   *   Get a panel identified by key, within a subfolder. Allows substitution of component hashtable [optional].
   *   @param subFolder folder within which panels resides
   *   @param key key to reach the panel
   *   @param substitution components to substitute for existing components identified by ids
   *   @param buttonsAvailable indicates if buttons for selection are to be displayed
   *   @return CPanel
  */
  public CPanel getPanel(String subFolder, String key, Hashtable substitution, boolean buttonsAvailable) {
    Function function = null;
    function = unit.entry(entryOf.Public, "getPanel(path,panelName,context,withButtons)");
    CPanel returnValue = null;
    try {
      returnValue = getPanel("/" + subFolder + "/" + key, substitution, buttonsAvailable);
    } catch (Exception e) {
      if (function.isTracing(classOf.Error)) {
        function.print("Exception: " + e);
      }
    }
    return (CPanel)function.exitFunction(returnValue);
  }

  /**  <font color="purple"><b>public:</b></font>
   *   Get a panel identified by key, within a subfolder.
   *   @param subFolder folder within which panels resides
   *   @param key key to reach the panel
   *   @param buttonsAvailable indicates if buttons for selection are to be displayed
   *   @return CPanel
  */
  public CPanel getPanel(String subFolder, String key, boolean buttonsAvailable) {
    return (getPanel(subFolder, key, (Hashtable)null, buttonsAvailable));
  }

  /**  <font color="purple"><b>public:</b></font>
   *  Obtain a panel from a file. Substitution: allows substitution of component hashtable [optional].
   *  @param is input stream
   *  @param substitution component hash table
   *  @param buttons buttons on panel
   *  @param serializedContext serialized context
   *  @return CPanel
  */
  public CPanel getPanelFromFile(InputStream is, Hashtable substitution, boolean buttons, boolean serializedContext) {
    CPanel result = null;

    if (is == null)
      throw new NullPointerException("stream == null");

    XML_RunParser parser = null;
    try {
      // Parser failures print a stack trace and yield null rather than propagate.
      parser = new XML_RunParser(is, substitution, buttons, serializedContext);
      if (parser.parseWasSuccessful()) {
        result = parser.getPanel();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    return result;
  }

  /**  <font color="purple"><b>public:</b></font>
   * Load a resource
   * @param b bundle
   * @param source object source
   * @param c class 
   * @return panel object
   */
  public Object load(Bundle b, Object source, Class c) {
    CPanel result = null;
    try {
      if (b != null) {
        // Only serves requests whose class is CPanel or a supertype; the Class object is cached
        // after first lookup.
        if (c.isAssignableFrom(panelClass == null ? (panelClass = classForName("candle.kjr.panel.CPanel"))
            : panelClass)) {
          // A Pair holds (path, Boolean buttons); an Array holds (path, substitution table,
          // Boolean buttons) at indices 0 to 2.
          if (source instanceof Pair) {
            String def = (String)((Pair)source).first;
            Boolean buttons = (Boolean)((Pair)source).second;
            result = getPanel(b.getResourceBase(), def, buttons.booleanValue());
          } else if (source instanceof Array) {
            String panelPath = (String)((Array)source).at(0);
            Hashtable substitution = (Hashtable)((Array)source).at(1);
            Boolean buttons = (Boolean)((Array)source).at(2);
            result = getPanel(b.getResourceBase(), panelPath, substitution, buttons.booleanValue());
          }
        }
      }
    } catch (Exception ex) {
    }
    return result;
  }
} /* PanelLoader */
