/*
 * Tests the XML panel pipeline in two ways. The first test feeds a folder of definitions through
 * XMLPanelSerializer.main, captures its printed summary from System.out, and reads the serialized
 * result back through the four-argument XML_RunParser. The second test builds one panel holding
 * each registered component type and checks the class that each name produces. The helpers are
 * shared: definition wraps child elements in a top JPanel component, and build parses a string
 * with the three-argument parser.
 */
package candle.kjr.panel.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Hashtable;

import javax.swing.*;

import org.junit.Test;

import candle.kjr.panel.CPanel;
import candle.kjr.swing.*;

public class XMLPanelSerializerTest {

    /** A panel definition whose top component is a JPanel with the given children. */
    public static String definition(String layout, String children) {
        // The layout string goes into the layout attribute as given, so callers pass a layout name
        // such as GridLayout, and the children are joined in without escaping.
        return "<Panel><PanelName pName=\"test\"/><Component type=\"JPanel\" name=\"top\" layout=\""
                + layout + "\">" + children + "</Component></Panel>";
    }

    /**
     * Encodes the text as UTF-8 and parses it from memory; the type test passes a null context,
     * and the false flag reaches the parser as given.
     */
    public static CPanel build(String xml, Hashtable context) {
        XML_RunParser parser = new XML_RunParser(
                new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), context, false);
        return parser.getPanel();
    }

    @Test
    public void serializesTheDefinitionsOfAFolderAndReadsThemBack() throws Exception {
        // The same temporary folder is passed as both arguments to main, and the test then expects
        // good.ser beside the definitions.
        File in = Files.createTempDirectory("panels").toFile();
        Files.writeString(new File(in, "good.xml").toPath(), definition("GridLayout",
                "<Component type=\"JButton\" name=\"ok\" title=\"OK\"/>"
                + "<Component type=\"JTextField\" name=\"field\"/>"
                + "<Component type=\"DurationSpinner\" name=\"spin\"/>"));
        // A truncated document, so the serializer finds two definitions but serializes only one
        // and reports the failure by file name.
        Files.writeString(new File(in, "bad.xml").toPath(), "<Panel><Component type=");
        // System.out is swapped for a capturing stream and restored in finally, so a thrown
        // exception cannot leave later tests printing into this buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            XMLPanelSerializer.main(new String[] {in.getPath(), in.getPath()});
        } finally {
            System.setOut(out);
        }
        String text = printed.toString();
        assertTrue(text, text.contains("XML Panel Definition Serializer"));
        assertTrue(text, text.contains("Total XML Panels found......: 2"));
        assertTrue(text, text.contains("Total XML Panels serialized.: 1"));
        assertTrue(text, text.contains("panel definition(bad.xml) serialization( failed )"));
        // The four-argument constructor with true reads the serialized form rather than XML; the
        // button's title and the DurationSpinner type must survive the round trip.
        try (FileInputStream ser = new FileInputStream(new File(in, "good.ser"))) {
            CPanel panel = new XML_RunParser(ser, new Hashtable(), false, true).getPanel();
            assertNotNull(panel);
            assertEquals("OK", ((JButton) panel.getComponent("ok")).getText());
            assertTrue(panel.getComponent("spin") instanceof DurationSpinner);
        }
    }

    @Test
    public void everyRegisteredTypeBuildsItsComponent() {
        // Each row pairs a type attribute with the class expected back; MinuteDurationSpinner is
        // expected to yield a plain DurationSpinner.
        Object[][] types = {
            {"BackArrowButton", BackArrowButton.class}, {"ForwardArrowButton", ForwardArrowButton.class},
            {"UpArrowButton", UpArrowButton.class}, {"DownArrowButton", DownArrowButton.class},
            {"ColorComboBox", ColorComboBox.class}, {"DurationSpinner", DurationSpinner.class},
            {"MinuteDurationSpinner", DurationSpinner.class},
            {"FixedLengthTextArea", FixedLengthTextArea.class}, {"FixedLengthTextField", FixedLengthTextField.class},
            {"JButton", JButton.class}, {"JCheckBox", JCheckBox.class}, {"JComboBox", JComboBox.class},
            {"JSlider", JSlider.class}, {"JLabel", JLabel.class}, {"JList", JList.class},
            {"JPanel", JPanel.class}, {"JRadioButton", JRadioButton.class}, {"JScrollPane", JScrollPane.class},
            {"JTextArea", JTextArea.class}, {"JTextField", JTextField.class}, {"JTree", JTree.class},
            {"StateLabel", StateLabel.class}, {"JTable", JTable.class}, {"JTabbedPane", JTabbedPane.class},
            {"JSplitPane", JSplitPane.class},
        };
        StringBuilder children = new StringBuilder();
        for (Object[] type : types) {
            // Each child is named after its type so it can be looked up by that string; every
            // child gets title t and parms 4, and the fixed-length field below relies on that 4.
            children.append("<Component type=\"").append(type[0]).append("\" name=\"").append(type[0])
                    .append("\" title=\"t\" parms=\"4\"/>");
        }
        CPanel panel = build(definition("GridLayout", children.toString()), null);
        for (Object[] type : types) {
            JComponent c = panel.getComponent((String) type[0]);
            // A missing component compares as null instead of throwing, and the message names the
            // type that failed.
            assertEquals((String) type[0], type[1], c == null ? null : c.getClass());
        }
        FixedLengthTextField field = (FixedLengthTextField) panel.getComponent("FixedLengthTextField");
        // With parms 4, setting five characters leaves the field empty while setting four keeps
        // them.
        field.setText("12345");
        assertEquals("", field.getText());
        field.setText("1234");
        assertEquals("1234", field.getText());
    }
}
