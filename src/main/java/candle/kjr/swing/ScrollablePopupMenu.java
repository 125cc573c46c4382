/*
 * A borderless window that acts as a popup menu, listing AbstractButton items in a scrolling
 * single-selection JList; activating a row calls that button's doClick and closes the window. show
 * sizes the list and places the window. It then registers this object as the list's selection and
 * mouse-motion listener, the viewport's change listener and the window's focus and key listener;
 * closePopup removes those same listeners. Before each programmatic or hover selection,
 * justPositioning is set so that valueChanged consumes the next non-adjusting selection event
 * instead of activating. The created flag lets the first focusLost after show pass and treats
 * later ones as a cancel.
 */
package candle.kjr.swing;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.Array;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JWindow;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class ScrollablePopupMenu extends JWindow implements FocusListener,
		ListSelectionListener, MouseMotionListener, ChangeListener, KeyListener {
	/**
	 * Shared by every instance; each traced method opens a Function from it on entry and closes it
	 * with exit or exitFunction.
	 */
	static Unit unit = null;
	static {
		unit = new Unit("ScrollablePopupMenu", "candle.kjr.swing", "1.2");
	}
	// Change the constant values below if Border/Insets or default font
	// changes.
	private static final int BORDER_BOTTOM_INDENT = 5;

	private static final int BORDER_LEFT_INDENT = 10;

	private static final int BORDER_RIGHT_INDENT = 20;

	private static final int BORDER_TOP_INDENT = 5;

	private static final int CELL_WIDTH_PADDING = 10;

	/**
	 * Event codes understood by firePopupMenuListener; any other code reaches its default branch,
	 * whose exception is caught with the listener's own.
	 */
	private static final int POPUP_CANCELED = 2;

	private static final int WILL_BE_INVISIBLE = 1;

	private static final int WILL_BE_VISIBLE = 0;

	/**
	 * One font for all menus; the constructor gives it to the list, and add copies the list's font
	 * onto each item.
	 */
	private static Font popupFont;
	static {
		popupFont = new Font("SansSerif", Font.PLAIN, 12);
	}

	/**
	 * False from closePopup until the first focusLost after show, so only a later loss of focus
	 * cancels the popup.
	 */
	private boolean created;

	/**
	 * Set just before a selection that must not activate an item; cleared by the next
	 * non-adjusting valueChanged.
	 */
	private boolean justPositioning;

	/**
	 * PopupMenuListeners in the order added; firePopupMenuListener walks them front to back.
	 */
	private Array listeners;

	/**
	 * Holds the AbstractButton items the list shows; clickSelectedAndDismiss casts its elements
	 * back to AbstractButton.
	 */
	private DefaultListModel myModel;

	private JScrollPane scroller;

	private JList theList = null;

	/** The rows shown at most, as set by setVisibleElementCount (the list's own count first). */
	private int visibleElementCount;

	/** Runs the clicked item; added to the list once. */
	private MouseAdapter clickListener = new MouseAdapter() {
		// Hovering has already selected the row through mouseMoved without activating it, so the
		// click is what runs it.
		public void mouseClicked(MouseEvent me) {
			clickSelectedAndDismiss();
		}
	};

	/**
	 * Builds the list with a raised bevel plus empty padding border, the menu background colour
	 * and the item renderer, then puts its scroll pane in the centre of the window.
	 */
	public ScrollablePopupMenu(Frame frame) {
		super(frame);
		created = false;
		justPositioning = false;
		Function fc = unit.entry(entryOf.Public, "ScrollablePopupMenu()");
		listeners = new Array();
		myModel = new DefaultListModel();
		theList = new JList(myModel);
		theList.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createRaisedBevelBorder(), BorderFactory.createEmptyBorder(
				BORDER_TOP_INDENT, BORDER_LEFT_INDENT, BORDER_BOTTOM_INDENT,
				BORDER_RIGHT_INDENT)));
		theList.setBackground(SystemColor.menu);
		theList.setFont(popupFont);
		theList.setCellRenderer(new PopupItemCellRenderer(this));
		scroller = new JScrollPane(theList);
		// Starts from the JList's default row count, so show caps the rows at that until
		// setVisibleElementCount changes it.
		visibleElementCount = theList.getVisibleRowCount();
		theList.addMouseListener(clickListener);
		theList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(scroller, BorderLayout.CENTER);
		fc.exit();
	} // ScrollablePopupMenu(Frame)

	/**
	 * Creates the window with no owner frame.
	 */
	public ScrollablePopupMenu() {
		this(null);
	} // ScrollablePopupMenu()

	/**
	 * Each item's width is its text width, plus its icon width if it has one, plus
	 * CELL_WIDTH_PADDING. For example, 60 px of text and a 16 px icon give 86. The fixed cell
	 * width only grows here, so the widest item added so far sets every row's width, and pack
	 * refits the window.
	 */
	public void add(AbstractButton anItem) {
		Function fc = unit.entry(entryOf.Public, "add(AbstractButton)");
		anItem.setFont(theList.getFont());
		myModel.addElement(anItem);
		FontMetrics fm = theList.getFontMetrics(theList.getFont());
		int width = fm.stringWidth(anItem.getText());
		Icon icon = anItem.getIcon();
		if (icon != null) {
			width += icon.getIconWidth();
		}
		width += CELL_WIDTH_PADDING;
		// A JList's fixed cell width starts at -1, so the first item always sets it.
		if (width > theList.getFixedCellWidth()) {
			theList.setFixedCellWidth(width);
		}
		pack();
		fc.exit();
	} // add(AbstractButton)

	public void addPopupMenuListener(PopupMenuListener theListener) {
		Function fc = unit.entry(entryOf.Public,
				"addPopupMenuListener(PopupMenuListener)");
		listeners.add(theListener);
		fc.exit();
	} // addPopupMenuListener(PopupMenuListener)

	/**
	 * Reached from a click, from Enter and from a selection change not marked as positioning. With
	 * no selection (index -1) nothing is clicked, but the popup still closes.
	 */
	final void clickSelectedAndDismiss() {
		Function fc = unit.entry(entryOf.Public, "clickSeletedAndDismiss");
		AbstractButton choice = null;
		int i = getSelectedIndex();
		if (i >= 0) {
			choice = (AbstractButton) myModel.elementAt(i);
		}
		if (choice != null) {
			choice.doClick();
		}
		closePopup();
		fc.exit();
	} // clickSelectedAndDismiss()

	/**
	 * Detaches the listeners added in show, so the next show does not register them twice. The
	 * click adapter is the constructor's, added once.
	 */
	private void closePopup() {
		Function fc = unit.entry(entryOf.Public, "closePopup()");
		removeFocusListener(this);
		removeKeyListener(this);
		theList.removeListSelectionListener(this);
		theList.removeMouseMotionListener(this);
		scroller.getViewport().removeChangeListener(this);
		created = false;
		// Listeners hear will-become-invisible while the window is still showing.
		firePopupMenuListener(WILL_BE_INVISIBLE);
		setVisible(false);
		fc.exit();
	} // closePopup()

	/**
	 * Empties and drops the listener list and model, strips the scroll pane and disposes the
	 * window before chaining to the superclass.
	 */
	public void finalize() throws Throwable {
		Function fc = unit.entry(entryOf.Public, "finalize()");
		listeners.clear();
		listeners = null;
		myModel.clear();
		myModel = null;
		scroller.removeAll();
		scroller = null;
		theList = null;
		dispose();
		super.finalize();
		fc.exit();
	} // finalize()

	/**
	 * One PopupMenuEvent is shared by all listeners, and each call is wrapped so an exception from
	 * one listener does not stop the rest. With no listeners, no event is created.
	 */
	private void firePopupMenuListener(int action) {
		Function fc = unit.entry(entryOf.Public, "firePopupMenuListener(int)");
		if (listeners.size() > 0) {
			PopupMenuEvent ev = new PopupMenuEvent(this);
			Enumeration enumeration = listeners.elements();
			while (enumeration.hasMoreElements()) {
				PopupMenuListener listener = (PopupMenuListener) enumeration
						.nextElement();
				try {
					switch (action) {
					case WILL_BE_VISIBLE:
						listener.popupMenuWillBecomeVisible(ev);
						break;
					case WILL_BE_INVISIBLE:
						listener.popupMenuWillBecomeInvisible(ev);
						break;
					case POPUP_CANCELED:
						listener.popupMenuCanceled(ev);
						break;
					default:
						throw new IllegalStateException(
								"Bad event passed to firePopupMenuListener");
					}
				} catch (Exception e) {
					// Continue if a listener fails.
				}
			}
		}
		fc.exit();
	} // firePopupMenuListener(int)

	// FocusListener interface
	public void focusGained(FocusEvent fe) {
	} // focusGained(FocusEvent)

	/**
	 * On a later loss of focus, listeners get popupMenuCanceled and then, from closePopup,
	 * popupMenuWillBecomeInvisible.
	 */
	public void focusLost(FocusEvent fe) {
		if (!created) {
			created = true;
		} else {
			firePopupMenuListener(POPUP_CANCELED);
			closePopup();
		}
	} // focusLost(FocusEvent)

	/**
	 * Reports the number of menu items in the model rather than the window's child components.
	 */
	public int getComponentCount() {
		Function fc = unit.entry(entryOf.Public, "getComponentCount()");
		int result = myModel.size();
		return fc.exitFunction(result);
	} // getComponentCount()

	public int getSelectedIndex() {
		return theList.getSelectedIndex();
	} // getSelectedIndex()

	/**
	 * Reads the list's current row count, which after show is the smaller of the item count and
	 * visibleElementCount.
	 */
	public int getVisibleElementCount() {
		Function fc = unit.entry(entryOf.Public, "getVisibleElementCount()");
		int result = theList.getVisibleRowCount();
		return fc.exitFunction(result);
	} // getVisibleElementCount()

	// KeyListener interface
	public void keyPressed(KeyEvent ke) {
		// Up and Down move the selection with wraparound and without activating. Enter runs the
		// selected item; Escape sends cancel then invisible. Other keys are ignored.
		Function fc = unit.entry(entryOf.Public, "keyPressed(KeyEvent)");
		switch (ke.getKeyCode()) {
		case KeyEvent.VK_UP: {
			selectItem(-1);
			break;
		}
		case KeyEvent.VK_DOWN: {
			selectItem(1);
			break;
		}
		case KeyEvent.VK_ENTER: {
			clickSelectedAndDismiss();
			break;
		}
		case KeyEvent.VK_ESCAPE: {
			firePopupMenuListener(POPUP_CANCELED);
			closePopup();
			break;
		}
		} // switch
		fc.exit();
	} // keyPressed(KeyEvent)

	public void keyReleased(KeyEvent ke) {
	} // keyReleased(KeyEvent)

	public void keyTyped(KeyEvent ke) {
	} // keyTyped(KeyEvent)

	// MouseMotionListener interface
	public void mouseDragged(MouseEvent me) {
	} // MouseDragged(MouseEvent)

	/**
	 * Moves the selection to the item under the mouse without activating it.
	 */
	public void mouseMoved(MouseEvent me) {
		Object s = me.getSource();
		if (s instanceof JList) {
			JList l = (JList) s;
			Point pt = me.getPoint();
			int i = l.locationToIndex(pt);
			// locationToIndex gives the nearest row even below the last one, and -1 only for an
			// empty list.
			if (i > -1) {
				justPositioning = true;
				setSelectedIndex(i);
			}
		}
	} // mouseMoved(MouseEvent)

	/**
	 * Removes the item only; unlike removeAll, it does not pack, and the fixed cell width stays as
	 * it was.
	 */
	public void remove(int index) {
		Function fc = unit.entry(entryOf.Public, "remove(int)");
		myModel.removeElementAt(index);
		fc.exit();
	} // remove(int)

	/**
	 * Overrides the container method so that only the items are cleared; the scroll pane stays in
	 * the window.
	 */
	public void removeAll() {
		Function fc = unit.entry(entryOf.Public, "removeAll()");
		myModel.clear();
		pack();
		fc.exit();
	} // removeAll()

	public void removePopupMenuListener(PopupMenuListener theListener) {
		Function fc = unit.entry(entryOf.Public,
				"removePopupMenuListener(PopupMenuListener)");
		listeners.remove(theListener);
		fc.exit();
	} // removePopupMenuListener(PopupMenuListener)

	/**
	 * selectItem(int) Selects with wraparound the item at the current index
	 * plus the increment or, if there's no current selection, the last
	 * element if the increment is positive and the first element otherwise.
	 */
	private void selectItem(int index) {
		Function fc = unit.entry(entryOf.Public, "selectItem");
		int i = getSelectedIndex();
		int max = myModel.getSize();
		int nextIndex;
		if (i < 0) {
			if (index > 0) {
				nextIndex = max - 1;
			} else {
				nextIndex = 0;
			}
		} else {
			// With 5 items, selection 4 plus 1 gives 5, which wraps to 0; selection 0 minus 1
			// gives -1, which wraps to 4.
			nextIndex = i + index;
			if (nextIndex < 0) {
				nextIndex = max - 1;
			} else if (nextIndex >= max) {
				nextIndex = 0;
			}
		}
		justPositioning = true; // prevent activating the selection
		setSelectedIndex(nextIndex);
		fc.exit();
	} // selectItem(int)

	public void setSelectedIndex(int index) {
		Function fc = unit.entry(entryOf.Public, "setSelectedIndex(int)");
		theList.setSelectedIndex(index);
		// Scrolls the viewport so a row reached by the keys is in view.
		theList.ensureIndexIsVisible(index);
		fc.exit();
	} // setSelectedIndex(int)

	public void setVisibleElementCount(int count) {
		Function fc = unit.entry(entryOf.Public, "setVisibleElementCount(int)");
		// A count of zero or less is ignored.
		if (count > 0) {
			visibleElementCount = count;
			theList.setVisibleRowCount(count);
		}
		fc.exit();
	} // setVisibleElementCount(int)

	/**
	 * width and height are offsets from the component's top-left corner on screen, not sizes. A
	 * component at (100, 200) with offsets 0 and 20 puts the window at (100, 220).
	 * getLocationOnScreen needs the component to be showing.
	 */
	public void show(Component visibleComponent, int width, int height) {
		Function fc = unit.entry(entryOf.Public,
				"show(Component,int,int)");
		int componentCount = myModel.size();
		// Shows the items, up to the visible element count, so no empty rows show.
		theList.setVisibleRowCount(Math.min(componentCount, visibleElementCount));
		theList.revalidate();
		pack();
		Point pt = visibleComponent.getLocationOnScreen();
		pt.x += width;
		pt.y += height;
		theList.addListSelectionListener(this);
		theList.addMouseMotionListener(this);
		scroller.getViewport().addChangeListener(this);
		setLocation(pt);
		// Listeners are told before the window appears.
		firePopupMenuListener(WILL_BE_VISIBLE);
		setVisible(true);
		addFocusListener(this);
		addKeyListener(this);
		// Focus and key listeners are attached after the window is shown, and focus is requested
		// so that arrow, Enter and Escape keys reach keyPressed.
		requestFocus();
		// Select the first (top) item
		SwingUtilities.invokeLater(new Runnable() {
			// Runs after pending events, and the flag keeps this first-row selection from
			// activating the item.
			public void run() {
				justPositioning = true;
				setSelectedIndex(0);
			}
		});
		fc.exit();
	} // show(Component,int,int)

	// ChangeListener interface
	public void stateChanged(ChangeEvent ce) {
	} // stateChanged(ChangeEvent)

	// ListSelectionListener interface
	public void valueChanged(ListSelectionEvent lse) {
		Function fc = unit.entry(entryOf.Public,
				"valueChanged(ListSelectionEvent)");
		// Adjusting events are skipped, so a press-and-drag acts only once, when the selection
		// settles.
		if (lse.getValueIsAdjusting()) {
			fc.exit();
			return;
		}
		// The flag is consumed by a single event, so the next user selection activates again.
		if (justPositioning) {
			justPositioning = false;
		} else {
			clickSelectedAndDismiss();
		}
		fc.exit();
	} // valueChanged(ListSelectionEvent)

	// ScrollablePopupMenu.PopupItemCellRenderer 
	private static class PopupItemCellRenderer extends DefaultListCellRenderer {
		private final ScrollablePopupMenu menu;

		private PopupItemCellRenderer(final ScrollablePopupMenu menu) {
			this.menu = menu;
		} // PopupItemCellRenderer(ScrollablePopupMenu)

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			// One renderer component is reused for every row, so the icon from the previous row is
			// cleared first.
			setIcon(null);
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
			if (value instanceof AbstractButton) {
				AbstractButton button = (AbstractButton) value;
				setIcon(button.getIcon());
				setText(button.getText());
				// Enabled state follows the list, not the button's own setting.
				setEnabled(list.isEnabled());
				setFont(list.getFont());
				return this;
			}
			return super.getListCellRendererComponent(list, value, index,
					isSelected, cellHasFocus);
		} // getListCellRendererComponent(JList, Object, int, boolean, boolean)

	} // ScrollablePopupMenu.PopupItemCellRenderer 

} // ScrollablePopupMenu
