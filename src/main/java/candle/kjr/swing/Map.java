package candle.kjr.swing;

import candle.kjr.resource.Resources;
import candle.kjr.util.AppletFrame;
import candle.kjr.util.Colors;
import candle.kjr.util.Database;
import candle.kjr.util.ImageLoader;
import candle.kjr.util.MapEvent;
import candle.kjr.util.MapListener;
import candle.kjr.util.PropertiesLoader;
import candle.kjr.util.Utility;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * This class implements a map/logo with the capability of positioning labels
 * on it via latitude and longitude. If the latitude and longitude values have
 * been successfully calibrated to the map/logo image's pixel coordinates,
 * labels will be displayed on the map/logo at the associated pixel coordinates
 * (as a function of the passed lat/lon values).
 */
public class Map extends JPanel implements KeyListener, MouseListener,
    MouseMotionListener, ActionListener {
  /**
   * The class ID for a Map.
   */
  public static final String CLASSID = "Mp";

  /**
   * The coordinate type for cartesian.
   */
  public static final String COORD_CARTESIAN = "Mp100";

  /**
   * The coordinate type for geographic latitude and longitude.
   */
  public static final String COORD_GEOGRAPHIC = "Mp101";

  /**
   * The coordinate type for Image.
   */
  public static final String COORD_IMAGE = "Mp102";

  /**
   * The resource path and filename for the default map/logo image.
   */
  public static final String DEFAULT_MAP = Map.MAPS + "default.gif";

  /**
   * The location of the embedded/external properties for the map.
   */
  private static final String DEFAULT_PROPERTIES_PATH = "properties/";

  /**
   * The location of the embedded/external resources for the map.
   */
  private static final String DEFAULT_RESOURCES_PATH = "";

  /**
   * The delimiter used to separate map field data.
   */
  public static final String DELIMITER = ";";

  /**
   * The location of the embedded icons for the application.
   */
  public static final String ICONS = "icons/";

  /**
   * The location of the embedded maps for the application.
   */
  public static final String MAPS = "maps/";

  /**
   * The maximum latitude value.
   */
  public static final double MAX_LAT = 90.0;

  /**
   * The maximum longitude value.
   */
  public static final double MAX_LON = 180.0;

  /**
   * The minimum latitude value.
   */
  public static final double MIN_LAT = -90.0;

  /**
   * The minimum longitude value.
   */
  public static final double MIN_LON = -180.0;

  /**
   * The message for displaying an error message indicating an undefined alias
   * was encountered.
   */
  public static final String MSG_ALIAS_NOT_DEFINED = "Mp112";

  /**
   * The message for displaying coordinate prompt panels.
   */
  public static final String MSG_CALIBRATE_COORD_TYPE = "Mp103";

  /**
   * The message for displaying the coordinate enter prompt for the end
   * reference coordinates.
   */
  public static final String MSG_CALIBRATE_INSTRUCTION_FINISH = "Mp105";

  /**
   * The message for displaying the coordinate enter prompt for the start
   * reference coordinates.
   */
  public static final String MSG_CALIBRATE_INSTRUCTION_START = "Mp104";

  /**
   * The message for notifying the user that the calibration was cancelled.
   */
  public static final String MSG_CALIBRATION_CANCELLED = "Mp106";

  /**
   * The message for displaying a confirm message prompting for user
   * confirmation of the calibration values.
   */
  public static final String MSG_CONFIRM_CALIBRATION = "Mp107";

  /**
   * The message for displaying an error message indicating an illogical
   * latitude range or longitude range was encountered (Min >= Max).
   */
  public static final String MSG_ILLOGICAL_CALIBRATION_COORDINATES = "Mp108";

  /**
   * The message for displaying an error message indicating an invalid latitude
   * or longitude value was encountered.
   */
  public static final String MSG_INVALID_LATITUDE_LONGITUDE = "Mp110";

  /**
   * The text on the notice displayed if the map isn't calibrated.
   */
  public static final String TEXT_CALIBRATION_REQUIRED = "Mp200";

  /**
   * The message used for the alias title.
   */
  public static final String TITLE_ALIAS = "Mp302";

  /**
   * The message used for the image title.
   */
  public static final String TITLE_BROWSE_IMAGES = "Mp304";

  /**
   * The message used for the calibrate title.
   */
  public static final String TITLE_CALIBRATE = "Mp300";

  /**
   * The constant used for a cartesian coordinate system.
   */
  private static final int CARTESIAN = 2;

  /**
   * The constant used for the first reference coordinate in the calibration
   * process.
   */
  private static final int COORD1 = 1;

  /**
   * The constant used for the third reference coordinate in the calibration
   * process.
   */
  private static final int COORD2 = 3;

  /**
   * The default map/alias database file name.
   */
  private static final String ALIASES = "aliases.kpl";

  /**
   * The bounds database file name.
   */
  private static final String BOUNDS = "bounds.kpl";

  /**
   * The database of zip codes and their coordinates.
   */
  private static final String ZIPCODES = "zipcodes.kpl";

  /**
   * The constant used before any sub-states.
   */
  private static final int DONE = 0;

  /**
   * The constant used for a geographic coordinate system.
   */
  private static final int GEOGRAPHIC = 0;

  /**
   * The constant used for an image coordinate system.
   */
  private static final int IMAGE = 1;

  /**
   * The offset of lat/lon calibration coordinates.
   */
  private static final int OFFSET = 1;

  /**
   * The instructional notice displayed if the map isn't calibrated.
   */
  private static final String NOTICE = Resources.getString(
      "Mp200");

  /**
   * The constant used for the second reference coordinate in the calibration
   * process.
   */
  private static final int POINT1 = 2;

  /**
   * The constant used for the fourth reference coordinate in the calibration
   * process.
   */
  private static final int POINT2 = 4;

  /**
   * The length of the arrow arms.
   */
  private static final int ARROW = 12;

  /** The aliases.                                                            */
  private static Database aliases = null;

  /** The bounds.                                                             */
  private static Database bounds = null;

  /** The zip codes.                                                          */
  private static Database zipcodes = null;

  /**
   * The default font for labels.
   */
  private static Font _font = new Font(
      "SansSerif",
      Font.BOLD | Font.ITALIC,
      12
      );

  /**
   * The image loader.
   */
  private static ImageLoader _imageloader = new ImageLoader();

  /** The current image file name path (relative to _resourcesPath).          */
  private String _file = null;

  /**
   * The current image alias (if the image was loaded using an alias, then
   * contains the alias's key; otherwise, null).
   */
  private String _imageAliasKey = null;

  /**
   * The current image.
   */
  private Image _image = null;

  /**
   * The current image's CRC.
   */
  private long _crc = 0;

  /**
   * The current North latitude.
   */
  private double _north = 0.0;

  /**
   * The current South latitude.
   */
  private double _south = 0.0;

  /**
   * The current East longitude.
   */
  private double _east = 0.0;

  /**
   * The current West longitude.
   */
  private double _west = 0.0;

  /**
   * Flag indicating that the markers are to be connected with a line.
   */
  private boolean _lines = true;

  /**
   * The x relationship of the difference between east and west vs. map width.
   */
  private double _x = 1d;

  /**
   * The y relationship of the difference between north and south vs. map
   * height.
   */
  private double _y = 1d;

  /**
   * The zoom.
   */
  private double _zoom = 1d;

  /**
   * The hiding state flag.
   */
  private boolean _hiding = false;

  /**
   * The current sub-state.
   */
  private int _state = Map.DONE;

  /**
   * The current bounding boxes.
   */
  private Rectangle[] _boxes = null;

  /**
   * The first reference Y coordinate.
   */
  private double _lat1 = 0.0;

  /**
   * The first reference X coordinate.
   */
  private double _lon1 = 0.0;

  /**
   * The first reference X,Y coordinate.
   */
  private Point _pt1 = null;

  /**
   * The second reference Y coordinate.
   */
  private double _lat2 = 0.0;

  /**
   * The second reference X coordinate.
   */
  private double _lon2 = 0.0;

  /**
   * The second reference X,Y coordinate.
   */
  private Point _pt2 = null;

  /**
   * The calibrate button.
   */
  private JButton _calibrate = null;

  /**
   * The coordinate system.
   */
  private int _coordSystem = Map.GEOGRAPHIC;

  /**
   * JEA dot X coordinate.
   */
  private double _jeaDotX = 0d;

  /** JEA dot Y coordinate.                                                   */
  private double _jeaDotY = 0d;

  /**
   * The listeners of this map.
   */
  private Vector _listeners = new Vector(

      );

  /** The active resources path.                                              */
  private String _resourcesPath;

  /**
   * Constructs a default map.
   */
  public Map() {
    // The aliases, bounds and zip code databases are static and loaded by the first Map
    // constructed. Later maps reuse them, whatever their properties path.
    this(
        DEFAULT_PROPERTIES_PATH,
        DEFAULT_RESOURCES_PATH,
        DEFAULT_MAP,
        true
        );
  } // ctor()

  /**
   * Constructs a map with the properties contained within the specified path,
   * the specified image file, and with lines drawn between labels as
   * specified by the Boolean flag.
   *
   * @param    propertiesPath String The properties path.
   * @param    resourcesPath String The resources path.
   * @param    imageFile String The image file.
   * @param    lines boolean Whether to draw lines between labels or not.
   */
  public Map(
    String propertiesPath,
    String resourcesPath,
    String imageFile,
    boolean lines
    ) {
    // Set the lines state.

    _lines = lines;

    // Set the zoom to the default state.

    _zoom = 1d;

    // Set the internal state to the default.

    _state = Map.DONE;

    // Make sure the hiding flag is turned off.

    _hiding = false;

    // By default there are no boxes.

    _boxes = null;

    // Check if the aliases was loaded.

    if (Map.aliases == null) {
      // Load the aliases with the specified filename in the specified path.

      Map.aliases = new Database(
          new PropertiesLoader().getProperties(
          propertiesPath, ALIASES),
          ALIASES, "Aliases", true
          );
    }

    // Check if the bounds was loaded.

    if (Map.bounds == null) {
      // Load the bounds with the specified filename in the specified path.

      Map.bounds = new Database(
          new PropertiesLoader().getProperties(
          propertiesPath, BOUNDS),
          BOUNDS, "Bounds", true
          );
    }

    // Check if the zip codes were loaded.

    if (Map.zipcodes == null) {
      // Load the zip codes with the specified filename in the specified path.

      Map.zipcodes = new Database(
          new PropertiesLoader().getProperties(
          propertiesPath, ZIPCODES),
          ZIPCODES, "Zip Codes", false
          );
    }

    // Store the resources path.

    _resourcesPath = resourcesPath;

    // Turn off the layout (labels are positioned absolutely).

    setLayout(
        null);

    // Set the map to the specified image.

    setImage(imageFile);

    // Allow the map to listen to key and mouse events.

    addKeyListener(
        this);
    // Clicks on the panel itself drive calibration. Escape handling needs keyboard focus, which
    // hideLabels and the calibration steps request.
    addMouseListener(
        this);
  } // ctor()

  /**
   * Allows the user to associate an image with the specified key.
   *
   * @param aliasKey String The alias key.
   *
   * @return String The new image alias.
   */
  private String _associateImage(
      String aliasKey) {
    // The return value.

    String rval = null;

    // Check the key.

    if (aliasKey != null) {
      // Construct the file chooser.

      JFileChooser chooser = new JFileChooser(_resourcesPath + Map.MAPS);

      // Set the title of the dialog.

      chooser.setDialogTitle(Resources.getString(
          TITLE_BROWSE_IMAGES));

      // The chooser starts in the maps folder under the resources path. The alias value stored
      // below is relative to the resources path, and setImage prepends that path again.
      File file;

      // Set the return file to null.

      file = null;

      // Run this in a try/catch block.

      try {
        // Prompt the user for image file name.

        switch (chooser.showDialog(AppletFrame.getAppletFrame(), null)) {
          // If the user pressed APPROVE_OPTION, then handle the event.

          case JFileChooser.APPROVE_OPTION:
            // Set the file equal to the user selected file.

            file = chooser.getSelectedFile();

            // Make sure the file is valid.

            if (file != null) {
              // Set the return value to the relative path of the selected
              // file.

              rval = Utility.getRelativePath(
                  Utility.getStandardFilename(
                  new File(_resourcesPath).getAbsoluteFile()),
                  Utility.getStandardFilename(
                  file));

              // Associate the image with the alias.

              aliases.put(
                  aliasKey,
                  rval
                  );

              // Update the aliases file.

              aliases.update();
            }

            // Cancel or an error leaves the result null and the aliases unchanged.
            break;
        }
      }
      catch (
          Exception exception) {
        exception.printStackTrace();
      }
    }

    // Return the new alias (if any).

    return (rval);
  } // _associateImage()

  /**
   * Calculates the CRC value for the specified filename.
   *
   * @param filename String The filename.
   *
   * @return The CRC value for the specified filename.
   */
  private long _calculateCRC(
      String filename
      ) {
    CRC32 crc = new CRC32(
        );

    // A leading "/" makes Class.getResourceAsStream resolve the name from the classpath root
    // instead of relative to this class's package.
    if ((filename != null) && !filename.startsWith(
        "/")) {
      filename = "/" + filename;
    }

    // Run this in a try/catch block.

    try {
      // Construct the input stream.

      InputStream istream = getClass().getResourceAsStream(filename);

      // Try to load the lowercase version if this one was null.

      if (istream == null) {
        // If the exact name is not found, the whole path is retried in lower case and then in
        // upper case, directories included.
        String lowercase = filename.toLowerCase(

            );

        istream = getClass().getResourceAsStream(lowercase);

        // If the lowercase version was null, then try the uppercase version.

        if (istream == null) {
          String uppercase = filename.toUpperCase(

              );

          istream = getClass().getResourceAsStream(uppercase);
        }
      }

      // When no variant exists, istream is null and the first read throws. The catch below then
      // leaves the CRC at 0, the same value a zero-length resource gives.
      CheckedInputStream check;

      // Construct the checked input stream.

      check = new CheckedInputStream(
          istream,
          crc
          );

      // Read from the input stream byte-by-byte until we reach EOF.

      while (check.read() >= 0) {
      }

      // Close the checked input stream.

      check.close();
    }
    catch (
        Exception exception) {
      // A failure partway through leaves the CRC of the bytes read so far. The CRC only decides
      // whether stored bounds still match the image.
      exception.printStackTrace();
    }

    // Return the CRC.

    return (crc.getValue());
  } // _calculateCRC()

  /**
   * Controls the logic of the calibration process (phases of X,Y coordinate
   * collection and user prompting for latitude and longitude).
   *
   * @param point Point The point which was selected by the user.
   */
  private void _calibrate(
      Point point) {
    // Make sure the image isn't null.

    if (_image != null) {
      // Get the toolkit for beep() purposes.

      Toolkit toolkit = getToolkit(

          );

      // Used only for the confirm message; its four decimals match the precision _saveBounds
      // stores.
      NumberFormat format;

      // Get an instance of NumberFormat.

      format = java.text.NumberFormat.getInstance(

          );

      // Determine the map's dimensions using the image width and height.

      int width = _image.getWidth(
          this);
      // Both dimensions come from the loaded image, and Image returns -1 while a dimension is
      // still unknown.
      int height = _image.getHeight(
          this);

      // Determine the calibration box size (45% of the image's width and
      // height, respectively).

      int boxWidth = (width * 9) / 20;
      // Each corner box spans 45% of the image in each direction; a 500 x 400 image gives 225 x
      // 180 boxes. The two points come from opposite boxes, so their pixel distance is at least
      // width - 2 * boxWidth + 1 (51 for a width of 500), and likewise for height. The
      // degree-per-pixel divisions below therefore never divide by zero.
      int boxHeight = (height * 9) / 20;

      // Set the format to 4-decimal place rounding.

      format.setMinimumFractionDigits(4);

      format.setMaximumFractionDigits(4);

      String input;

      // Handle the finite state.

      switch (_state) {
        // Entered from calibrate() with a null point; this state does not use the point.
        case Map.DONE:

          // Set the _boxes to the four corners of the image (meaning, the
          // first sub-image selected will become the state 2's only sub-image.

          _boxes = new Rectangle[4];

          // The (i + 2) % 4 lookup in the POINT1 case depends on this index order. Keep the four
          // corners clockwise, starting at the top-left.
          _boxes[0] = new Rectangle(
              0, 0, boxWidth, boxHeight);
          _boxes[1] = new Rectangle(
              _image.getWidth(this) - boxWidth, 0, boxWidth, boxHeight);
          _boxes[2] = new Rectangle(
              _image.getWidth(this) - boxWidth, _image.getHeight(this) - boxHeight,
              boxWidth, boxHeight);
          _boxes[3] = new Rectangle(
              0, _image.getHeight(this) - boxHeight, boxWidth, boxHeight);

          // Set the state to 1.

          _state = COORD1;

          // Set the two image points to null (for repaint below).

          _pt2 = null;
          // Cleared so that paint draws no dots from an earlier calibration.
          _pt1 = null;

          // We need to hide the labels in order to get the clicked event.

          hideLabels();

          // Set the cursor to the hand cursor.

          setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

          /*
           * To constrain the map calibration to be more than X% of the map's width
           *  and height, calculate the dimensions of that percentage and set the
           *  _boxes[] to be equal to an array of 4 rectangles (one in each corner
           *  of the image). Then, when a point is selected, check to see which box
           *  it's in - so long as it's in one of these boxes, the point selected
           *  is OK and is used to calibrate the base corner, otherwise, it's
           *  considered a bad point.
           */
          // Prompt for geographic coordinates for the first reference location.

          input = null;

          // Keep in a loop until the values are valid.

          while ((input = Utility.promptValue(
              Resources.getString(
              TITLE_CALIBRATE),
              Resources.getString(
              MSG_CALIBRATE_INSTRUCTION_START))) != null) {
            // The following code requires a try/catch block.

            try {
              // Set the first reference latitude.

              _lat1 = _getLatitude(input);

              // Set the first reference longitude.

              _lon1 = _getLongitude(input);

              // Break out of the while loop.

              break;
            }
            catch (
                IllegalArgumentException exception) {
              // Display an error informing the user that the lat/lon value is
              // invalid.

              Utility.showError(
                  Resources.getString(
                  TITLE_CALIBRATE),
                  Resources.getString(
                  MSG_INVALID_LATITUDE_LONGITUDE)
                  );
            }
          }

          // Set state to 2.

          _state = POINT1;

          // If the input returned null, then we'll cancel the calibration.

          if (input == null) {
            // _state was set to POINT1 just above. _cancel runs afterwards, so its reset to DONE
            // is the state that remains when the prompt is cancelled.
            _cancel(
                true);
          }

          // Re-focus on the map.

          requestFocus();

          break;

        // _state is COORD1 while the first reference prompt is open, so a click on the map then
        // only beeps.
        case Map.COORD1:
          // Since it's already trying to select the first reference
          // corner's X,Y coordinates, make a beep sound.

          toolkit.beep();

          break;

        case Map.POINT1:

          // Only a click inside one of the four corner boxes narrows _boxes to one entry.
          // Otherwise _boxes keeps four entries and the length test below fails. Control then
          // falls through into the COORD2 case, which beeps and leaves the state at POINT1.
          for (int i = 0; i < _boxes.length; i++) {
            if (_boxes[i].contains(point) != false) {
              // The corner boxes are stored clockwise from the top-left (0 top-left, 1 top-right,
              // 2 bottom-right, 3 bottom-left), so (i + 2) % 4 is the diagonally opposite corner.
              // A click in the top-right box (1) keeps only the bottom-left box (3) for the second
              // point.
              Rectangle box = _boxes[(i + 2) % 4];

              // Keep only one box, the one opposite the selected one.

              _boxes = new Rectangle[1];

              // Set the 0th box to the opposite box.

              _boxes[0] = box;
              break;
            }
          }

          // If _boxes[] has more than one rectangle at this phase,
          // then the user did not click on a box.

          if (_boxes.length == 1) {
            // Set the X,Y coordinates of the selected corner to the
            // first reference coordinate in pixels.

            _pt1 = point;

            // Set state to 3.

            _state = COORD2;

            // Repaint so that the selected point shows up.

            repaint(
                0L);

            input = null;

            // Keep in a loop until the values are valid.

            while ((input = Utility.promptValue(
                Resources.getString(
                TITLE_CALIBRATE),
                Resources.getString(
                MSG_CALIBRATE_INSTRUCTION_FINISH))) != null) {
              // The following code requires a try/catch block.

              try {
                // Set the second reference latitude.

                _lat2 = _getLatitude(input);

                // Set the second reference longitude.

                _lon2 = _getLongitude(input);

                // Break out of the while loop.

                break;
              }
              catch (
                  IllegalArgumentException exception) {
                // Display an error informing the user that the lat/lon value is
                // invalid.

                Utility.showError(
                    Resources.getString(
                    TITLE_CALIBRATE),
                    Resources.getString(
                    MSG_INVALID_LATITUDE_LONGITUDE)
                    );
              }
            }

            // Set state to 4.

            _state = POINT2;

            // If the input returned null, then we'll cancel the calibration.

            if (input == null) {
              // Cancel the calibration.

              _cancel(
                  true);
            }

            // Re-focus on the map.

            requestFocus();

            // This break sits inside the if, so a click outside the boxes continues into the next
            // case.
            break;
          }
        // Also reached by falling through from POINT1 when the click missed every corner box.
        case Map.COORD2:

          // No valid location was selected (or a prompt is still pending), so
          // beep and get out.

          toolkit.beep();

          break;

        case Map.POINT2:
          // Check if the user selected one of the corners (and if not,
          // beep and then break).

          if (_boxes[0].contains(point) != false) {
            // Set the X,Y coordinates for the second reference point.

            _pt2 = point;

            // Throw away the boxes.

            _boxes = null;

            // Repaint so the selected corner shows up.

            repaint(
                0L);

            // Calculate degree-per-pixel values by dividing the total
            // coordinate spread by the total pixels.
            //
            // Use those X,Y values to calculate the coordinate
            // boundaries (north, south, east and west). Out-of-bounds
            // boundary values are forced in-bounds by setting them to the
            // appropriate bounding limit - meaning, the north boundary
            // will not be permitted a value greater than 90.
            // North, south, east and west values are in degrees.

            // Set the x value equal to the pixel distance between the points.

            int deltaX = Math.abs(_pt1.x - _pt2.x);

            // Calculate the degrees-per-pixel longitude value.

            double zoomX = Math.abs(_lon1 - _lon2) / deltaX;

            // Set the y value equal to the pixel distance between the points.

            int deltaY = Math.abs(_pt1.y - _pt2.y);

            // Calculate the degrees-per-pixel latitude value.

            double zoomY = Math.abs(_lat1 - _lat2) / deltaY;

            // Determine the maximum latitude value.

            double maxY = ((_pt1.y * zoomY) + _lat1);

            // Determine the minimum latitude value.

            double minY = (maxY - (height * zoomY));

            // Determine the maximum longitude value.

            double maxX = ((_pt1.x * zoomX) + _lon1);

            // Determine the minimum longitude value.

            double minX = (maxX - (width * zoomX));

            // Check the latitude and longitude values to make sure they're
            // not out of range

            if (maxY > MAX_LAT) {
              // Worked example on a 500 x 400 image, with pt1 = (50, 40) at 40/-100 and pt2 =
              // (450, 340) at 25/-70. The scale is 0.075 degrees per pixel in x and 0.05 in y.
              // That gives maxY = 40 * 0.05 + 40 = 42 and minY = 42 - 400 * 0.05 = 22. It also
              // gives maxX = 50 * 0.075 - 100 = -96.25 and minX = -96.25 - 500 * 0.075 = -133.75.
              // Clamping runs before the max > min check, so a range clamped to nothing is still
              // rejected.
              maxY = MAX_LAT;
            }

            if (minY < MIN_LAT) {
              minY = MIN_LAT;
            }

            if (maxX > MAX_LON) {
              maxX = MAX_LON;
            }

            // Two references with the same latitude (or longitude) give zero degrees per pixel.
            // Max then equals min, and the check below reports the coordinates as illogical.
            if (minX < MIN_LON) {
              minX = MIN_LON;
            }

            // Confirm that the calculated latitude and longitude are as
            // expected by the user.

            // Make sure that the values are valid.

            if ((maxY > minY) && (maxX > minX)) {
              // Prompt the user to confirm the values.

              switch (Utility.confirmAction(
                  Resources.getString(
                  TITLE_CALIBRATE),
                  Resources.getString(
                  MSG_CONFIRM_CALIBRATION,
                  format.format(
                  maxY),
                  format.format(
                  minY),
                  format.format(
                  minX),
                  format.format(
                  maxX)
                  ),
                  JOptionPane.YES_NO_OPTION)) {
                // The user indicated OK, so handle that.

                case JOptionPane.OK_OPTION:
                  // With YES_NO_OPTION the Yes answer is returned as 0, the same value as
                  // OK_OPTION, so this case handles Yes. No, or closing the dialog, skips saving
                  // and leaves the previous bounds in place.
                  _state = DONE;

                  // _saveBounds stores maxY as _north, minY as _south, minX as _east and maxX as
                  // _west. isCalibrated and addLabel rely on _west being greater than _east.
                  _saveBounds(
                      _file,
                      _crc,
                      maxY,
                      minY,
                      minX,
                      maxX
                      );

                  // Existing labels were placed with the old scale, so they are removed rather
                  // than moved.
                  removeLabels();

                  break;
              }
            }
            else {
              // Display an error informing the user that the determined
              // min/max latitude or min/max longitude values don't make
              // any sense.

              Utility.showError(
                  Resources.getString(
                  TITLE_CALIBRATE),
                  Resources.getString(
                  MSG_ILLOGICAL_CALIBRATION_COORDINATES)
                  );
            }

            // No matter what the result of the calibration, reset us back
            // to the first checkpoint so a future calibration (with newly
            // entered values) may begin.

            _cancel(
                false);

            // This break also sits inside the if, so a click outside _boxes[0] continues into the
            // default case.
            break;
          }
        // Also reached by falling through from POINT2 when the click lies outside the remaining
        // box. The state stays POINT2, so the user can click again.
        default:

          // The user failed to select a valid location, so beep and get
          // out.

          toolkit.beep();

          break;
      }
    }
  } // _calibrate()

  /**
   * Cancels the calibration.
   *
   * @param    notify boolean Whether to notify the user.
   */
  private void _cancel(
      boolean notify) {
    // Check the notification state.

    if (notify) {
      // Notify the user that the calibration was cancelled.

      Utility.showInfo(
          Resources.getString(
          Map.TITLE_CALIBRATE),
          Resources.getString(
          Map.MSG_CALIBRATION_CANCELLED)
          );
    }

    // Set the state to 0, reset the source and destination values

    _state = DONE;
    // Clearing the boxes and points stops paint from drawing them on the next repaint. showLabels
    // then brings back the labels hidden when calibration started.
    _boxes = null;
    _pt2 = null;
    _pt1 = null;

    // Show the labels.

    showLabels();
  } // _cancel()

  /**
   * Draws an arrow defined by the specified polygon at the specified point.
   *
   * @param g Graphics The graphics context.
   * @param polygon Polygon The polygon describing the arrow.
   * @param point Point The point to draw the arrow.
   */
  private void _drawArrow(
      Graphics g,
      Polygon polygon,
      Point point) {
    // Create a new polygon with the points of the arrow head.

    Polygon copy = new Polygon(polygon.xpoints, polygon.ypoints, polygon.npoints);

    // Translate the copied polygon to the specified point.

    copy.translate(point.x, point.y);

    // Fill the copied polygon onto the display.

    g.fillPolygon(copy);
  } // _drawArrow()

  /**
   * Draws a connector with arrows between the two points specified.
   *
   * @param g Graphics The graphics context.
   * @param p1 Point The first point.
   * @param p2 Point The second point.
   */
  private void _drawConnector(
      Graphics g,
      Point p1,
      Point p2) {
    // Create the arrow polygon.

    Polygon polygon = new Polygon(

        );

    // Whether the arrow polygon has to be flipped.

    boolean offset = false;

    // Determine the delta values.

    int dx = p2.x - p1.x;

    int dy = p2.y - p1.y;

    // Add the starting point.

    polygon.addPoint(0, 0);

    // Declare the offset locations(in the cartesian plane).

    double kX, kY;

    // The offset sign is determined by the true/false states of dx>0 and
    // dy>0.
    // The reference point depends on dx==0 and dy==0 (or rather, one of those
    // conditions being true).

    if (dy == 0) {
      // This branch is also taken when both points coincide; the three arrows then land on the
      // same spot.
      kX = 0;
      kY = 1;

      // The arrow is an equilateral triangle with side ARROW. Its tip is at the origin and its
      // base is ARROW * sqrt(3) / 2 ≈ 10.39 away (10 after the cast), reaching 6 to either side.
      // Here the base lies toward +x, so the tip points toward -x until the flip below.
      polygon.addPoint((int) ((java.lang.Math.sqrt(3.0) / 2.0) * ARROW), -6);
      polygon.addPoint((int) ((java.lang.Math.sqrt(3.0) / 2.0) * ARROW), 0);
      polygon.addPoint((int) ((java.lang.Math.sqrt(3.0) / 2.0) * ARROW), 6);

      // Set offset by the slope of dx.

      offset = dx > 0;
    }
    else if (dx == 0) {
      kX = 1;
      kY = 0;

      // Vertical case: the base lies toward +y, so the tip points up until flipped.
      polygon.addPoint(-6, (int) ((java.lang.Math.sqrt(3.0) / 2.0) * ARROW));
      polygon.addPoint(0, (int) ((java.lang.Math.sqrt(3.0) / 2.0) * ARROW));
      polygon.addPoint(6, (int) ((java.lang.Math.sqrt(3.0) / 2.0) * ARROW));

      // Set offset by the slope of dy.

      offset = dy > 0;
    }
    else {
      // Only computed when neither delta is zero, so m and -1 / m are finite and nonzero.
      double m = (double) dy / (double) dx;

      // The angle comes from |m|, so arrowX and arrowY are positive. The branch on the sign of m
      // below picks the quadrant.
      double theta1 = Math.atan(java.lang.Math.abs(m));

      // Determine the x,y cartesian coordinates of the arrow end points
      // from the arrow origin.

      double arrowX = (java.lang.Math.sqrt(3.0) / 2.0) * ARROW * Math.cos(
          theta1);
      double arrowY = (java.lang.Math.sqrt(3.0) / 2.0) * ARROW * Math.sin(
          theta1);

      // Determine the x,y cartesian coordinates of the line offsets.

      double theta2 = Math.atan(Math.abs( -1.0 / m));

      // theta2 is the angle of the perpendicular, so these are the base half-width of 6 projected
      // onto x and y.
      double offsetX = 6.0 * Math.cos(theta2);
      double offsetY = 6.0 * Math.sin(theta2);

      // Determine the x,y cartesian coordinates of the offset for the line.

      kX = 1 * Math.cos(theta2);
      // A unit step along the perpendicular, used to shift the line one pixel sideways.
      kY = 1 * Math.sin(theta2);

      // Base the arrow directions on the slope of the line to draw.

      if (m > 0) {
        // For m > 0 the base lies toward (+x, +y), so the tip points toward (-x, -y) until
        // flipped.
        polygon.addPoint((int) (arrowX - offsetX), (int) (arrowY + offsetY));

        polygon.addPoint((int) arrowX, (int) arrowY);

        polygon.addPoint((int) (arrowX + offsetX), (int) (arrowY - offsetY));
      }
      else {
        // For m < 0 the base lies toward (+x, -y), so the tip points toward (-x, +y) until
        // flipped.
        polygon.addPoint((int) (arrowX + offsetX), (int) ( -arrowY + offsetY));

        polygon.addPoint((int) arrowX, (int) ( -arrowY));

        polygon.addPoint((int) (arrowX - offsetX), (int) ( -arrowY - offsetY));
      }

      // Set offset by the slope of dx.

      offset = dx > 0;
    }

    // Correct the offset signs.

    if (dx >= 0) {
      // These sign fixes put a link drawn from A to B on the opposite side from one drawn from B
      // to A. A horizontal link is shifted up when drawn rightwards and down when drawn leftwards.
      kY = -kY;
    }

    if (dy <= 0) {
      kX = -kX;
    }

    // Translate the first point to the offset location.

    p1.x += kX;
    // Compound assignment narrows the double sum back to int by truncation: 100 + 0.7 stays 100,
    // while 100 - 0.7 becomes 99. This also moves the caller's Point objects, and paint draws its
    // marker dot at the shifted point.
    p1.y += kY;

    // Move the second point to the offset location.

    p2.x += kX;
    p2.y += kY;

    // Draw the line between the two points.

    g.drawLine(p1.x, p1.y, p2.x, p2.y);

    // Check for the offset condition.

    if (offset) {
      // Flip polygon.

      for (int i = 0; i < polygon.npoints; i++) {
        // Negate the x,y positions of the points in the polygon to reverse
        // draw sequence.

        polygon.xpoints[i] = -polygon.xpoints[i];
        // Negating every vertex rotates the arrow 180 degrees. Together with the cases above, the
        // tip always points toward p2.
        polygon.ypoints[i] = -polygon.ypoints[i];
      }
    }

    // Draw 3 arrows between each marker.

    for (int i = 1; i < 4; i++) {
      // Determine the i,j offsets (with respect to the current link).

      int ii = i * (dx / 4);
      // dx / 4 and dy / 4 use integer division, so the arrows sit at multiples of the truncated
      // quarter. For example, dx = 10 gives offsets 2, 4 and 6 rather than 2.5, 5 and 7.5.
      int jj = i * (dy / 4);

      // _drawArrow translates a copy, so the shared polygon stays at the origin for the next
      // arrow.
      _drawArrow(g, polygon, new Point(p1.x + ii, p1.y + jj));
    }
  } // _drawConnector()

  /**
   * Gets the latitude from the specified location (which can be a zip code).
   *
   * @param    location String The location.
   *
   * @return The latitude of the specified location.
   *
   * @exception IllegalArgumentException Thrown if the location is not valid.
   */
  private double _getLatitude(
      String location) throws IllegalArgumentException {
    // A null location returns 0.0 without throwing; only non-null input is validated.
    double latitude = 0.0d;

    // Check the location.

    if (location != null) {
      // The location is either "lat/lon" or a zip code.

      StringTokenizer tokens = new StringTokenizer(location, "/");

      // Determine the number of tokens.

      int count = tokens.countTokens(
          );

      // Check for a zip code.

      if (count == 1) {
        // Make sure the zipcodes are finished loading otherwise it can
        // cause problems and lookups will fail.

        zipcodes.waitForLoading(
            );

        // Get the value associated with the zip code.

        String coordinates = zipcodes.getProperty(location);

        // Check that it's not null.

        if (coordinates != null) {
          // An unknown zip code leaves the original one-token tokenizer in place, which then fails
          // the two-token test below.
          tokens = new StringTokenizer(coordinates, "/");
        }
      }

      // Exactly two "/"-separated parts are accepted, latitude first. StringTokenizer skips empty
      // tokens, so "40//-100" and "/40/-100/" also pass, while "40/-100/5" is rejected.
      if (tokens.countTokens() == 2) {
        try {
          // Get the geographic location as a Double.

          Double value = new Double(tokens.nextToken());

          // Check the value to see if it's valid.

          if ( (value < MIN_LAT) || (value > MAX_LAT)) {
            // The range is inclusive: -90 and 90 are accepted.
            throw new IllegalArgumentException(
                "Invalid location in Map._getLatitude(): location=" +
                location);
          }

          latitude = value.doubleValue();
        }
        catch (
            NumberFormatException exception) {
          // Unparseable numbers are reported with the same message as out-of-range ones.
          throw new IllegalArgumentException(
              "Invalid location in Map._getLatitude(): location=" +
              location);
        }
      }
      else {
        throw new IllegalArgumentException(
            "Invalid location in Map._getLatitude(): location=" + location);
      }
    }

    // Return the latitude.

    return (latitude);
  } // _getLatitude()

  /**
   * Gets the longitude from the specified location (which can be a zip code).
   *
   * @param    location String The location.
   *
   * @return The longitude of the specified location.
   *
   * @exception IllegalArgumentException Thrown if the location is not valid.
   */
  private double _getLongitude(
      String location) throws IllegalArgumentException {
    // Same null rule as _getLatitude: a null location yields 0.0.
    double longitude = 0.0d;

    // Check the location.

    if (location != null) {
      // The location is either "lat/lon" or a zip code.

      StringTokenizer tokens = new StringTokenizer(location, "/");

      // Determine the number of tokens.

      int count = tokens.countTokens(
          );

      // Check for a zip code.

      if (count == 1) {
        // Make sure the zipcodes are finished loading otherwise it can
        // cause problems and lookups will fail.

        zipcodes.waitForLoading(
            );

        // Get the value associated with the zip code.

        String coordinates = zipcodes.getProperty(location);

        // Check that it's not null.

        if (coordinates != null) {
          tokens = new StringTokenizer(coordinates, "/");
        }
      }

      // The tokenizing and any zip code lookup repeat those of _getLatitude, so both calls read
      // the same two parts.
      if (tokens.countTokens() == 2) {
        // Skip the first coordinate (its latitude).

        tokens.nextToken();

        try {
          // Get the geographic location as a Double.

          Double value = new Double(tokens.nextToken());

          // Check the value to see if it's valid.

          if ( (value < MIN_LON) || (value > MAX_LON)) {
            // The range is inclusive: -180 and 180 are accepted.
            throw new IllegalArgumentException(
                "Invalid location in Map._getLongitude(): location=" + location);
          }

          longitude = value.doubleValue();
        }
        catch (
            NumberFormatException exception) {
          throw new IllegalArgumentException(
              "Invalid location in Map._getLongitude(): location=" + location);
        }
      }
      else {
        throw new IllegalArgumentException(
            "Invalid location in Map._getLongitude(): location=" + location);
      }
    }

    // Return the longitude.

    return (longitude);
  } // _getLongitude()

  /**
   * JEA draw a dot at the lat and lon that the user enters.
   *
   * @param pt Point
   */
  private void _jeaDrawDot(
      Point pt) {
    // Make sure the image isn't null.

    if (_image != null) {
      // Reset before prompting, so cancelling the prompt leaves the dot at 0, 0.
      _jeaDotX = 0d;
      _jeaDotY = 0d;

      // We need to hide the labels in order to get the clicked event.

      hideLabels();

      // Set the cursor to the hand cursor.

      setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

      // Declare the returned location string.

      String input;

      input = null;

      // Keep in a loop until the values are valid.

      while ((input = Utility.promptValue(
          "JEA draw dot", "Enter dot coordinates")) != null) {
        // The following code requires a try/catch block.

        try { // Set the latitude value

          // Latitude goes to the Y value and longitude to the X value. If the longitude then fails
          // and the prompt is cancelled, the Y value keeps the latitude.
          _jeaDotY = _getLatitude(input);

          // Set the longitude value

          _jeaDotX = _getLongitude(input);

          // Break out of the while loop.

          break;
        }
        catch (
            IllegalArgumentException exception) {
          // Display an error informing the user that the lat/lon value is
          // invalid.

          Utility.showError(
              "JEA draw dot",
              Resources.getString(
              MSG_INVALID_LATITUDE_LONGITUDE)
              );
        }
      }

      // Show the labels again with the usual cursor, and repaint the map with the dot.

      showLabels();
      setCursor(Cursor.getDefaultCursor());
      repaint(
          0L);
    }
  } // _jeaDrawDot()

  /**
   * Loads the image at the specified resource filename (relative to the
   * resources path); if it can't be loaded, the filename is treated as an
   * alias key and looked up in the aliases.
   *
   * @param    key String The alias key.
   *
   * @return The image filename path.
   */
  private String _loadAlias(
      String key) {
    // The return value.

    String rval = null;

    // The alias key (only set if the image had to be looked up as an alias).

    String aliasKey = null;

    // Set the return value to the specified key.

    rval = key;

    // Make sure the key isn't null.

    if (key != null) {
      // Run this in a try/catch block.

      try {
        // Create the full image filename path.

        String path = _resourcesPath + key;

        // Set the image to the image at the full path (can be null).

        _image = _imageloader.getImage(path);

        // Check if the image isn't defined.

        if (_image == null) {
          // Normalize the key for the alias lookup.

          aliasKey = key.replace(
              ' ', '_');
          // Alias keys replace spaces with underscores and colons with dots; "West Coast:North"
          // becomes "West_Coast.North". _associateImage stores the association under this same
          // normalized key.
          aliasKey = aliasKey.replace(
              ':', '.');

          // Check for the image key in the image key/filename pairs.

          String value = aliases.getProperty(
              aliasKey);

          // Check if the value isn't null (if it is, then an associate dialog
          // will be displayed).

          if (value != null) {
            // Set the return value to the value.

            rval = value;
          }
          else {
            // Display a confirm dialog asking the user if they'd like to
            // associate the alias to an image.

            switch (Utility.confirmAction(
                Resources.getString(
                TITLE_ALIAS),
                Resources.getString(
                MSG_ALIAS_NOT_DEFINED,
                key),
                JOptionPane.YES_NO_OPTION)) {
              // Yes in a YES_NO_OPTION dialog returns 0, the same value as OK_OPTION.
              case JOptionPane.OK_OPTION:
                // Allow the user to associate the image.

                value = _associateImage(aliasKey);

                // Determine if a new association was made.

                if (value != null) {
                  // Set the return to the value.

                  rval = value;
                }

                break;

              // No, or a closed dialog, leaves the return value as the key itself. That path
              // already failed to load above, so setImage falls back to the default map.
              default:
                break;
            }
          }
        }
      }
      catch (
          Exception exception) {
        // Any failure here is only printed. The return value is whatever was set before the
        // failure, at least the key itself.
        exception.printStackTrace();
      }
    }

    // Set the alias's key (null if the image was not loaded through an
    // alias).

    _imageAliasKey = aliasKey;

    // Return the image filename path.

    return (rval);
  } // _loadAlias()

  /**
   * Loads the boundaries for the specified file.
   *
   * @param file String
   * @return boolean Whether valid bounds were loaded.
   */
  private boolean _loadBounds(
      String file) {
    String property;
    boolean rval;
    rval = false;

    // Initialize the property to null.

    property = null;

    // Handle the file.

    String filename = file;

    // Bounds keys are the file path with spaces, backslashes, slashes and colons turned into
    // underscores, then upper-cased; "maps/us map.gif" becomes "MAPS_US_MAP.GIF". _saveBounds
    // builds the key the same way. Both must change together, or saved calibrations stop being
    // found.
    filename = filename.replace(
        ' ', '_');
    filename = filename.replace(
        '\\', '_');
    filename = filename.replace(
        '/', '_');
    filename = filename.replace(
        ':', '_');

    // Upper-casing makes two paths that differ only in case share one bounds entry.
    filename = filename.toUpperCase(
        );

    // Make sure the bounds are finished loading otherwise it can cause problems
    // and lookups will fail.

    bounds.waitForLoading(
        );

    // Load the property (store the result as this can yield a null
    // property).

    property = bounds.getProperty(
        filename);

    // Check to make sure that the lookup succeeded.

    if (property != null) {

      // Run this in a try/catch block.

      try {
        // Split out the parameters.

        StringTokenizer tokens = new StringTokenizer(property, Map.DELIMITER);

        // Load the CRC.

        Long crc = new Long(tokens.nextToken());

        // Run a cyclic redundancy check.

        if (_crc == crc.longValue()) {
          // Set each value.

          double maxY = new Double(tokens.nextToken()).doubleValue();
          // Fields are read in the order _saveBounds writes them: CRC, maxY, minY, minX, maxX.
          // When the stored CRC differs from the image's, none of them is read and the method
          // returns false. The old entry then stays until a new calibration overwrites it.
          double minY = new Double(tokens.nextToken()).doubleValue();
          double minX = new Double(tokens.nextToken()).doubleValue();
          double maxX = new Double(tokens.nextToken()).doubleValue();

          // Run a logic check.

          if (((maxY - minY) > 0.0) && ((maxX - minX) > 0.0)) {
            // Get the preferred size (this is the size of the map).

            Dimension size = getPreferredSize();

            // Set the coordinate values.

            _north = maxY;
            // The size is the image size pinned in setImage, so _x and _y become pixels per
            // degree. With the example bounds on a 500 x 400 map, that is 500 / 37.5 ≈ 13.33 per
            // degree of longitude and 400 / 20 = 20 per degree of latitude.
            _south = minY;
            _east = minX;
            _west = maxX;

            // Calculate the X,Y zoom values.

            _x = Math.abs(size.width / (_west - _east));
            _y = Math.abs(size.height / (_north - _south));

            // Set the return value to true.

            rval = true;
          }
        }
      }
      catch (
          NumberFormatException exception) {
        // The number got messed up, so remove the filename so it gets
        // recalibrated.

        bounds.remove(filename);

        // Update the file.

        bounds.update();
      }
      catch (
          NoSuchElementException exception) {
        // The number got messed up, so remove the filename so it gets
        // recalibrated.

        bounds.remove(filename);

        // Update the file.

        bounds.update();
      }
    }

    // Return the result.

    return (rval);
  } // _loadBounds()

  /**
   * Sets and saves the bounds for the specified file.
   *
   * @param file String
   * @param crc long
   * @param maxY double
   * @param minY double
   * @param minX double
   * @param maxX double
   */
  private void _saveBounds(
      String file,
      long crc,
      double maxY,
      double minY,
      double minX,
      double maxX
      ) {
    // Run a logic check.

    if (((maxY - minY) > 0.0) && ((maxX - minX) > 0.0)) {
      // Get the preferred size (this is the size of the map).

      Dimension size = getPreferredSize();

      String filename = file;

      StringBuffer buffer = new StringBuffer(
          );

      // Get the instance of the number format; _loadBounds reads the numbers back with Double,
      // so they are written with a decimal point whatever the default locale.

      NumberFormat format = NumberFormat.getInstance(java.util.Locale.US);

      // Handle the file.

      filename = filename.replace(
          ' ', '_');
      filename = filename.replace(
          '\\', '_');
      filename = filename.replace(
          '/', '_');
      filename = filename.replace(
          ':', '_');

      filename = filename.toUpperCase(
          );

      // Set minimum and maximum.

      format.setMinimumFractionDigits(4);

      format.setMaximumFractionDigits(4);

      // Set the coordinate values.

      _north = maxY;
      // Same scale derivation as in _loadBounds, so a saved calibration takes effect at once
      // without reloading.
      _south = minY;
      _east = minX;
      _west = maxX;

      // Calculate the X,Y zoom values.

      _x = Math.abs(size.width / (_west - _east));
      _y = Math.abs(size.height / (_north - _south));

      // Append each coordinate.

      buffer.append(crc);

      buffer.append(Map.DELIMITER);

      // A stored entry reads crc;42.0000;22.0000;-133.7500;-96.2500 for the example bounds. Each
      // coordinate is rounded to the four decimals set above.
      buffer.append(format.format(_north));

      buffer.append(Map.DELIMITER);

      buffer.append(format.format(_south));

      buffer.append(Map.DELIMITER);

      buffer.append(format.format(_east));

      buffer.append(Map.DELIMITER);

      buffer.append(format.format(_west));

      // put replaces any earlier entry under this key, and update writes the database file. Later
      // loads of the same image use these bounds only while its CRC still matches.
      bounds.put(filename, buffer.toString());

      // Update the file.

      bounds.update();
    }
  } // _saveBounds()

  /**
   * An action was performed and the Map should handle it.
   *
   * @param event ActionEvent
   */
  public void actionPerformed(
      ActionEvent event) {
    // Check that the button pressed was the calibrate button.

    if (event.getSource() == _calibrate) {
      // Handle the calibrate event.

      calibrate();
    }
  } // actionPerformed()

  /**
   * Adds a multi-label of the specified name, description and icon at the
   * specified latitude and longitude, with the specified data.
   *
   * @param    name String The name.
   * @param    description String The description.
   * @param    icon Icon The icon.
   * @param    latitude double The latitude.
   * @param    longitude double The longitude.
   * @param    data Object The data.
   * @return MultiLabel The marker.
   * @exception    IllegalArgumentException Thrown if any of the coordinates
   *    are invalid.
   */
  public MultiLabel addLabel(
      String name,
      String description,
      Icon icon,
      double latitude,
      double longitude,
      Object data
      ) throws
      IllegalArgumentException {
    // The return value.

    MultiLabel rval;

    // Initialize the return value to null.

    rval = null;

    // Make sure the system was calibrated and the labels aren't hiding.

    if (isCalibrated() && (!isHiding())) {
      // Make sure the latitude and longitude are in range (otherwise, throw
      // an exception).

      if ( (latitude >= MIN_LAT) && (latitude <= MAX_LAT) &&
          (longitude >= MIN_LON) &&
          (longitude <= MAX_LON)) {
        // The location for the label.

        Point point;

        // The preferred size of the label.

        java.awt.Dimension size;

        // Use the latitude and longitude values combined with the x,y
        // relationship values for X and Y to calculate the location of the
        // label.

        double x = _west - longitude;
        // Only reached when the map is calibrated and not hiding labels; otherwise addLabel
        // returns null without checking the coordinates. Offsets are measured from _north and
        // _west and scaled by pixels per degree. For example, latitude 32 with _north = 42 and _y
        // = 20 gives y = 200, truncated to int.
        double y = _north - latitude;

        // Construct the location for the label.

        point = new Point( (int) (x * _x), (int) (y * _y));

        // Create a MultiLabel for the specified name, description and icon.

        rval = new MultiLabel(name, icon, SwingConstants.CENTER, data);

        // Set the label's border.

        rval.setBorder(BorderFactory.createLineBorder(Colors.chartGrid()));

        // Set the label's background and foreground colors.

        rval.setBackground(Colors.chartBackground());
        rval.setForeground(Colors.chartText());

        // Set the label's font.

        rval.setFont(_font);

        // Set the label's state attributes.

        rval.setOpaque(false);
        rval.setOpaqueText(true);
        rval.setIconTextGap(0);
        rval.setHorizontalTextPosition(SwingConstants.CENTER);
        rval.setVerticalTextPosition(SwingConstants.BOTTOM);

        // Check if the user specified a tooltip and if so, set the label's
        // tooltip.

        if ( (description != null) && (description.length() > 0)) {
          // A null or empty description leaves the label without a tooltip.
          rval.setToolTipText(description);
        }

        // Add mouse and mouse-motion listeners.

        rval.addMouseListener(this);
        // The map listens on each label. A plain click on a label therefore reaches mouseClicked
        // and fires mapClicked, and a control-press reaches mousePressed. Labels are inserted at
        // index 0 below, so the newest label comes first in getComponents, and paint links the
        // labels in that order.
        rval.addMouseMotionListener(this);

        // Get the preferred size of the label.

        size = rval.getPreferredSize();

        // Adjust the X,Y so that it's centered on the label.

        point.translate(-(size.width / 2), -(size.height / 2));

        // Set the bounds of the label.

        rval.setBounds(point.x, point.y, size.width, size.height);

        // Add the label to the map.

        add(rval, 0);

        // Repaint the map.

        repaint(
            0L);
      }
      else {
        // Throw an illegal argument error.

        throw new IllegalArgumentException(
            "Invalid Latitude and/or Longitude in Map._getPoint: lat=" +
            latitude + ", lon=" + longitude);
      }
    }

    // Return the marker or null.

    return (rval);
  } // addLabel()

  /**
   * Adds a multi-label of the specified name, description and icon filename
   * at the specified latitude and longitude, with the specified data.
   *
   * @param    name String The name.
   * @param    description String The description.
   * @param    icon String The icon filename.
   * @param    latitude double The latitude.
   * @param    longitude double The longitude.
   * @param    data Object The data.
   * @return MultiLabel The marker.
   * @exception    IllegalArgumentException Thrown if any of the coordinates
   *    are invalid.
   */
  public MultiLabel addLabel(
      String name,
      String description,
      String icon,
      double latitude,
      double longitude,
      Object data
      ) {
    // The return value.

    MultiLabel rval;

    // Load the image from the filename.

    Image image = Utility.getImage(
        this, icon, true);

    // Set the return value to the marker.

    rval = addLabel(
        name,
        description,
        new ImageIcon(image),
        latitude,
        longitude,
        data);

    // Return the marker.

    return (rval);
  } // addLabel()

  /**
   * Adds a multi-label of the specified name, description, icon, and
   * coordinates.
   *
   * @param    name String The name.
   * @param    description String The description.
   * @param    icon Icon The icon.
   * @param    coords String The coordinates.
   * @param    data Object The data.
   * @return MultiLabel The marker.
   */
  public MultiLabel addLabel(
      String name,
      String description,
      Icon icon,
      String coords,
      Object data
      ) {
    // The return value.

    MultiLabel rval;

    // Initialize the return value to null.

    rval = null;

    // Make sure coords is not null.

    if (coords != null) {
      // Get the latitude and longitude from coords.

      double latitude = _getLatitude(coords);

      // The latitude is parsed first, so an invalid string throws from _getLatitude before the
      // longitude is read.
      double longitude = _getLongitude(coords);

      // Set the return value to the marker.

      rval = addLabel(name, description, icon, latitude, longitude, data);
    }

    // Return the marker.

    return (rval);
  } // addLabel()

  /**
   * Adds a multi-label of the specified name, description and icon filename
   * at the specified coordinates, with the specified data.
   *
   * @param    name String The name.
   * @param    description String The description.
   * @param    icon String The icon filename.
   * @param    coords String The coordinates.
   * @param    data Object The data.
   * @return MultiLabel The marker.
   */
  public MultiLabel addLabel(
      String name,
      String description,
      String icon,
      String coords,
      Object data
      ) {
    // The return value.

    MultiLabel rval;

    // Load the image from the filename.

    Image image = Utility.getImage(
        this, icon, true);

    // Set the return value to the marker.

    rval = addLabel(
        name, description, new ImageIcon(image), coords, data);

    // Return the marker.

    return (rval);
  } // addLabel()

  /**
   * Adds a map listener.
   *
   * @param listener MapListener
   */
  public void addMapListener(
      MapListener listener) {
    // Null and duplicate listeners (by equals) are ignored, so each listener receives an event at
    // most once.
    if ( (listener != null) && !_listeners.contains(listener)) {
      _listeners.addElement(listener);
    }
  } // addMapListener()

  /**
   * Allows the user to associate an image with the specified file.
   *
   * @param file String The file name.
   */
  public void associateImage(
      String file) {
    // Put the association into the aliases database.

    aliases.put(_imageAliasKey, file);

    // Update the aliases file.

    aliases.update();

    // Set the image using the key.

    setImage(_imageAliasKey);
  } // associateImage()

  /**
   * Allows the user to associate an image for the currently selected alias.
   */
  public void associateImage(
      ) {
    // Allow the user to associate an image with the current alias.

    _associateImage(_imageAliasKey);

    // Set the image using the key.

    setImage(_imageAliasKey);
  } // associateImage()

  /**
   * Starts the process to calibrate the map.
   */
  public void calibrate() {
    // Make sure we aren't already calibrating.

    if (!isCalibrating()) {
      // Call the calibration logic.

      _calibrate(null);
    }
  } // calibrate()

  /**
   * Fires a map clicked event to all listeners.
   *
   * @param event MapEvent
   */
  protected void fireMapClicked(
      MapEvent event) {
    // Walk the elements of _listeners.

    for (Enumeration i = _listeners.elements(); i.hasMoreElements(); ) {
      MapListener listener;

// Get the listener.

      listener = (MapListener) i.nextElement();

      // Send out a click event.

      try {
        // A listener that throws is only logged, and the remaining listeners still receive the
        // event.
        listener.mapClicked(event);
      }
      catch (
          Exception exception) {
        // Output the error.

        Utility.log(
            exception.toString() +
            " exception caught in " +
            getClass().getName() +
            ".fireMapClicked");

        // Output the stack trace.

        exception.printStackTrace();
      }
    }
  } // fireMapClicked()

  /**
   * Fires a map zoomed event.
   *
   * @param event MapEvent
   */
  protected void fireMapZoomed(
      MapEvent event) {
    // Walk the elements of _listeners.

    for (Enumeration i = _listeners.elements(); i.hasMoreElements(); ) {
      MapListener listener;

// Get the listener.

      listener = (MapListener) i.nextElement();

      // Send out a zoom event.

      try {
        // A listener that throws is only logged, and the remaining listeners still receive the
        // event.
        listener.mapZoomed(event);
      }
      catch (
          Exception exception) {
        // Output the error.

        Utility.log(
            exception.toString() +
            " exception caught in " +
            getClass().getName() +
            ".fireMapZoomed");

        // Output the stack trace.

        exception.printStackTrace();
      }
    }
  } // fireMapZoomed()

  /**
   * Gets the East longitude.
   *
   * @return The East longitude.
   */
  public double getEast() {
    // Return the East longitude.

    return (_east);
  } // getEast()

  /**
   * Gets the current image.
   *
   * @return The current image.
   */
  public Image getImage() {
    // Return the current image.

    return (_image);
  } // getImage()

  /**
   * Gets the current image filename.
   *
   * @return The current image filename.
   */
  public String getImageFileName() {
    // Return the current image filename.

    return (_file);
  }

  /**
   * Gets the North latitude.
   *
   * @return The North latitude.
   */
  public double getNorth() {
    // Return the North latitude.

    return (_north);
  } // getNorth()

  /**
   * Gets the South latitude.
   *
   * @return The South latitude.
   */
  public double getSouth() {
    // Return the South latitude.

    return (_south);
  } // getSouth()

  /**
   * Gets the West longitude.
   *
   * @return The West longitude.
   */
  public double getWest() {
    // Return the West longitude.

    return (_west);
  } // getWest()

  /**
   * Gets the zoom.
   *
   * @return The zoom.
   */
  public double getZoom() {
    // Return the zoom value.

    return (_zoom);
  } // getZoom()

  /**
   * Hides the multi-labels presently defined on the map.
   */
  public void hideLabels() {
    // Get the components of the map panel.

    Component[] components = getComponents();

    // Turn off all components (mute them).

    for (int i = 0; i < components.length; i++) {
      // Turn this component off.

      components[i].setVisible(false);
    }

    // Indicate that all of the labels are hidden.

    _hiding = true;

    // Set the cursor to the move cursor.

    setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));

    // Re-focus on the map.

    requestFocus();

    // Repaint the map.

    repaint(
        0L);
  } // hideLabels()

  /**
   * Indicates whether the map is calibrated or not.
   * The map is calibrated when the north bound exceeds the south bound and
   * the west bound exceeds the east bound.
   *
   * @return True if the map is calibrated, false it not.
   */
  public boolean isCalibrated() {
    // The return value.

    boolean rval = false;

    // Test the values.

    if ( ( (_north - _south) > 0) && ( (_west - _east) > 0)) {
      // Set the return value to true.

      rval = true;
    }

    // Return the result.

    return (rval);
  } // isCalibrated()

  /**
   * Indicates whether the map is being calibrated.
   *
   * @return True if the map is being calibrated, false if not.
   */
  public boolean isCalibrating() {
    // Return the logic ( _state! = DONE).

    return (_state != DONE);
  } // isCalibrating()

  /**
   * Returns the hiding flag.
   *
   * @return The hiding flag.
   */
  public boolean isHiding() {
    // Return the hiding flag.

    return (_hiding);
  } // isHiding()

  /**
   * Determines whether the image is an alias.
   *
   * @return Whether the image is an alias.
   */
  public boolean isImageAlias() {
    // Return whether there's a key.

    return (_imageAliasKey != null);
  } // isImageAlias()

  /**
   * Indicates whether the markers are connected by lines or not.
   *
   * @return The markers connections state.
   */
  public boolean isLines() {
    // Return the lines state.

    return (_lines);
  } // isLines()

  /**
   * JEA draws a dot on this panel.
   */
  public void jeaDrawDot() {
    // Only offered on a calibrated map.
    if (isCalibrated()) {
      _jeaDrawDot(null);
    }
  } // jeaDrawDot()

  /**
   * A key was pressed.
   *
   * @param event KeyEvent
   */
  public void keyPressed(
      KeyEvent event) {
    // Handle the type of key.

    switch (event.getKeyCode()) {
      // Escape cancels a running calibration and shows a notice. Otherwise it restores any hidden
      // labels.
      case KeyEvent.VK_ESCAPE:

        // Check the state.

        if (isCalibrating()) {
          // Cancel the calibration mode.

          _cancel(
              true);
        }
        else {
          showLabels();
        }

        break;

      default:
        break;
    }
  } // keyPressed()

  /**
   * A key was released.
   *
   * @param event KeyEvent
   */
  public void keyReleased(
      KeyEvent event) {
  }

  /**
   * A key was typed.
   *
   * @param event KeyEvent
   */
  public void keyTyped(
      KeyEvent event) {
  }

  /**
   * A mouse click occurred and Map should handle the event.
   *
   * @param event MouseEvent
   */
  public void mouseClicked(
      MouseEvent event) {
    // Check to see if the map or the marker was clicked.

    if (event.isControlDown() == false) {
      // Check if the component that was clicked was the panel.

      Component component = event.getComponent();

      // Plain clicks on the panel itself matter only during calibration, and clicks on labels fire
      // mapClicked. Control-clicks are ignored here because a control-press is the hide gesture in
      // mousePressed.
      if (component instanceof Map) {
        // Check if the we're in calibration mode.

        if (isCalibrating()) {
          // Call the calibration logic.

          _calibrate(new Point(event.getX(),
                               event.getY()));
        }
      }
      else {
        // Determine if the parent container is the same as our panel.

        Container parent = component.getParent();

        // Only components whose parent is this map fire mapClicked.
        if ( (parent != null) && (parent == this)) {
          // Create a new map event.

          MapEvent mapEvent = new MapEvent(this, component, event);

          // The clicked component is a label on this map, so fire the click
          // event to all map listeners.

          fireMapClicked(mapEvent);
        }
      }
    }
  }

  /**
   * A mouse was dragged.
   *
   * @param event MouseEvent
   */
  public void mouseDragged(
      MouseEvent event) {
  }

  /**
   * The mouse has entered a label or the map.
   *
   * @param event MouseEvent
   */
  public void mouseEntered(
      MouseEvent event) {
  }

  /**
   * The mouse has exited a label or the map.
   *
   * @param event MouseEvent
   */
  public void mouseExited(
      MouseEvent event) {
  }

  /**
   * The mouse has moved somewhere in the map.
   *
   * @param event MouseEvent
   */
  public void mouseMoved(
      MouseEvent event) {
  }

  /**
   * A mouse button was pressed and the Map should handle it.
   *
   * @param event MouseEvent
   */
  public void mousePressed(
      MouseEvent event) {
    // Check if the mouse got pressed while hovering over a label.

    if (event.isControlDown() != false) {
      // Determine if the parent container is the same as our panel.

      Container parent = event.getComponent().getParent();

      // Holding control while pressing on a label hides all labels, and the release restores them
      // in mouseReleased.
      if ( (parent != null) && (parent == this)) {
        // Check that the map isn't being calibrated.

        if (!isCalibrating()) {
          hideLabels();
        }
      }
    }
  } // mousePressed()

  /**
   * A mouse button was released and the Map should handle it.
   *
   * @param event MouseEvent
   */
  public void mouseReleased(
      MouseEvent event) {
    // Determine if the parent container is the same as our panel.

    Container parent = event.getComponent().getParent();

    // Swing delivers the release to the component that received the press, so the release still
    // arrives from the now hidden label. During calibration the labels stay hidden.
    if ( (parent != null) && (parent == this)) {
      // Check that the map isn't being calibrated.

      if (!isCalibrating() && isHiding()) {
        showLabels();
      }
    }
  } // mouseReleased()

  /**
   * Paints the map's image as defined by _image.
   *
   * @param g Graphics
   */
  public void paint(
      Graphics g) {
    // Determine the dimensions.

    Dimension preferred = new Dimension(this.getVisibleRect().width,
                                        this.getVisibleRect().height);

    // width and height start as the visible area and are reused for each calibration box below.
    int width = preferred.width;
    int height = preferred.height;

    int x = 0;
    int y = 0;

    Rectangle box;

    // Clear the background.

    g.setColor(getBackground());

    // Clear the area.

    g.fillRect(0, 0, preferred.width, preferred.height);

    // Set the color to red.

    g.setColor(Color.red);

    // Verify that the image is OK.

    if (_image != null) {
      // Determine the dimensions of the image.

      int imageWidth = _image.getWidth(this);
      // Used only to size the calibration notice. The calibrate button is created here while the
      // map is uncalibrated and removed once it is calibrated. While calibrating, paintChildren is
      // not called, so neither labels nor the button are drawn.
      int imageHeight = _image.getHeight(this);

      // Draw the image.

      g.drawImage(_image, 0, 0, this);

      // Check the state of the calibration subsystem.

      if (isCalibrating()) {
        // Check if the first coordinate was specified and draw it.

        if (_pt1 != null) {
          // Draw a vector image.

          g.fillOval(_pt1.x - 5, _pt1.y - 5, 10, 10);
        }

        if (_pt2 != null) {
          // Draw a vector image.

          g.fillOval(_pt2.x - 5, _pt2.y - 5, 10, 10);
        }

        // Draw either 1 or 4 boxes (depending on the state).

        if (_boxes != null) {
          // Draw the indivual boxes.

          for (int i = 0; i < _boxes.length; i++) {
            // Get a reference to the i'th box.

            box = _boxes[i];

            // Make shortcuts.

            x = box.x;
            y = box.y;

            width = box.width;
            height = box.height;

            // Draw each calibration box as a double outline.

            g.drawRect(x++, y++, width, height);

            // The second outline lies one pixel inside the first: x and y were post-incremented
            // and the size shrinks by 2. A 225 x 180 box at 0, 0 is outlined there and again at 1,
            // 1 with 223 x 178.
            width -= 2;
            height -= 2;

            g.drawRect(x, y, width, height);
          }
        }

        // Set the paint mode.

        g.setPaintMode();
      }
      else if (isCalibrated()) {
        // Ensure that the calibrate button is removed.

        if (_calibrate != null) {
          // Remove the action listener.

          _calibrate.removeActionListener(this);

          // Remove the calibrate button from the map.

          remove(_calibrate);

          // Set the button reference to null.

          _calibrate = null;
        }

        // Check to see if we're drawing connectors between the markers.

        if (_lines) {
          // Get all the components of the map.

          Component[] array = getComponents();

          // Declare the component pointers.

          Component component;

          // Declare the point.

          Point point;

          // Declare the size.

          Dimension size;

          // Walk through the array.

          for (int i = (array.length - 1); i >= 0; i--) {
            // Get the first component.

            component = array[i];

            // Get the component's location.

            point = component.getLocation();

            // Get the component's size.

            size = component.getSize();

            // Adjust the point so it is the center of the component.

            point.translate(size.width / 2, size.height / 2);

            // Check to make sure another component preceeds i.

            if (i > 0) {
              // Go backwards one.

              component = array[i - 1];

              // Get the component's location.

              Point comparison = component.getLocation();

              // Get the component's size.

              size = component.getSize();

              // Adjust the point so it is the center of the component.

              comparison.translate(size.width / 2, size.height / 2);

              // Draw the connector between two markers.

              _drawConnector(g, point, comparison);
            }

            // Draw a vector image.

            g.fillOval(point.x - 5, point.y - 5, 10, 10);
          }

          // Set the paint mode.

          g.setPaintMode();
        }

        // Paint the labels.

        paintChildren(g);

        // Draw the dot that jeaDrawDot placed, if any.

        if (_jeaDotX != 0d || _jeaDotY != 0d) {
          g.setColor(Color.red);
          g.fillOval((int) ((_west - _jeaDotX) * _x) - 5, (int) ((_north - _jeaDotY) * _y) - 5, 10, 10);
        }
      }
      else {
        // Construct the bouding rectangle for the notice.

        box = new Rectangle(
            imageWidth,
            imageHeight);

        // Set the font.

        Font font = new Font(
            "SansSerif", Font.BOLD | Font.ITALIC, 24);

        // Verify that the calibrate button is valid.

        if (_calibrate == null) {
          // Construct the calibrate button.

          _calibrate = new JButton(
              NOTICE);

          // Set the font.

          _calibrate.setFont(font);

          // Set the foreground color.

          _calibrate.setForeground(Color.red);

          // Set the button as opaque.

          _calibrate.setOpaque(true);

          // Set the button visible.

          _calibrate.setVisible(true);

          // Add it to the map.

          add(_calibrate);

          // Add the action listener.

          _calibrate.addActionListener(this);
        }

        // Check the dimensions of the box against the map's
        // dimensions to see if it's too large.

        if (box.width > preferred.width) {
          // Adjust the width so it fits within the map.

          box.width = preferred.width;
        }

        // The notice box is clipped to the visible area before the button is centered in it.
        if (box.height > preferred.height) {
          // Adjust the height so it fits within the map.

          box.height = preferred.height;
        }

        // Set the font.

        g.setFont(font);

        // Get the graphics context's font metrics.

        FontMetrics metrics = g.getFontMetrics();

        // Determine the width of the notice text.

        int textWidth = metrics.stringWidth(NOTICE);

        // Use the font height as padding.

        int spaceWidth = metrics.getHeight();

        // Center the string in the box.

        box.x = Math.max( (box.width - (textWidth + spaceWidth * 2)) / 2, 0);
        // The button gets one font height of padding on each side of the text. In a 500 x 400 box
        // with 300-pixel text and a 20-pixel font height, it is 340 x 40 at 80, 180. Negative
        // positions on narrow maps are raised to 0.
        box.y = Math.max( (box.height - (spaceWidth * 2)) / 2, 0);

        // Set the width and height.

        box.width = (textWidth + (spaceWidth * 2));
        box.height = (spaceWidth * 2);

        // Set the calibrate button's bounds.

        _calibrate.setBounds(box);

        // Paint the components of the map (the calibrate button).

        paintChildren(g);
      }
    }
  } // paint()

  /**
   * Removes the specified label.
   *
   * @param    label JLabel The label.
   */
  public void removeLabel(
      JLabel label) {
    // Make sure label isn't null.

    if (label != null) {
      remove(label);
      repaint(0L);
    }
  } // removeLabel()

  /**
   * Removes all the markers.
   */
  public void removeLabels(
      ) {
    // Clear all the components from the map.

    removeAll();

    // The calibrate button went too; paint makes a new one while the map is uncalibrated.

    if (_calibrate != null) {
      _calibrate.removeActionListener(this);
      _calibrate = null;
    }

    // Indicate that all of the labels have been removed.

    _hiding = false;

    // Repaint the map.

    repaint(
        0L);
  } // removeLabels()

  /**
   * Removes a map listener.
   *
   * @param listener MapListener
   */
  public void removeMapListener(
      MapListener listener) {
    // Removes only the first equal entry; an unknown listener is ignored.
    _listeners.removeElement(listener);
  }

  /**
   * Sets the image to the image at the specified resource filename path (or
   * alias). If the image can't be loaded, the default map is used instead and
   * the stored filename is adjusted accordingly.
   *
   * @param file String The file.
   */
  public void setImage(
      String file) {
    // Load the image filename for the alias.

    _file = _loadAlias(file);

    // Reset the bounds and the scale.

    _west = 0.0;
    // Zeroed bounds make isCalibrated false until _loadBounds finds an entry whose CRC matches
    // this image.
    _east = 0.0;
    _south = 0.0;
    _north = 0.0;
    _y = 1.0;
    _x = 1.0;

    // _loadAlias loaded _image only for the original key. Loading again picks up the alias target
    // when the key resolved through the aliases.
    _image = _imageloader.getImage(_resourcesPath + _file);

    // Check if the image didn't load (which means the file name isn't valid).

    if (_image == null) {
      // Set the image to the default image for a map that hasn't been
      // calibrated.

      _image = _imageloader.getImage(_resourcesPath + DEFAULT_MAP);

      // Check the image.

      if (_image == null) {
        // If even the default image is missing, _image stays null, _file keeps the unresolved
        // name, and the map stays uncalibrated.
        Utility.log(
            "ERROR: Map::setImage() - 'maps/default.gif' could not be loaded");
      }
      else {
        // Set the filename-dependent value.

        _file = DEFAULT_MAP;
      }
    }

    // Check the image again (in a logical sense, the result of possibly
    // changing the image above).

    if (_image != null) {
      Dimension preferred = getPreferredSize();

      // Calculate the CRC.

      _crc = _calculateCRC(_resourcesPath + _file);

      // Set the size of the map to the dimensions of the map (the map is
      // not resizeable).

      preferred.width = _image.getWidth(this);

      preferred.height = _image.getHeight(this);

      setMinimumSize(preferred);

      // Minimum, preferred and maximum sizes are all pinned to the image, so layouts never resize
      // the map. _loadBounds and _saveBounds read getPreferredSize for the pixel scale, so this
      // must run before _loadBounds.
      setPreferredSize(preferred);

      setMaximumSize(preferred);

      // Load and set the bounds for the image.

      _loadBounds(_file);
    }

    // Remove all labels (as they are no longer specified according to an
    // image and lat/lon).

    removeLabels();
  } // setImage()

  /**
   * Sets whether the markers are connected by lines or not.
   *
   * @param state True if the markers are to be connected, false if not.
   */
  public void setLines(
      boolean state) {
    // Reset the lines state.

    _lines = state;

    // Repaint the map.

    repaint(
        0L);
  } // setLines()

  /**
   * Shows the multi-labels presently defined on the map.
   */
  public void showLabels() {
    // Get the components of the map panel.

    Component[] components = getComponents();

    // Turn on all components (unmute them).

    for (int i = 0; i < components.length; i++) {
      // Turn this component on.

      components[i].setVisible(true);
    }

    // Indicate that all of the labels are not hidden (currently, they're
    // showing).

    _hiding = false;

    // Set the cursor to the default cursor.

    setCursor(Cursor.getDefaultCursor());

    // Repaint the map.

    repaint(
        0L);
  } // showLabels()

  /**
   * Halves the zoom value, down to a minimum of 0.25.
   *
   * @return The new zoom level.
   */
  public double zoomIn() {
    // Check to see if the zoom can be reduced any further.

    if (_zoom > 0.25) {
      // Reduce the zoom by a factor of 2.

      double zoom = _zoom / 2;

      // Check the zoom value for an absolute min of x.25.

      if (zoom < 0.25) {
        // Set the zoom to the absolute min of x.25.

        zoom = 0.25;
      }

      // Update zoom.

      zoomTo(zoom);
    }

    // Returns the current zoom even when nothing changed. A zoom of 0.3 halves to 0.15 and is
    // raised to 0.25, and at 0.25 the call does nothing.
    return (_zoom);
  } // zoomIn()

  /**
   * Doubles the zoom value, up to a maximum of 5.
   *
   * @return The new zoom level.
   */
  public double zoomOut() {
    // Check to see if the zoom can be increased any further.

    if (_zoom < 5.0) {
      // Increase the zoom by a factor of 2.

      double zoom = _zoom * 2;

      // Check the zoom value for an absolute max of x5.

      if (zoom > 5.0) {
        // Set the zoom to the absolute max of x5.

        zoom = 5.0;
      }

      // Update zoom.

      zoomTo(zoom);
    }

    // A zoom of 4 doubles to 8 and is capped at 5, and at 5 the call does nothing.
    return (_zoom);
  } // zoomOut()

  /**
   * Zooms in or out to the specified zoom on the map.
   *
   * @param zoom double The final zoom.
   *
   * @return The new zoom level.
   */
  public double zoomTo(
      double zoom) {
    // Store the new zoom.

    _zoom = zoom;

    // Repaint the map.

    repaint(
        0L);

    // Fire an event to all map listeners.

    fireMapZoomed(new MapEvent(this, _zoom));

    // zoomTo applies no limits and fires the zoom event even when the value is unchanged; only
    // zoomIn and zoomOut clamp.
    return (_zoom);
  } // zoomTo()
} // Map
