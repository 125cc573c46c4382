/*
 * A button whose icon is the image stored under KJR201 in the shared bundle.
 */
package candle.kjr.swing;

import candle.kjr.resource.Bundle;
import candle.kjr.resources.KjrBundle;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * A button carrying a back arrow.
 */
public class BackArrowButton
extends JButton
{

    public BackArrowButton()
    {
        super();
        Bundle bundle = KjrBundle.getBundle();
        setIcon( new ImageIcon( bundle.getImage( "KJR201" ) ) );
    }

    public Dimension getPreferredSize()
    {
        // Reporting the minimum size as the preferred size keeps layouts from sizing the button
        // any larger.
        return getMinimumSize();
    }
}
