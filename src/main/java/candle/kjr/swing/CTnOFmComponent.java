package candle.kjr.swing;

import candle.kjr.resource.Bundle;
import candle.kjr.resources.KjrBundle;
import candle.kjr.resources.KjrIds;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.EventListenerList;

/**
 * The class contained here creates a simple Swing
 * component that is made up of a JLabel and a JTextField,
 * with an EventListerList, so the appropriate listeners
 * can be notified when the user has changed the number in
 * the JTextField.  For example, the JLabel may say
 *     Scene
 * the JTextField may say
 *     5
 * and finally another JLabel will have
 *     of 25
 * the user will see in the viewer
 *     Scene        5           of 25
 * and the other listeners in the process will be notified
 * about the change that has occurred to, in this case, the
 * Scene's position.
 */
public class CTnOFmComponent extends JComponent
	implements KjrIds {
	// EventDispatcher pieces
	static Class listenerClass = null;
/**
 *ListenerList
 */
private EventListenerList listenerList;
/**
 * curObj is the JTextField that contains the user defined
 * current object index.
 *
 * @see javax.swing.JTextField
 */
private JTextField curObj;
/**
 * currentObjectIndex is the current index of the object the
 * user is looking at, IE, if the user is looking at the 4th
 * scene this will have a value of four and be reflected in
 * the JTextField curObj.
 */
private Integer currentObjectIndex;
/**
 * maxObj is a JLabel that contains the image of the maximum
 * possible object index.
 * <br>
 * A use for this might be if you have five sets of things, you
 * use maxObj to display this number, and you could use the
 * constructor to dynamically know how many things there are
 * before you created the component.
 *
 * @see javax.swing.JLabel
 */
private JLabel maxObj;
/**
 * maxObjectIndex is the maximum possible object index that
 * the user can look at.
 * <br>
 * E, I, if there are five sets of things, then the object index
 * might go from 1 to 5, and the maximum object index would be 5.
 */
private Integer maxObjectIndex;
/**
 * Kept so finalize can detach the same listener instance it installed.
 */
private KeyListener myKeyListener;
/**
 * objUnit is a JLabel that holds the unit name of the object.
 * <br>
 * When the user wishes to create an instance of this class,
 * for example, the user have a unit name of "test" or what ever
 * you want to call it.
 * <br>
 * A simple example would be, you have a list of things,
 * say scenes, and you want them to be visible in your
 * GUI by number.  The unit as a text string might read,
 * "Scene", and the integer part of the string might be
 * the current scene, IE,
 * <ul>
 * <li>Scene		3
 * </ul>
 */
private JLabel objUnit;
/**
 * objectUnitName is a String.
 *
 * @see objUnit
 */
private String objectUnitName;
/**
 * resources contains the strings for the labels.
 */
private Bundle resources;
/**
 * Trace unit information.
 */
static Unit unit = null;

static {
	unit = new Unit("CTnOFmComponent", "Candle.kjr.swing", "1.2");
	}


/**
 * Creates a new CTnOFmComponent object with the
 * <u>specified objectUnitName</u> and the default settings.
 * <br>
 * By default maxObjectIndex is set to 1.
 *
 * @see #CTnOFmComponent(String, int)
 * @param objectUnitName String
 */
public CTnOFmComponent(String objectUnitName) {
	this(objectUnitName, 1);
	}

/**
 * Creates a new CTnOFmComponent object.
 *
 * @param objectName String
 * @param maximumObjectIndex int
 */
public CTnOFmComponent(String objectName, int maximumObjectIndex) {
	Function fAux = unit.entry(entryOf.Public,
		"CTnOFmComponent(String," + "int)");

	// The bundle must be loaded before layoutPane, which reads the "of" label text from it.
	this.resources = KjrBundle.getBundle();

	objectUnitName = new String(objectName);
	maxObjectIndex = new Integer(maximumObjectIndex);
	currentObjectIndex = new Integer(1);
	// layoutPane creates curObj, so addKeyListener and the setters must not run before this point.
	layoutPane();
	listenerList = new EventListenerList();
	fAux.exit();
	}

/**
 * addComponentListener
 *
 * @param listener CTnOFmComponentListener
 */
public void addComponentListener(CTnOFmComponentListener listener) {
	Function fAux = unit.entry(entryOf.Public,
		"addComponentListener");
	// The listener class is resolved once and cached in the static field, shared by add, remove
	// and fire.
	Class aux =
		(listenerClass == null)  ? 
		(listenerClass = classForName(
			"candle.kjr.swing.CTnOFmComponentListener")) : listenerClass;

	listenerList.add(aux, listener);

	fAux.exit();
	}

/**
 * addKeyListener
 *
 * @param keyListener KeyListener
 */
public void addKeyListener(KeyListener keyListener) {
	// Key listeners go to the text field, not this component, since only the field takes key
	// input.
	curObj.addKeyListener(keyListener);
	}

/**
 * classForName
 *
 * @param aClass String
 * @return Class
 */
static Class classForName(String aClass) {
	try {
		return Class.forName(aClass);
		}
	catch (ClassNotFoundException exception) {
		// A missing class is turned into an Error, so callers need no checked exception handling.
		throw new NoClassDefFoundError(exception.getMessage());
		}
	}

/**
 * finalize
 */
protected void finalize() {
	Function fAux = unit.entry(entryOf.Public,"finalize");

	listenerList = null;
	resources = null;
	objUnit = null;
	maxObj = null;
	curObj.removeKeyListener(myKeyListener);
	myKeyListener = null;
	curObj = null;

	fAux.exit();
	}

/**
 * fireComponentListener
 *
 * @param constant int
 */
protected void fireComponentListener(int constant) {
	Function			fAux = unit.entry(entryOf.Public,
							"fireComponentListener");
	CTnOFmComponentEvent		event =
		new CTnOFmComponentEvent(this,constant);
	Object[]			listeners;
	CTnOFmComponentListener		listener;

	listeners = listenerList.getListenerList();
	// EventListenerList stores pairs of class and listener; walking backward two at a time
	// notifies the most recently added listener first.
	for (int i=listeners.length-2; i>=0; i-=2) {
		if (listeners[i] ==
			(listenerClass == null  ? 
			(listenerClass = classForName(
				"candle.kjr.swing.CTnOFmComponentListener")) :
			listenerClass))
			{
			listener = ((CTnOFmComponentListener) listeners[i+1]);
			listener.objectIndexChanged(event);
			}
		}

	fAux.exit();
	}

/**
 * layoutPane
 */
private void layoutPane() {
	GridBagConstraints	gbc;
	JPanel			panel;
	String			str = null;
	Function		fAux = unit.entry(entryOf.Public,
							"layoutPane");

	setLayout(new BorderLayout(6, 0));

	panel = new JPanel(new GridBagLayout());
	panel.setBackground(SystemColor.menu);
	add(panel, "East");
	gbc = new GridBagConstraints();
	gbc.anchor = GridBagConstraints.WEST;
	gbc.weightx = 0.0;
	gbc.weighty = 0.0;
       	gbc.fill = GridBagConstraints.NONE;
	gbc.gridx = GridBagConstraints.RELATIVE;
	str = maxObjectIndex.toString();
	JLabel ofLabel = new JLabel(resources.getString("KJR051"));
	objUnit = new JLabel(objectUnitName);
	maxObj = new JLabel(str);
	curObj = new JTextField(currentObjectIndex.toString());
	// Column count is one more than the maximum's digit count, e.g. max 25 gives 3 columns.
	curObj.setColumns(str.length()+1);
	curObj.setHorizontalAlignment(JTextField.RIGHT);
	panel.add(objUnit,gbc);
	panel.add(curObj,gbc);
	panel.add(ofLabel,gbc);
	panel.add(maxObj,gbc);

	//
	// Key handlers that restrict typing to digits and a few
	// control keys, and apply or revert the index on ENTER/ESCAPE.
	//
	myKeyListener = new KeyListener() {
		public void keyPressed(KeyEvent e) {
			processKeyPressed(e);
			}
		public void keyReleased(KeyEvent e) { 
			}
		public void keyTyped(KeyEvent e) { 
			processKeyTyped(e);
			}
		};
	curObj.addKeyListener(myKeyListener);

	fAux.exit();
	}

/**
 * Process the key pressed.
 *
 * @param e KeyEvent
 */
private void processKeyPressed(KeyEvent e) {
	Function fAux = unit.entry(entryOf.Public,
		"processKeyPressed(KeyEvent)");

	switch (e.getKeyCode()) {
		case KeyEvent.VK_ENTER:
			// A blank field is left unapplied and the Enter key is not consumed. Non-digit text is
			// kept out by processKeyTyped, but a value too large for int would make the Integer
			// constructor throw.
			if (curObj.getText().trim().length() > 0) {
				setCurrentObjectIndex(
				new Integer(curObj.getText().trim()).intValue());
				// Listeners receive the clamped index, not the typed text.
				fireComponentListener(
					currentObjectIndex.intValue());
				e.consume();
				}
			break;
		case KeyEvent.VK_ESCAPE:
			// Escape discards the edit and shows the last applied index again.
			curObj.setText(currentObjectIndex.toString());
			e.consume();
			break;
		default:
			break;
		}

	fAux.exit();
	}

/**
 * Process the key typed.
 *
 * @param e KeyEvent
 */
private void processKeyTyped(KeyEvent e) {
	Function fAux = unit.entry(entryOf.Public,
		"processKeyTyped(KeyEvent)");
	char	keyChar = e.getKeyChar();

	// Only digits, backspace, Enter, Escape, Delete and Ctrl keys get through (a typed key has a
	// character, not a key code); anything else is consumed with a beep.
	switch (keyChar) {
		case KeyEvent.VK_BACK_SPACE:			/* ASCII 8 */
			break;
		case KeyEvent.VK_ENTER:
			break;
		case '0':
		case '1':
		case '2':
		case '3':
		case '4':
		case '5':
		case '6':
		case '7':
		case '8':
		case '9':
			break;
		default:
			if (keyChar != KeyEvent.VK_ESCAPE && keyChar != KeyEvent.VK_DELETE && !e.isControlDown()) {
					e.consume();
					Toolkit.getDefaultToolkit().beep();
				}
			break;
		}

	fAux.exit();
	}

/**
 * removeComponentListener
 *
 * @param listener CTnOFmComponentListener
 */
public void removeComponentListener(CTnOFmComponentListener listener) {
	Function fAux = unit.entry(entryOf.Public,
		"removeComponentListener");
	Class aux =
		(listenerClass == null ? 
			(listenerClass = classForName(
			"candle.kjr.swing.CTnOFmComponentListener")) : listenerClass);

	listenerList.remove(aux, listener);

	fAux.exit();
	}

/**
 * removeKeyListener
 *
 * @param keyListener KeyListener
 */
public void removeKeyListener(KeyListener keyListener) {
	curObj.removeKeyListener(keyListener);
	}

/**
 * setCurrentObjectIndex
 *
 * @param newIndex int
 * @return int
 */
public int setCurrentObjectIndex(int newIndex) {
	Function fAux = unit.entry(entryOf.Public,
		"setCurrentObjectIndex(int)");
	int oldIndex = currentObjectIndex.intValue();
	currentObjectIndex = new Integer(newIndex);
	int localMaxObjectIndex = maxObjectIndex.intValue();
	if (localMaxObjectIndex > 0) {
		if (newIndex > maxObjectIndex.intValue()) {
			currentObjectIndex =
			new Integer(maxObjectIndex.intValue());
			}
		}
	if (newIndex < 1) {
		currentObjectIndex = new Integer(1);
		}

	curObj.setText(currentObjectIndex.toString());
	invalidate();
	validate();
	repaint();

	return fAux.exitFunction(oldIndex);
	}

/**
 * setMaximumObjectIndex
 *
 * @param newMax int
 * @return int
 */
public int setMaximumObjectIndex(int newMax) {
	String	msg = null;
	Function fAux = unit.entry(entryOf.Public,
		"setMaximumObjectIndex(int)");
	int oldMax = maxObjectIndex.intValue();
	int isNeg = 0;
	maxObjectIndex = new Integer(newMax);

	if (newMax < 0) {
		isNeg = 1;
		newMax = -newMax;
		}

	msg = Integer.toString(newMax);
	msg += (isNeg != 0) ? "+" : " ";
	maxObj.setText(msg);
	curObj.setColumns(msg.length());

	invalidate();
	validate();
	repaint();

	return fAux.exitFunction(oldMax);
	}

/**
 * setObjectUnitName
 *
 * @param newUnitName String
 * @return String
 */
public String setObjectUnitName(String newUnitName) {
	Function fAux = unit.entry(entryOf.Public,
		"setObjectUnitName(String)");
	// Copying the name means a null argument throws before any state changes.
	String oldName = new String(objectUnitName);
	objectUnitName = new String(newUnitName);

	objUnit.setText(objectUnitName);

	invalidate();
	validate();
	repaint();

	return (String) fAux.exitFunction(oldName);
	}

}
