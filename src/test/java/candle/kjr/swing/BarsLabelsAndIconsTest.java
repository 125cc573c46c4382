package candle.kjr.swing;

import static org.junit.Assert.*;

import java.awt.Component;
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
        StatusBar bar = new StatusBar();
        JFrame frame = new JFrame();
        frame.add(bar);
        frame.setSize(400, 80);
        SwingUtilities.invokeAndWait(() -> frame.setVisible(true));
        Object left = bar.addComponent(new JLabel("left"), StatusBar.LEFT);
        Object right = bar.addComponent(new JLabel("right"), StatusBar.RIGHT);
        bar.setSlotSize(right, new Dimension(60, 20), StatusBar.FIXED);
        assertEquals(60, bar.getComponent(bar.getComponentCount() - 1).getPreferredSize().width);
        int barWidth = bar.getWidth();
        bar.setSlotSize(left, new Dimension(50, 20), StatusBar.PERCENT);
        assertEquals(barWidth / 2, bar.getComponent(0).getPreferredSize().width);
        bar.setSlotSize(left, new Dimension(80, 20), StatusBar.FLOAT);
        bar.removeComponent(left);
        assertEquals("a spacer before the fixed right slot", 2, bar.getComponentCount());
        frame.dispose();
    }

    @Test
    public void theScrollablePopupRunsTheChosenItemOnce() throws Exception {
        JFrame frame = new JFrame();
        frame.setSize(200, 100);
        SwingUtilities.invokeAndWait(() -> frame.setVisible(true));
        ScrollablePopupMenu popup = new ScrollablePopupMenu(frame);
        AtomicInteger runs = new AtomicInteger();
        JButton first = new JButton("first");
        first.addActionListener(e -> runs.incrementAndGet());
        popup.add(first);
        popup.add(new JButton("second"));
        popup.setVisibleElementCount(5);
        JList list = candle.kjr.Fakes.first(popup.getContentPane(), JList.class, 0);
        for (int show = 0; show < 3; show++) {
            SwingUtilities.invokeAndWait(() -> popup.show(frame, 0, 0));
            SwingUtilities.invokeAndWait(() -> { });
        }
        assertEquals(2, list.getVisibleRowCount());
        for (int i = 3; i <= 6; i++) popup.add(new JButton("item " + i));
        SwingUtilities.invokeAndWait(() -> popup.show(frame, 0, 0));
        assertEquals(5, list.getVisibleRowCount());
        SwingUtilities.invokeAndWait(() -> {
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
        SwingUtilities.invokeAndWait(() -> menu.setPopupMenuVisible(true));
        assertTrue(menu.isPopupMenuVisible());
        Point at = menu.getPopupMenu().getLocationOnScreen();
        assertTrue(at.x >= 0 && at.y >= 0);
        SwingUtilities.invokeAndWait(() -> menu.setPopupMenuVisible(false));
        menu.setEnabled(false);
        SwingUtilities.invokeAndWait(() -> menu.setPopupMenuVisible(true));
        assertFalse(menu.isPopupMenuVisible());
        frame.dispose();
    }

    @Test
    public void multiLineLabelsAndTipsMakeRoomForTheirLines() {
        Icon icon = new ImageIcon(new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB));
        MultiLabel plain = new MultiLabel("first line\nsecond", null, SwingConstants.LEFT, "data");
        MultiLabel withIcon = new MultiLabel("first line\nsecond", icon, SwingConstants.LEFT, "data");
        assertEquals(JLabel.TRAILING, withIcon.getHorizontalTextPosition());
        assertTrue(withIcon.getPreferredSize().width >= plain.getPreferredSize().width + 30);
        assertTrue(plain.getPreferredSize().height > plain.getFontMetrics(plain.getFont()).getHeight());
        JTable table = new JTable(1, 1);
        Component cell = plain.getTableCellRendererComponent(table, "cell\ntext", false, false, 0, 0);
        assertNotNull(cell);

        MultiLineToolTip tip = new MultiLineToolTip(10);
        tip.setTipText("abcdefghij klm");
        assertEquals("abcdefghij klm", tip.getTipText());
        MultiLineToolTip one = new MultiLineToolTip(10);
        one.setTipText("abc");
        int lineHeight = one.getPreferredSize().height - 6;
        assertEquals(2 * lineHeight + 6, tip.getPreferredSize().height);
    }

    @Test
    public void anAugmentedIconKeepsItsGlyphsWhereTheyArePlaced() {
        Image base = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
        Image overlay = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
        AugmentedImageIcon icon = new AugmentedImageIcon(base);
        icon.setGlyph(AugmentedImageIcon.createGlyph(overlay, new Point(12, 20)));
        assertEquals(new Point(12, 20), icon.getGlyph(0).getOrigin());
        icon.setGlyph(AugmentedImageIcon.createGlyph(overlay, SwingConstants.SOUTH_EAST, AugmentedImageIcon.INSIDE));
        assertEquals(new Point(24, 24), icon.getGlyph(0).getOrigin());
        assertEquals(32, icon.getIconWidth());
        AugmentedObject object = new AugmentedObject("value");
        object.addGlyph(icon.getGlyph(0));
        assertEquals(1, object.entries());
        assertSame(icon.getGlyph(0), object.glyphAt(0));
    }
}
