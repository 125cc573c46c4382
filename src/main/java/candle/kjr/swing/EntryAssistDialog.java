/*
 * Offers a modal list of values to pick for a text component that was left-double-clicked, or
 * Ctrl-left-clicked. When this dialog hears such a click from a JTextComponent, mouseClicked moves
 * the caret to the click, asks the DataHandler for choices, loads them into the list, places the
 * dialog just below the component and shows it. Picking a row enables OK; OK, Enter or a
 * double-click in the list runs doOk, which writes the handler's formatted text into the component
 * and closes the dialog. Cancel or Escape closes it without touching the text.
 */
package candle.kjr.swing;

import candle.kjr.resource.Resources;
import candle.kjr.util.Colors;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.JTextComponent;

// Modal dialog that offers a list of values for a text component
// that was double-clicked.
	
public class EntryAssistDialog
	extends JDialog
	implements	ActionListener,
				ListSelectionListener,
				MouseListener {

	// constants

	public static final int
		OK = 1,
		CANCEL = 0;

	// These are the component id's that can be used with
	// setToolTipText to set tooltips.
	public static final int
		
		COMP_OK_BUTTON		= 0,
		COMP_CANCELBUTTON   = 1,
		COMP_CHOICE_LIST   	= 2;
					
	// These are the resource keys for the dialog's texts and tooltips.
	public static final String
		CLASSID = "EntryAstDlg",

		BUTTON_OK_TEXT =		CLASSID+"100",
		BUTTON_OK_TIP =			CLASSID+"102",
		BUTTON_CANCEL_TEXT =	CLASSID+"104",
		BUTTON_CANCEL_TIP =		CLASSID+"106",

		LIST_CHOICES_BORDER_TEXT =	CLASSID+"200",
		LIST_CHOICES_TIP =			CLASSID+"202",

		TITLE_SELECT_VALUE =	CLASSID+"302";
		
	// ivars
	private JButton			_cancel		= null,
							_ok			= null;
	/**
	 * Allows a single selection only; this dialog listens to it for selection changes, clicks and
	 * keys.
	 */
	private JList			_choiceList	= null;
	/**
	 * The Vector from the latest getChoices call; it is replaced on every text double-click.
	 */
	private Vector			_choices	= null;
	/**
	 * The component last double-clicked and the target of doOk; while it is null, OK only closes
	 * the dialog.
	 */
	private JTextComponent	_text		= null;

	/**
	 * mouseClicked calls getChoices each time the dialog opens, and doOk passes the picked list
	 * element to formatValue.
	 */
	public static interface DataHandler {

		// This returns a Vector of Objects for the given component.
		// The chosen Object is sent back to you via formatValue().

		public Vector getChoices(JTextComponent comp);
		public String formatValue(Object o);
	}

	// The client of this dialog.

	private DataHandler _handler = null;

	// public methods

	public EntryAssistDialog(Frame      parent,
			                 DataHandler handler) {

		// Modal, so show() in mouseClicked does not return until close() hides the dialog.
		super(parent, true);

		// Here's where the dialog is defined.

		JComponent contents = (JComponent)getContentPane();

		// Default dialog size, clipped to the screen.

		Dimension screenSize = getToolkit().getScreenSize();

		// The default size is clipped to the screen; for example, a 320-pixel-wide screen gives a
		// 320x250 dialog.
		Dimension dialogSize = new Dimension(350, 250);

		// Save away the handler that is the client of this dialog.

		_handler = handler;

		if (dialogSize.height > screenSize.height)
			dialogSize.height = screenSize.height;
		if (dialogSize.width > screenSize.width)
			dialogSize.width = screenSize.width;

		setSize(dialogSize);
		setResizable(true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle(Resources.getString(TITLE_SELECT_VALUE));

		// This is the GUI layout

		// The bottom of the dialog is the button bar.

		JPanel controls = new JPanel();
		controls.setLayout(new BoxLayout(controls, BoxLayout.X_AXIS));
		controls.setBorder(BorderFactory.createEmptyBorder(5, 3, 3, 3));

		_ok = new JButton(Resources.getString(BUTTON_OK_TEXT));
		_ok.setToolTipText(Resources.getString(BUTTON_OK_TIP));
		// OK stays disabled until doChoices sees a non-empty selection.
		_ok.setEnabled(false);
		_ok.addActionListener(this);

		_cancel = new JButton(Resources.getString(BUTTON_CANCEL_TEXT));
		_cancel.setToolTipText(Resources.getString(BUTTON_CANCEL_TIP));
		_cancel.addActionListener(this);

		// Both buttons get the wider of the two preferred widths so they match; for example, OK 60
		// and Cancel 80 gives both 80, with OK's preferred height.
		Dimension okSize = _ok.getPreferredSize();
		Dimension cancelSize = _cancel.getPreferredSize();

		if (cancelSize.width > okSize.width)
			okSize.width = cancelSize.width;
		_ok.setPreferredSize(okSize);
		_ok.setSize(okSize);
		_cancel.setPreferredSize(okSize);
		_cancel.setSize(okSize);

		controls.add(_ok);
		controls.add(Box.createHorizontalStrut(5));
		controls.add(_cancel);
		// Glue after the buttons keeps them at the left edge of the bar.
		controls.add(Box.createHorizontalGlue());

		DefaultListModel model = new DefaultListModel();
		_choiceList = new JList(model);
		_choiceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_choiceList.setToolTipText(Resources.getString(LIST_CHOICES_TIP));
		_choiceList.addListSelectionListener(this);
		_choiceList.addMouseListener(this);
		// Enter and Escape act only while the list has keyboard focus, because the key listener is
		// on the list.
		_choiceList.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(KeyEvent ev) {
				EntryAssistDialog.this.keyPressed(ev);
			}
		});

		// The choice list scrolls inside a titled border.

		JScrollPane pane = new JScrollPane(_choiceList);
		pane.setBorder(BorderFactory.createLoweredBevelBorder());

		// GridLayout(1, 1) makes the single scroll pane fill the bordered area.
		JPanel choiceAreaPanel = new JPanel(new GridLayout(1, 1));
		choiceAreaPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
		choiceAreaPanel.add(pane);

		JPanel listEnclosure = new JPanel(new GridLayout(1, 1));
		listEnclosure.setBorder(
			BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),
				Resources.getString(LIST_CHOICES_BORDER_TEXT)));
		listEnclosure.add(choiceAreaPanel);

		contents.setLayout(new BorderLayout());
		contents.setBackground(Colors.dialogBackground());
		contents.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
		contents.add(listEnclosure, BorderLayout.CENTER);
		contents.add(controls, BorderLayout.SOUTH);
	}

	/**
	 * setListData swaps the list's model for one built from the new Vector; paintImmediately
	 * repaints at once instead of queueing a repaint.
	 */
	private void _listChoices() {
		_choiceList.setListData(_choices);
		_choiceList.paintImmediately(_choiceList.getBounds());
	}

	/**
	 * Dispatches on the identity of the source button.
	 */
	public void actionPerformed(ActionEvent ev) {
		Component comp = (Component)ev.getSource();
		if (comp == _ok)
			doOk(ev);
		else if (comp == _cancel)
			doCancel(ev);
	}

	public void clearAllTips() {
		_ok.setToolTipText(null);
		_cancel.setToolTipText(null);
		_choiceList.setToolTipText(null);
	}
	/**
	 * Both OK and Cancel end here: the dialog is hidden, which releases the modal show(), and then
	 * disposed.
	 */
	public void close(int action) {
		setVisible(false);
		dispose();
	}
	public void doCancel(AWTEvent ev) {
		close(CANCEL);
	}
	/**
	 * Adjusting events from a drag are skipped, and OK follows the final selection, so emptying
	 * the selection disables OK again.
	 */
	public void doChoices(ListSelectionEvent ev) {
		if (!ev.getValueIsAdjusting()) {
			_ok.setEnabled(!_choiceList.isSelectionEmpty());
		}
	}
	/**
	 * replaceSelection overwrites any selected text, or inserts at the caret set in mouseClicked.
	 */
	public void doOk(AWTEvent ev) {
		if (_text != null && _handler != null) {
			Object o = _choiceList.getSelectedValue();
			_text.replaceSelection(_handler.formatValue(o));
		}
		close(OK);
	}
	/**
	 * Enter and Escape in the list press OK and Cancel.
	 */
	public void keyPressed(KeyEvent ev) {
		// doClick sends the key through the same actionPerformed path as a real button press.
		switch (ev.getKeyCode()) {
		case KeyEvent.VK_ENTER:
			_ok.doClick();
			break;
		case KeyEvent.VK_ESCAPE:
			_cancel.doClick();
			break;
		}
	}
	/**
	 * With Ctrl held, any left click counts as a double-click; otherwise the click count must be
	 * exactly 2, so a triple click is ignored.
	 */
	public void mouseClicked(MouseEvent ev) {
		Component comp = (Component)ev.getSource();
		boolean doubleClick = false;
		if (SwingUtilities.isLeftMouseButton(ev)) {
			int clicks = ev.isControlDown() ? 2 : ev.getClickCount();
			if (clicks == 2)
				doubleClick = true;
		}
		if (comp == _choiceList) {
			if (doubleClick)
				_ok.doClick();
		} else if (comp instanceof JTextComponent && _handler != null) {
			if (doubleClick) {
				_text = (JTextComponent)comp;
				// The dialog's top-left corner goes at the component's bottom edge, at the click's
				// x offset; for example, a component at (100, 200) with height 20, clicked at x
				// 40, puts the dialog at (140, 220).
				Rectangle bounds = _text.getBounds();
				Point pt = ev.getPoint();
				// Calculate the screen position for the dialog.

				Point screenPt = new Point(_text.getLocationOnScreen());
				screenPt.y += bounds.height;
				screenPt.x += pt.x;

				// Set the dialog position to the screen point.

				setLocation(screenPt);

				// Set the text editing cursor where the mouse clicked.

				int pos = _text.viewToModel(pt);
				int len = _text.getDocument().getLength();
				if (pos > len)
					pos = len;
				_text.setCaretPosition(pos);
				// Choices are fetched on every opening, so the list follows the component's
				// current state.
				_choices = _handler.getChoices(_text);
				_listChoices();
				show();
			}
		}
	}
	public void mouseEntered(MouseEvent ev) {
	}
	public void mouseExited(MouseEvent ev) {
	}
	public void mousePressed(MouseEvent ev) {
	}
	public void mouseReleased(MouseEvent ev) {
	}
	/**
	 * Uses the COMP_ ids declared above; any other id is ignored.
	 */
	public void setToolTipText(int comp,
							   String text) {
		switch (comp) {
		case COMP_OK_BUTTON:
			_ok.setToolTipText(text);
			break;
		case COMP_CANCELBUTTON:
			_cancel.setToolTipText(text);
			break;
		case COMP_CHOICE_LIST:
			_choiceList.setToolTipText(text);
			break;
		}
	}

	public void valueChanged(ListSelectionEvent ev) {
		if (ev.getSource() == _choiceList)
			doChoices(ev);
	}
}
