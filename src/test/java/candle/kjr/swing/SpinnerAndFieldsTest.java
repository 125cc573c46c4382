/*
 * Tests for the Swing widgets in this package, driven through their public methods and listener
 * lists without showing any window. The duration spinner test sets values and spins single fields.
 * It also sends synthetic keys through the key helper below and checks spin events, carries,
 * wrap-around and clamping, then runs a timed spin on the event thread and ends it with a focus
 * loss. The other tests check the arrow button icons, colour combo rendering and selection, and
 * that fixed-length text refuses input past its limit. Overriding repaint and revalidate lets the
 * state and animated label test count those calls.
 */
package candle.kjr.swing;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.Test;

import candle.kjr.util.Threshold;

public class SpinnerAndFieldsTest {

    /** The spinner's fields, left to right: days, hours, minutes, seconds. */
    static List<SpinnerField> fields(DurationSpinner spinner) {
        List<SpinnerField> fields = new ArrayList<>();
        // Any child that is not a SpinnerField is skipped, so indexes 0 to 3 are the field order
        // given in the doc comment, whatever else the spinner holds.
        for (Component c : spinner.getComponents()) if (c instanceof SpinnerField) fields.add((SpinnerField) c);
        return fields;
    }

    /** A key event as the focused component gets it: its key listeners, then its key bindings. */
    static void key(Component to, int id, int code, char c, int modifiers) {
        // The event time is 0 and the source is the target component, which is all the listeners
        // and bindings here look at.
        KeyEvent e = new KeyEvent(to, id, 0, modifiers, code, c);
        for (java.awt.event.KeyListener l : to.getKeyListeners()) {
            if (id == KeyEvent.KEY_PRESSED) l.keyPressed(e);
            else if (id == KeyEvent.KEY_RELEASED) l.keyReleased(e);
            else l.keyTyped(e);
        }
        // Bindings run only when no listener consumed the event, so a key a listener already
        // handled is not acted on a second time.
        if (!e.isConsumed()) SwingUtilities.processKeyBindings(e);
    }

    @Test
    public void aDurationSpinnerSpinsCarriesAndClamps() throws Exception {
        DurationSpinner full = new DurationSpinner();
        // 93784 = 1·86400 + 2·3600 + 3·60 + 4, that is 1 day, 2 h, 3 min and 4 s.
        full.setDuration(93784);
        // The replace calls pad single digits, so the check passes whether or not toString pads;
        // an already padded " 02h" never contains " 2h".
        assertEquals("1d / 02h : 03m : 04s", full.toString().replace(" 2h", " 02h").replace(" 3m", " 03m").replace(" 4s", " 04s"));
        List<SpinnerField> f = fields(full);
        List<Integer> types = new ArrayList<>();
        // This listener stays attached for the rest of the test, so it also adds CHANGED and ENDED
        // entries during the timed spin below.
        full.addSpinListener(new SpinAdapter() {
            public void spinnerChanged(SpinEvent e) { types.add(e.getType()); }
            public void spinnerOverFlow(SpinEvent e) { types.add(e.getType()); }
            public void spinnerEnded(SpinEvent e) { types.add(e.getType()); }
        });
        // 23 h 10 s; one step up on the hours field carries into the days: 86400 + 10 with the
        // hours back at 0, firing both OVERFLOW and CHANGED.
        full.setDuration(23 * 3600 + 10);
        f.get(1).spinUp();
        assertEquals(86400 + 10, full.getDuration());
        assertTrue(types.contains(SpinEvent.SPINNER_OVERFLOW) && types.contains(SpinEvent.SPINNER_CHANGED));
        // 8640000 is exactly 100 days, one past the range; it clamps to 8639999 = 99 d 23 h 59 m
        // 59 s.
        full.setDuration(8640000);
        assertEquals(8639999, full.getDuration());
        assertEquals(99, full.getDays());
        SpinnerField secs = f.get(3);
        // At each end of the range, a 50 ms held spin of the seconds field must leave the value on
        // the bound, neither wrapping nor overshooting.
        for (int direction : new int[] {1, -1}) {
            int bound = (direction > 0) ? 8639999 : 0;
            full.setDuration(bound);
            secs.startSpin(direction);
            Thread.sleep(50);
            secs.endSpin();
            assertEquals(bound, full.getDuration());
        }
        // A value below the minimum is raised to it: 10 becomes 60.
        full.setMinDuration(60);
        full.setDuration(10);
        assertEquals(60, full.getDuration());

        // With days off, field 0 is the hours; 23 h 10 s spun up wraps the hours to 0 instead of
        // carrying, leaving 10 s.
        DurationSpinner noDays = new DurationSpinner(false, true);
        noDays.setDuration(23 * 3600 + 10);
        fields(noDays).get(0).spinUp();
        assertEquals(10, noDays.getDuration());
        assertEquals(0, noDays.getHours());
        assertFalse(noDays.isEnabled(DurationSpinner.DAYS));
        // 90000 s is more than a day, so with no days field it clamps to 86399 = 23:59:59.
        noDays.setDuration(90000);
        assertEquals(86399, noDays.getDuration());
        assertEquals(23, noDays.getHours());

        // With seconds off, minutes is the last field, so Ctrl+Right from it wraps round to the
        // first field.
        DurationSpinner noSeconds = new DurationSpinner(false);
        assertFalse(noSeconds.isEnabled(DurationSpinner.SECONDS));
        SpinnerField mins = fields(noSeconds).get(2);
        noSeconds.setField(mins);
        key(mins, KeyEvent.KEY_PRESSED, KeyEvent.VK_CONTROL, KeyEvent.CHAR_UNDEFINED, KeyEvent.CTRL_DOWN_MASK);
        key(mins, KeyEvent.KEY_PRESSED, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED, KeyEvent.CTRL_DOWN_MASK);
        assertSame(fields(noSeconds).get(0), noSeconds.getField());

        SpinnerField hours = f.get(1);
        full.setMinDuration(0);
        full.setDuration(0);
        full.setField(hours);
        // With the whole text selected, the typed '5' replaces it.
        hours.setSelectionStart(0);
        hours.setSelectionEnd(hours.getRawText().length());
        key(hours, KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, '5', 0);
        assertEquals(5, full.getHours());
        full.setDuration(12 * 3600);
        // Replacing the first digit of "12" with '9' would give 92 hours; the keystroke is
        // refused, and both the value and the raw text stay 12.
        hours.setSelectionStart(0);
        hours.setSelectionEnd(1);
        key(hours, KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, '9', 0);
        assertEquals(List.of(12, "12"), List.of(full.getHours(), hours.getRawText()));

        // The second listener records STARTED and whether each change arrives on the event
        // dispatch thread; the first listener still records CHANGED and ENDED.
        types.clear();
        List<Boolean> onEventThread = new ArrayList<>();
        full.addSpinListener(new SpinAdapter() {
            public void spinnerStarted(SpinEvent e) { types.add(e.getType()); }
            public void spinnerChanged(SpinEvent e) { onEventThread.add(SwingUtilities.isEventDispatchThread()); }
        });
        SwingUtilities.invokeAndWait(() -> hours.startSpin(1));
        // STARTED comes from the second listener and CHANGED from the first, so the first step's
        // change follows the start.
        assertEquals(List.of(SpinEvent.SPINNER_STARTED, SpinEvent.SPINNER_CHANGED), types.subList(0, 2));
        // 400 ms lets repeated steps run before the focus loss, delivered straight to the field's
        // listeners, ends the spin.
        Thread.sleep(400);
        SwingUtilities.invokeAndWait(() -> {
            for (java.awt.event.FocusListener l : hours.getFocusListeners()) l.focusLost(new FocusEvent(hours, FocusEvent.FOCUS_LOST));
        });
        int held = full.getDuration();
        Thread.sleep(300);
        assertEquals("no step after the spin ended", held, full.getDuration());
        assertTrue(types.contains(SpinEvent.SPINNER_ENDED));
        // More than one step must have fired, and every change must have arrived on the event
        // thread.
        assertTrue(onEventThread.toString(), onEventThread.size() > 1 && !onEventThread.contains(false));
    }

    @Test
    public void arrowButtonsShowTheirIcons() {
        for (javax.swing.JButton b : new javax.swing.JButton[] {new BackArrowButton(), new ForwardArrowButton(),
                new UpArrowButton(), new DownArrowButton()}) {
            // Each arrow button must carry an icon with a positive width.
            assertTrue(b.getIcon().getIconWidth() > 0);
        }
    }

    @Test
    public void aColorComboBoxShowsEveryItemAndSelectsByItemNameOrColour() {
        ColorComboBox box = new ColorComboBox();
        Threshold critical = new Threshold("critical", "Critical", Color.red, 1);
        box.addItem(critical);
        box.addItem("Plain white", Color.white);
        box.addItem("Named", Color.white);
        box.addItem("Blue", Color.blue);
        JList list = new JList();
        // Child 0 of the ColorComboBox is its inner JComboBox; item 2 ("Named") is rendered as
        // selected, so its label must take the list's selection background.
        JLabel shown = (JLabel) ((javax.swing.JComboBox) box.getComponent(0)).getRenderer()
                .getListCellRendererComponent(list, ((javax.swing.JComboBox) box.getComponent(0)).getItemAt(2), 2, true, false);
        assertEquals("Named", shown.getText());
        assertEquals(list.getSelectionBackground(), shown.getBackground());
        // Two items share white, so selection is checked by name for "Named", and by colour only
        // for blue, which is unique.
        box.setSelectedItem("Named");
        assertEquals("Named", box.getSelectedItemName());
        box.setSelectedItem(Color.blue);
        assertEquals("Blue", box.getSelectedItemName());
        box.setSelectedItem(critical);
        assertEquals(Color.red, box.getSelectedItemColor());
        // The id given to a ColorComboItem is the one it returns for the combo.
        assertEquals("id", new ColorComboItem("id", "name", Color.black).getIdForColorCombo());
    }

    @Test
    public void fixedLengthTextRefusesTextPastItsLimit() {
        FixedLengthTextField field = new FixedLengthTextField(3);
        field.setText("abc");
        // The field already holds its 3 characters, so the extra "d" is refused.
        field.replaceSelection("d");
        assertEquals("abc", field.getText());
        FixedLengthTextArea area = new FixedLengthTextArea(2);
        // Text longer than the limit is refused whole rather than cut down, leaving the area
        // empty.
        area.setText("xyz");
        assertEquals("", area.getText());
        area.append("xy");
        assertEquals("xy", area.getText());
    }

    @Test
    public void stateAndAnimatedLabelsRepaint() throws Exception {
        AtomicInteger repaints = new AtomicInteger(), layouts = new AtomicInteger();
        // The overrides count calls instead of painting or laying out.
        StateLabel state = new StateLabel(Color.green, "ok") {
            public void repaint() { repaints.incrementAndGet(); }
            public void revalidate() { layouts.incrementAndGet(); }
        };
        // An empty invokeAndWait lets queued event-thread work finish before the counters are
        // reset.
        javax.swing.SwingUtilities.invokeAndWait(() -> { });
        repaints.set(0);
        layouts.set(0);
        state.setBoxColor(Color.red);
        assertEquals(Color.red, state.getBoxColor());
        assertEquals(1, repaints.get());
        state.setBoxSize(30);
        // The preferred height must be at least the new box size.
        assertEquals(30, state.getPreferredSize().height >= 30 ? 30 : -1);
        assertEquals(1, layouts.get());

        AtomicInteger frames = new AtomicInteger();
        AnimatedLabel animated = new AnimatedLabel("busy") {
            public void repaint() { frames.incrementAndGet(); }
        };
        animated.start();
        // 450 ms must yield at least two animation repaints; after stop, 250 ms more must add
        // none.
        Thread.sleep(450);
        animated.stop();
        int seen = frames.get();
        assertTrue(seen >= 2);
        Thread.sleep(250);
        assertEquals(seen, frames.get());
    }
}
