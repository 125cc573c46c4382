/*
 * Base for dialogs that record how they were closed and can lock a set of registered controls
 * while work runs. The constructor finds the enclosing Frame to use as owner and sets the shared
 * font and dispose-on-close. It also routes Escape and the window close box to close(CANCEL),
 * which stores the action, hides the dialog and disposes it. busy and ready nest through a depth
 * counter. Only the outermost pair disables and re-enables the controls, swaps the wait cursor and
 * calls the synchronize hook.
 */
package candle.kjr.swing;

import candle.kjr.trace.Unit;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public abstract class BaseDialog extends JDialog
    implements DocumentListener, FocusListener, KeyListener, WindowListener {

    public final static int CANCEL = 0x00;
    private final static String FONT_FACE = "SansSerif";
    private final static int FONT_SIZE = 12;
    public final static int OK = 0x01;

    /**
     * Result read through getAction after the dialog closes; it starts as CANCEL, so a dialog shut
     * by Escape or the close box reports CANCEL.
     */
    private int action;
    private Vector controls;
    /**
     * Count of busy calls not yet matched by ready; any value above zero means busy.
     */
    private int depth;
    /**
     * Shared by every instance and created once in the static block.
     */
    private static Font font = null;
    /**
     * The container passed in, which may be any component inside the Frame rather than the Frame
     * itself; cleanup sets it to null.
     */
    private Container frame = null;
    static Unit unit = null;
    
    static {
        unit = new Unit("BaseDialog", "candle.kjr.swing", "1.3");
        font = new Font(FONT_FACE, Font.PLAIN, FONT_SIZE);
    }

public BaseDialog(Container inFrame, boolean modal) {
    // The owner is the nearest Frame ancestor of inFrame, or null when the parent chain has none.
    super(getFrame(inFrame), modal);
    frame = inFrame;
    depth = 0;
    controls = new Vector();
    action = CANCEL;
    setFont(getBaseFont());
    setDefaultCloseOperation(
        JDialog.DISPOSE_ON_CLOSE);
    addKeyListener(this);
    addWindowListener(this);
    // Key events go to the focused child, so Escape is also bound for the whole window.
    getRootPane().registerKeyboardAction(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            close(CANCEL);
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

public void addControl(Component c) {
    // Duplicates are ignored, so each control is disabled and re-enabled only once per busy cycle.
    if (controls.contains(c) == false) {
        controls.addElement(c);
        }
    }

public int busy() {
    // Compares the old depth, so only the first call acts: from 0 it disables the controls and
    // returns 1, and a second call just returns 2.
    if (depth++ < 1) {
        Enumeration e = controls.elements();
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        while (e.hasMoreElements()) {
            Component control = (Component) e.nextElement();
            control.setEnabled(false);
            }
        }
    return(depth);
    }

public void changedUpdate(DocumentEvent e) {
    }

/**
 * Removes only the dialog's own key and window listeners; it does not dispose the dialog.
 */
public void cleanup() {
    frame = null;
    removeKeyListener(this);
    removeWindowListener(this);
    }

public void close(int action) {
    // The action is stored before hiding, so code waiting on a modal setVisible(true) can read it
    // through getAction once that call returns.
    this.action = action;
    setVisible(false);
    dispose();
    }

public void end() {
    cleanup();
    }

public void focusGained(FocusEvent e) {
    // Temporary focus changes, such as to a popup or another window, are ignored so the text is
    // not reselected and the popup not toggled.
    if (e.isTemporary() == false) {
        Component component = e.getComponent();
        if (component instanceof JTextField)
            ((JTextField) component).selectAll();
        else if (component instanceof JComboBox)
            ((JComboBox) component).showPopup();
        }
    }

public void focusLost(FocusEvent e) {
    if (e.isTemporary() == false) {
        Component component = e.getComponent();
        if (component instanceof JComboBox)
            ((JComboBox) component).hidePopup();
        }
    }

public int getAction() {
    return(action);
    }

public Font getBaseFont() {
    return(font);
    }

public int getBusy() {
    return (depth);
    }

public static Frame getFrame(Container container) {
    Frame frame = null;
    Container scout = container;
    // Walks up the parents and returns the container itself if it is a Frame, or null when the
    // chain ends without one.
    while ((scout != null) && !(scout instanceof Frame)) {
        scout = scout.getParent();
        }
    if (scout != null) {
        frame = (Frame) scout;
        }
    return(frame);
    }

public Component getInitialFocusComponent() {
    // Hook that subclasses override to choose the component focused in windowOpened; null means no
    // focus request.
    return(null);
    }

public void insertUpdate(DocumentEvent e) {
    }

public boolean isBusy() {
    return(depth > 0);
    }

public void keyPressed(KeyEvent e) {
    switch (e.getKeyCode()) {
    case KeyEvent.VK_ESCAPE:
        close(CANCEL);
        break;
        }
    }

public void keyReleased(KeyEvent e) {
    }

public void keyTyped(KeyEvent e) {
    }

public int ready() {
    // Decrements first: depth 2 becomes 1 and nothing else happens, while depth 1 becomes 0 and
    // restores everything. A call when not busy gives -1, which is also below 1, so depth is reset
    // to 0.
    if (--depth < 1) {
        Enumeration e = controls.elements();
        setCursor(Cursor.getDefaultCursor());
        depth = 0;
        while (e.hasMoreElements()) {
            Component control = (Component) e.nextElement();
            control.setEnabled(true);
            }
        // Runs after every control is enabled again, so an override sees them all enabled.
        synchronize();
        }
    return(depth);
    }

public void removeControl(Component c) {
    controls.removeElement(c);
    }

public void removeUpdate(DocumentEvent e) {
    }

public void setFocus(Component component) {
    if (component != null) {
        // After requesting focus, the nearest enclosing Window is brought to the front; a null
        // component does nothing.
        component.requestFocus();
        while (component != null) {
            if (component instanceof Window) {
                ((Window) component).toFront();
                break;
                }
            component = component.getParent();
            }
        }
    }

public void synchronize() {
    }

public void windowActivated(WindowEvent e) {
    }

public void windowClosed(WindowEvent e) {
    }

public void windowClosing(WindowEvent e) {
    close(CANCEL);
    }

public void windowDeactivated(WindowEvent e) {
    }

public void windowDeiconified(WindowEvent e) {
    }

public void windowIconified(WindowEvent e) {
    }

public void windowOpened(WindowEvent e) {
    // Focuses the component a subclass picked; nothing happens when the hook returns null.
    Component component = getInitialFocusComponent();
    if (component != null)
        component.requestFocus();
    }

}
