package candle.kjr.dnd;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.JViewport;

/**
 * Utility class to provide behavior enabling autoscroll of a viewport 
 * from a drag event.
 * 
 * @see     javax.swing.JViewport
 */
public class JR_AutoscrollHelper {

  /** The number of pixels within which autoscroll is handled. */
  public static final int SCROLL_MARGIN = 12;

  /** The number of pixels for each incremental autoscroll. */
  public static final int AMOUNT_TO_SCROLL = 10;

  /**
   * Zero insets, returned whenever the component was not placed directly inside a viewport.
   */
  private Insets ourInsets = new Insets(0,0,0,0);

  private JViewport ourParent = null;

  /**
   * Default constructor. Creates autoscroll handler and searches for 
   * scroll viewport.
   * 
   * @param   component   the <b>Component</b> for which autoscroll is 
   *              enabled.        
   */
  public JR_AutoscrollHelper(Component component) {
    // Only the direct parent is checked; a component with any other wrapper between it and the
    // viewport gets no autoscroll.
    Container parent = component.getParent();
    if (parent instanceof JViewport) {
      ourParent = (JViewport) parent;
    }
  }

  /**
   * Notification that autoscroll mode was selected.
   * 
   * @param   thePt   the current drag location.
   */
  public void autoscroll(Point thePt) {
    if (ourParent != null) {
      Point viewPosition = ourParent.getViewPosition();
      // A point within SCROLL_MARGIN of the top edge of the visible area, or above it, scrolls up;
      // any other point scrolls down.
      if ((thePt.y - SCROLL_MARGIN) <= viewPosition.y) {
        viewPosition.y -= AMOUNT_TO_SCROLL;
      } else {
        viewPosition.y += AMOUNT_TO_SCROLL;
      }
      // The view position stays within the view.
      int last = ourParent.getViewSize().height - ourParent.getExtentSize().height;
      viewPosition.y = Math.max(0, Math.min(viewPosition.y, last));
      ourParent.setViewPosition(viewPosition);
    }
  }
    
  /**
   * Retrieves the autoscroll insets for the viewport and return those
   * values. This method uses the current size of the view port component 
   * and correct values.
   * 
   * @return  an <b>Insets</b> object giving the autoscroll insets to 
   *      apply for the viewport.
   * @see     java.awt.Insets
   */
    public Insets getAutoscrollInsets() {

        if (ourParent != null) {
            Dimension extentSize = ourParent.getExtentSize();
            Dimension viewSize   = ourParent.getViewSize();
            Point viewPosition   = ourParent.getViewPosition();
            // -SCROLL_MARGIN plus SCROLL_MARGIN gives 0, so an edge left at this value gets no
            // autoscroll inset.
            int vBot = -SCROLL_MARGIN;
            int vTop = -SCROLL_MARGIN;
            int viewHeight   = (int)viewSize.getHeight();
            int extentHeight = (int)extentSize.getHeight();

            // When the view fits in the extent there is nothing to scroll, and both insets
            // stay 0.
            if (viewHeight > extentHeight) {

                // Pixels of view hidden below the extent. For example, view 500, extent 200 and
                // position 100 give 200, so the inset is 212.
                vBot = viewHeight - extentHeight - viewPosition.y;
                // At the bottom end nothing is left to scroll, so this edge gets a zero inset.
                if (vBot == 0) {
                    vBot = -SCROLL_MARGIN;
                }

                vTop = viewPosition.y;
                // At the top nothing is above the view, so this edge gets a zero inset.
                if (vTop == 0) {
                    vTop = -SCROLL_MARGIN;
                }
            }

            // Only the top and bottom insets are set, since scrolling is vertical only.
            return new Insets(vTop+SCROLL_MARGIN, 0, vBot+SCROLL_MARGIN, 0);
        }
        return ourInsets;
    }
}
