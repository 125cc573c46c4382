package candle.kjr.util;

import candle.kjr.swing.ColorCombo;

import java.awt.Color;
import java.awt.Image;

/**
 * Named display level for a severity; equality and id both fall back on the name.
 */
public class Threshold
implements ColorCombo
{
	private String _id;
	private String _name;
	private Color _bgColor;
	private Color _fgColor;
	private Integer _severityLevel;
	private Image _image;
	private Image _altImage;

	/**
	  * @param	id	Object name ID
	  * @param	name	Object name
	  * @param	bgColor	Background color
	  * @param	fgColor	Foreground color
	  * @param	severityLevel	Related severity level
	  * @param	image	Image
	  * @param	altImage	Alternate image
	  */
	public Threshold(String id, String name, Color bgColor, Color fgColor, int severityLevel, Image image, Image altImage)
	{
		_id = id;
		_name = name;
		_bgColor = bgColor;
		_fgColor = fgColor;
		// Boxed once here so severityLevel can return the same Integer every time.
		_severityLevel = new Integer(severityLevel);
		_image = image;
		_altImage = altImage;
	}
	/**
	  * @param	name	Object name
	  * @param	bgColor	Background color
	  * @param	severityLevel	Related severity level
	  */
	public Threshold(String name, Color bgColor, Color fgColor, int severityLevel, Image image, Image altImage)
	{
		this(null, name, bgColor, fgColor, severityLevel, image, altImage);
	}
	/**
	  * @param	id	Object name ID
	  * @param	name	Object name
	  * @param	bgColor	Background color
	  * @param	severityLevel	Related severity level
	  */
	public Threshold(String id, String name, Color bgColor,  int severityLevel, Image image, Image altImage)
	{
		this(id, name, bgColor, null, severityLevel, image, altImage);
	}
	/**
	  * @param	name	Object name
	  * @param	bgColor	Background color
	  * @param	severityLevel	Related severity level
	  */
	public Threshold(String name, Color bgColor,  int severityLevel, Image image, Image altImage)
	{
		this(null, name, bgColor, null, severityLevel, image, altImage);
	}
	/**
	  * @param	id	Object name ID
	  * @param	name	Object name
	  * @param	bgColor	Background color
	  * @param	severityLevel	Related severity level
	  */
	public Threshold(String id, String name, Color bgColor,  int severityLevel, Image image)
	{
		this(id, name, bgColor, null, severityLevel, image, null);
	}
	/**
	  * @param	name	Object name
	  * @param	bgColor	Background color
	  * @param	severityLevel	Related severity level
	  */
	public Threshold(String name, Color bgColor,  int severityLevel, Image image)
	{
		this(null, name, bgColor, null, severityLevel, image, null);
	}
	/**
	  * @param	id	Object name ID
	  * @param	name	Object name
	  * @param	bgColor	Background color
	  * @param	severityLevel	Related severity level
	  */
	public Threshold(String id, String name, Color bgColor,  int severityLevel)
	{
		this(id, name, bgColor, null, severityLevel, null, null);
	}
	/**
	  * @param	name	Object name
	  * @param	bgColor	Background color
	  * @param	severityLevel	Related severity level
	  */
	public Threshold(String name, Color bgColor,  int severityLevel)
	{
		this(null, name, bgColor, null, severityLevel, null, null);
	}

	/**
	  * @param	id	Object name ID
	  * @param	name	Object name
	  * @param	bgColor	Background color
	  * @param	image	Image
	  */
	public Threshold(String id, String name, Color bgColor, Color fgColor, int severityLevel, Image image)
	{
		this(id, name, bgColor, fgColor, severityLevel, image, null);
	}
	/**
	  * @param	name	Object name
	  * @param	bgColor	Background color
	  * @param	image	Image
	  */
	public Threshold(String name, Color bgColor, Color fgColor, int severityLevel, Image image)
	{
		this(null, name, bgColor, fgColor, severityLevel, image, null);
	}
	/**
	  * @return	Image
	  */
	public Image alternateImage()
	{
		return _altImage;
	}
	/**
	  * @return	Threshold object background Color
	  */
	public Color backgroundColor()
	{return this._bgColor;}
	/**
	  * @param	other <b>Object</b> object for which a test of equality to this object
	  * @return	<b>true</b> if the other Object is equal to this Object; <b>false</b> otherwise.
	  */
	public boolean equals(Object other)
	{
		boolean result = false;

		if (this == other)
			result = true;
		else if (other instanceof Threshold)
		{
			Threshold otherThreshold = (Threshold) other;

			// Two thresholds with empty names are equal only if their background colors match;
			// otherwise only the names are compared. A null name in either one throws here.
			if (otherThreshold._name.equals("") && this._name.equals(""))
			{
				// A null background color on this object throws here when both names are empty.
				if (this._bgColor.equals(otherThreshold._bgColor))
					result = true;
			}
			else if (this._name.equals(otherThreshold._name))
				result = true;
		}

		return result;
	}
	/**
	  * @return	the name's hash: equal thresholds have equal names, or both names empty.
	  */
	public int hashCode()
	{
		return _name.hashCode();
	}
	/**
	  * Cleans up internals for finalize method.
	**/
	public void finalize()
	throws Throwable
	{
		_name = null;
		_id = null;
		_fgColor = null;
		_bgColor = null;
		_severityLevel = null;
		_image = null;
		_altImage = null;
		// Fields are cleared before the superclass finalizer runs.
		super.finalize();
		return;
	}
	public Color foregroundColor()
	{ return _fgColor; }
	/**
	  * Returns a Color for display purposes.
	  * @return Color
	  */
	public Color getColorForColorCombo()
	{
		return backgroundColor();
	}
	/**
	  * Returns the ID for comparison purposes.
	  * @return String
	  */
	public String getIdForColorCombo()
	{
		return id();
	}
	/**
	  * Returns a String name for display purposes.
	  * @return String
	  */
	public String getNameForColorCombo()
	{
		return name();
	}
	//	Return the ID of a given Threshold object
	public String id ()
	{
		// With no ID the name serves as the ID, so combos match on the name.
		if (_id != null)
			return _id;
		else
			return _name;
	}
	//	Returns image
	public Image image()
	{
		return _image;
	}
	//	Return the name of a given Threshold object
	public String name ()
	{
		return _name;
	}
	//	Returns the severity level of a given Threshold object
	public Integer severityLevel()
	{
		return _severityLevel;
	}
	//
	public String toString()
	{
		return name();
	}
}
