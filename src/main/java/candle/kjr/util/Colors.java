package candle.kjr.util;

import java.awt.Color;
import java.awt.SystemColor;

/**
 * <code>Colors.java</code> provides a basis for the GUI.
 */
public class Colors
{
    private static final String COLOR_OPTIONS = "kpl.color.options";
    private static final String NOMAP_OPTION = "nomap";
    
    /**  chart label background */
    private static Color ChartLabelBgColor = new Color(255,255,231);
    
    /** border and text foreground color */
    private static Color BorderTextFgColor = new Color(153,0,0);
    /** mapping between color names and color values */
    private static String[][] colorList =
    {
        {"Blue","0-0-255"},
        {"Cyan","0-255-255"},
        {"Green","0-255-0"},
        {"Magenta","255-0-255"},
        {"Orange","255-200-0"},
        {"Pink","255-175-175"},
        {"Red","255-0-0"},
        {"Yellow","255-255-0"},
    };

    /**
     * Returns <code>true</code> if the operating system is Windows.
     *
     * @return <code>true</code> if the operating system is Windows
     */
    private static boolean _isWindows()
    {
        return true;
    }

    /**
     * Prints name:(r,g,b) to standard output, e.g. Color.orange:(255,200,0).
     */
    private static void _listColor(String name, Color color)
    {
        System.out.println(name + ":(" +
                           color.getRed() + "," +
                           color.getGreen() + "," +
                           color.getBlue() + ")");
    }

    /**
     * Returns the border and text foreground color.
     *
     * @return the border and text foreground color.
     */
    public static Color borderTextForeground()
    {
        return BorderTextFgColor;
    }

    /**
     * Build a color string using a Color object.
     *
     * @param color the Color object
     *
     * @return the color string
     */
    public static String buildColorString(Color color) {

        // Initialize
        String revColor = new String();

        // Generate color
        revColor = (new String()) + String.valueOf(color.getRed()) +
        "-" + String.valueOf(color.getGreen()) + "-" +
        String.valueOf(color.getBlue());

        // Decimal components joined by '-' with no padding: Color(255,200,0) gives 255-200-0, the
        // form mapColor and parseColor read.
        return(revColor);
    }

    /**
     * Returns the background of the chart.
     *
     * @return the background of the chart.
     */
    public static Color chartBackground()
    {
        // Each of these accessors returns a SystemColor, which follows the desktop settings, when
        // _isWindows() holds, and a fixed AWT color otherwise.
        return _isWindows() ? SystemColor.window : Color.white;
    }

    /**
     * Returns the border of the chart.
     *
     * @return the border of the chart.
     */
    public static Color chartBorder()
    {
        return _isWindows() ? SystemColor.windowBorder : Color.black;
    }

    /**
     * Returns the grid color of the chart.
     *
     * @return the grid color of the chart.
     */
    public static Color chartGrid()
    {
        return _isWindows() ? SystemColor.controlShadow : Color.gray;
    }

    /**
     * Returns the background color of the legend label.
     *
     * @return the background color of the legend label.
     */
    public static Color chartLabelBackground()
    {
        // The same (255,255,231) in every case, unlike the theme-based accessors.
        return ChartLabelBgColor;
    }

    /**
     * Returns the text color of the legend label.
     *
     * @return the text color of the legend label.
     */
    public static Color chartLabelText()
    {
        return Color.black;
    }

    /**
     * Returns the background color of the legend.
     *
     * @return the background color of the legend.
     */
    public static Color chartLegendBackground()
    {
        return _isWindows() ? SystemColor.window : Color.white;
    }

    /**
     * Returns the marker color of the chart.
     *
     * @return the marker color of the chart.
     */
    public static Color chartMarker()
    {
        return Color.red;
    }

    /**
     * Returns the text color of the chart.
     *
     * @return the text color of the chart.
     */
    public static Color chartText()
    {
        return _isWindows() ? SystemColor.windowText : Color.black;
    }

    /**
     * Returns the title bar color of the chart.
     *
     * @return the title bar color of the chart.
     */
    public static Color chartTitleBackground()
    {
        return _isWindows() ? SystemColor.control : Color.lightGray;
    }

    /**
     * Returns the title bar text color of the chart.
     *
     * @return the title bar text color of the chart.
     */
    public static Color chartTitleText()
    {
        return _isWindows() ? SystemColor.controlText : Color.black;
    }

    /**
     * Returns the background color of a dialog.
     *
     * @return the background color of a dialog.
     */
    public static Color dialogBackground()
    {
        return _isWindows() ? SystemColor.control : Color.lightGray;
    }

    /**
     * Returns the text color of a dialog.
     *
     * @return the text color of a dialog.
     */
    public static Color dialogText()
    {
        return _isWindows() ? SystemColor.controlText : Color.black;
    }

    /**
     * Returns the background color of a frame.
     *
     * @return the background color of a frame.
     */
    public static Color frameBackground()
    {
        return _isWindows() ? SystemColor.control : Color.lightGray;
    }

    /**
     * Returns the text color of a frame.
     *
     * @return the text color of a frame.
     */
    public static Color frameText()
    {
        return _isWindows() ? SystemColor.controlText : Color.black;
    }
    
    /**
     * Gets a color entry from the color list.
     *
     * @param colorItem the color on which to perform the search
     * @param index index (0= color name, 1=RGB color values)
     *
     * @return the color string
     */
    public static String getColor(int colorItem, int index) {
        
        // No bounds check: colorItem must be 0 to getColorListLength()-1 and index 0 or 1,
        // otherwise an ArrayIndexOutOfBoundsException is thrown.
        return(colorList[colorItem][index]);
    }
    
    /**
     * Gets the number of colors in the color list.
     *
     * @return the number of colors in the list
     */
    public static int getColorListLength() {
        
        return(colorList.length);
    }

    /**
     * Diagnostic dump of the AWT and system color values, one line each.
     */
    public static void list()
    {
        //  Display Color values
        _listColor("Color.black", Color.black);
        _listColor("Color.blue", Color.blue);
        _listColor("Color.cyan", Color.cyan);
        _listColor("Color.darkGray", Color.darkGray);
        _listColor("Color.gray", Color.gray);
        _listColor("Color.green", Color.green);
        _listColor("Color.lightGray", Color.lightGray);
        _listColor("Color.magenta", Color.magenta);
        _listColor("Color.orange", Color.orange);
        _listColor("Color.pink", Color.pink);
        _listColor("Color.red", Color.red);
        _listColor("Color.white", Color.white);
        _listColor("Color.yellow", Color.yellow);

        //  Display SystemColor values
        _listColor("SystemColor.activeCaption",
                              SystemColor.activeCaption);
        _listColor("SystemColor.activeCaptionBorder",
                              SystemColor.activeCaptionBorder);
        _listColor("SystemColor.activeCaptionText",
                              SystemColor.activeCaptionText);
        _listColor("SystemColor.control", SystemColor.control);
        _listColor("SystemColor.controlDkShadow",
                              SystemColor.controlDkShadow);
        _listColor("SystemColor.controlHighlight",
                              SystemColor.controlHighlight);
        _listColor("SystemColor.controlLtHighlight",
                              SystemColor.controlLtHighlight);
        _listColor("SystemColor.controlShadow", SystemColor.controlShadow);
        _listColor("SystemColor.controlText", SystemColor.controlText);
        _listColor("SystemColor.desktop", SystemColor.desktop);
        _listColor("SystemColor.inactiveCaption",
                              SystemColor.inactiveCaption);
        _listColor("SystemColor.inactiveCaptionBorder",
                              SystemColor.inactiveCaptionBorder);
        _listColor("SystemColor.inactiveCaptionText",
                              SystemColor.inactiveCaptionText);
        _listColor("SystemColor.info", SystemColor.info);
        _listColor("SystemColor.infoText", SystemColor.infoText);
        _listColor("SystemColor.menu", SystemColor.menu);
        _listColor("SystemColor.menuText", SystemColor.menuText);
        _listColor("SystemColor.scrollbar", SystemColor.scrollbar);
        _listColor("SystemColor.text", SystemColor.text);
        _listColor("SystemColor.textHighlight",
                              SystemColor.textHighlight);
        _listColor("SystemColor.textHighlightText",
                              SystemColor.textHighlightText);
        _listColor("SystemColor.textInactiveText",
                              SystemColor.textInactiveText);
        _listColor("SystemColor.textText", SystemColor.textText);
        _listColor("SystemColor.window", SystemColor.window);
        _listColor("SystemColor.windowBorder", SystemColor.windowBorder);
        _listColor("SystemColor.windowText", SystemColor.windowText);
    }

    /**
     * Searches the color list to match the name with a value.
     *
     * @param name the name of the color
     *
     * @return the value of the color
     */
    public static String mapColor(String name) {
        
        // Inititialize
        String mappedColor = new String();
        
        // Find stored color
        int colorCnt = getColorListLength();
        
        // Matches in both directions and is case-sensitive: Red gives 255-0-0, and 255-0-0 gives
        // Red. A null name throws at the first comparison.
        for(int i=0; i<colorCnt; i++) {
            
            if (name.equals(getColor(i,0))) {
                
                mappedColor = getColor(i,1);
                break;
            }
            else if (name.equals(getColor(i,1)))
            {
                mappedColor = getColor(i,0);
                break;
            }
        }
        
        // Compose color string
        if (mappedColor.length() == 0)
        {
            // Unmatched input containing '-' passes through as an RGB string, e.g. 12-34-56. An
            // unknown name such as red in lower case becomes 0-0-0.
            if (name.indexOf("-") != -1)
            {
                mappedColor = name;
            }
            else
            {
                mappedColor = new String("0-0-0");
            }
        }
        
        return(mappedColor);
    }

    /**
     * Returns the background color of a menu.
     *
     * @return the background color of a menu.
     */
    public static Color menuBackground()
    {
        return _isWindows() ? SystemColor.menu : Color.lightGray;
    }

    /**
     * Returns the text color of a menu.
     *
     * @return the text color of a menu.
     */
    public static Color menuText()
    {
        return _isWindows() ? SystemColor.menuText : Color.black;
    }
    
    /**
     * Parse a string for RGB color values and returns a color object.
     *
     * @param colorString the color string
     *
     * @return the corresponding color object
     */
    public static Color parseColor(String colorString) {
        
        // Initialize
        int blueColor = -1;
        int greenColor = -1;
        int redColor = -1;
        int charPos = 0;
        int iCtr = 0;
        int notFound = -1;
        int revFinish = 0;
        int revStart = 0;
        Color revColor = null;
        
        // Check to see if the color string was sent
        if (colorString == null)
        {
            // Null input gives null, not black.
            return(revColor);
        }
        
        // A bare name is first turned into its R-G-B value, so an unknown name parses as black.
        if (colorString.indexOf("-") == notFound)
        {
            colorString = mapColor(colorString);
        }
        
        // Colors have been coded as R-G-B
        revFinish = colorString.length();
        // Each '-' closes one field: the first gives red, the second green, and the text after the
        // last '-' is blue.
        while((charPos = colorString.indexOf("-",revStart)) != notFound)
        {
            if (iCtr == 0)
            {
                try
                {
                    redColor = Integer.valueOf(colorString.substring(revStart,charPos));
                }
                catch (NumberFormatException exp)
                {
                    // Leave the component unset
                }
            }
            else if (iCtr == 1)
            {
                try
                {
                    greenColor = Integer.valueOf(colorString.substring(revStart,charPos));
                }
                catch (NumberFormatException exp)
                {
                    // Leave the component unset
                }
            }
            
            // Update loop fields
            revStart = charPos+1;
            iCtr++;
        }
        
        // Check for blue color field
        if (iCtr == 2)
        {
            // Blue is read only when there were exactly two dashes; 1-2 or 1-2-3-4 leave it unset
            // and yield null.
            try
            {
                blueColor = Integer.valueOf(colorString.substring(revStart,revFinish));
            }
            catch (NumberFormatException exp)
            {
                // Leave the component unset
            }
        }
        
        // Convert to color object
        if ((redColor != -1) && (greenColor != -1) && (blueColor != -1))
        {
            // A field that failed to parse, such as the empty one in 1--3, stays -1 and yields
            // null. Values outside 0..255 make the Color constructor throw
            // IllegalArgumentException.
            revColor = new Color(redColor,greenColor,blueColor);
        }
        return(revColor);
    }

    /**
     * Returns the background color of a splash screen.
     *
     * @return the background color of a splash screen.
     */
    public static Color splashBackground()
    {
        return _isWindows() ? SystemColor.control : Color.lightGray;
    }

    /**
     * Returns the bevel color of a splash screen.
     *
     * @return the bevel color of a splash screen.
     */
    public static Color splashBevel()
    {
        return _isWindows() ? SystemColor.controlHighlight : Color.lightGray;
    }

    /**
     * Returns the border color of a splash screen.
     *
     * @return the border color of a splash screen.
     */
    public static Color splashBorder()
    {
        return _isWindows() ? SystemColor.controlShadow : Color.gray;
    }

    /**
     * Returns the shadow color of a splash screen.
     *
     * @return the shadow color of a splash screen.
     */
    public static Color splashShadow()
    {
        return _isWindows() ? SystemColor.controlShadow : Color.gray;
    }

    /**
     * Returns the background color of a status bar.
     *
     * @return the background color of a status bar.
     */
    public static Color statusBackground()
    {
        return _isWindows() ? SystemColor.control : Color.lightGray;
    }

    /**
     * Returns the text color of a status bar.
     *
     * @return the text color of a status bar.
     */
    public static Color statusText()
    {
        return _isWindows() ? SystemColor.controlText : Color.black;
    }

    /**
     * Returns the background color of a table.
     *
     * @return the background color of a table.
     */
    public static Color tableBackground()
    {
        return _isWindows() ? SystemColor.window : Color.white;
    }

    /**
     * Returns the grid color of a table.
     *
     * @return the grid color of a table.
     */
    public static Color tableGrid()
    {
        return _isWindows() ? SystemColor.controlShadow : Color.gray;
    }

    /**
     * Returns the selected background color of a table.
     *
     * @return the selected background color of a table.
     */
    public static Color tableSelectedBackground()
    {
        return _isWindows() ? SystemColor.textHighlight : Color.blue;
    }

    /**
     * Returns the selected text color of a table.
     *
     * @return the selected text color of a table.
     */
    public static Color tableSelectedText()
    {
        return _isWindows() ? SystemColor.textHighlightText : Color.white;
    }

    /**
     * Returns the text color of a table.
     *
     * @return the text color of a table.
     */
    public static Color tableText()
    {
        return _isWindows() ? SystemColor.windowText : Color.black;
    }

    /**
     * Returns the background color of a table's title.
     *
     * @return the background color of a table's title.
     */
    public static Color tableTitleBackground()
    {
        return _isWindows() ? SystemColor.control : Color.lightGray;
    }

    /**
     * Returns the text color of a table's title.
     *
     * @return the text color of a table's title.
     */
    public static Color tableTitleText()
    {
        return _isWindows() ? SystemColor.controlText : Color.black;
    }

    /**
     * Returns the active background color of a tree.
     *
     * @return the active background color of a tree.
     */
    public static Color treeActiveBackground()
    {
        return _isWindows() ? SystemColor.control : Color.lightGray;
    }

    /**
     * Returns the background color of a tree.
     *
     * @return the background color of a tree.
     */
    public static Color treeBackground()
    {
        return _isWindows() ? SystemColor.window : Color.white;
    }

    /**
     * Returns the inactive text color of a tree.
     *
     * @return the inactive text color of a tree.
     */
    public static Color treeInactiveText()
    {
        return _isWindows() ? SystemColor.textInactiveText : Color.lightGray;
    }

    /**
     * Returns the selected background color of a tree.
     *
     * @return the selected background color of a tree.
     */
    public static Color treeSelectedBackground()
    {
        return _isWindows() ? SystemColor.textHighlight : Color.blue;
    }

    /**
     * Returns the selected text color of a tree.
     *
     * @return the selected text color of a tree.
     */
    public static Color treeSelectedText()
    {
        return _isWindows() ? SystemColor.textHighlightText : Color.white;
    }

    /**
     * Returns the text color of a tree.
     *
     * @return the text color of a tree.
     */
    public static Color treeText()
    {
        return _isWindows() ? SystemColor.windowText : Color.black;
    }
}
