/*
 * Tests panels loaded from KjrBundle by identifier. Each test fetches a panel with a context
 * table, checks that the named components exist, then exercises one behaviour: data exchange with
 * a pool, split-pane wiring, or a call into the workplace. The context helper supplies a fake
 * WorkplacePeer whose makeInformationPanel returns a fresh JTextArea, and Fakes.calls records
 * those calls for later assertions. A last test checks image and message resources and how the
 * applet frame handles a bad WIDTH.
 */
package candle.kjr.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.*;

import org.junit.Test;

import candle.kjr.Fakes;
import candle.kjr.model.WorkplacePeer;
import candle.kjr.panel.CPanel;
import candle.kjr.swing.BackArrowButton;
import candle.kjr.swing.wizard.Slide;
import candle.kjr.util.AppletFrame;
import candle.kjr.util.TitleApplet;

public class KjrBundleTest {

    /**
     * Stores the fake under the key workplace, so panels that ask for an information panel get a
     * JTextArea.
     */
    static Hashtable context() {
        Hashtable context = new Hashtable();
        context.put("workplace", Fakes.fake(WorkplacePeer.class, "makeInformationPanel", (java.util.function.Function<Object[], Object>) a -> new JTextArea()));
        return context;
    }

    /**
     * Assertion messages carry the identifier and the component name, so a missing panel or child
     * is reported precisely; false is passed to getPanel as given.
     */
    static CPanel panel(String id, Hashtable context, String... names) {
        CPanel panel = KjrBundle.getBundle().getPanel(id, context, false);
        assertNotNull(id, panel);
        for (String name : names) {
            assertNotNull(id + " " + name, panel.getComponent(name));
        }
        return panel;
    }

    @Test
    public void linkNamePanelExchangesItsFieldsWithAPool() {
        Hashtable context = context();
        // The name panel reads a Slide from the context; this anonymous one ignores synchronize,
        // so no wizard buttons are needed.
        context.put("slide", new Slide(null, "name") {
            public void synchronize(JButton first, JButton back, JButton next, JButton finish) {
            }
        });
        CPanel panel = panel("KJRj005", context, "infoPanel", "nameField", "descriptionField");
        Fakes.Pool pool = new Fakes.Pool();
        pool.setInitialValue("name", "a link");
        pool.setInitialValue("description", "its text");
        // setData copies the pool's initial values into the fields, and getData copies edited text
        // back, which the rename followed by reading the pool's current name shows.
        panel.setData(pool);
        JTextField name = (JTextField) panel.getComponent("nameField");
        assertEquals("a link", name.getText());
        assertEquals("its text", ((JTextField) panel.getComponent("descriptionField")).getText());
        name.setText("renamed");
        panel.getData();
        assertEquals("renamed", pool.getCurrentValue("name"));
    }

    @Test
    public void linkContextPanelJoinsItsTreeAndSettingsInTheSplitPane() {
        CPanel panel = panel("KJRj001", null, "splitPane", "propertyTreePanel", "propertyTree",
                "newPropertyButton", "settingsPanel");
        JSplitPane split = (JSplitPane) panel.getComponent("splitPane");
        assertEquals(panel.getComponent("propertyTreePanel"), split.getLeftComponent());
        assertEquals(panel.getComponent("settingsPanel"), split.getRightComponent());
        // With a null context the property tree starts with no rows.
        assertEquals(0, ((JTree) panel.getComponent("propertyTree")).getRowCount());
    }

    @Test
    public void instructionPanelShowsTheWorkplacesInformation() {
        Hashtable context = context();
        context.put("infoId", "kfw.slide.x");
        panel("KJRj002", context, "instructionText");
        // The infoId from the context is passed to the workplace, and the fake records the method
        // name followed by that argument.
        assertTrue(Fakes.calls.contains("makeInformationPanel kfw.slide.x"));
    }

    @Test
    public void expressionBuilderPanelHasItsTextButtonsTreeAndToolBar() {
        CPanel panel = panel("KJRj003", null, "expressionText", "clearButton", "testButton", "valueTree", "toolBar");
        assertEquals(0, ((JTree) panel.getComponent("valueTree")).getRowCount());
    }

    @Test
    public void imagesAndMessagesAreFound() {
        assertTrue(new BackArrowButton().getIcon().getIconWidth() > 0);
        assertEquals("", new candle.kjr.resource.Bundle(null, "TopLevel", null, null).getResourceBase());
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            // A non-numeric WIDTH makes execute print a message rather than throw; the output is
            // captured, and the frame is disposed in finally.
            AppletFrame.setApplet(new TitleApplet(), AppletFrame.APPLICATION);
            Properties properties = new Properties();
            properties.put("WIDTH", "abc");
            AppletFrame.execute(properties);
        } finally {
            System.setOut(out);
            AppletFrame.getAppletFrame().dispose();
        }
        assertTrue(printed.toString(), printed.toString().contains("Invalid WIDTH or HEIGHT"));
    }
}
