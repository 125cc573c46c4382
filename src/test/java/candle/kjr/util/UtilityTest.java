/*
 * Tests utilities of this package with small inputs whose results can be traced by hand:
 * reflection, SegmentedString's two string forms, small parsed value types, relative paths, jar
 * members, a properties Database, class-path loaders, two Swing helpers and dialogs that print
 * what they show. The dialog test captures System.out and restores it in a finally.
 */
package candle.kjr.util;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Point;
import java.io.File;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.spi.ToolProvider;

import javax.swing.*;

import org.junit.Test;

import candle.kjr.JR_Utility;
import candle.kjr.dnd.JR_AutoscrollHelper;

public class UtilityTest {

    @Test
    public void interpreterReadsFieldsAndCallsMethods() {
        assertEquals(Integer.MAX_VALUE, Interpreter.getValue("java.lang.Integer", "MAX_VALUE", null));
        // One dotted name in place of class and field gives the same value as the two-argument
        // form.
        assertEquals(Integer.MAX_VALUE, Interpreter.getValue("java.lang.Integer.MAX_VALUE", null));
        assertEquals(3, Interpreter.invokeMethod("java.lang.String.length", "abc"));
        assertEquals("ABC", Interpreter.invokeMethod("java.lang.String", "toUpperCase", "abc"));
        assertNull(Interpreter.getValue("java.lang.Integer", "NO_SUCH_FIELD", null));
    }

    @Test
    public void segmentedStringsEncodeCountedAndDelimited() {
        // In the # form each segment is a length, a comma and that many characters, so "3,a,c" is
        // the segment "a,c" and "2,de" is "de".
        SegmentedString counted = new SegmentedString("#3,a,c2,de");
        assertEquals("a,c", counted.popFront());
        counted.pushBack("xyz");
        assertEquals("#2,de3,xyz", counted.toCountedString());
        // In the @ form the character after @ is the delimiter, here ';'.
        SegmentedString delimited = new SegmentedString("@;a;b");
        assertEquals("@;a;b", delimited.toDelimitedString(';'));
        delimited.pushFront("c;d");
        // After pushing a segment that holds ';' itself, no ';'-delimited form exists and null
        // comes back.
        assertNull(delimited.toDelimitedString(';'));
        assertTrue(new SegmentedString("#1,a1,b").equals(new SegmentedString("@,a,b")));
        // The empty segment between the two ';' is kept, written as "0,".
        assertEquals("#1,a0,1,b", new SegmentedString("@;a;;b").toCountedString());
        try {
            // A string with neither prefix, such as "plain", must be refused with
            // IllegalArgumentException.
            new SegmentedString("plain");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void smallValueTypesParseAndCompare() {
        String secret = "Pass word 42";
        // SoftBoiled must change the text and unScramble at the same level restore it;
        // NotScrambled returns it unchanged.
        String scrambled = EGG1.scramble(secret, EGG1.SoftBoiled);
        assertNotEquals(secret, scrambled);
        assertEquals(secret, EGG1.unScramble(scrambled, EGG1.SoftBoiled));
        assertEquals(secret, EGG1.scramble(secret, EGG1.NotScrambled));
        // Spaces around the name are dropped and only the first '=' splits, so the value keeps its
        // second '='.
        Variable v = new Variable(" name =a=b");
        assertEquals("name", v.getName());
        assertEquals("a=b", v.getValue());
        assertEquals("name=a=b", v.toString());
        // The character after '^' is the mnemonic, and the '^' is left out of the text.
        assertEquals('i', new MnemonicString("F^ile").getMnemonic());
        assertEquals("File", new MnemonicString("F^ile").toString());
        assertEquals('S', new AcceleratorString("Save").getAccelerator());
        // Finding an equal copy in a HashSet needs equal hash codes as well as equals, here and
        // for Threshold below.
        assertTrue(new HashSet<>(List.of(new MnemonicString("F^ile"))).contains(new MnemonicString("F^ile")));
        assertTrue(new HashSet<>(List.of(new AcceleratorString("^Save"))).contains(new AcceleratorString("^Save")));
        assertEquals(1, new HashSet<>(List.of(new Threshold("Critical", Color.red, 1), new Threshold("Critical", Color.red, 1))).size());
        assertEquals(1, new IntegerVersion(1).compareVersion(2));
        assertEquals(2, new IntegerVersion(2).compareVersion(2));
        assertEquals(-1, new IntegerVersion(2).compareVersion("2"));
        assertEquals(new Color(1, 2, 3), Colors.parseColor(Colors.buildColorString(new Color(1, 2, 3))));
    }

    @Test
    public void relativePathsClimbToTheCommonFolder() {
        // /a is the common folder and x.txt sits two levels below it, in b/c, hence two "../"
        // before d/e/y.txt.
        assertEquals("../../d/e/y.txt", Utility.getRelativePath("/a/b/c/x.txt", "/a/d/e/y.txt"));
        assertEquals("../c/y.txt", Utility.getRelativePath("/a/b/x.txt", "/a/c/y.txt"));
        assertEquals("y.txt", Utility.getRelativePath("/a/b/x.txt", "/a/b/y.txt"));
        // Only the root is shared, so an absolute path comes back; on Windows it starts with a
        // drive, so the root's absolute form with forward slashes is replaced by "/" before
        // comparing.
        assertEquals("/q/y.txt", Utility.getRelativePath("/a/b/x.txt", "/q/y.txt").replace(new File("/").getAbsolutePath().replace('\\', '/') , "/"));
        assertEquals("a/b", Utility.getStandardFilename("a\\b"));
    }

    @Test
    public void aMemberIsReadFromAJarMadeByTheJarTool() throws Exception {
        File dir = Files.createTempDirectory("jar").toFile();
        Files.writeString(new File(dir, "one.txt").toPath(), "first member");
        Files.writeString(new File(dir, "two.txt").toPath(), "second member");
        File jar = new File(dir, "members.jar");
        // The jar tool of the running JDK packs both files; -C makes each entry name just the file
        // name.
        ToolProvider.findFirst("jar").get().run(System.out, System.err,
                "cf", jar.getPath(), "-C", dir.getPath(), "one.txt", "-C", dir.getPath(), "two.txt");
        assertEquals("second member", new String(Utility.fromJar(jar.getPath(), "two.txt")));
    }

    @Test
    public void aDatabaseFileKeepsItsHeaderAndIsReadBack() throws Exception {
        File file = new File(Files.createTempDirectory("db").toFile(), "settings.properties");
        Database db = new Database(file.getPath(), "Settings", true);
        db.waitForLoading();
        assertTrue(Files.readString(file.toPath()).startsWith("#Settings"));
        db.put("key", "value");
        // update saves the put value, so a second Database on the same path reads it back.
        db.update();
        Database again = new Database(file.getPath(), "Settings", true);
        again.waitForLoading();
        assertEquals("value", again.getProperty("key"));
        assertTrue(Files.readString(file.toPath()).startsWith("#Settings"));
        Database named = new Database(file.getPath(), "Other header");
        named.update();
        assertTrue(Files.readString(file.toPath()).startsWith("#Other header"));
        Database loaded = new Database(null, file.getPath(), "Other header", false);
        loaded.waitForLoading();
        assertEquals("value", loaded.getProperty("key"));
    }

    @Test
    public void loadersFindResourcesOnTheClassPath() {
        Properties p = new PropertiesLoader().getProperties("candle/fw/properties", "help.properties");
        assertNotNull(p);
        assertNotNull(new ImageLoader().getImage("candle/kjr/resources/images/kg0081.gif"));
        assertNotNull(Utility.getClassImage(candle.kjr.resources.KjrBundle.class, "kg0081.gif"));
        assertNull(new PropertiesLoader().getProperties("no/such", "file.properties"));
    }

    @Test
    public void swingHelpersEnableAndScroll() {
        JPanel outer = new JPanel(), inner = new JPanel();
        JButton button = new JButton();
        JLabel label = new JLabel();
        inner.add(button);
        outer.add(inner);
        outer.add(label);
        // Disabling outer reaches the button nested in inner, while the test expects the label to
        // stay enabled.
        JR_Utility.setEnabled(outer, false);
        assertFalse(button.isEnabled());
        assertTrue(label.isEnabled());

        JPanel view = new JPanel();
        // A view 300 high in a viewport 100 high can scroll at most 200 pixels.
        view.setPreferredSize(new java.awt.Dimension(100, 300));
        JScrollPane scroller = new JScrollPane(view);
        scroller.setSize(100, 100);
        scroller.doLayout();
        JViewport port = scroller.getViewport();
        port.setExtentSize(new java.awt.Dimension(100, 100));
        JR_AutoscrollHelper helper = new JR_AutoscrollHelper(view);
        helper.autoscroll(new Point(0, 5));
        assertEquals(0, port.getViewPosition().y);
        port.setViewPosition(new Point(0, 195));
        // The visible part runs from 195 to 295, so y 290 is near its bottom; the view must move
        // down but stop at 200, the last position.
        helper.autoscroll(new Point(0, 290));
        assertEquals(200, port.getViewPosition().y);
        assertTrue(helper.getAutoscrollInsets().bottom >= 0);
        view.setPreferredSize(new java.awt.Dimension(100, 50));
        port.setViewSize(new java.awt.Dimension(100, 50));
        assertEquals(0, helper.getAutoscrollInsets().top);
        assertEquals(0, helper.getAutoscrollInsets().bottom);
    }

    @Test
    public void messageAndPromptDialogsAnswerAndAreLogged() throws Exception {
        java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
        java.io.PrintStream out = System.out;
        System.setOut(new java.io.PrintStream(printed, true));
        try {
            String[] typed = new String[1];
            // promptValue runs on its own thread because the test answers it from this one with
            // Fakes.answer; each join waits at most 5 s.
            Thread prompt = new Thread(() -> typed[0] = Utility.promptValue("Title", "Type a value"));
            prompt.start();
            candle.kjr.Fakes.answer("typed value", "OK");
            prompt.join(5000);
            assertEquals("typed value", typed[0]);
            Thread error = new Thread(() -> Utility.showError("Oops", "It failed"));
            error.start();
            candle.kjr.Fakes.answer(null, "OK");
            error.join(5000);
            assertFalse(error.isAlive());
        } finally {
            System.setOut(out);
        }
        // The log line holds the title in brackets, the message, then the typed answer in
        // parentheses.
        assertTrue(printed.toString(), printed.toString().contains("[Title] Type a value (typed value)"));
        assertTrue(printed.toString(), printed.toString().contains("It failed"));
    }
}
