/*
 * Supplies English strings for dialogs, map calibration, applet frame and utility messages, as a
 * ListResourceBundle keyed by literal strings such as Mp107 rather than shared constants.
 * getContents returns one static table. The OK and Cancel rows are AcceleratorString objects built
 * from a label and a character code. Every other value is a plain String, some of them
 * MessageFormat-style patterns with numbered slots.
 */
package candle.kjr.resources;

import candle.kjr.util.AcceleratorString;

import java.util.ListResourceBundle;

public class KplMapResourceBundle extends ListResourceBundle
{      
    // buttons
    private static final String CALIBRATE        = "Calibrate";
    /**
     * Used for the Cancel accelerator entry: CANCEL.charAt(0) is 'C', so the AcceleratorString
     * receives code 67, just as OK gives 'O' and code 79.
     */
    private static final String CANCEL           = "Cancel";
    private static final String HELP             = "Help";
    private static final String OK               = "OK";

    // menus
    private static final String HOW = "How do I";
    private static final String INDEX = "Index";

    // command buttons
    private static final String HELP_TIP = "What do I do now?";

    
    /**
     * Returns the static array itself; because the OK and Cancel values are AcceleratorString,
     * reading them with getString rather than getObject would throw ClassCastException.
     */
    public Object[][] getContents()
    {
        return contents;
    }

    /**
     * Apostrophes around placeholders are doubled as MessageFormat requires: formatting Utlty100
     * with a.gif and x.jar gives Member 'a.gif' could not be extracted from jar 'x.jar'. A single
     * apostrophe would quote {0} out of formatting. Mp107 takes four arguments, for north, south,
     * east and west in that order.
     */
    private static final Object[][] contents= 
    {
	    
	    // dialog TOP level framework strings:
	    {"EntryAstDlg100", new AcceleratorString (OK, (int)OK.charAt(0))},
	    {"EntryAstDlg102", "Close the window"},
	    {"EntryAstDlg104", new AcceleratorString (CANCEL, (int)CANCEL.charAt(0))},
	    {"EntryAstDlg106", "Close the window, discarding changes"},

	    {"EntryAstDlg200", "Available Values"},
	    // ToolTip - Available Values
	    //           The list of values available for insertion into some text.
	    {"EntryAstDlg202", "Values available for insertion into text"},

	    {"EntryAstDlg302", "Select Value"},



	    {"Mp100", "Cartesian: x,y"},
	    {"Mp101", "Geographic: lat/long, zip, area, or airport code"},
	    {"Mp102", "Image: x:y"},
	    {"Mp103", "Select coordinate system"},
	    {"Mp104", "Enter Latitude/Longitude (or Zip Code)\nof the first point and click OK, then click\nthat point inside ANY corner box\n"},
	    {"Mp105", "Enter Latitude/Longitude (or Zip Code)\nof the final point and click OK, then click\nthat point in the OPPOSITE corner box\n"},
	    {"Mp106", "Calibration cancelled"},
	    {"Mp107", "Calibration completed.\n\n    North: {0}\n    South: {1}\n    East: {2}\n    West: {3}\n\nApply this calibration?"},
	    {"Mp108", "Illogical calibration coordinates.\n\nCalibration cancelled."},
	    {"Mp110", "Invalid Latitude/Longitude (or Zip Code)"},
	    {"Mp112", "No image file is associated with image alias:\n ''{0}''.\n\nWould you like to associate one now?"},
	    {"Mp200", "Click here to calibrate map"},
	    {"Mp300", CALIBRATE},
	    {"Mp302", "Image Alias"},
	    {"Mp304", "Browse Images"},

	    {"AppltFrm100", "Invalid WIDTH or HEIGHT"},
	    {"AppltFrm102", "Unable to launch the browser: {0}"},
	    {"AppltFrm104", "No browser is defined"},

	    {"Utlty100", "Member ''{0}'' could not be extracted from jar ''{1}''"},
	    {"Utlty104", "The file ended early while member ''{0}'' was read from jar ''{1}''"},
	    {"Utlty200", "Error"},
	    {"Utlty202", "Information"},
	    {"Utlty204", "Warning"}
    };

}
