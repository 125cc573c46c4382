package candle.kjr.swing;

import java.awt.Color;

/**
 * Default color is white.
 */
class ColorComboItem implements ColorCombo {

	private String id = null;
	private Color color = null;
	private String name = null;

	/**
	 * 
	 * @param id String
	 * @param name String
	 * @param color Color
	 */
	public ColorComboItem(String id, String name, Color color) {
		super();
		this.id = id;
		this.name = name;
		this.color = color;
	}
	/**
	 * 
	 * @param name String
	 * @param color Color
	 */
	public ColorComboItem(String name, Color color) {
		this(name, name, color);
	}
	/**
	 * 
	 * @param color Color
	 */
	public ColorComboItem(Color color) {
		this("", "", color);
	}
	/**
	 * 
	 * @param id String
	 * @param name String
	 */
	public ColorComboItem(String id, String name) {
		this(id, name, Color.white);
	}
	/**
	 * 
	 * @param name String
	 */
	public ColorComboItem(String name) {
		this(name, name, Color.white);
	}
	/**
	 * Two items are equal if either of these matches: name, or id against name (not the color,
	 * which several items may share). This relation is not symmetric, and hashCode is not
	 * overridden to match it.
	 */
	public boolean equals(Object object) {
		boolean rc = false;
		if (object == this) {
			return true;
		}
		if ((object instanceof ColorCombo) == true) {
			ColorCombo item = (ColorCombo)object;
			if (item.getNameForColorCombo().equals(name) == true) {
				return true;
			}
			if (item.getIdForColorCombo().equals(name) == true) {
				return true;
			}
		}
		return rc;
	}
	/**
	 * @return Color
	 */
	public Color getColorForColorCombo() {
		return this.color;
	}
	/**
	 * @return String
	 */
	public String getIdForColorCombo() {
		return this.id;
	}
	/**
	 * @return String
	 */
	public String getNameForColorCombo() {
		return this.name;
	}
}
