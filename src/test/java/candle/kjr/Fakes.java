package candle.kjr;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import candle.kjr.panel.PanelDataPool;

/** The callers' own objects that tests hand in: model peers as proxies, and a data pool. */
public final class Fakes {
    private Fakes() {
    }

    /** Calls made on fakes, as "method arg0 arg1 ...". */
    public static final List<String> calls = new ArrayList<>();

    /**
     * An implementation of the interface whose methods answer from the given pairs of method name
     * and answer (a value, or a Function of the arguments); other methods answer null, false or 0.
     */
    @SuppressWarnings("unchecked")
    public static <T> T fake(Class<T> type, Object... answers) {
        Map<String, Object> map = new HashMap<>();
        // Answers come as name/answer pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException; a repeated name keeps its last answer.
        for (int i = 0; i < answers.length; i += 2) map.put((String) answers[i], answers[i + 1]);
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, (proxy, m, args) -> {
            StringBuilder call = new StringBuilder(m.getName());
            // args is null for methods without parameters, so a toString call is recorded as just
            // "toString".
            for (Object a : args == null ? new Object[0] : args) call.append(' ').append(a);
            calls.add(call.toString());
            // Identity equality and identity hash are checked before the answers, so no pair can
            // override them and fakes behave as distinct keys in maps and sets.
            if (m.getName().equals("equals")) return proxy == args[0];
            if (m.getName().equals("hashCode")) return System.identityHashCode(proxy);
            Object answer = map.get(m.getName());
            if (answer instanceof Function) return ((Function<Object[], Object>) answer).apply(args);
            // containsKey lets a pair answer null on purpose; a Function answer gets the raw args,
            // which are null for methods without parameters.
            if (answer != null || map.containsKey(m.getName())) return answer;
            // boolean and int returns need a non-null default, since unboxing null from the proxy
            // would throw.
            if (m.getReturnType() == boolean.class) return false;
            if (m.getReturnType() == int.class) return 0;
            // An unanswered toString gives the interface's simple name.
            return m.getName().equals("toString") ? type.getSimpleName() : null;
        });
    }

    /** The first component under the container whose name or button text is the given one. */
    public static <T extends java.awt.Component> T find(java.awt.Container in, Class<T> type, String nameOrText) {
        for (java.awt.Component c : in.getComponents()) {
            // Matches by component name or, for buttons, by text; the search is depth first in
            // component order, so an earlier sibling's descendant wins over a later sibling.
            if (type.isInstance(c) && (nameOrText.equals(c.getName())
                    || (c instanceof javax.swing.AbstractButton && nameOrText.equals(((javax.swing.AbstractButton) c).getText())))) {
                return type.cast(c);
            }
            if (c instanceof java.awt.Container) {
                T found = find((java.awt.Container) c, type, nameOrText);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Every component under the container, depth first. */
    public static List<java.awt.Component> all(java.awt.Container in) {
        List<java.awt.Component> list = new ArrayList<>();
        for (java.awt.Component c : in.getComponents()) {
            list.add(c);
            if (c instanceof java.awt.Container) list.addAll(all((java.awt.Container) c));
        }
        return list;
    }

    /** The first component of the type under the container, skipping the given number. */
    public static <T> T first(java.awt.Container in, Class<T> type, int skip) {
        // skip counts only components of the type: skip 1 gives the second match, and too large a
        // skip gives null.
        return type.cast(all(in).stream().filter(type::isInstance).skip(skip).findFirst().orElse(null));
    }

    /**
     * Answers the option pane dialog that another thread shows: types the text, if any, into its
     * field and presses the button with this text.
     */
    public static void answer(String text, String button) throws Exception {
        // Polls up to 100 times, 50 ms apart, about five seconds in all, for the dialog that the
        // other thread opens.
        for (int i = 0; i < 100; i++) {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                // Only a showing JDialog that holds a JOptionPane counts, so other open windows
                // are passed over.
                if (w instanceof javax.swing.JDialog && w.isShowing() && first((javax.swing.JDialog) w, javax.swing.JOptionPane.class, 0) != null) {
                    if (text != null) {
                        javax.swing.JTextField field = first((javax.swing.JDialog) w, javax.swing.JTextField.class, 0);
                        // Typing and clicking both run on the event thread and wait, so the dialog
                        // sees the text before the press.
                        javax.swing.SwingUtilities.invokeAndWait(() -> field.setText(text));
                    }
                    javax.swing.JButton b = find((javax.swing.JDialog) w, javax.swing.JButton.class, button);
                    javax.swing.SwingUtilities.invokeAndWait(b::doClick);
                    // Waits up to 50 × 20 ms = 1 s for the dialog to close before returning.
                    for (int j = 0; j < 50 && w.isShowing(); j++) Thread.sleep(20);
                    return;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog");
    }

    /** A PanelDataPool on maps: current, default and initial values. */
    public static class Pool implements PanelDataPool {
        public final Map<String, Object> current = new HashMap<>(), defaults = new HashMap<>(), initial = new HashMap<>();

        public Object getCurrentValue(String name) { return current.get(name); }
        public Object getDefaultValue(String name) { return defaults.get(name); }
        public Object getInitialValue(String name) { return initial.get(name); }
        /**
         * Dirty when any current value differs from its initial one, or a name is present in only
         * one map.
         */
        public boolean isDirty() { return !current.equals(initial); }
        public boolean isModified(String name) { return !java.util.Objects.equals(current.get(name), initial.get(name)); }
        public void setCurrentValue(String name, Object val) { current.put(name, val); }
        /**
         * Clears first, so names without a default are dropped instead of keeping their current
         * value.
         */
        public void setCurrentValuesFromDefault() { current.clear(); current.putAll(defaults); }
        public void setCurrentValuesFromInitial() { current.clear(); current.putAll(initial); }
        public void setDefaultValue(String name, Object val) { defaults.put(name, val); }
        /**
         * Setting an initial value also sets the current one, so a freshly loaded name is not
         * modified.
         */
        public void setInitialValue(String name, Object val) { initial.put(name, val); current.put(name, val); }
    }
}
