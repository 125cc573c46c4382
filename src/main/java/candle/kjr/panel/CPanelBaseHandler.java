/*
 * Keeps a CPanel's Swing fields and a PanelDataPool in step, and adds focus handling that lets
 * subclasses validate text fields. Calls must come in this order. savePanelReference stores the
 * panel and wires its Reset and Default buttons. afterPanelBuilt then walks the component tree,
 * attaching this handler as a focus listener and grouping radio buttons. setData fills each named
 * field from the pool, and getData copies field contents back into it. resetData and defaultData
 * reload the pool's initial or default values and then call setData again. cleanup undoes the
 * listener wiring and drops every reference.
 */
package candle.kjr.panel;

import candle.kjr.swing.ColorComboBox;
import candle.kjr.swing.DurationSpinner;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.kjr.util.Interpreter;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JViewport;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.text.JTextComponent;

/**
 * The base handler for the events on a {@link CPanelDialog CPanelDialog}, 
 * functioning as a simple adaptor for {@link CPanelHandler CPanelHandler}.
 * It also provides some utility methods.
 */
public class CPanelBaseHandler implements CPanelHandler, FocusListener, Serializable {
	        /**
	         * Table handed in through setContext. cleanup empties this same table before dropping
	         * it, so any other holder of the reference sees it empty.
	         */
	        protected Hashtable context = null;
	        /**
	         * Text field that failed checkValidity in focusLost. The next focusGained on any
	         * listened component pulls the focus back to it and clears this field.
	         */
	        private JComponent needsFocus;
	        static final long serialVersionUID = 0x40000L;
	        /**
	         * Panel saved by savePanelReference. afterPanelBuilt, setData and getData dereference
	         * it without a null check, so it must be set before any of them runs.
	         */
	        protected CPanel tPanel;
	        /**
	         * Pool remembered by the last setData call. While it is null, getData, resetData and
	         * defaultData do nothing.
	         */
	        private PanelDataPool thePool;
	        /**
	         * Trace unit shared by every instance. Each method opens a Function through it on
	         * entry and closes it on exit.
	         */
	        private static Unit unit = null;
	        /**
	         * Dialog saved in beforePanelBuilt and cleared in cleanup; it is protected, so
	         * subclasses can reach it.
	         */
	        protected CPanelDialog xDi = null;

	        static {
	            unit = new Unit("CPanelBaseHandler", "candle.kjr.panel", "1.2");
	        }

	        public CPanelBaseHandler() {
	            Function u = null;

	            u = unit.entry(entryOf.Public, "CPanelBaseHandler()");
	            u.exit();
	        }

	        /**
	         * Does nothing here; subclasses may override it.
	         */
	        public void afterDataLoaded() {
	        }

	        @Override
			public void afterPanelBuilt() {
	            Function u = null;

	            u = unit.entry(entryOf.Public, "afterPanelBuilt");
	            // tPanel must already hold the panel; a null panel makes the next line throw
	            // NullPointerException.
	            CPanel p = tPanel;
	            int cnt = p.getComponentCount();

	            for (int i = 0; i < cnt; i++) {
	                Component c = p.getComponent(i);

	                // Only the top-level children are visited here; driller recurses into
	                // containers itself.
	                driller(c);
	            }

	            u.exit();
	        }

	        @Override
			public void beforePanelBuilt(CPanelDialog di) {
	            Function u = null;

	            u = unit.entry(entryOf.Public, "beforePanelBuilt(CPanelDialog)");
	            xDi = di;
	            u.exit();
	        }

	        /**
	         * Checks that the field's text parses as a decimal int within minValue..maxValue, both
	         * ends inclusive. For a range of 1..100, "42" gives true, "150" and "abc" give false,
	         * and an empty text gives acceptNull. Integer.parseInt accepts a leading sign such as
	         * "-5" but rejects surrounding spaces such as " 5".
	         */
	        public boolean checkRange(JTextComponent field, int minValue, int maxValue, boolean acceptNull) {
	            Function u = null;

	            u = unit.entry(entryOf.Public, "checkRange(JTextComponent,int,int,boolean)");

	            // A missing field and empty text are valid only when acceptNull is set.
	            if (field == null) {
	                return acceptNull;
	            }

	            String data = field.getText();
	            int strlen = data.length();

	            if (strlen < 1) {
	                return acceptNull;
	            }

	            int num = 0;

	            // Any text that is not an int, including a number outside the int range, makes the
	            // check fail.
	            try {
	                num = Integer.parseInt(data);
	            } catch (Exception exc) {
	                return false;
	            }

	            boolean result = true;

	            if ((num < minValue) || (num > maxValue)) {
	                result = false;
	            }

	            return u.exitFunction(result);
	        }

			/**
			 * Always accepts here. Subclasses override it to reject a field, and focusLost then
			 * marks that field for refocusing.
			 */
			public boolean checkValidity(JTextComponent field) {
	            Function u = null;

	            u = unit.entry(entryOf.Public, "checkValidity(JTextComponent)");

	            return u.exitFunction(true);
	        }

	        /**
	         * Undoes driller's listener wiring, descending into the same containers: scroll-pane views
	         * and the children of panels, tabbed panes and split panes.
	         */
	        private void cleaner(Component c) {
	            Function u = null;

	            u = unit.entry(entryOf.Public, "cleaner(Component)");

	            // Check for component type
	            if (c instanceof JTextComponent) {
	                JTextComponent tx = (JTextComponent) c;

	                tx.removeFocusListener(this);
	            } else

	            if (c instanceof JComboBox) {
	                try {
	                    JComboBox cb = (JComboBox) c;

	                    // Combo boxes, colour combos and sliders are handled only while a panel is
	                    // saved, matching the condition under which driller attached the listener.
	                    // Exceptions raised during removal are swallowed.
	                    if (tPanel != null) {
	                        cb.removeFocusListener(this);
	                    }
	                } catch (Exception exc) {
	                }
	            } else

	            if (c instanceof ColorComboBox) {
	                try {
	                    ColorComboBox ccb = (ColorComboBox) c;

	                    if (tPanel != null) {
	                        ccb.removeFocusListener(this);
	                    }
	                } catch (Exception exc) {
	                }
	            } else

	            if (c instanceof JSlider) {
	                try {
	                    JSlider sl = (JSlider) c;

	                    if (tPanel != null) {
	                        sl.removeFocusListener(this);
	                    }
	                } catch (Exception exc) {
	                }
	            } else

	            if (c instanceof JScrollPane) {
	                // A scroll pane is not a JPanel, so its viewport's view has to be reached
	                // explicitly.
	                JScrollPane jsp = (JScrollPane) c;
	                JViewport jvp = jsp.getViewport();

	                if (jvp != null) {
	                    Component c1 = jvp.getView();

	                    if (c1 != null) {
	                        cleaner(c1);
	                    }
	                }
	            } else

	            if ((c instanceof JPanel) || (c instanceof JTabbedPane) ||
	                    (c instanceof JSplitPane)) {
	                JComponent p = (JComponent) c;
	                int cnt = p.getComponentCount();

	                for (int i = 0; i < cnt; i++) {
	                    Component c1 = p.getComponent(i);

	                    cleaner(c1);
	                }
	            }

	            u.exit();

	            return;
	        }

	        @Override
			public void cleanup() {
	            Function u = null;

	            u = unit.entry(entryOf.Public, "cleanup()");

	            // Listeners are removed before the panel is emptied, because after removeAll the
	            // tree can no longer be walked.
	            CPanel pan = this.tPanel;

	            if (pan != null) {
	                int cnt = pan.getComponentCount();

	                for (int i = 0; i < cnt; i++) {
	                    Component c = pan.getComponent(i);

	                    cleaner(c);
	                }
	            }

	            if (this.context != null) {
	                this.context.clear();
	                this.context = null;
	            }

	            if (this.tPanel != null) {
	                // removeAll drops every child from the panel, so the panel cannot be reused
	                // with this handler afterwards.
	                this.tPanel.removeAll();
	                tPanel = null;
	            }
	            needsFocus = null;
	            thePool = null;
	            xDi = null;

	            u.exit();

	            return;
	        }

	        /**
	         * Maps a panel field key to the key used in the data pool. For a key that starts with
	         * a digit, the key itself is used. For any other key the Interpreter is asked for a
	         * value, and if that value is null the original key is kept. The key must be
	         * non-empty, because charAt(0) throws on an empty string.
	         */
	        private String convertToPoolKey(String fieldKey) {
	            Function u = null;

	            u = unit.entry(entryOf.Public, "convertToPoolKey(String)");

	            // keys not starting with a digit are resolved through the interpreter
	            String key = null;

	            if (!Character.isDigit(fieldKey.charAt(0))) {
	                key = (String) Interpreter.getValue(fieldKey, null);
	            }

	            if (key == null) {
	                // A fresh String equal to fieldKey, used either for a digit-led key or when
	                // the Interpreter gives null.
	                key = new String(fieldKey);
	            }

	            if (u.isTracing(classOf.Detail)) {
	                u.print(new StringBuffer().append("FieldNumber key <").append(fieldKey)
	                                          .append("> converted to Pool Key <").append(key)
	                                          .append(">").toString());
	            }

	            return (String) u.exitFunction(key);
	        }

	        /**
	         * Resets the pool's current values to its defaults and repaints every field from them.
	         * It is wired to the Default button in savePanelReference.
	         */
	        public void defaultData() {
	            Function u = null;

	            u = unit.entry(entryOf.Public, "defaultData()");

	            if (thePool != null) {
	                thePool.setCurrentValuesFromDefault();
	                // setData also stores the pool again, but it is the same object, so thePool
	                // does not change.
	                setData(thePool);
	            }

	            u.exit();

	            return;
	        }

	        /**
	         * Recursive counterpart of cleaner. It attaches this handler as a focus listener to
	         * text components, combo boxes, colour combos and sliders. It descends into
	         * scroll-pane views and into the children of panels, tabbed panes and split panes.
	         */
	        private void driller(Component c) {
	            Function u = null;

	            u = unit.entry(entryOf.Public, "driller(Component)");

	            // Check for component type
	            if (c instanceof JTextComponent) {
	                JTextComponent tx = (JTextComponent) c;

	                // This test is not part of the else-chain below, so a text component still
	                // goes through the type checks that follow.
	                tx.addFocusListener(this);
	            }

	            if (c instanceof JComboBox) {
	                JComboBox cb = (JComboBox) c;

	                // Limits each combo box's drop-down to four visible rows.
	                cb.setMaximumRowCount(4);

	                // Combo boxes, colour combos and sliders get the listener only once a panel
	                // has been saved, so calling afterPanelBuilt before savePanelReference would
	                // leave them without one.
	                if (tPanel != null) {
	                    cb.addFocusListener(this);
	                }
	            } else

	            if (c instanceof ColorComboBox) {
	                ColorComboBox ccb = (ColorComboBox) c;

	                if (tPanel != null) {
	                    ccb.addFocusListener(this);
	                }
	            } else

	            if (c instanceof JSlider) {
	                JSlider sl = (JSlider) c;

	                if (tPanel != null) {
	                    sl.addFocusListener(this);
	                }
	            } else

	            if (c instanceof JScrollPane) {
	                JScrollPane jsp = (JScrollPane) c;
	                JViewport jvp = jsp.getViewport();

	                if (jvp != null) {
	                    Component c1 = jvp.getView();

	                    if (c1 != null) {
	                        driller(c1);
	                    }
	                }
	            } else

	            if ((c instanceof JPanel) || (c instanceof JTabbedPane) ||
	                    (c instanceof JSplitPane)) {
	                JComponent p = (JComponent) c;

	                // Radio buttons that are direct children of this container are grouped before
	                // its children are visited. Each container therefore gets its own group.
	                radioSetup(p);

	                int cnt = p.getComponentCount();

	                for (int i = 0; i < cnt; i++) {
	                    Component c1 = p.getComponent(i);

	                    driller(c1);
	                }
	            }

	            u.exit();

	            return;
	        }

	        @Override
			public void focusGained(FocusEvent e) {
	            Function u = null;

	            u = unit.entry(entryOf.Public, "focusGained(FocusEvent)");

	            // if this is results from a parser error, explicitely set the focus
	            Component c = e.getComponent();

	            // A ColorComboBox hands its listeners to its inner combo box; treat it as the source.
	            if (c.getParent() instanceof ColorComboBox) {
	                c = c.getParent();
	            }

	            if (c instanceof JComboBox) {
	                JComboBox cb = (JComboBox) c;

	                populate(cb);
	            }

	            if (c instanceof ColorComboBox) {
	                JComponent cb = (JComponent) c;

	                populate(cb);
	                cb.removeFocusListener(this);
	            }

	            // Taking the focus back fires focusLost on the component that just gained it.
	            // needsFocus is cleared here, so this step runs once per invalid field.
	            if (needsFocus != null) {
	                needsFocus.grabFocus();
	                needsFocus = null;
	            }

	            u.exit();

	            return;
	        }

	        @Override
			public void focusLost(FocusEvent e) {
	            Function u = null;

	            u = unit.entry(entryOf.Public, "focusLost(FocusEvent)");

	            // The handler is detached while the field is checked and attached again
	            // afterwards. It is therefore registered on c when this method returns, even if it
	            // was not before.
	            Component c = e.getComponent();

	            c.removeFocusListener(this);

	            // Only JTextField sources are validated; other text components and other controls
	            // pass without a check.
	            if (c instanceof JTextField) {
	                JTextComponent jt = (JTextComponent) c;

	                if (!checkValidity(jt)) {
	                    needsFocus = jt;
	                }
	            }

	            c.addFocusListener(this);

	            u.exit();

	            return;
	        }

	        /**
	         * Copies what each mapped field currently shows into the pool's current values, for
	         * each key from the panel's field-number keys. Fields with no name or no component are
	         * skipped, and so are component types not listed below. It requires a prior setData,
	         * which supplies thePool.
	         */
	        public void getData() {
	            Function u = null;

	            u = unit.entry(entryOf.Public, "getData()");

	            if (thePool != null) {
	                if (u.isTracing(classOf.Detail)) {
	                    u.print("\n--- GetData - Run through all field keys ---");
	                }

	                Enumeration en = tPanel.getFieldNumberKeys();

	                while (en.hasMoreElements()) {
	                    String fieldKey = (String) en.nextElement();
	                    String key = convertToPoolKey(fieldKey);
	                    String fieldName = tPanel.getFieldNumberReference(fieldKey);
	                    // The value read before it is overwritten. It is used only to choose the
	                    // type that a toggle button's state is stored as.
	                    Object o = thePool.getCurrentValue(key);

	                    if (u.isTracing(classOf.Detail)) {
	                        u.print(new StringBuffer().append("---> fieldKey: ")
	                                                  .append(fieldKey).append(", dataKey: ")
	                                                  .append(key).toString());
	                        u.print(new StringBuffer().append("---> fieldName: ")
	                                                  .append(fieldName).append(", propertyValue: ")
	                                                  .append(o).toString());
	                    }

	                    if (fieldName != null) {
	                        Component c = tPanel.getComponent(fieldName);

	                        if (u.isTracing(classOf.Detail)) {
	                            u.print(new StringBuffer().append("---> field Component is a: ")
	                                                      .append((c == null) ? "NULL"
	                                                                          : c.getClass().getName())
	                                                      .toString());
	                        }

	                        if (c != null) {
	                            if (c instanceof JTextComponent) {
	                                JTextComponent jf = (JTextComponent) c;

	                                thePool.setCurrentValue(key, jf.getText());

	                                if (u.isTracing(classOf.Detail)) {
	                                    u.print(new StringBuffer().append("------> text poolData: ")
	                                                              .append(jf.getText()).toString());
	                                }
	                            } else if (c instanceof JToggleButton) {
	                                JToggleButton tb = (JToggleButton) c;
	                                boolean sel = tb.isSelected();

	                                // The state keeps the type already held in the pool. A null or
	                                // Boolean becomes a Boolean, a String becomes "1" or "0", and
	                                // a Number becomes Integer 1 or 0. For example, a selected box
	                                // over "0" stores "1". Any other existing type is left
	                                // unchanged.
	                                if ((o == null) || (o instanceof Boolean)) {
	                                    thePool.setCurrentValue(key, new Boolean(sel));

	                                    if (u.isTracing(classOf.Detail)) {
	                                        u.print(new StringBuffer().append("------> boolean toggle poolData: ")
	                                                                  .append(sel).toString());
	                                    }
	                                } else if (o instanceof String) {
	                                    String osel = (sel) ? "1" : "0";

	                                    thePool.setCurrentValue(key, osel);

	                                    if (u.isTracing(classOf.Detail)) {
	                                        u.print(new StringBuffer().append("------> String toggle poolData: ")
	                                                                  .append(osel).toString());
	                                    }
	                                } else if (o instanceof Number) {
	                                    int osel = (sel) ? 1 : 0;

	                                    thePool.setCurrentValue(key, new Integer(osel));

	                                    if (u.isTracing(classOf.Detail)) {
	                                        u.print(new StringBuffer().append("------> Numeric toggle poolData: ")
	                                                                  .append(osel).toString());
	                                    }
	                                }
	                            } else if (c instanceof DurationSpinner) {
	                                DurationSpinner ds = (DurationSpinner) c;
	                                int num = ds.getDuration();

	                                thePool.setCurrentValue(key, new Integer(num));

	                                if (u.isTracing(classOf.Detail)) {
	                                    u.print(new StringBuffer().append("------> duration poolData: ")
	                                                              .append(ds.getDuration()).toString());
	                                }
	                            } else if (c instanceof JList) {
	                                JList jl = (JList) c;

	                                // With single selection the value stored is one object;
	                                // otherwise it is an Object array. An empty selection stores
	                                // null. setData accepts both forms.
	                                if (!jl.isSelectionEmpty()) {
	                                    if (jl.getSelectionMode() == ListSelectionModel.SINGLE_SELECTION) {
	                                        thePool.setCurrentValue(key,
	                                                                jl.getSelectedValue());
	                                    } else {
	                                        thePool.setCurrentValue(key,
	                                                                jl.getSelectedValues());
	                                    }
	                                } else {
	                                    thePool.setCurrentValue(key, null);
	                                }
	                            } else if (c instanceof JComboBox) {
	                                JComboBox jb = (JComboBox) c;

	                                thePool.setCurrentValue(key, jb.getSelectedItem());

	                                if (u.isTracing(classOf.Detail)) {
	                                    u.print(new StringBuffer().append("------> combo box poolData: ")
	                                                              .append(jb.getSelectedItem()).toString());
	                                }
	                            } else if (c instanceof JSlider) {
	                                JSlider jsl = (JSlider) c;

	                                thePool.setCurrentValue(key, new Integer(jsl.getValue()));

	                                if (u.isTracing(classOf.Detail)) {
	                                    u.print(new StringBuffer().append("------> slider poolData: ")
	                                                              .append(jsl.getValue()).toString());
	                                }
	                            }
	                        }
	                    }
	                }
	            }

	            u.exit();

	            return;
	        }

	        @Override
			public boolean isValid() {
	            Function u = null;

	            u = unit.entry(entryOf.Public, "isValid()");

	            return u.exitFunction(true);
	        }

	        /**
	         * Empty hook that focusGained calls when a combo box gains focus. A subclass overrides
	         * it to fill the items lazily.
	         */
	        public void populate(JComboBox cb) {
	        }

	        /**
	         * Empty hook that focusGained calls for a colour combo the first time it gains focus.
	         */
	        public void populate(JComponent cb) {
	        }

	        /**
	         * Puts every JRadioButton that is a direct child of pnl into one ButtonGroup, so that
	         * at most one of them is selected. Radio buttons inside nested containers are grouped
	         * when driller reaches those containers. A container without radio buttons gets no
	         * group.
	         */
	        private void radioSetup(JComponent pnl) {
	            Function u = null;

	            u = unit.entry(entryOf.Public, "radioSetup(JPanel)");

	            int cnt = pnl.getComponentCount();
	            ButtonGroup radgrp = null;

	            for (int i = 0; i < cnt; i++) {
	                Component c = pnl.getComponent(i);

	                if (c instanceof JRadioButton) {
	                    JRadioButton dp = (JRadioButton) c;

	                    if (radgrp == null) {
	                        radgrp = new ButtonGroup();
	                    }

	                    radgrp.add(dp);
	                }
	            }

	            u.exit();

	            return;
	        }

	        /**
	         * Restores the pool's current values to its initial values and repaints the fields. It
	         * is wired to the Reset button in savePanelReference.
	         */
	        public void resetData() {
	            Function u = null;

	            u = unit.entry(entryOf.Public, "resetData()");

	            if (thePool != null) {
	                thePool.setCurrentValuesFromInitial();
	                setData(thePool);
	            }

	            u.exit();

	            return;
	        }

	        @Override
			public void savePanelReference(CPanel panel) {
	            Function u = null;

	            u = unit.entry(entryOf.Public, "savePanelReference(CPanel)");
	            this.tPanel = panel;

	            // The Reset and Default buttons that CPanelDialog may add restore the pool's
	            // initial and default values.
	            JComponent reset = panel.getComponent("DEFAULT_RESET_BUTTON");
	            JComponent dflt = panel.getComponent("DEFAULT_DEFAULT_BUTTON");

	            // A lookup that returns null or a non-button component fails the instanceof test,
	            // so no listener is added.
	            if (reset instanceof AbstractButton) {
	                ((AbstractButton) reset).addActionListener(new ActionListener() {
	                    public void actionPerformed(ActionEvent e) {
	                        resetData();
	                    }
	                });
	            }

	            if (dflt instanceof AbstractButton) {
	                ((AbstractButton) dflt).addActionListener(new ActionListener() {
	                    public void actionPerformed(ActionEvent e) {
	                        defaultData();
	                    }
	                });
	            }

	            u.exit();
	        }

	        @Override
			public void setContext(Hashtable c) {
	            Function u = null;

	            u = unit.entry(entryOf.Public, "setContext(Hashtable)");
	            this.context = c;
	            u.exit();

	            return;
	        }

	        @Override
			public void setData(Object data) {
	            Object o = null;
	            Function u = null;

	            u = unit.entry(entryOf.Public, "setData(Object)");

	            if (data instanceof PanelDataPool) {
	                // Stored before the fields are filled, so getData, resetData and defaultData
	                // later work on this same pool.
	                thePool = (PanelDataPool) data;

	                if (u.isTracing(classOf.Detail)) {
	                    u.print("\n--- SetData - Run through all field keys ---");
	                }

	                Enumeration en = tPanel.getFieldNumberKeys();

	                while (en.hasMoreElements()) {
	                    String fieldKey = (String) en.nextElement();
	                    String key = convertToPoolKey(fieldKey);
	                    String fieldName = tPanel.getFieldNumberReference(fieldKey);

	                    if (u.isTracing(classOf.Detail)) {
	                        u.print(new StringBuffer().append("---> fieldKey: ")
	                                                  .append(fieldKey).append(", dataKey: ")
	                                                  .append(key).toString());
	                        u.print(new StringBuffer().append("---> fieldName: ")
	                                                  .append(fieldName).toString());
	                    }

	                    if (fieldName != null) {
	                        // Fields are filled from the current value, falling back to the
	                        // initial value, then the default.
	                        Object propertyValue = thePool.getCurrentValue(key);

	                        if (propertyValue == null) {
	                            propertyValue = thePool.getInitialValue(key);
	                        }

	                        if (propertyValue == null) {
	                            propertyValue = thePool.getDefaultValue(key);
	                        }

	                        if (u.isTracing(classOf.Detail)) {
	                            u.print(new StringBuffer().append("---> propertyValue: ")
	                                                      .append(propertyValue).toString());
	                        }

	                        // With no current, initial or default value, the field keeps
	                        // whatever it shows.
	                        if (propertyValue == null) {
	                            continue;
	                        }

	                        JComponent jc = tPanel.getComponent(fieldName);

	                        if ((jc != null) && (propertyValue != null)) {
	                            if (jc instanceof javax.swing.text.JTextComponent) {
	                                JTextComponent jType = (JTextComponent) jc;

	                                jType.setText((String) propertyValue);

	                                if (u.isTracing(classOf.Detail)) {
	                                    u.print("------> JTextComponent set");
	                                }
	                            }

	                            // The JLabel test starts a new chain, so a text component that has
	                            // been set above falls through the checks below without matching
	                            // any of them.
	                            if (jc instanceof JLabel) {
	                                JLabel jlab = (JLabel) jc;

	                                jlab.setText((String) propertyValue);

	                                if (u.isTracing(classOf.Detail)) {
	                                    u.print("------> JLabel component set");
	                                }
	                            } else if (jc instanceof JToggleButton) {
	                                boolean b = false;
	                                JToggleButton jtb = (JToggleButton) jc;

	                                // Boolean values are used as they are. The String "0" and the
	                                // empty string give false, and any other string gives true. A
	                                // Number gives true when its int value is non-zero, so 2
	                                // selects the button and 0 clears it. Any other type clears
	                                // the button.
	                                if (propertyValue instanceof Boolean) {
	                                    b = ((Boolean) propertyValue).booleanValue();
	                                } else if (propertyValue instanceof String) {
	                                    b = !((((String) propertyValue).equals("0")) ||
	                                            (((String) propertyValue).length() == 0));
	                                } else if (propertyValue instanceof Number) {
	                                    int num = ((Number) propertyValue).intValue();

	                                    b = !(num == 0);
	                                }

	                                jtb.setSelected(b);

	                                if (u.isTracing(classOf.Detail)) {
	                                    u.print("------> JToggleButton component set");
	                                }
	                            } else if (jc instanceof DurationSpinner) {
	                                DurationSpinner jtb = (DurationSpinner) jc;

	                                // Only Number values set the duration; for any other type the
	                                // spinner keeps its current value.
	                                if (propertyValue instanceof Number) {
	                                    int num = ((Number) propertyValue).intValue();

	                                    jtb.setDuration(num);
	                                }

	                                if (u.isTracing(classOf.Detail)) {
	                                    u.print("------> DurationSpinner component set");
	                                }
	                            } else if (jc instanceof JList) {
	                                JList jl = (JList) jc;

	                                // An array selects every list row that equals one of its
	                                // elements. A single value is selected with setSelectedValue,
	                                // passing false so the list does not scroll.
	                                if (propertyValue.getClass().isArray()) {
	                                    ListModel lm = jl.getModel();
	                                    Object[] oarr = (Object[]) propertyValue;
	                                    int[] arr = new int[oarr.length];
	                                    // -1 (no row) for a value that is not in the list
	                                    java.util.Arrays.fill(arr, -1);

	                                    for (int i = 0; i < lm.getSize(); i++) {
	                                        o = lm.getElementAt(i);

	                                        for (int ii = 0; ii < oarr.length; ii++) {
	                                            // If the list holds the same element more than once,
	                                            // the last matching row wins, because the loop keeps
	                                            // overwriting arr[ii].
	                                            if (oarr[ii].equals(o)) {
	                                                arr[ii] = i;
	                                            }
	                                        }
	                                    }

	                                    // Entries still at -1 are array values not found in the
	                                    // list; JList.setSelectedIndices ignores indices below 0.
	                                    jl.setSelectedIndices(arr);
	                                } else {
	                                    jl.setSelectedValue(propertyValue, false);
	                                }
	                            } else if (jc instanceof JComboBox) {
	                                JComboBox jb = (JComboBox) jc;

	                                jb.setSelectedItem(propertyValue);

	                                if (u.isTracing(classOf.Detail)) {
	                                    u.print("------> JComboBox component set");
	                                }
	                            } else if (jc instanceof JSlider) {
	                                JSlider jsl = (JSlider) jc;
	                                int num = ((Integer) propertyValue).intValue();

	                                jsl.setValue(num);

	                                if (u.isTracing(classOf.Detail)) {
	                                    u.print("------> JSlider component set");
	                                }
	                            }
	                        }
	                    }
	                }
	            }

	            u.exit();

	            return;
	        }

	        /**
	         * Returns the saved panel, which is null before savePanelReference and after cleanup.
	         */
	        public CPanel tPanel() {
	            Function u = null;

	            u = unit.entry(entryOf.Public, "tPanel()");

	            return (CPanel) u.exitFunction(tPanel);
	        }
	    }
