/*
 * Tests message and editor widgets. MessageChooserPanel expands message patterns from name/value
 * pairs and asks for missing values in a NamedValueEditorDialog, while MessageSenderPanel ties its
 * send button to the selected targets. Other tests cover the name/value dialog's OK, Cancel and
 * Escape, entry assist, TextStylePane, CTnOFmComponent, and BaseDialog's busy counting and timer.
 * Modal dialogs are opened from a separate thread through invokeLater, so the test thread stays
 * free to find them with showing and drive them with edit.
 */
package candle.kjr.swing;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.*;

import org.junit.Test;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Pair;

import candle.kjr.Fakes;
import candle.kjr.model.ParameterizedMessage;

public class MessagesAndEditorsTest {

    /**
     * A minimal ParameterizedMessage whose arguments alternate name and value, so it expects an
     * even count; a null value marks a parameter that has no value yet.
     */
    static class Message implements ParameterizedMessage {
        final String name, pattern;
        final Array parameters = new Array();

        Message(String name, String pattern, Object... namesAndValues) {
            this.name = name;
            this.pattern = pattern;
            for (int i = 0; i < namesAndValues.length; i += 2) parameters.add(new Pair(namesAndValues[i], namesAndValues[i + 1]));
        }

        public String getAffinity() { return null; }
        public String getName() { return name; }
        public Array getParameters() { return parameters; }
        public String getPattern() { return pattern; }
    }

    /** The showing dialog of this type, once another thread has opened it. */
    static <T extends Window> T showing(Class<T> type) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds, before failing.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) if (type.isInstance(w) && w.isShowing()) return type.cast(w);
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " showing");
    }

    /**
     * Sets the value column of the first row on the event thread, then clicks the button found by
     * the given label, such as OK or Cancel.
     */
    static void edit(NamedValueEditorDialog dialog, Object value, String button) throws Exception {
        JTable t = Fakes.first(dialog, JTable.class, 0);
        SwingUtilities.invokeAndWait(() -> t.setValueAt(value, 0, 1));
        JButton b = Fakes.find(dialog, JButton.class, button);
        SwingUtilities.invokeAndWait(b::doClick);
    }


    @Test
    public void theChooserExpandsEditsAndSendsMessages() throws Exception {
        Message full = new Message("Greeting", "Hello {0}, from {1}", "who", "you", "from", "me");
        Message missing = new Message("Alert", "Disk {0} is full", "disk", null);
        Vector messages = new Vector(List.of(full, missing));
        MessageChooserPanel chooser = new MessageChooserPanel("Messages", messages);
        // The first message starts selected, and its pattern is filled from the pairs: {0} becomes
        // you and {1} becomes me.
        assertEquals("Hello you, from me", chooser.getMessage());
        List<ParameterizedMessage> sent = new ArrayList<>();
        chooser.addMessageListener(sent::add);
        JFrame frame = new JFrame();
        frame.add(chooser);
        frame.pack();
        frame.setVisible(true);
        JComboBox names = Fakes.first(chooser, JComboBox.class, 0);
        // Selecting Alert, whose disk value is null, brings up the editor dialog; the selection is
        // posted from another thread so the test thread is free to find and fill the dialog.
        new Thread(() -> SwingUtilities.invokeLater(() -> names.setSelectedIndex(1))).start();
        edit(showing(NamedValueEditorDialog.class), "C:", "OK");
        // After C: is entered and OK clicked, the chooser shows the expanded text and passes the
        // message object itself to listeners.
        for (int i = 0; i < 50 && sent.isEmpty(); i++) Thread.sleep(50);
        assertEquals("Disk C: is full", chooser.getMessage());
        assertSame(missing, sent.get(0));
        assertEquals("Disk C: is full", chooser.replaceNamesWithValuesInMessage(missing));
        JTextArea text = Fakes.first(chooser, JTextArea.class, 0);
        // The reverse replacement puts parameter names back where the values were.
        chooser.replaceValuesWithNamesInMessage(text, missing);
        assertEquals("Disk disk is full", text.getText());
        text.setText("typed text");
        // Each Enter press sends a typed message whose pattern is the text as typed; with no
        // placeholders, expansion returns it unchanged, and the text area keeps it.
        for (int i = 0; i < 2; i++) {
            SpinnerAndFieldsTest.key(text, KeyEvent.KEY_PRESSED, KeyEvent.VK_ENTER, '\n', 0);
            ParameterizedMessage typed = sent.get(sent.size() - 1);
            assertEquals("typed text", typed.getPattern());
            assertEquals("typed text", chooser.replaceNamesWithValuesInMessage(typed));
        }
        assertEquals("typed text", text.getText());
        // setMessages replaces the list and shows the first new message.
        chooser.setMessages(new Vector(List.of(new Message("Fresh", "fresh text"))));
        assertEquals("fresh text", chooser.getMessage());
        frame.dispose();
    }

    @Test
    public void theSenderEnablesSendWithATargetAndReturnsTheTargets() {
        MessageSenderPanel sender = new MessageSenderPanel("Send", "Message", "Targets",
                new Vector(List.of(new Message("m", "text"))), new Vector(List.of("first", "second")));
        JButton sendButton = null;
        // The send button is taken to be the last enabled button with non-empty text.
        for (JButton b : Fakes.all(sender).stream().filter(JButton.class::isInstance).map(JButton.class::cast).toList()) if (!b.getText().isEmpty() && b.isEnabled()) sendButton = b;
        assertNotNull(sendButton);
        assertArrayEquals(new Object[] {"first"}, sender.getSelectedDestinations());
        JList targets = Fakes.first(sender, JList.class, 0);
        targets.clearSelection();
        // With no target selected, send is disabled; selecting a target or re-enabling the panel
        // turns it on, and disabling the panel turns it off.
        assertFalse(sendButton.isEnabled());
        targets.setSelectedIndex(1);
        assertTrue(sendButton.isEnabled());
        sender.setEnabled(false);
        assertFalse(sendButton.isEnabled());
        sender.setEnabled(true);
        assertTrue(sendButton.isEnabled());
        assertArrayEquals(new Object[] {"second"}, sender.getSelectedDestinations());
    }


    @Test
    public void theNameValueEditorKeepsOkAndDropsCancel() throws Exception {
        Array values = new Array();
        values.add(new Pair("name", "old"));
        // The dialog edits the array in place: Cancel leaves the pair's second element as old, and
        // OK stores new.
        NamedValueEditorDialog dialog = new NamedValueEditorDialog(new JFrame(), true, "t", "", "Value", values, true);
        new Thread(() -> SwingUtilities.invokeLater(() -> dialog.setVisible(true))).start();
        edit(showing(NamedValueEditorDialog.class), "new", "Cancel");
        assertEquals("old", ((Pair) values.at(0)).second);
        new Thread(() -> SwingUtilities.invokeLater(() -> dialog.setVisible(true))).start();
        edit(showing(NamedValueEditorDialog.class), "new", "OK");
        assertEquals("new", ((Pair) values.at(0)).second);
        new Thread(() -> SwingUtilities.invokeLater(() -> dialog.setVisible(true))).start();
        JTable table = Fakes.first(showing(NamedValueEditorDialog.class), JTable.class, 0);
        // Escape on the table closes the dialog and records CANCEL as its action.
        SwingUtilities.invokeAndWait(() -> SpinnerAndFieldsTest.key(table, KeyEvent.KEY_PRESSED, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED, 0));
        assertFalse(dialog.isShowing());
        assertEquals(BaseDialog.CANCEL, dialog.getAction());
        assertNotNull(ControlFactory.makeJTree());
        assertEquals(0, ControlFactory.makeJTree().getRowCount());
    }

    @Test
    public void entryAssistInsertsTheChosenValueAtTheCaret() throws Exception {
        JTextField field = new JTextField("ab");
        AssistedTextComponent assisted = new AssistedTextComponent(field);
        JFrame frame = new JFrame();
        frame.add(assisted);
        frame.pack();
        frame.setVisible(true);
        MouseEvent doubleClick = new MouseEvent(field, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false, MouseEvent.BUTTON1);
        // The dialog is the last mouse listener on the field, and a double click delivered to it
        // opens the dialog.
        EntryAssistDialog dialog = (EntryAssistDialog) field.getMouseListeners()[field.getMouseListeners().length - 1];
        new Thread(() -> SwingUtilities.invokeLater(() -> dialog.mouseClicked(doubleClick))).start();
        showing(EntryAssistDialog.class);
        // The first opening, with no choices, is closed with 0; after setChoices and with the
        // caret at 1, choosing X with Enter inserts it into the field.
        SwingUtilities.invokeAndWait(() -> dialog.close(0));
        assisted.setChoices(new Vector(List.of("X")));
        field.setCaretPosition(1);
        new Thread(() -> SwingUtilities.invokeLater(() -> dialog.mouseClicked(doubleClick))).start();
        showing(EntryAssistDialog.class);
        JList list = Fakes.first(dialog, JList.class, 0);
        SwingUtilities.invokeAndWait(() -> {
            list.setSelectedIndex(0);
            SpinnerAndFieldsTest.key(list, KeyEvent.KEY_PRESSED, KeyEvent.VK_ENTER, '\n', 0);
        });
        assertTrue(field.getText(), field.getText().contains("X"));
        frame.dispose();
    }

    @Test
    public void theTextStylePaneReportsEachChangeOnceAndKeepsTheFont() throws Exception {
        TextStylePane pane = new TextStylePane(true, true);
        List<String> changes = new ArrayList<>();
        pane.addTextStyleChangeListener(new TextStyleChangeListener() {
            public void fontChanged(TextStyleChangeEvent e) { changes.add("font"); }
            public void fgColorChanged(TextStyleChangeEvent e) { changes.add("fg"); }
            public void bgColorChanged(TextStyleChangeEvent e) { changes.add("bg"); }
        });
        // Compared through a constructed Font's family, so the check follows however the platform
        // resolves Helvetica.
        assertEquals(new Font("Helvetica", Font.PLAIN, 12).getFamily(), pane.font().getFamily());
        // The size box is taken to be the combo box whose first item is an Integer.
        JComboBox sizes = (JComboBox) Fakes.all(pane).stream().filter(c -> c instanceof JComboBox && ((JComboBox) c).getItemAt(0) instanceof Integer).findFirst().get();
        sizes.setSelectedItem(20);
        // Choosing size 20 reports one font change and no colour events; setting the foreground
        // colour afterwards leaves the size at 20.
        assertEquals(List.of("font"), changes);
        pane.setFGColor(java.awt.Color.red);
        assertEquals(20, pane.font().getSize());
    }


    @Test
    public void nOfMClampsRevertsAndNotifies() {
        CTnOFmComponent n = new CTnOFmComponent("Unit", 5);
        List<Integer> indexes = new ArrayList<>();
        n.addComponentListener(e -> indexes.add(e.getIndex()));
        JTextField field = Fakes.first(n, JTextField.class, 0);
        // The leading space is accepted and 9 is clamped to 5, which is reported once.
        field.setText(" 9");
        SpinnerAndFieldsTest.key(field, KeyEvent.KEY_PRESSED, KeyEvent.VK_ENTER, '\n', 0);
        assertEquals(List.of(5), indexes);
        field.setText("3");
        // A typed escape character passes the key filter unconsumed; the escape key press then
        // restores the last accepted value, 5, over the 3.
        KeyEvent escape = new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, (char) 27);
        for (java.awt.event.KeyListener l : field.getKeyListeners()) l.keyTyped(escape);
        assertFalse(escape.isConsumed());
        SpinnerAndFieldsTest.key(field, KeyEvent.KEY_PRESSED, KeyEvent.VK_ESCAPE, (char) 27, 0);
        assertEquals("5", field.getText().trim());
        // A typed letter is consumed, keeping it out of the field.
        KeyEvent letter = new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'x');
        for (java.awt.event.KeyListener l : field.getKeyListeners()) l.keyTyped(letter);
        assertTrue(letter.isConsumed());
    }

    @Test
    public void dialogsGoBusyAndCloseOnTime() throws Exception {
        JButton control = new JButton();
        BaseDialog dialog = new BaseDialog(new JFrame(), false) { };
        dialog.addControl(control);
        // Busy calls are counted: after two busy calls one ready leaves the control disabled, and
        // the second ready returns 0 and re-enables it.
        dialog.busy();
        dialog.busy();
        assertFalse(control.isEnabled());
        dialog.ready();
        assertFalse(control.isEnabled());
        assertEquals(0, dialog.ready());
        assertTrue(control.isEnabled());
        dialog.setVisible(true);
        // A 100 ms timer closes the shown dialog; polling waits up to about 2.5 seconds for the
        // timeout flag, after which the dialog is no longer displayable.
        DialogTimer timer = new DialogTimer(dialog, 100);
        timer.start();
        for (int i = 0; i < 50 && !timer.timeout(); i++) Thread.sleep(50);
        assertTrue(timer.timeout());
        assertFalse(dialog.isDisplayable());
        // close still records the action on a dialog that is no longer displayable.
        dialog.close(BaseDialog.OK);
        assertEquals(BaseDialog.OK, dialog.getAction());
    }
}
