package candle.kjr;

import java.awt.Component;
import java.awt.Container;
import java.awt.Label;

import javax.swing.JLabel;

/**
 * A utility class that includes commonly-used routines. All methods contained
 * in this class are <code>static</code>.
 * 
 * @see		javax.swing.JLabel
 */
public class JR_Utility {

    /**
     * Garbage collection method.
     */
    public static void gc() {
        // Collect first so that unreachable objects get queued for finalization, then run the
        // finalizers, then collect again to reclaim what they released.
        System.gc();
        System.runFinalization();
        System.gc();
    }

    /**
     * Enables or disables all components on the passed in 
     * <code>object</code>. Labels are left unchanged.
     * 
     * @param	object	the <b>Container</b> object to be traversed and enabled or
     * 				disabled. 
     * @param	enabled	pass in <code>true</code> to enable subcomponents or
     * 					<code>false</code> to disable all subcomponents.
     * @param	recurse	pass in <code>true</code> to also traverse nested containers.
     * 	
     * @exception java.lang.NullPointerException	if <code>object</code> is null.
     */
    static public void setEnabled(
        Container object,
        boolean enabled,
        boolean recurse)
        throws java.lang.NullPointerException {
        if (object == null)
            throw new NullPointerException("Container object is null");
        // The array and the count are read in separate calls; if the container changes between
        // them the loop can index past the array.
        Component components[] = object.getComponents();

        int numComp = object.getComponentCount();
        Component co;

        for (int i = 0; i < numComp; i++) {
            co = components[i];
            // Labels of both AWT and Swing kinds keep their state, yet a label that is itself a
            // container is still recursed into.
            if (!(co instanceof JLabel) && !(co instanceof Label))
                co.setEnabled(enabled);
            if (co instanceof Container && recurse)
                setEnabled((Container) co, enabled, recurse);
        }

    }

    /**
     * Always recurses into nested containers.
     */
    static public void setEnabled(Container object, boolean enabled) {
        setEnabled(object, enabled, true);
    }

}
