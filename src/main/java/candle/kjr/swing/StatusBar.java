package candle.kjr.swing;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.Array;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
    Implements a status bar for Java.
*/
public class StatusBar extends JPanel {
    /**
     * A left anchored component
     */
    public final static int LEFT = 0;
    /**
     * A right anchored component
     */
    public final static int RIGHT = 1;
    /**
     * leftComponents and leftHandles are parallel lists: entry i of one always pairs with entry i
     * of the other, and both are created and cleared together. Entries are never removed, so a
     * Handle's index stays valid until cleanup().
     */
    private Array leftComponents = null;
    private Array leftHandles = null;
    /**
     * The same pairing rule applies to rightComponents and rightHandles.
     */
    private Array rightComponents = null;
    private Array rightHandles = null;
    /**
     * A fixed width component
     */
    public final static int FIXED = 0;
    /**
     * An automatically sized component
     */
    public final static int FLOAT = 1;
    /**
     * An percent width component
     */
    public final static int PERCENT = 2;
    /**
     * Justify non-floating slot left
     */
    public final static int LEFT_JUSTIFIED = 0;
    /**
     * Justify non-floating slot right
     */
    public final static int RIGHT_JUSTIFIED = 1;
    /**
     * Every component is given this font each time the layout is rebuilt, so a font set on a
     * component directly is overwritten.
     */
    private Font stdFont;
    //a store for the last float added to left components
    private boolean lastLeftWasFloat = false;


//==============================================================================
//	Construction
//==============================================================================
    /**
        Default constructor.
    */
    public StatusBar() {
        // Every public method opens a trace entry here and must reach function.exit() or
        // exitFunction() on each normal return.
        Function function = unit.entry(entryOf.Public, "StatusBar()");

        stdFont = new Font("dialog", Font.PLAIN, 12);
        setLayout(new GridBagLayout());
        function.exit();
    }
//==============================================================================
//	Public Instance Methods
//==============================================================================
    /**
        Adds a new component to the left or right of this status bar. On return
        a handle is provided. This handle can be used to alter display
        characteristics or remove the component from the status bar.
    */
    public Object addComponent(Component component, int position) {
        // The three-argument overload is the only place that creates handles; this one fills in
        // LEFT_JUSTIFIED.
        return addComponent(component, position, LEFT_JUSTIFIED);
    }
    /**
     Add a component into the status bar on the specified position.  Additionally allow
     specification of how the component should be justified within its slot
     */
    public Object addComponent(Component component, int position, int slotPosition) {
        Function function = unit.entry(entryOf.Public, "addComponent(Component,Object, int");
        Handle handle = null;
        switch (position) {
            case LEFT: {
                if (leftComponents == null) {
                    leftComponents = new Array();
                    leftHandles = new Array();
                }

                // Adding a component that is already present reuses its handle instead of adding a
                // duplicate. This is how a removed component becomes active again.
                int idx = leftComponents.indexOf(component);

                if (idx != -1) {
                    handle = (Handle) leftHandles.at(idx);

                    //set size
                    Dimension d = component.getPreferredSize();

                    // Re-adding sizes the slot from the component's preferred size plus 10 pixels
                    // of width. For example, a preferred size of 80x16 becomes a 90x16 slot. A new
                    // handle keeps width 0, so wrap() leaves it unsized.
                    handle.width = d.width + 10;
                    handle.height = d.height;
                } else {
                    leftComponents.add(component);
                    // The handle records the list index it was stored at, so its index matches the
                    // component's position in the list.
                    handle = new Handle(LEFT, leftComponents.size() - 1);
                    leftHandles.add(handle);
                }
                break;
            }
            case RIGHT: {
                if (rightComponents == null) {
                    rightComponents = new Array();
                    rightHandles = new Array();
                }

                int idx = rightComponents.indexOf(component);

                if (idx != -1) {
                    handle = (Handle) rightHandles.at(idx);

                    //set size
                    Dimension d = component.getPreferredSize();

                    handle.width = d.width + 10;
                    handle.height = d.height;
                } else {
                    rightComponents.add(component);
                    handle = new Handle(RIGHT, rightComponents.size() - 1);
                    rightHandles.add(handle);
                }
                break;
            }
            default:
                throw new IllegalArgumentException("Position must be LEFT or RIGHT");
        }
        // This runs on both paths, so adding again also re-activates a slot that removeComponent
        // made inactive.
        handle.isActive = true;        //everything is active by definition
        handle.slotPosition = slotPosition;
        updateLayout();
        // The returned handle is a private Handle type. Callers can only pass it back to the
        // Object-taking methods.
        return function.exitFunction(handle);
    }
    /**
        Performs any necessary clean-up.
    */
    public void cleanup() {
        Function function = unit.entry(entryOf.Public, "cleanup()");
        // The lists are nulled, not just emptied, so a later addComponent rebuilds them. Handles
        // issued before this point then point at indexes that no longer exist.
        if (leftComponents != null) {
            leftComponents.clear();
            leftComponents = null;
            leftHandles.clear();
            leftHandles = null;
        }
        if (rightComponents != null) {
            rightComponents.clear();
            rightComponents = null;
            rightHandles.clear();
            rightHandles = null;
        }
        function.exit();
    }
    /**
        Find and return the handle associated for the specified component.
    */
    public Object findComponent(Component comp, int position) {
        Function function = unit.entry(entryOf.Public, "findComponent(Component,Object)");
        Handle handle = null;
        switch (position) {
            case LEFT:
                if (leftComponents != null) {
                    int idx = leftComponents.indexOf(comp);

                    if (idx != -1) {
                        handle = (Handle) leftHandles.at(idx);
                    }
                }
                break;
            case RIGHT:
                if (rightComponents != null) {
                    int idx = rightComponents.indexOf(comp);

                    if (idx != -1) {
                        handle = (Handle) rightHandles.at(idx);
                    }
                }
                break;
            default:
                throw new IllegalArgumentException("Position must be LEFT or RIGHT");
        }
        // This returns null when the side has never been used or the component is not on it.
        return function.exitFunction(handle);
    }
    /**
        Returns the Font currently being used by the StatusBar.
    */
    public Font getFont() {
        return stdFont;
    }
    /**
     Removes the 'physical' component from the status bar.  A slot is available for re-use
     on the specified position
     */
    public void removeComponent(Component component, int position) {
        Function function = unit.entry(entryOf.Public, "removeComponent(Component)");
        if (component == null) {
            throw new NullPointerException("Component to remove must be specified");
        }
        Handle handle = null;
        switch (position) {
            case LEFT:
                if (leftComponents != null) {
                    int idx = leftComponents.indexOf(component);

                    if (idx != -1) {
                        handle = (Handle) leftHandles.at(idx);
                    }
                }
                break;
            case RIGHT:
                if (rightComponents != null) {
                    int idx = rightComponents.indexOf(component);

                    if (idx != -1) {
                        handle = (Handle) rightHandles.at(idx);
                    }
                }
                break;
            default:
                throw new IllegalArgumentException("Position must be LEFT or RIGHT");
        }
        // An unknown component is silently ignored rather than reported.
        if (handle != null) {
            removeComponent(handle);
        }
        function.exit();
    }

    /**
     Removes the 'physical' component from the status bar.  A slot is available for re-use
     */
    public void removeComponent(Object slotHandle) {
        Function function = unit.entry(entryOf.Public, "removeComponent(Object)");
        if (slotHandle == null) {
            throw new NullPointerException("Slot handle must be specified");
        }
        if (slotHandle instanceof Handle) {
            ((Handle) slotHandle).isActive = false;    //unset
            updateLayout();
        } else {
            throw new IllegalArgumentException("handle is not a StatusBar.Handle");
        }
        function.exit();
    }
    /**
     * Replaces a component in the specified slot; Needed when the 'logical' nature of a component
     * is wanted after the component's deletion.
     */
    public void setComponent(Object slotHandle, Component component, int slotPosition) {
        Function function = unit.entry(entryOf.Public, "setComponent(Object,Component, int)");
        if ((slotHandle == null) || (component == null)) {
            throw new NullPointerException("Slot handle and Component must be specified");
        }
        if (slotHandle instanceof Handle) {
            Handle handle = (Handle) slotHandle;
            //reset the slot position
            handle.slotPosition = slotPosition;
            // The target list is picked from the handle's position. If that side was never
            // populated or was cleaned up, compArray is null.
            Array compArray = null;
            if (handle.position == LEFT) {
                compArray = leftComponents;
            } else {
                compArray = rightComponents;
            }
            // This overwrites the component at the handle's index in place. The handle keeps its
            // isActive state, so a removed slot stays hidden until it is re-added.
            compArray.put(handle.index, component);
            updateLayout();
            function.exit();
            return;
        }
        throw new IllegalArgumentException("slot handle is not a StatusBar.Handle");
    }
    public void setComponent(Object slotHandle, Component component) {
        setComponent(slotHandle, component, LEFT_JUSTIFIED);
    }
    /**
     Sets the sizing information for a given component
     */
    public void setSlotSize(Object slotHandle, Dimension size,
                            int sizingMethod) {
        Function function = unit.entry(entryOf.Public, "setComponent(Object,Component");
        if (slotHandle == null) {
            throw new NullPointerException("Object handle must be specified");
        }
        if (slotHandle instanceof Handle) {
            ((Handle) slotHandle).method = sizingMethod;
            ((Handle) slotHandle).height = size.height;
            switch (sizingMethod) {
                case FIXED:
                case FLOAT:
                    ((Handle) slotHandle).width = size.width;
                    break;
                case PERCENT:
                    ((Handle) slotHandle).width = (size.width <= 100) ? size.
                            width : 100;
                    //Allow integer up to 100 representing a percent of usage maximum
                    break;
                default:
                    throw new IllegalArgumentException("Invalid sizing method");
            }
            // The new size shows at once.
            updateLayout();
            function.exit();
        } else {
            throw new IllegalArgumentException("Invalid handle");
        }
    }
    private void updateLayout() {
        Function function = unit.entry(entryOf.Public, "removeComponent(Object)");
        // The bar is rebuilt from scratch each time. Every active component is re-wrapped in a new
        // panel and added in order.
        removeAll();
        lastLeftWasFloat = false;
        GridBagConstraints cons = new GridBagConstraints();
        // RELATIVE places each added panel in the next column of a single row, so the order of add
        // calls is the left-to-right order on screen.
        cons.gridx = GridBagConstraints.RELATIVE;
        cons.anchor = GridBagConstraints.WEST;
        cons.weighty = 1;
        cons.fill = GridBagConstraints.BOTH;
        int last = 0;
        Handle handle = null;
        //now add the real thing at the left end
        if (leftComponents != null) {
            last = leftComponents.size();
            for (int i = 0; i < last; i++) {
                Object obj = leftComponents.at(i);
                handle = (Handle) leftHandles.at(i);
                if (!handle.isActive) {
                    continue;
                }
                Component comp = (Component) obj;
                comp.setFont(stdFont);
                // The float state left behind is that of the last active left item. The right-hand
                // pass reads it.
                switch (handle.method) {
                    case FIXED:
                    case PERCENT: {
                        cons.weightx = 0;
                        lastLeftWasFloat = false;
                        break;
                    }
                    case FLOAT: {
                        cons.weightx = 1;
                        lastLeftWasFloat = true;
                        break;
                    }
                }
                add(wrap(comp, handle), cons);
            }
        }
        if (rightComponents != null) {
            last = rightComponents.size() - 1;
            // Right items are added from the highest index down. The first right component added
            // appears nearest the right edge.
            for (int i = last; i >= 0; i--) {
                Object obj = rightComponents.at(i);
                handle = (Handle) rightHandles.at(i);
                if (!handle.isActive) {
                    continue;
                }
                Component comp = (Component) obj;
                comp.setFont(stdFont);
                switch (handle.method) {
                    case FIXED:
                    case PERCENT: {
                        // The spacer is considered only when the highest-index right item is FIXED
                        // and active, and no float ended the left side. It is a weighted blank
                        // label that pushes the fixed right items to the far edge.
                        if ((i == last) && !lastLeftWasFloat) {
                            //this is the last item of the status bar
                            //	add a 'float'ing label first
                            JLabel label = new JLabel(" ");
                            cons.weightx = 1; //make it take up all the room
                            add(label, cons);
                        }
                        cons.weightx = 0;
                        break;
                    }
                    case FLOAT: {
                        cons.weightx = 1;
                        break;
                    }
                }
                add(wrap(comp, handle), cons);
            }
        }
        // With no slot that takes the spare room, GridBagLayout would centre the slots; a blank
        // label at the end takes it, so that they start at the left edge.
        double weight = 0;
        for (int i = 0; i < getComponentCount(); i++) {
            weight += ((GridBagLayout) getLayout()).getConstraints(getComponent(i)).weightx;
        }
        if (weight == 0) {
            cons.weightx = 1;
            add(new JLabel(" "), cons);
        }
        // Changes made to the component tree need revalidation and a repaint to appear; the
        // window is laid out again, so that a bar that grows or shrinks shows them at once.
        invalidate();
        Container root = (Container) SwingUtilities.getRoot(this);
        ((root == null) ? this : root).validate();
        repaint();
        function.exit();
    }
    protected JPanel wrap(Component comp, Handle handle) {
        Function function = unit.entry(entryOf.Public, "wrap(Component,Handle");
        // A PERCENT slot is that share of the bar's width whenever the bar is laid out.
        JPanel panel = (handle.method != PERCENT) ? new JPanel(new BorderLayout()) : new JPanel(new BorderLayout()) {
            public Dimension getPreferredSize() {
                return new Dimension(StatusBar.this.getWidth() * handle.width / 100, handle.height);
            }

            public Dimension getMinimumSize() {
                return getPreferredSize();
            }
        };
        panel.setBorder(BorderFactory.createLoweredBevelBorder());
        // A width of 0 means unsized. In that case the panel keeps its natural preferred size.
        if ((handle.width != 0) && (handle.method != PERCENT)) {
            Dimension dim = new Dimension(handle.width, handle.height);
            panel.setPreferredSize(dim);
            panel.setMinimumSize(dim);
            panel.setSize(dim);  //set dimensions
        }

        //place the component on the justified side of the slot
        switch (handle.slotPosition) {
            case LEFT_JUSTIFIED: {
                panel.add(comp, BorderLayout.WEST);
                break;
            }
            case RIGHT_JUSTIFIED: {
                panel.add(comp, BorderLayout.EAST);
                break;
            }
            // Any other slotPosition value adds nothing, so the component is not shown at all.
            default:
        }
        return (JPanel) function.exitFunction(panel);
    }
    private class Handle {
        int index;
        int position;
        int width;
        int height;
        boolean isActive;
        int slotPosition;
        int method;
        Handle(int position, int index) {
            this.position = position;
            this.index = index;
            width = 0;
            height = 0;
            method = FLOAT;      //the default
            isActive = true;
            slotPosition = LEFT_JUSTIFIED;
        }
        /**
         * Two handles are equal when they share side and index, whatever their size or state.
         */
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else {
                return ((o instanceof Handle) &&
                        (((Handle) o).position == this.position) &&
                        (((Handle) o).index == this.index));
            }
        }
        public String toString() {
            StringBuffer buf = new StringBuffer("StatusBar handle: ");
            buf.append("index=" + this.index);
            buf.append(", position=" + ( (position == RIGHT) ? "Right" : "Left"));
            buf.append(", width=" + width);
            buf.append(", height=" + height);
            // Both FLOAT and PERCENT are printed as "Float".
            buf.append(", sizing method=" + ( (method == FIXED) ? "Fixed" : "Float"));
            buf.append(", slot position=" + ( (slotPosition == LEFT_JUSTIFIED) ? "LEFT_JUSTIFIED" : "RIGHT_JUSTIFIED"));
            buf.append(", Slot is " + (isActive ? "" : "not ") + "active");
            return buf.toString();
        }
    }

    static Unit unit = null;
    static {
        unit = new Unit("StatusBar", "Candle.kjr.swing", "1.2");
    }
}
