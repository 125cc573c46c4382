package candle.kjr.swing;

import candle.kjr.resource.Bundle;
import candle.kjr.resources.KjrBundle;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * An UpArrowButton is a JButton instance showing the image stored under
 * the key KJR201B in the KjrBundle. Its preferred size is its minimum size.
 */

public class UpArrowButton extends JButton {

	public UpArrowButton() {
		super();
		Bundle bundle = KjrBundle.getBundle();
		ImageIcon icon = new ImageIcon(bundle.getImage("KJR201B")); // $NON-NLS-1$
		super.setIcon(icon);
	}

	/**
	 * Reports the minimum size as the preferred one, so layouts keep the button as small as the
	 * icon allows.
	 */
	public Dimension getPreferredSize() {
		return super.getMinimumSize();
	}

}
