/*
 * Button showing a down-arrow icon from the resource bundle, kept at its minimum size.
 */
package candle.kjr.swing;

import candle.kjr.resource.Bundle;
import candle.kjr.resources.KjrBundle;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * A button showing a down-arrow icon.
 *
 */
public class DownArrowButton extends JButton {

	/**
	 * DownArrowButton
	 */
	public DownArrowButton() {
		super();
		Bundle resources = KjrBundle.getBundle();
		this.setIcon(new ImageIcon(resources.getImage("KJR201C")));
	}
	/**
	 * getPreferredSize
	 * 
	 * @return Dimension
	 */
	public Dimension getPreferredSize() {
		// Preferred size equals minimum size, so layouts that honour preferred size keep it
		// compact.
		return this.getMinimumSize();
	}
}
