/*
 * Tests CPanel building from XML panel definitions. The tests cover layout placement, moving
 * values between components and a PanelDataPool, handler population, range checks, bundled
 * dialogs, panel groups, replacing a producer, and saving then rereading the node tree. Panels
 * come from XMLPanelSerializerTest's build and definition helpers or straight from XML_RunParser.
 * shown displays a panel in a real frame to measure positions, so these tests need a display.
 */
package candle.kjr.panel;

import static candle.kjr.panel.xml.XMLPanelSerializerTest.build;
import static candle.kjr.panel.xml.XMLPanelSerializerTest.definition;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

import javax.swing.*;

import org.junit.Test;

import candle.kjr.Fakes;
import candle.kjr.panel.xml.XML_RunParser;
import candle.kjr.resources.KjrBundle;
import candle.kjr.swing.ColorComboBox;
import candle.kjr.swing.DurationSpinner;

public class CPanelTest {

    static CPanelDialog dialog(String xml) {
        // The XML is encoded as UTF-8 bytes for the parser. The tests here call create() on the
        // returned dialog before they read its top panel.
        return new XML_RunParser(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDialog();
    }

    /**
     * Each call moves the panel into a new 600 by 400 frame, shows it on the event thread and then
     * runs an empty task there so pending layout finishes. It converts the component's bounds from
     * its parent into panel coordinates, so nested components can be compared, and disposes the
     * frame afterwards.
     */
    static Rectangle shown(CPanel panel, String name) throws Exception {
        JFrame frame = new JFrame();
        frame.add(panel);
        frame.setSize(600, 400);
        SwingUtilities.invokeAndWait(() -> frame.setVisible(true));
        SwingUtilities.invokeAndWait(() -> { });
        Rectangle r = SwingUtilities.convertRectangle(panel.getComponent(name).getParent(),
                panel.getComponent(name).getBounds(), panel);
        frame.dispose();
        return r;
    }

    @Test
    public void eachLayoutPlacesItsChildrenAsDefined() throws Exception {
        // The three slots are the name, the title and any extra attributes, so each button is easy
        // to find by name.
        String child = "<Component type=\"JButton\" name=\"%s\" title=\"%s\" %s/>";
        StringBuilder border = new StringBuilder();
        for (String pos : new String[] {"North", "South", "East", "West", "Center"}) {
            border.append(String.format(child, pos, pos, "borderPosition=\"" + pos + "\""));
        }
        CPanel panel = build(definition("BorderLayout", border.toString()), null);
        Rectangle north = shown(panel, "North"), center = shown(panel, "Center");
        assertTrue(north.width > 0 && north.height > 0 && center.height > 0);
        // Positions are compared relative to the centre: north above it, west left of it, east
        // right of it and south below it.
        assertTrue(north.y < center.y && shown(panel, "West").x < center.x && shown(panel, "East").x > center.x);
        assertTrue(shown(panel, "South").y > center.y);

        panel = build(definition("FlowLayout", String.format(child, "a", "a", "") + String.format(child, "b", "b", "")
                + String.format(child, "c", "c", "")), null);
        Rectangle a = shown(panel, "a"), c = shown(panel, "c");
        assertTrue(a.width > 0 && a.x < shown(panel, "b").x && shown(panel, "b").x < c.x);

        // The children are given out of document order. The gridPosition of second, 1,0, puts it
        // at column 1, row 0, and the 0,1 of below puts it one row down, so placement follows
        // gridPosition.
        panel = build(definition("GridLayout", String.format(child, "second", "2", "gridPosition=\"1,0,1,1,\"")
                + String.format(child, "first", "1", "gridPosition=\"0,0,1,1,\"")
                + String.format(child, "below", "3", "gridPosition=\"0,1,1,1,\"")), null);
        Rectangle first = shown(panel, "first"), below = shown(panel, "below");
        assertTrue(first.width > 0 && first.x < shown(panel, "second").x && first.y < below.y);

        panel = build(definition("CardLayout", String.format(child, "card1", "1", "") + String.format(child, "card2", "2", "")), null);
        // The definition names the CardLayout container top. After card2 is shown, card1 must be
        // hidden.
        JPanel cards = (JPanel) panel.getComponent("top");
        ((java.awt.CardLayout) cards.getLayout()).show(cards, "card2");
        assertTrue(shown(panel, "card2").width > 0);
        assertFalse(panel.getComponent("card1").isVisible());

        panel = build(definition("GridBagLayout", String.format(child, "g1", "1", "gridPosition=\"0,0,1,1\"")
                + String.format(child, "g2", "2", "gridPosition=\"1,0,1,1\"")), null);
        assertTrue(shown(panel, "g1").width > 0 && shown(panel, "g1").x < shown(panel, "g2").x);
    }

    /**
     * One component of each value-carrying type, each bound to a field number equal to its name,
     * plus a ColorComboBox with no field number. The handler class is added by inserting a
     * HandlerClass element straight after the opening Panel tag.
     */
    static final String FIELDS = definition("GridLayout",
            "<Component type=\"JTextField\" name=\"text\" fieldNumber=\"text\"/>"
            + "<Component type=\"JLabel\" name=\"label\" fieldNumber=\"label\"/>"
            + "<Component type=\"JCheckBox\" name=\"check\" fieldNumber=\"check\"/>"
            + "<Component type=\"JComboBox\" name=\"combo\" fieldNumber=\"combo\"/>"
            + "<Component type=\"JList\" name=\"list\" fieldNumber=\"list\"/>"
            + "<Component type=\"JSlider\" name=\"slider\" fieldNumber=\"slider\"/>"
            + "<Component type=\"DurationSpinner\" name=\"spinner\" fieldNumber=\"spinner\"/>"
            + "<Component type=\"ColorComboBox\" name=\"colors\"/>")
            .replace("<Panel>", "<Panel><HandlerClass className=\"" + CountingHandler.class.getName() + "\"/>");

    /**
     * Counts populate calls per overload, one taking a JComboBox and one taking any JComponent, so
     * a test can tell which one the panel called.
     */
    public static class CountingHandler extends CPanelBaseHandler {
        public int comboPopulates, colorPopulates;

        public void populate(JComboBox cb) { comboPopulates++; }

        public void populate(JComponent cb) { colorPopulates++; }
    }

    @Test
    public void valuesGoToAndFromAPool() {
        CPanel panel = build(FIELDS, null);
        JComboBox combo = (JComboBox) panel.getComponent("combo");
        // The combo and list need items so that the pool values y and r, p match entries to
        // select.
        combo.setModel(new DefaultComboBoxModel(new Object[] {"x", "y"}));
        JList list = (JList) panel.getComponent("list");
        list.setListData(new Object[] {"p", "q", "r"});
        Fakes.Pool pool = new Fakes.Pool();
        // Pool.setInitialValue also sets the current value, so the initial and current maps start
        // out equal.
        pool.setInitialValue("text", "hello");
        pool.setInitialValue("label", "caption");
        pool.setInitialValue("check", Boolean.TRUE);
        pool.setInitialValue("combo", "y");
        pool.setInitialValue("list", new Object[] {"r", "p"});
        pool.setInitialValue("slider", 70);
        pool.setInitialValue("spinner", 3725);
        panel.setData(pool);
        assertEquals("caption", ((JLabel) panel.getComponent("label")).getText());
        // The list value r, p selects indices 2 and 0, which the list reports in ascending order.
        assertArrayEquals(new int[] {0, 2}, list.getSelectedIndices());
        ((JTextField) panel.getComponent("text")).setText("changed");
        ((JSlider) panel.getComponent("slider")).setValue(20);
        // getData copies the components back into the pool's current values. Edited fields change,
        // and untouched ones such as check, combo and spinner keep their values.
        panel.getData();
        assertEquals("changed", pool.getCurrentValue("text"));
        assertEquals(Boolean.TRUE, pool.getCurrentValue("check"));
        assertEquals("y", pool.getCurrentValue("combo"));
        assertEquals(20, pool.getCurrentValue("slider"));
        assertEquals(3725, pool.getCurrentValue("spinner"));
        // resetData puts the initial values back, undoing the text and slider edits. defaultData
        // then shows the one default that was given, for text.
        panel.resetData();
        assertEquals("hello", ((JTextField) panel.getComponent("text")).getText());
        assertEquals(70, ((JSlider) panel.getComponent("slider")).getValue());
        pool.setDefaultValue("text", "standard");
        panel.defaultData();
        assertEquals("standard", ((JTextField) panel.getComponent("text")).getText());
        panel.getData();
        assertEquals("standard", pool.getCurrentValue("text"));

        // Parsing with the third argument true gives a panel that carries DEFAULT_RESET_BUTTON and
        // DEFAULT_DEFAULT_BUTTON, and clicking them resets and defaults that panel, as the asserts
        // show.
        CPanel buttons = new XML_RunParser(new ByteArrayInputStream(FIELDS.getBytes(StandardCharsets.UTF_8)),
                null, true).getPanel();
        buttons.setData(pool);
        ((JButton) buttons.getComponent("DEFAULT_RESET_BUTTON")).doClick();
        assertEquals("hello", ((JTextField) buttons.getComponent("text")).getText());
        ((JButton) buttons.getComponent("DEFAULT_DEFAULT_BUTTON")).doClick();
        assertEquals("standard", ((JTextField) buttons.getComponent("text")).getText());

        // An initial list value that matches no item leaves the list with no selection.
        pool.setInitialValue("list", new Object[] {"absent"});
        list.clearSelection();
        panel.setData(pool);
        assertTrue(list.isSelectionEmpty());
        // The spinner still holds 3725 because no spinner value was given this time. 3725 % 60 is
        // 5, since 62 * 60 is 3720, so the expression is 0.
        assertEquals(0, ((DurationSpinner) panel.getComponent("spinner")).getDuration() % 60 - 5);
    }

    @Test
    public void aColorComboBoxIsPopulatedOnceThroughItsHandler() {
        CPanel panel = build(FIELDS, null);
        CountingHandler handler = (CountingHandler) panel.getClassHandler();
        // The focus listeners sit on the colour combo's first inner component, not on the
        // ColorComboBox itself.
        Component inner = panel.getComponent("colors").getComponent(0);
        for (int i = 0; i < 2; i++) {
            for (java.awt.event.FocusListener l : inner.getFocusListeners()) {
                l.focusGained(new FocusEvent(inner, FocusEvent.FOCUS_GAINED));
            }
        }
        // After two focus events, exactly one populate call has been counted, on the JComponent
        // overload, and the JComboBox overload was never called.
        assertEquals(1, handler.colorPopulates);
        assertEquals(0, handler.comboPopulates);
    }

    @Test
    public void checkRangeAcceptsAnEmptyFieldOnlyWhenAsked() {
        CPanelBaseHandler handler = new CPanelBaseHandler();
        JTextField field = new JTextField("");
        // The last argument decides whether an empty field passes. 11 is outside 1 to 10 and fails
        // even when empty fields are allowed.
        assertTrue(handler.checkRange(field, 1, 10, true));
        assertFalse(handler.checkRange(field, 1, 10, false));
        field.setText("11");
        assertFalse(handler.checkRange(field, 1, 10, true));
    }

    @Test
    public void aSerializedDialogBuildsWithItsButtons() {
        // KJRj003 comes from the KjrBundle resources and is built with an empty Hashtable and
        // true. Its Reset button text and the line wrapping on expressionText come from that
        // definition.
        CPanel panel = KjrBundle.getBundle().getPanel("KJRj003", new Hashtable(), true);
        assertEquals("Reset", ((JButton) panel.getComponent("DEFAULT_RESET_BUTTON")).getText());
        assertTrue(((JTextArea) panel.getComponent("expressionText")).getLineWrap());
    }

    @Test
    public void groupsGiveButtonsToPlainPanelsOnly() {
        Object[] ids = {"KJRj002", "KJRj003"};
        // With true, the group puts both panels into tabs, and its first panel has no reset
        // button. With false, the first panel gets one.
        CPanelGroup tabbed = new CPanelGroup(KjrBundle.getBundle(), ids, true);
        assertEquals(2, tabbed.getTabbedPane().getTabCount());
        assertNull(((CPanel) tabbed.elements().nextElement()).getComponent("DEFAULT_RESET_BUTTON"));
        assertTrue(tabbed.isValid());
        CPanelGroup plain = new CPanelGroup(KjrBundle.getBundle(), ids, false);
        assertNotNull(((CPanel) plain.elements().nextElement()).getComponent("DEFAULT_RESET_BUTTON"));
    }

    @Test
    public void aCustomProducerReplacesAndRestoresABuiltIn() {
        CPanelDialog dialog = dialog(definition("FlowLayout", "<Component type=\"JButton\" name=\"b\" title=\"B\"/>"));
        CPanelComponentProducer custom = new CPanelComponentProducer() {
            public JComponent build(CPanelTreeNode node, CPanelDialog d, boolean flag, CPanel panel) {
                return new JLabel("custom " + node.getTitle());
            }
        };
        // Registering the custom producer under JButton makes the next create() build a label, and
        // removing it brings back the built-in JButton producer.
        dialog.add(custom, "JButton");
        dialog.create();
        assertEquals("custom B", ((JLabel) dialog.getTopPanel().getComponent("b")).getText());
        dialog.remove("JButton");
        dialog.create();
        assertTrue(dialog.getTopPanel().getComponent("b") instanceof JButton);
    }

    @Test
    public void aSavedTreeReadsBackTheSame() throws Exception {
        // The button title holds quote, less-than, ampersand and greater-than entities, so saving
        // must escape them for the reread tree to match.
        CPanelDialog dialog = dialog(definition("BorderLayout",
                "<Component type=\"JPanel\" name=\"grid\" layout=\"GridLayout\" borderPosition=\"North\">"
                + "<Component type=\"JLabel\" name=\"l\" title=\"L\" gridPosition=\"1,0,1,1,\"/></Component>"
                + "<Component type=\"JPanel\" name=\"plain\"><Component type=\"JButton\" name=\"b\" title=\"&quot;B&quot; &lt;&amp;&gt;\"/></Component>"
                + "<Component type=\"FixedLengthTextField\" name=\"f\" fieldNumber=\"7\" parms=\"5\" borderPosition=\"South\"/>"));
        File file = File.createTempFile("saved", ".xml");
        try (FileWriter out = new FileWriter(file)) {
            // The saved nodes are wrapped in a Panel element here so the file has the root element
            // that the parser reads.
            out.write("<Panel>\n");
            dialog.getMainWindow().save(out, 0);
            out.write("</Panel>\n");
        }
        CPanelDialog again = new XML_RunParser(file.getPath()).getDialog();
        assertNotNull(again);
        // Comparing the dumps checks every field the save must keep, for each node, in the same
        // order.
        assertEquals(dump(dialog.getMainWindow()), dump(again.getMainWindow()));
        again.create();
        assertTrue(shown(again.getTopPanel(), "b").width > 0);
        // A writer whose write(String) always throws checks that save reports the failure as an
        // UncheckedIOException. fail is placed after save so that a silent save fails the test.
        try (FileWriter full = new FileWriter(file) {
            public void write(String text) throws IOException { throw new IOException("disk full"); }
        }) {
            dialog.getMainWindow().save(full, 0);
            fail("a failed write is reported");
        } catch (java.io.UncheckedIOException expected) {
        }
    }

    /**
     * Writes one line per node, depth first, covering the fields a save must keep; only the first
     * grid constraint is included.
     */
    static String dump(CPanelTreeNode node) {
        StringBuilder s = new StringBuilder(node.getWindowType() + " " + node.getName() + " " + node.getTitle() + " "
                + node.getLayoutType() + " " + node.getBorderPosition() + " " + node.getFieldNumber() + " "
                + node.getGridConstraints()[0] + " " + node.getParameters() + "\n");
        for (int i = 0; i < node.getChildCount(); i++) s.append(dump((CPanelTreeNode) node.getChildAt(i)));
        return s.toString();
    }
}
