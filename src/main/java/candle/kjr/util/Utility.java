/*
 * Static helpers built around two pieces of shared class state: a beep flag and a stack of Frames.
 * The dialog methods take the frame at the top of the stack as parent, or a new Frame when the
 * stack is empty. They then beep, show a JOptionPane dialog and write the title, message and any
 * answer to standard output through log. Image loaders read a path as a local file when running as
 * an application, or relative to the applet otherwise. The jar variants first try to pull the
 * bytes out of a zip archive through fromJar, and fall back to a plain path if that fails. Path
 * helpers turn backslashes into '/' and work out a relative path between two locations.
 */
package candle.kjr.util;

import candle.kjr.resource.Resources;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EmptyStackException;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JOptionPane;

public class Utility {
  public static final int UNSORTED = -1;

  /**
   * Prefix of the resource keys below, so each key reads as this value followed by its number,
   * such as CLASSID + "100".
   */
  public static final String CLASSID = "Utlty";

  /**
   * Folder name that getImageBase appends to a class's package path.
   */
  private static final String IMAGES = "images";

  public static final String MSG_FILE_COULD_NOT_BE_EXTRACTED =
    CLASSID + "100";
  public static final String MSG_FILE_COULD_NOT_BE_EXTRACTED_INTO =
    CLASSID + "102";
  public static final String MSG_FILE_ENDED_PREMATURELY =
    CLASSID + "104";

  public static final String TITLE_ERROR =
    CLASSID + "200";
  public static final String TITLE_INFORMATION =
    CLASSID + "202";
  public static final String TITLE_WARNING =
    CLASSID + "204";

  /**
   * Gate checked by beep(). Every dialog calls beep(true), which sets it back to true, so
   * setBeeps(false) lasts only until the next dialog.
   */
  private static boolean _beeps = true;
  /**
   * Raw stack of parent Frames. pushFrame and popFrame change it; the dialog methods only peek at
   * it and cast the top element to Frame.
   */
  private static Stack _stack = new Stack();

  /**
   * Stores the flag before beeping, so beep(false) stays silent now and for later beep() calls
   * until the flag is set again.
   */
  public static void beep(boolean toggle) {
    setBeeps(toggle);
    beep();
  }

  public static void beep() {
    if (_beeps) {
      Toolkit.getDefaultToolkit().beep();
    }
  }

  /**
   * Returns the raw JOptionPane result; the answer text is built only for the log line.
   */
  public static int confirmAction(
    String title, String message, int options)
  {
    String answer;
    int value;
    Frame frame = null;

    // The dialog runs in the finally block, so it is shown whether the peek found a frame or the
    // empty stack forced a new one.
    try {
      frame = (Frame)_stack.peek();
    }
    catch(EmptyStackException ese) {
      frame = new Frame();
    }
    finally {
      beep(true);
      value = JOptionPane.showConfirmDialog(frame,
        message, title, options);

      switch(value) {
        case JOptionPane.CLOSED_OPTION:
          answer = "Window Closed";
          break;

        case JOptionPane.CANCEL_OPTION:
          answer = "Cancel";
          break;

        case JOptionPane.OK_OPTION:
          // OK_OPTION and YES_OPTION share one value, so the logged word depends on options. With
          // OK_CANCEL_OPTION a press of the first button logs "OK"; with YES_NO_OPTION it logs
          // "Yes".
          answer = (options == JOptionPane.OK_CANCEL_OPTION) ? "OK" : "Yes";
          break;

        case JOptionPane.NO_OPTION:
          answer = "No";
          break;

        default:
          // Any other result is logged as its number.
          answer = String.valueOf(value);
      }
    }

    log("[" + title + "] " + message + " (" + answer + ")");
    return value;
  }

  /**
   * Returns the bytes of one member of a zip archive, or null after showing an error dialog on any
   * failure. As an application the archive is read as a local file; as an applet it is resolved
   * against the applet's document base.
   */
  public static byte[] fromJar(String jar, String member) {
    byte[] bytes = null;
    ZipEntry entry = null;
    ZipInputStream in = null;

    // Entry names are matched exactly and case-sensitively, so backslashes are turned into '/'
    // first; "img\\a.gif" then matches the entry "img/a.gif".
    member = getStandardFilename(member);

    try {
      if (AppletFrame.isApplication()) {
        in = new ZipInputStream(new FileInputStream(jar));
      }
      else {
        Applet applet = AppletFrame.getApplet();
        URL url = new URL(applet.getDocumentBase(), jar);
        in = new ZipInputStream(url.openStream());
      }

      // Entries are scanned in order until the member is found; a missing member lands in the
      // generic handler. The member is read to its end, whatever size its entry gives.
      while (bytes == null) {
        entry = in.getNextEntry();

        if (entry == null) {
          throw new FileNotFoundException(member);
        }
        if (member.equals(entry.getName())) {
          bytes = in.readAllBytes();
        }

        in.closeEntry();
      }

      in.close();
    }
    catch (EOFException eof) {
      // A truncated archive gets its own message, with the member and archive names passed as its
      // arguments.
      showError(Resources.getString(MSG_FILE_ENDED_PREMATURELY,
        member, jar));
      bytes = null;
    }
    catch (Exception ex) {
      showError(Resources.getString(
        MSG_FILE_COULD_NOT_BE_EXTRACTED, member, jar));
      bytes = null;
    }

    return(bytes);
  }

  /**
   * Turns a class's package into a path, e.g. a.b.C becomes "a/b". A class with no package keeps
   * its simple name, so C becomes "C". Null gives null.
   */
  public static String getClassBase(Class cls) {
    String name = null;
    if (cls != null)  {
      int i = 0;
      name = cls.getName();
      if ((i = name.lastIndexOf('.')) >= 0) {
        name = name.substring(0, i);
      }
      name = name.replace('.', '/');
    }

    return name;
  }

  /**
   * Looks in the images folder of the component's own runtime class.
   */
  public static Image getClassImage(Component component, String file) {
    Image image = null;

    if (component != null) {
      image = getClassImage(component, component.getClass(), file);
    }

    return(image);
  }

  /**
   * Joins base and file with the platform separator, unlike the '/' used by the other path
   * builders.
   */
  public static Image getClassImage(
    Component component, String base, String file)
  {
    Image image = null;

    if (component != null && base != null && file != null) {
      image = getImage(component, base + File.separator + file, true);
    }

    return(image);
  }

  /**
   * Loads the file from the class's images folder (a/b/images/file for a.b.C).
   */
  public static Image getClassImage(
    Component component, Class cls, String file)
  {
    Image image = null;

    if (component != null && cls != null && file != null) {
      image = getImage(component, getImageFile(cls, file), true);
    }

    return(image);
  }

  /**
   * The new Label only serves as the component that MediaTracker and getWidth need.
   */
  public static Image getClassImage(Class cls, String file) {
    return(getClassImage(new Label(), cls, file));
  }

  /**
   * Returns null in any of these cases: either argument is null, the code is not running as an
   * application and no applet is available, or the image has no known width.
   */
  public static Image getImage(
    Component component, String file, boolean wait)
  {
    Image image = null;

    if (component != null && file != null)  {
      // Test running as an application or as an applet.
      if (AppletFrame.isApplication()) {
        // As an application, file is a path on the local file system.
        image = java.awt.Toolkit.getDefaultToolkit().getImage(file);
      }
      else {
        Applet applet = null;

        if ((applet = AppletFrame.getApplet()) != null) {
          try {
            // As an applet, file is resolved against the applet's code base, not its document base
            // as in fromJar.
            image = applet.getImage(
              new java.net.URL(applet.getCodeBase(), file));
          }
          catch (MalformedURLException mue) {
            mue.printStackTrace();
          }
        }
      }

      // Blocks until loading ends; an interrupted wait is ignored and the width check below
      // decides.
      if (image != null && wait) {
        MediaTracker tracker = new MediaTracker(component);
        tracker.addImage(image, 0);

        try {
          tracker.waitForID(0);
        }
        catch (InterruptedException ie) {
        }
      }

      // Check for invalid images.
      if (image != null && image.getWidth(component) == -1) {
        // getWidth gives -1 for a failed load, and also while the width is still unknown, so with
        // wait false an image still loading comes back as null.
        image = null;
      }
    }

    return(image);
  }

  /**
   * For example, a.b.C gives "a/b/images"; null gives null.
   */
  public static String getImageBase(Class cls) {
    String base = null;

    if (cls != null)  {
      base = getClassBase(cls) + "/" + IMAGES;
    }

    return base;
  }

  /**
   * For example, a.b.C with "x.gif" gives "a/b/images/x.gif"; a null file leaves just the folder.
   */
  public static String getImageFile(Class cls, String file) {
    String image = getImageBase(cls);
    if (image != null && file != null) {
      image += "/" + file;
    }

    return image;
  }

  /**
   * Uses the component's runtime class to pick the images folder.
   */
  public static Image getJarImage(
    Component component, String base, String file)
  {
    Image image = null;

    if (component != null) {
      image = getJarImage(component, component.getClass(), base, file);
    }

    return(image);
  }

  /**
   * Reads base + "/" + file from the archive jar and decodes it, waiting for the load. When any
   * argument is null or the read fails, it falls back to getClassImage, which loads base and file
   * joined by the platform separator as an ordinary path. On a failed read, fromJar has already
   * shown its error dialog.
   */
  public static Image getJarImage(
    Component component, String base, String file, String jar)
  {
    Image image = null;
    byte[] bytes;

    if (component != null && base != null && file != null && jar != null) {
      if ((bytes = fromJar(jar, base + "/" + file)) != null) {
        if ((image = Toolkit.getDefaultToolkit().createImage(bytes)) != null) {
          MediaTracker tracker = new MediaTracker(component);
          tracker.addImage(image, 0);

          try {
            tracker.waitForID(0);
          }
          catch (InterruptedException ie) {
          }
        }
      }
    }

    if (image == null)  {
      image = getClassImage(component, base, file);
    }

    return(image);
  }

  /**
   * Delegates to the four-string overload, which takes its arguments as folder, member and
   * archive. The class's images folder becomes the folder, base becomes the member name and file
   * becomes the archive path. For a.b.C, "x.gif" and "lib.jar" it reads "a/b/images/x.gif" from
   * lib.jar.
   */
  public static Image getJarImage(
    Component component, Class cls, String base, String file)
  {
    Image image = null;

    if (component != null && cls != null && base != null && file != null) {
      image = getJarImage(component, getImageBase(cls), base, file);
    }

    return(image);
  }

  /**
   * The Label serves only as the MediaTracker component.
   */
  public static Image getJarImage(String base, String file, String jar) {
    return(getJarImage(new Label(), base, file, jar));
  }

  public static Image getJarImage(Class cls, String base, String file) {
    return(getJarImage(new Label(), cls, base, file));
  }

  /**
   * Builds a path to path as seen from origin, comparing folder names case-insensitively; both are
   * made absolute first, and origin's file name is dropped. Example: origin "/a/b/c.txt" and path
   * "/a/d/e.txt" give tokens a,b,. and a,d,e.txt. The a tokens match, b and d differ, so "../"
   * then "d/" then "e.txt" make "../d/e.txt". With "/a/b/f.txt" as path the result is "f.txt".
   */
  public static String getRelativePath(String origin, String path) {
    StringBuffer sb = new StringBuffer();

    if (origin != null && path != null) {
      String prefix = "../";
      String suffix = ".";
      StringTokenizer st;
      StringTokenizer pt;
      String orgBase;
      String pathBase;
      String firstDifferent = "";

      // isDirectory asks the file system, so a path that does not exist is handled as a file.
      File file = new File(origin.trim());
      origin = getStandardFilename(file);

      // Strip the filename from unstructured filenames.
      if (file.isDirectory()) {
        if (!origin.endsWith("/")) {
          origin += "/";
        }
        // The "." token marks the end of the folder list; the loops below stop while one token
        // remains, so it is never counted as a folder to climb out of.
        origin += suffix;
      }
      else {
        int index = 0;

        // A name just after a leading slash (index 0) is kept as is rather than stripped.
        if ((index = origin.lastIndexOf("/")) > 0) {
          origin = origin.substring(0, index);
          origin += "/" + suffix;
        }
      }

      st = new StringTokenizer(origin, "/");

      file = new File(path.trim());
      String target = getStandardFilename(file);

      if (file.isDirectory()) {
        if (!target.endsWith("/")) {target += "/";}
        // A directory target also ends in ".", which the final loop drops, so "/a/d" seen from
        // "/a/b/c.txt" gives "../d/".
        target += suffix;
      }

      pt = new StringTokenizer(target, "/");

      // First check to see if the paths even have a chance of matching.
      if (st.nextToken().equalsIgnoreCase(pt.nextToken())) {
        // Check the paths until a different folder is encountered.
        while (st.countTokens() > 1 && pt.countTokens() > 1) {
          orgBase = st.nextToken();
          pathBase = pt.nextToken();

          if (!orgBase.equalsIgnoreCase(pathBase)) {
            sb.append(prefix);

            // The different folder name follows the "../" of the remaining origin folders.
            firstDifferent = pathBase + "/";
            break;
          }
        }

        // Move the remaining origin directories up the path.
        while (st.countTokens() > 1) {
          orgBase = st.nextToken();
          sb.append(prefix);
        }
        sb.append(firstDifferent);

        // Append the remaining path directories to complete the relevant path.
        while (pt.hasMoreTokens()) {
          pathBase = pt.nextToken();

          // The last token is the file name or the "." marker; only the marker is left out.
          if (pt.hasMoreTokens()) {
            sb.append(pathBase + "/");
          }
          else if (!pathBase.equals(suffix)) {
            sb.append(pathBase);
          }
        }
      }
      else {
        // The paths didn't match at all. Return the path.
        sb.append(path.trim());
      }
    }

    // A null origin or path gives an empty string.
    return sb.toString();
  }

  public static String getRelativePath(URL url, String path) {
    return getRelativePath(getStandardFilename(url), path);
  }

  /**
   * For file URLs, backslashes become '/', '|' becomes ':', and a leading slash before a drive is
   * dropped, e.g. getFile "/C|/dir/x" becomes "C:/dir/x". Other protocols return getFile
   * unchanged; null gives "".
   */
  public static String getStandardFilename(URL url) {
    String name = "";

    if (url != null) {
      String protocol = url.getProtocol();
      name = url.getFile();

      if (protocol.startsWith("file")) {
        name = name.replace('\\', '/').replace('|', ':');
        if (name.indexOf(':') > 0 && name.startsWith("/")) {
          name = name.substring(1);
        }
      }
    }

    return name;
  }

  /**
   * Only swaps separators; the name is not made absolute, unlike the File overload.
   */
  public static String getStandardFilename(String filename) {
    String name = "";

    if (filename != null) {
      name = filename;
      name = name.replace('\\', '/');
    }

    return name;
  }

  public static String getStandardFilename(File file) {
    String name = "";

    if (file != null) {
      name = file.getAbsolutePath().replace('\\', '/');
    }

    return name;
  }

  public static String getThreadId() {
    return(Thread.currentThread().getName());
  }

  public static boolean isBeeps() {
    return(_beeps);
  }

  /**
   * Prefixes a local HH:mm:ss.SSS time stamp and turns newlines into spaces so each entry stays on
   * one line; message must not be null.
   */
  public static void log(String message) {
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS ");
    sdf.setTimeZone(TimeZone.getDefault());
    String time = sdf.format(new Date());

    System.out.println(time + message.replace('\n', ' '));
  }

  /**
   * Returns null instead of throwing when the stack is empty.
   */
  public static Frame popFrame() {
    Frame frame = null;
    try {frame = (Frame)_stack.pop();} catch(EmptyStackException ese) {}
    return(frame);
  }

  /**
   * choices[0] is the preselected entry, so choices needs at least one element. The result is null
   * when the dialog is cancelled or closed, and the log then shows "null".
   */
  public static String promptChoice(
    String title, String message, String[] choices)
  {
    String value;
    Frame frame = null;

    try {
      frame = (Frame)_stack.peek();
    }
    catch(EmptyStackException ese) {
      frame = new Frame();
    }
    finally {
      beep(true);
      value = (String)JOptionPane.showInputDialog(frame,
        message, title, JOptionPane.QUESTION_MESSAGE,
        null, choices, choices[0]);
    }

    log("[" + title + "] " + message + " (" + value + ")");
    return(value);
  }

  /**
   * Returns the typed text, or null if the dialog is cancelled.
   */
  public static String promptValue(String title, String message) {
    String value;
    Frame frame = null;

    try {
      frame = (Frame)_stack.peek();
    }
    catch(EmptyStackException ese) {
      frame = new Frame();
    }
    finally {
      beep(true);
      value = JOptionPane.showInputDialog(frame,
        message, title, JOptionPane.QUESTION_MESSAGE);
    }

    log("[" + title + "] " + message + " (" + value + ")");
    return(value);
  }

  /**
   * Dialogs use this frame as parent until popFrame removes it, so pushes and pops should pair.
   */
  public static void pushFrame(Frame frame) {
    _stack.push(frame);
  }

  public static void setBeeps(boolean beeps) {
    _beeps = beeps;
  }

  public static void showError(String title, String message) {
    Frame frame = null;

    try {
      frame = (Frame)_stack.peek();
    }
    catch(EmptyStackException ese) {
      frame = new Frame();
    }
    finally {
      beep(true);
      JOptionPane.showMessageDialog(frame,
        message, title, JOptionPane.ERROR_MESSAGE);
    }

    log("[" + title + "] " + message);
  }

  /**
   * The title comes from the resource key TITLE_ERROR; showInfo and showWarning follow the same
   * pattern with their own keys.
   */
  public static void showError(String message) {
    showError(Resources.getString(TITLE_ERROR), message);
  }

  public static void showInfo(String title, String message) {
    Frame frame = null;

    try {
      frame = (Frame)_stack.peek();
    }
    catch(EmptyStackException ese) {
      frame = new Frame();
    }
    finally {
      beep(true);
      JOptionPane.showMessageDialog(frame,
        message, title, JOptionPane.INFORMATION_MESSAGE);
    }

    log("[" + title + "] " + message);
  }

  public static void showInfo(String message) {
    showInfo(Resources.getString(TITLE_INFORMATION), message);
  }

  public static void showWarning(String title, String message) {
    Frame frame = null;

    try {
      frame = (Frame)_stack.peek();
    }
    catch(EmptyStackException ese) {
      frame = new Frame();
    }
    finally {
      beep(true);
      JOptionPane.showMessageDialog(frame,
        message, title, JOptionPane.WARNING_MESSAGE);
    }

    log("[" + title + "] " + message);
  }

  public static void showWarning(String message) {
    showWarning(Resources.getString(TITLE_WARNING), message);
  }
}
