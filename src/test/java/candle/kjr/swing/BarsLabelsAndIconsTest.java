/*
 * Exercises several custom Swing pieces inside real frames. These include StatusBar slot sizing in
 * fixed, percent and float modes, ScrollablePopupMenu's visible row count and click handling, and
 * JMenuPlus opening only while enabled. The file also covers MultiLabel and MultiLineToolTip
 * sizing and AugmentedImageIcon glyph placement. Steps that depend on layout run through
 * SwingUtilities.invokeAndWait after the frame is shown, so sizes are read after Swing has laid
 * out the components, and the tests that open a frame dispose it at the end.
 */
package candle.kjr.swing;

import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.*;

import org.junit.Test;

public class BarsLabelsAndIconsTest {

    @Test
    public void theStatusBarSizesItsSlots() throws Exception {
        // sized gets a percent slot before it is shown; bar starts empty, so it has no height
        // until slots arrive.
        StatusBar sized = new StatusBar(), bar = new StatusBar();
        JLabel quarter = new JLabel("quarter");
        // addComponent returns a slot handle that setSlotSize takes; 25 percent of the 600-pixel
        // frame width gives the 150 expected below.
        sized.setSlotSize(sized.addComponent(quarter, StatusBar.LEFT), new Dimension(25, 20), StatusBar.PERCENT);
        JFrame frame = new JFrame();
        frame.add(sized, java.awt.BorderLayout.NORTH);
        frame.add(bar, java.awt.BorderLayout.SOUTH);
        frame.setSize(600, 100);
        SwingUtilities.invokeAndWait(() -> frame.setVisible(true));
        // The label sits inside a slot container, so the slot width is read from its parent.
        assertEquals(150, quarter.getParent().getWidth());
        assertEquals(0, bar.getHeight());
        JLabel first = new JLabel("first"), second = new JLabel("second");
        int[] height = new int[1];
        SwingUtilities.invokeAndWait(() -> {
            for (JLabel label : new JLabel[] {first, second}) {
                // Two fixed 60-pixel slots on the left: the first starts at x 0 and the second at
                // x 60.
                bar.setSlotSize(bar.addComponent(label, StatusBar.LEFT), new Dimension(60, 20), StatusBar.FIXED);
            }
            // The height is read in the same event-thread task, after slots were added to a bar
            // that is already showing.
            height[0] = bar.getHeight();
        });
        assertTrue("added to a showing bar", height[0] > 0);
        Object left = bar.findComponent(first, StatusBar.LEFT);
        assertEquals(0, first.getParent().getX());
        assertEquals(60, second.getParent().getX());
        // Switching the first slot to 50 percent gives half the bar width; once the frame grows to
        // 800 that becomes 400.
        bar.setSlotSize(left, new Dimension(50, 20), StatusBar.PERCENT);
        assertEquals(bar.getWidth() / 2, first.getParent().getWidth());
        SwingUtilities.invokeAndWait(() -> { frame.setSize(800, 100); frame.validate(); });
        assertEquals(800, bar.getWidth());
        assertEquals(400, first.getParent().getWidth());

        Object right = bar.addComponent(new JLabel("right"), StatusBar.RIGHT);
        // A fixed 60-pixel slot on the right of an 800-pixel bar starts at 800 − 60 = 740 and is
        // the last child.
        bar.setSlotSize(right, new Dimension(60, 20), StatusBar.FIXED);
        assertEquals(740, bar.getComponent(bar.getComponentCount() - 1).getX());
        // removeComponent accepts either a slot handle or a component with its side; both left
        // slots are removed this way.
        bar.setSlotSize(left, new Dimension(80, 20), StatusBar.FLOAT);
        bar.removeComponent(left);
        bar.removeComponent(second, StatusBar.LEFT);
        // After both left slots go, two children remain: the right slot and, as the message says,
        // a spacer before it.
        assertEquals("a spacer before the fixed right slot", 2, bar.getComponentCount());
        frame.dispose();
    }

    @Test
    public void theScrollablePopupRunsTheChosenItemOnce() throws Exception {
        JFrame frame = new JFrame();
        frame.setSize(200, 100);
        SwingUtilities.invokeAndWait(() -> frame.setVisible(true));
        // The popup is built for the frame, and its items are shown through a JList found inside
        // its content pane.
        ScrollablePopupMenu popup = new ScrollablePopupMenu(frame);
        AtomicInteger runs = new AtomicInteger();
        JButton first = new JButton("first");
        first.addActionListener(e -> runs.incrementAndGet());
        popup.add(first);
        popup.add(new JButton("second"));
        // Asking for five visible rows with only two items leaves two rows visible; three shows
        // check that this count holds, and the empty invokeAndWait waits for queued event-thread
        // work between shows.
        popup.setVisibleElementCount(5);
        JList list = candle.kjr.Fakes.first(popup.getContentPane(), JList.class, 0);
        for (int show = 0; show < 3; show++) {
            SwingUtilities.invokeAndWait(() -> popup.show(frame, 0, 0));
            SwingUtilities.invokeAndWait(() -> { });
        }
        assertEquals(2, list.getVisibleRowCount());
        for (int i = 3; i <= 6; i++) popup.add(new JButton("item " + i));
        // With six items the requested five rows become the limit.
        SwingUtilities.invokeAndWait(() -> popup.show(frame, 0, 0));
        assertEquals(5, list.getVisibleRowCount());
        SwingUtilities.invokeAndWait(() -> {
            // Selects the first item and then delivers a click straight to the list's listeners;
            // the first button's action must run exactly once.
            popup.setSelectedIndex(0);
            MouseEvent click = new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1);
            for (var l : list.getMouseListeners()) l.mouseClicked(click);
        });
        assertEquals(1, runs.get());
        frame.dispose();
    }

    @Test
    public void aMenuOpensItsPopupWhileEnabled() throws Exception {
        JMenuBar bar = new JMenuBar();
        JMenuPlus menu = new JMenuPlus("Menu");
        menu.add(new JMenuItem("item"));
        bar.add(menu);
        JFrame frame = new JFrame();
        frame.setJMenuBar(bar);
        frame.setSize(200, 100);
        SwingUtilities.invokeAndWait(() -> frame.setVisible(true));
        // Opened on the event thread; once visible, the popup's screen location must be
        // non-negative.
        SwingUtilities.invokeAndWait(() -> menu.setPopupMenuVisible(true));
        assertTrue(menu.isPopupMenuVisible());
        Point at = menu.getPopupMenu().getLocationOnScreen();
        assertTrue(at.x >= 0 && at.y >= 0);
        SwingUtilities.invokeAndWait(() -> menu.setPopupMenuVisible(false));
        // Once the menu is disabled, the same request leaves the popup hidden.
        menu.setEnabled(false);
        SwingUtilities.invokeAndWait(() -> menu.setPopupMenuVisible(true));
        assertFalse(menu.isPopupMenuVisible());
        frame.dispose();
    }

    @Test
    public void multiLineLabelsAndTipsMakeRoomForTheirLines() throws Exception {
        Icon icon = new ImageIcon(new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB));
        MultiLabel plain = new MultiLabel("first line\nsecond", null, SwingConstants.LEFT, "data");
        MultiLabel withIcon = new MultiLabel("first line\nsecond", icon, SwingConstants.LEFT, "data");
        // With an icon the text position is TRAILING, and the preferred width grows by at least
        // the icon's 30 pixels.
        assertEquals(JLabel.TRAILING, withIcon.getHorizontalTextPosition());
        assertTrue(withIcon.getPreferredSize().width >= plain.getPreferredSize().width + 30);
        // Two text lines make the preferred height taller than one font line.
        assertTrue(plain.getPreferredSize().height > plain.getFontMetrics(plain.getFont()).getHeight());
        JTable table = new JTable(new Object[][] {{"one"}, {"two\nlines"}}, new Object[] {"column"});
        // The MultiLabel serves as the table's renderer; each cell's text matches its value, and
        // row 1, the selected row, takes the selection background.
        table.setDefaultRenderer(Object.class, plain);
        table.setRowSelectionInterval(1, 1);
        for (int row = 0; row < 2; row++) {
            JLabel cell = (JLabel) table.prepareRenderer(table.getCellRenderer(row, 0), row, 0);
            assertEquals(table.getValueAt(row, 0), cell.getText());
            assertEquals(row == 1 ? table.getSelectionBackground() : table.getBackground(), cell.getBackground());
        }

        MultiLineToolTip tip = new MultiLineToolTip(10);
        tip.setTipText("abcdefghij klm");
        assertEquals("abcdefghij klm", tip.getTipText());
        MultiLineToolTip one = new MultiLineToolTip(10);
        one.setTipText("abc");
        // The one-line tip's preferred height minus 6 gives one line height; the ten-column tip
        // splits its longer text over two lines, so its height is two lines plus the same 6.
        int lineHeight = one.getPreferredSize().height - 6;
        assertEquals(2 * lineHeight + 6, tip.getPreferredSize().height);
        // The old wrapping method runs on a daemon thread with a two-second join, so the test
        // finishes even if that call does not return.
        Thread old = new Thread(() -> one.setTipText_OldVersion("a bbbbbbbbbbbbbbbbbbbbbbbbbbbbb"));
        old.setDaemon(true);
        old.start();
        old.join(2000);
        assertFalse("the old wrapping never ends", old.isAlive());
    }

    @Test
    public void anAugmentedIconKeepsItsGlyphsWhereTheyArePlaced() {
        Image base = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
        Image overlay = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
        AugmentedImageIcon icon = new AugmentedImageIcon(base);
        // A glyph placed at an explicit point keeps that origin.
        icon.setGlyph(AugmentedImageIcon.createGlyph(overlay, new Point(12, 20)));
        assertEquals(new Point(12, 20), icon.getGlyph(0).getOrigin());
        // SOUTH_EAST INSIDE on a 32-pixel base puts the 8-pixel overlay at 32 − 8 = 24 on both
        // axes, and the icon width stays 32.
        icon.setGlyph(AugmentedImageIcon.createGlyph(overlay, SwingConstants.SOUTH_EAST, AugmentedImageIcon.INSIDE));
        assertEquals(new Point(24, 24), icon.getGlyph(0).getOrigin());
        assertEquals(32, icon.getIconWidth());
        // The same glyph object can be attached to an AugmentedObject, which then reports one
        // entry.
        AugmentedObject object = new AugmentedObject("value");
        object.addGlyph(icon.getGlyph(0));
        assertEquals(1, object.entries());
        assertSame(icon.getGlyph(0), object.glyphAt(0));
        try {
            // Slot 1 holds no glyph, so setting its data throws with this message.
            icon.setGlyphData(1, "data");
            fail("an empty slot");
        } catch (IllegalArgumentException e) {
            assertEquals("Specified glyph not found", e.getMessage());
        }
    }
}
