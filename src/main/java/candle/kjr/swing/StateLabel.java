/*
 * A JLabel whose icon is a raised, filled square in a chosen colour, with its side starting at the
 * font's line height. The setters change the colour or size, relayout and repaint as needed, and
 * return the previous value.
 */
package candle.kjr.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;

public class StateLabel extends JLabel {

	private colorBox clrBox;
	private int fontHeight;

	public StateLabel(Color color, String theLabel) {
		super(theLabel);
		// Sizing the box to the font height makes it match one line of text.
		int height = getFontMetrics(getFont()).getHeight();
		clrBox = new colorBox(color, height);
		setIcon(clrBox);
		setOpaque(true);
	}

	public StateLabel() {
		this(Color.white, "");
	}

	public Color getBoxColor() {
		return clrBox.getColor();
	} // getBoxColor()

	public int getBoxSize() {
		return clrBox.getIconHeight();
	} // getBoxSize()

	public Color setBoxColor(Color newColor) {
		Color old = clrBox.setColor(newColor);
		repaint();
		return old;
	} // setBoxColor(Color)

	/**
	 * A negative step shrinks the box, and a result of zero or less is ignored.
	 */
	public int setBoxIncrementalSize(int set) {
		return setBoxSize(getBoxSize() + set);
	} // setBoxIncrementalSize(int)

	public int setBoxRelativeSize(int set) {
		// Treats set as a percentage with integer division: 16 px at 150 gives 24, and 16 at 33
		// gives 5.
		return setBoxSize(getBoxSize() * set / 100);
	} // setBoxRelativeSize(int)

	public int setBoxSize(int set) {
		// revalidate is needed because the icon's size changes the label's layout. The old size is
		// returned even when the new one is rejected.
		int old = clrBox.setHeight(set);
		revalidate();
		repaint();
		return old;
	} // setBoxSize(int)

	public class colorBox implements Icon {
		private Color boxColor;

		private int pixels;

		colorBox(Color newColor, int size) {
			boxColor = newColor;
			pixels = size;
		} // colorBox(Color,int)

		private Color getColor() {
			return boxColor;
		} // getColor()

		public int getIconHeight() {
			return pixels;
		} // getIconHeight()

		public int getIconWidth() {
			return pixels;
		} // getIconWidth()

		public void paintIcon(Component comp, Graphics g, int x, int y) {
			g.setColor(boxColor);
			g.fill3DRect(x, y, pixels, pixels, true);
		} // paintIcon(Component,Graphics,int,int)

		private Color setColor(Color newColor) {
			Color oldColor = boxColor;
			boxColor = newColor;
			return oldColor;
		} // setColor(Color)

		/**
		 * Sizes of zero or less leave the box unchanged.
		 */
		private int setHeight(int newSize) {
			int oldSize = pixels;
			if (newSize > 0)
				pixels = newSize;
			return oldSize;
		} // setHeight(int)

	} // StateLabel.colorBox

} // StateLabel
