package candle.kjr.util;

import candle.kjr.JR_AppContext;
import candle.kjr.resource.Bundle;
import candle.kjr.resource.ResourceLoaderPeer;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import java.applet.Applet;
import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.ImageIcon;

/** <font color="red">KJR</font>
 *  <font color="green">Image Loader</font>
 *  <br>
 *  A cache and loader for image resources 
 *
 */
public class ImageLoader implements ResourceLoaderPeer {
  static final long serialVersionUID = 0x40000L;
  private static MediaTracker mediaTracker;
  static Unit unit = null;
  static {
    unit = new Unit("ImageLoader", "candle.kjr.util", "1.2" /*version*/
    );
    // One tracker shared by all loaders; the Panel serves only as the component the tracker
    // requires.
    mediaTracker = new MediaTracker(new Panel());
  }

  /**
   * Keys are resource paths with a leading '/', except when the codebase fallback ran, which
   * stores the key without it.
   */
  private Hashtable imageCache;

  /** Constructor using initial capacity and load factor 
   *  @param cap initial capacity
   *  @param loadFactor load factor
   */
  public ImageLoader(int cap, float loadFactor) {
    imageCache = new Hashtable(cap, loadFactor);
  }

  /** Constructor using initial capacity 
   *  @param cap initial capacity
   */
  public ImageLoader(int cap) {
    imageCache = new Hashtable(cap);
  }

  /** Constructor  */
  public ImageLoader() {
    imageCache = new Hashtable();
  }

  /* cached Class object for the class-literal lookup in load() */
  static Class imageClass;

  /**
   * Turns a missing class into an error so the class-literal lookup in load() needs no checked
   * exception.
   */
  static Class classForName(String cname) {
    try {
      return Class.forName(cname);
    } catch (ClassNotFoundException e) {
      throw new java.lang.NoClassDefFoundError(e.getMessage());
    }
  }

  /**  <font color="purple"><b>public:</b></font>
   *   Get an image from cache. If not in cache, load it.
   *   @param key image resource path
   *   @return buffered image
  */
  public BufferedImage getImage(String key) {
    Function function = null;
    function = unit.entry(entryOf.Public, "getImage(String)");
    InputStream is = null;
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    // A null key skips normalization and reaches getResourceAsStream, which throws; the outer
    // catch logs it and null is returned.
    if (key != null) {
      if (!key.startsWith("/")) {
        key = "/" + key;
      }
    }
    BufferedImage im = null;
    // Cache lookup happens after the '/' is prefixed, so "a.png" and "/a.png" share one entry.
    im = (BufferedImage) imageCache.get(key);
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
                // Strips the leading '/' so the path resolves relative to the applet codebase
                // rather than the host root; e.g. "/img/a.png" becomes "img/a.png".
                key = key.substring(1);
                if (a != null) {
                  is = new URL(a.getCodeBase(), key).openStream();
                }
              } catch (MalformedURLException ex) {
                if (function.isTracing(classOf.Error)) {
                  function.print("EXCEPTION During image load--->:" + ex);
                }
              } catch (Exception ex) {
                if (function.isTracing(classOf.Error)) {
                  function.print("EXCEPTION During image load--->:" + ex);
                }
              }
            }
          }
        }
        if (is != null) {
          im = getImageFromFile(is, toolkit);
        }
        if (im != null) {
          Thread.yield();
          mediaTracker.addImage(im, 0);
          // Waits at most 100 ms; the image is cached whether or not the wait finished.
          mediaTracker.waitForAll(100);
          // Only non-null images are cached, so a failed load is retried on every call.
          imageCache.put(key, im);
        }
      } catch (Exception e) {
        // Logged regardless of trace level; im stays null on failure.
        function.print("EXCEPTION: '" + e.toString() + "', loading image id: " + key);
      }
    }
    // exitFunction closes the trace entry opened above; its value is returned.
    return (BufferedImage) function.exitFunction(im);
  }

  /**  <font color="purple"><b>public:</b></font>
   *   Get an image from cache. If not in cache, load it.
   *   @param subFolder path where image file is located
   *   @param name image file name
   *   @return the image
   */
  public Image getImage(String subFolder, String name) {
    // function is never assigned here, so reaching the catch body would throw a
    // NullPointerException instead of logging.
    Function function = null;
    BufferedImage returnValue = null;
    try {
      // Example: ("icons", "ok.gif") requests "/icons/ok.gif".
      returnValue = getImage("/" + subFolder + "/" + name);
    } catch (Exception e) {
      if (function.isTracing(classOf.Error)) {
        function.print("Exception: " + e);
      }
    }
    return returnValue;
  }

  /**  <font color="purple"><b>public:</b></font>
   *   Load an image as a resource
   *   @param is input stream 
   *   @param toolkit AWT toolkit
   *   @return an image
  */
  public BufferedImage getImageFromFile(InputStream is, Toolkit toolkit) throws IOException {

    // One-slot holder so the same reference can carry first the read buffer and then the full byte
    // array.
    byte[][] buff = new byte[1][];

    Function function = null;

    function = unit.entry(entryOf.Public, "getImageFromFile(InputStream,Toolkit)");

    try {
      if (is == null)
        throw new NullPointerException("stream == null");
      BufferedInputStream bis = new BufferedInputStream(is);
      ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
      buff[0] = new byte[1024];
      int len = 0;

      // Reads until read() returns 0 or -1; the 1024-byte buffer is reused for each chunk.
      while ((len = bis.read(buff[0])) > 0)
        baos.write(buff[0], 0, len);

      bis.close();
      baos.flush();
      buff[0] = baos.toByteArray();
    } catch (IOException ioe) {
      if (function.isTracing(classOf.Error)) {
        function.print("EXCEPTION: Image load unsuccessful " + ioe.toString());
        function.print("EXCEPTION: image " + is);
      }

      // Rethrown after logging so the caller sees the read failure.
      throw ioe;
    }

    if (buff[0] == null) {
      if (function.isTracing(classOf.Detail)) {
        function.print("WARNING: image " + is + " not found");
      }

      // Failures here surface as NullPointerException, not IOException.
      throw new NullPointerException("image not found");
    }

    if (buff[0].length == 0) {
      if (function.isTracing(classOf.Detail)) {
        function.print("WARNING: image " + is + " is zero-length");
      }
      throw new NullPointerException("image is zero-length");
    }

    Image img = null;
    img = toolkit.createImage(buff[0]);

    /* prepare a buffered image for onscreen rendering */
    ImageIcon i = new ImageIcon(img);
    // The icon size is used because ImageIcon waits for the image to load; an image that fails to
    // decode gives a non-positive size and the constructor throws.
    BufferedImage bi = new BufferedImage(i.getIconWidth(), i.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
    Graphics2D big = bi.createGraphics();
    // Src copies pixels including alpha unchanged instead of blending onto the empty canvas.
    big.setComposite(AlphaComposite.Src);
    big.drawImage(img, 0, 0, null);
    big.dispose();
    return (BufferedImage) function.exitFunction(bi);
  }

  /**  <font color="purple"><b>public:</b></font>
   * Load a resource
   * @param b bundle
   * @param source object source
   * @param c class 
   * @return an image object
  */
  public Object load(Bundle b, Object source, Class c) {
    Image result = null;

    try {
      if (b != null) {
        // Only serves requests whose class is Image or a supertype of it; the Class object is
        // looked up once and kept.
        if (c.isAssignableFrom(imageClass == null ? (imageClass = classForName("java.awt.Image"))
            : imageClass)) {
          if (source instanceof String) {
            // Anything other than a String source yields null; all exceptions are swallowed.
            result = getImage(b.getResourceBase(), (String) source);
          }
        }
      }
    } catch (Exception ex) {
    }
    return result;
  }
} /* KJR ImageLoader */
