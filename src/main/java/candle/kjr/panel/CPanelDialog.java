package candle.kjr.panel;

import candle.kjr.resource.Bundle;
import candle.kjr.resources.KjrBundle;
import candle.kjr.resources.KjrIds;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Generate a dialog from a dialog definition file. Control related
 * processing using a Handler class.
 * <p>
 * Backward Compatibility:<br>
 * See {@link CPanelHandler} for a description of backward compatibility
 * issues for the handler class.
 */
public class CPanelDialog
    implements KjrIds, Serializable {


    /** Transient: a deserialized dialog takes the bundle again in readObject. */
    private transient Bundle bundle = KjrBundle.getBundle();

    private void readObject(java.io.ObjectInputStream in)
            throws java.io.IOException, ClassNotFoundException {
        in.defaultReadObject();
        bundle = KjrBundle.getBundle();
    }

    /** Constant indicating CPanelDialog uses a BorderLayout. */
    public final static int BORDER_LAYOUT = 1;

    /** Constant indicating CPanelDialog uses a CardLayout. */
    public final static int CARD_LAYOUT = 2;
    private String handlerClassName = null;
    private CPanelHandler handlerClass = null;
    private CPanelTreeNode mainWindow = null;
    private String panelIconID = null;
    private String panelName = null;
    private String panelToolTipText = null;
    private CPanel topPanel = null;
    /**
     * Maps a window type name to the most recently added producer for it. Older producers under
     * the same name are chained through each producer's previous field, not stored here.
     */
    private Hashtable producers = new Hashtable();
    private Hashtable context;
    private JUnknownProducer theUnknownProducer = null;

    /** The seriaVersionUID */
    static final long serialVersionUID = 262144L;

    /** Caching of the trace unit information */
    private static Unit unit = null;

    public final static int FLOW_LAYOUT = 3;

    public final static int GRID_LAYOUT = 4;

    public final static int GRID_BAG_LAYOUT = 5;

    static {
        // One trace unit is shared by every dialog instance. cleanup() dereferences it, so it must
        // be set before any instance can be cleaned up.
        unit = new Unit("CPanel", "candle.kjr.panel", "1.2");
    }

    /** constructor sets up the table of producers */
    public CPanelDialog() {
        add(new BackArrowButtonProducer(), "BackArrowButton");
        add(new ForwardArrowButtonProducer(), "ForwardArrowButton");
        add(new UpArrowButtonProducer(), "UpArrowButton");
        add(new DownArrowButtonProducer(), "DownArrowButton");
        add(new ColorComboBoxProducer(), "ColorComboBox");
        add(new DurationSpinnerProducer(), "DurationSpinner");
        add(new FixedLengthTextAreaProducer(), "FixedLengthTextArea");
        add(new FixedLengthTextFieldProducer(), "FixedLengthTextField");
        add(new JButtonProducer(), "JButton");
        add(new JCheckBoxProducer(), "JCheckBox");
        add(new JComboBoxProducer(), "JComboBox");
        add(new JSliderProducer(), "JSlider");
        add(new JLabelProducer(), "JLabel");
        add(new JListProducer(), "JList");
        add(new JPanelProducer(), "JPanel");
        add(new JRadioButtonProducer(), "JRadioButton");
        add(new JScrollPaneProducer(), "JScrollPane");
        add(new JTextAreaProducer(), "JTextArea");
        add(new JTextFieldProducer(), "JTextField");
        add(new JTreeProducer(), "JTree");
        add(new MinuteDurationSpinnerProducer(), "MinuteDurationSpinner");
        add(new StateLabelProducer(), "StateLabel");
        add(new JTableProducer(), "JTable");
        add(new JTabbedPaneProducer(), "JTabbedPane");
        add(new JSplitPaneProducer(), "JSplitPane");


        // Fallback used by processWindow for any window type that has no registered producer, so
        // building never fails merely because a type is unknown.
        theUnknownProducer = new JUnknownProducer();
    }


    /** adds a producer into the hash table. A producer already registered
        under the same name is kept as the new producer's previous one.
        @param newProducer is the producer to be added */
    public void add(CPanelComponentProducer newProducer, String name) {
        // Registering a name twice stacks the producers. For example, adding a second "JButton"
        // producer hides the built-in one, and remove("JButton") brings the built-in one back.
        if (producers.containsKey(name)) {
            // get the old one and save is as this new producer's previous one
            newProducer.previous = 
                (CPanelComponentProducer) producers.get(name);
        }
        producers.put(name, newProducer);
    }


    /** true if the name already exists in the hash table of producers
        @param name key to be looked up for a duplicate
        @return true if already exists */
    public boolean alreadyExists(String name) {
        return producers.containsKey(name);
    }


    /** Clean up resources associated with the dialog. Call
        this method when you are finished with the dialog. */
    public void cleanup() {

        // Every exit path of cleanup must reach func.exit(). Code added here that can throw would
        // leave the trace entry unbalanced.
        Function func = null;
        func = unit.entry(entryOf.Public, "cleanup()");

        // The order here is panel, then context, then handler, then producers. After producers is
        // set to null, any later add, remove, alreadyExists, getAllKeys or processWindow call
        // throws NullPointerException, so the dialog cannot be rebuilt after cleanup.
        if (topPanel != null) {
            topPanel.removeAll();
            topPanel.cleanup();
            topPanel = null;
        }

        if (context != null) {
            context.clear();
            context = null;
        }

        if (handlerClass != null) {
            handlerClass.cleanup();
            handlerClass = null;
        }

        if (producers != null) {
            producers.clear();
            producers = null;
        }

        mainWindow = null;

        func.exit();
    }


    /** Create runnable panel along with up to 3 default buttons:
        Reset, Default and Help). The panel object is available with getTopPanel.
        @param context Holds all innput dialog values. Can be null, to indicate
        no context to pass to the dialog.
        @param withButtons generate buttons. */
    public void create(Hashtable context, boolean withButtons) {

        // The context is stored before building because createPanel hands it to the handler's
        // setContext. The no-argument create() keeps whatever context was stored earlier, which
        // may be null.
        this.context = context;
        createPanel(withButtons);
    }


    /** Create runnable panel with no default buttons. The panel object
        is available with getTopPanel. */
    public void create() {

        createPanel(false);
    }


    public void createPanel(boolean generateDefaultButtons) {

        // The do/while(false) runs once. break only leaves the loop after the stack trace is
        // printed, so any failure during building is reported on the console and not rethrown to
        // the caller.
        do {
            try {
                if (handlerClassName != null) {
                    CPanelClassLoader cl = new CPanelClassLoader();
                    // Any failure to load, instantiate or cast the handler, including one thrown
                    // from setContext or beforePanelBuilt, silently leaves the dialog without a
                    // handler. The panel is still built.
                    try {
                        // True -> resolve the loaded class
                        Class handler = cl.loadClass(handlerClassName, true);
                        if (handler != null) {
                            handlerClass = (CPanelHandler)handler.newInstance();
                            if (handlerClass != null) {
                                handlerClass.setContext(context);
                                // beforePanelBuilt runs before topPanel is created. The handler
                                // can still change this dialog here, for example its producers,
                                // names or main window, and the build that follows will use those
                                // changes.
                                handlerClass.beforePanelBuilt(this);
                            }
                        } else{
                            handlerClass = null;
                        }
                    } catch (Exception e) {
                        handlerClass = null;
                    }
                } else {
                    handlerClass = null;
                }
                // With no main window set, nothing is built. topPanel keeps its previous value,
                // which may be null, and the handler's afterPanelBuilt is not called.
                if (mainWindow != null) {
                    topPanel = new CPanel();
                    topPanel.setClassHandler(handlerClass);
                    topPanel.setName(panelName);
                    topPanel.setLongName(panelToolTipText);
                    topPanel.setIconName(panelIconID);
                    topPanel.setLayout(new BorderLayout());
                    JComponent mainjc = 
                        processWindow(mainWindow, false, topPanel);
                    topPanel.addComponent(mainWindow.getName(), mainjc);
                    if ( mainWindow.getFieldNumber() != null )
                    {
                        topPanel.addFieldNumberReference(
                            mainWindow.getFieldNumber(), mainWindow.getName());
                    }
                    // With buttons, the tree content goes to NORTH and the button row to CENTER.
                    // Without buttons, the content takes CENTER so that it gets all the space.
                    if (generateDefaultButtons) {
                        JButton jbResetButton =
                            new JButton(bundle.getString("KJRa046"));
                        JButton jbDefaultButton =
                            new JButton(bundle.getString("KJRa047"));
                        JButton jbHelpButton =
                            new JButton(bundle.getString("KJRa048"));
            
                        // These three names are fixed keys. Code that looks the buttons up on the
                        // panel relies on them, so renaming one breaks those lookups.
                        topPanel.addComponent("DEFAULT_RESET_BUTTON", 
                            jbResetButton);
                        topPanel.addComponent("DEFAULT_DEFAULT_BUTTON",
                            jbDefaultButton);
                        topPanel.addComponent("DEFAULT_HELP_BUTTON", 
                            jbHelpButton);
                        JPanel jp = 
                            new JPanel(new FlowLayout(FlowLayout.LEFT));
                        jp.add(jbResetButton);
                        jp.add(jbDefaultButton);
                        jp.add(jbHelpButton);
                        topPanel.add(mainjc, BorderLayout.NORTH);
                        topPanel.add(jp, BorderLayout.CENTER);
                    } else {
                        topPanel.add(mainjc, BorderLayout.CENTER);
                    }
                    // savePanelReference is called only after every component, including the
                    // optional buttons, has been added. That way the handler can find all of them.
                    if (handlerClass != null) {
                        handlerClass.savePanelReference(topPanel);
                        handlerClass.afterPanelBuilt();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        } while (false);
    }


    /** Create runnable panel along with up to 3 default buttons:
        Reset, Default and Help). The panel object is available with getTopPanel.
        @param generateDefaultButtons generate buttons.  */
    public void createWithButtons(boolean generateDefaultButtons) {
        createPanel(generateDefaultButtons);
    }


    /** Print information out on the console for debug purposes */
    public void dump() {
        if (handlerClassName != null) {
            System.out.println(new StringBuffer()
                    .append("Handler:  ")
                    .append(handlerClassName)
                    .toString());
        } else {
            System.out.println("Unknown handler");
        }

        if (mainWindow != null) {
            mainWindow.dump(0);
        }
    }


    /** return the enumeration of keys
        @return a Enumeration of the keys */
    public Enumeration getAllKeys() {
        return producers.keys();
    }


    /** returns the String name of the handler class
        @return String name */
    public String getHandlerClassName() {
        return handlerClassName;
    }


    /** returns the Icon ID associated with the panel, if any
        @return String */
    public String getIconId() {
        return panelIconID;
    }


    /** returns the Long Name. Used as the text for the tool-tip
        @return  String */
    public String getLongName() {
        return panelToolTipText;
    }


    /** Return the root of the tree, which is where all processing begins
        @return a CPanelTreeNode that is the root of the tree */
    public CPanelTreeNode getMainWindow() {
        return mainWindow;
    }


    /** Return the Short Name of the panel
        @return String */
    public String getName() {
        return panelName;
    }


    /** @return CPanel the top panel used to contain the dialog and used
        by the user of the panel to get and set the data */
    public CPanel getTopPanel() {
        return topPanel;
    }


    /** process a subtree
        @param current a node to be built
        @param isUILOSource is true if this is a UILO parm source
        (enable processing unique to UILO )
        @param originPanel is the top panel that all related components
        should refer to
        @return the built component */
    public JComponent processWindow(CPanelTreeNode current,
                                    boolean isUILOSource,
                                    CPanel originPanel) {
        // Nodes whose window type is not registered are built by the unknown producer instead of
        // failing. A null window type makes the Hashtable lookup throw NullPointerException.
        if (producers.containsKey(current.getWindowType())) {
            CPanelComponentProducer cp = (CPanelComponentProducer)
                producers.get(current.getWindowType());
            return cp.build(current, this, isUILOSource, originPanel);
        } else {
            return theUnknownProducer.build(current,
                                            this,
                                            isUILOSource,
                                            originPanel);
        }
    }


    /** removes the most current definition from the stack.
        @param name the string name of the producer to be removed */
    public void remove(String name) {
        if (producers.containsKey(name)) {
            CPanelComponentProducer cp =
                (CPanelComponentProducer) producers.get(name);

            // remove it
            producers.remove(name);

            // if there is a replaced entry then put it back in the hash
            // table.
            if (cp.previous != null) {
                // This pops one level off the chain. The previous producer becomes current again,
                // and its own previous link is kept for later removals.
                producers.put(name, cp.previous);
            }
        }
    }


    /** remove all entries from the hash table associated with the key
        @param key is the name to be looked up an completely removed */
    public void removeAll(String key) {
        // Unlike remove, this also drops the previous producers chained under the key. The
        // built-in producer is not restored.
        if (producers.containsKey(key)) {
            producers.remove(key);
        }
    }


    /** Set the handler class to the classname
        @param newHandler string name */
    public void setHandlerClassName(String newHandler) {
        handlerClassName = newHandler;
    }


    /** set the Icon ID
        @param id  string name */
    public void setIconID(String id) {
        panelIconID = id;
    }


    /** set the Long Name
        @param longOne String name */
    public void setLongName(String longOne) {
        panelToolTipText = longOne;
    }


    /** assign the root of the tree that builds the dialog
        @param data the root */
    public void setMainWindow(CPanelTreeNode data) {
        mainWindow = data;
    }


    /** Set the short Name
        @param nameOne is the name associated with the short name */
    public void setName(String nameOne) {
        panelName = nameOne;
    }
}
