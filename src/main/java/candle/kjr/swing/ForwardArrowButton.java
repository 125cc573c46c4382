package candle.kjr.swing;

import candle.kjr.resource.Bundle;
import candle.kjr.resources.KjrBundle;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * The ForwardArrowButton is a JButton with the Forward Arrow icon.
 */
public class ForwardArrowButton extends JButton
{
	public ForwardArrowButton()
	{
		Bundle theBundle = KjrBundle.getBundle();
		setIcon(new ImageIcon(theBundle.getImage("KJR201A")));
	}
	
    /**
     * Reports the minimum size so layouts keep the button no larger than its icon needs.
     */
    public Dimension getPreferredSize()
	{
		return getMinimumSize();
	}	
}
