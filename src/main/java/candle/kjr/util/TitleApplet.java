package candle.kjr.util;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

/**
  * Applet for showing text
  * 
**/
public class TitleApplet
extends Applet
{
	String defaultTitle = "";

	/**
	 * Static, so every TitleApplet instance shares one title and setTitle on one changes all of
	 * them.
	 */
	private static String lastTitle = null;
	Color bgColor = new Color(255,255,245);
	Color fgColor = new Color(0,0,132);
	Font font = new Font("Arial", Font.BOLD, 12);
	public TitleApplet()
	{
		setFont(font);
		setBackground(bgColor);
		setForeground(fgColor);
	}
	/**
	  * @param	g	Graphics object for this applet
	  */
	public void paint(Graphics g)
	{
		// The font and colors, set when the applet is made, are set again on every paint.
		setFont(font);
		setBackground(bgColor);
		setForeground(fgColor);
		if(lastTitle==null)
			g.drawString(String.valueOf(defaultTitle), 10, 15);
		else
			g.drawString(String.valueOf(lastTitle), 10, 15);
	}
	/**
	  * Resets applet title to default value.
	**/
	public void resetTitle()
	{
		lastTitle = null;
		repaint();
	}
	/**
	  * Sets applet title.
	  * @param	title	Applet title
	  */
	public void setTitle(String title)
	{
		lastTitle = title;
		repaint();
	}
}
