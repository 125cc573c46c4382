package candle.kjr.swing;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

/**
 * JMenuPLus overrides the locating of submenus.
 * 
 */
public class JMenuPlus extends JMenu
{
	public JMenuPlus(String s)
	{
		super(s);
	}

	protected Point getPopupMenuOrigin()
	{
		int x = 0;
		int y = 0;

		JPopupMenu pm = getPopupMenu();
		Dimension s = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension m = this.getSize();
		// A popup not yet shown has zero size, so its preferred size stands in for the first
		// placement.
		Dimension pmd = pm.getSize();			// normally 0 for first pass

		if (pmd.width == 0)
		{
			pmd = pm.getPreferredSize();
		}

		Point position = getLocationOnScreen();

		// Submenus open to the side of their item; top-level menus open below the bar.
		if (getParent() instanceof JPopupMenu)
		//change horizontal popup's direction
		{
			if (position.x + m.width + pmd.width < s.width)
			{
				x = m.width;
			}
			else
			{
				// No room on the right, so the submenu opens to the left, e.g. width 150 gives x =
				// -150.
				x = 0 - pmd.width;
			}

			if (position.y + pmd.height < s.height)
			{
				y = 0;
			}
			else
			{
				// Bottom-aligns with this item, then clamps so the top never goes above the
				// screen.
				y = m.height - pmd.height;

				if (y < 0 - position.y)
				{
					y = 0 - position.y;
				}
			}
		}
		else
		//for vertical popup's direction
		{
			if (position.x + pmd.width < s.width)
			{
				x = 0;
			}
			else
			{
				x = m.width - pmd.width;
			}

			if (position.y + m.height + pmd.height < s.height)
			{
				y = m.height;
			}
			else
			{
				// No room below, so the popup opens above the menu, clamped to the screen top.
				y = 0 - pmd.height;

				if (y < 0 - position.y)
				{
					y = 0 - position.y;
				}
			}
		}

		return new Point(x, y);
	} // end getPopupMenuOrigin

	/**
	 * Overrides the stock placement so the popup appears at the screen-aware origin computed
	 * above; disabled menus never open, but an open popup can still be hidden.
	 */
	public void setPopupMenuVisible(boolean b)
	{
		boolean isVisible = isPopupMenuVisible();

		if (!isEnabled() && b)
		{
			return;
		}

		if (b != isVisible)
		{
			if (isVisible == true)
			{
				isVisible = false;
			}

			if ((b == true) && isShowing())
			{
				// Get the location of the popup and display it
				Point p = getPopupMenuOrigin();
				getPopupMenu().show(this, p.x, p.y);
			}
			else
			{
				// Make sure popup is hidden
				getPopupMenu().setVisible(false);
			}
		}
	} // end setPopupMenuVisible(boolean)
}
