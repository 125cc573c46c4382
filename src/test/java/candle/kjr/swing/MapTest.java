/*
 * Drives a Map inside a shown frame through calibration, label placement, zooming, dot drawing and
 * image aliasing. Dialog answers are queued with Fakes.answer around the calls that open them, and
 * waits poll until the map reports calibration or a listener receives events. Calibration writes
 * bounds.kpl and aliasing writes aliases.kpl in the working directory; both are deleted first so
 * an earlier run cannot satisfy the checks. A second Map that reads the same file shows that the
 * bounds persist, and label and dot positions are checked against a linear mapping from the bounds
 * to image pixels.
 */
package candle.kjr.swing;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.*;

import org.junit.Test;

import candle.kjr.Fakes;
import candle.kjr.util.MapEvent;
import candle.kjr.util.MapListener;

public class MapTest {

    /**
     * invokeLater returns at once, so the test thread can go on to answer any dialog the click
     * opens.
     */
    static void click(Component on, int x, int y) {
        MouseEvent e = new MouseEvent(on, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1);
        SwingUtilities.invokeLater(() -> { for (var l : on.getMouseListeners()) l.mouseClicked(e); });
    }

    /**
     * Paints on the event thread, then returns the first JButton child, or null; the uncalibrated
     * map is expected to offer one.
     */
    static JButton calibrateButton(Map map) throws Exception {
        SwingUtilities.invokeAndWait(() -> map.paint(map.getGraphics()));
        for (Component c : map.getComponents()) if (c instanceof JButton) return (JButton) c;
        return null;
    }

    @Test
    public void aMapIsCalibratedAndPlacesItsLabels() throws Exception {
        new File("bounds.kpl").delete();
        new File("aliases.kpl").delete();
        // numbers shown with a decimal comma
        java.util.Locale.setDefault(java.util.Locale.Category.FORMAT, java.util.Locale.GERMANY);
        Map map = new Map();
        JFrame frame = new JFrame();
        frame.add(map);
        frame.setSize(420, 340);
        SwingUtilities.invokeAndWait(() -> frame.setVisible(true));
        assertFalse(map.isCalibrated());
        assertNotNull(calibrateButton(map));
        map.removeLabels();
        assertNotNull(calibrateButton(map));

        // calibrate runs later on the event thread; each corner click gets a value pair and OK,
        // and a final Yes confirms.
        SwingUtilities.invokeLater(map::calibrate);
        Fakes.answer("50/120", "OK");
        click(map, 20, 20);
        Fakes.answer("30/80", "OK");
        click(map, 380, 280);
        Fakes.answer(null, "Yes");
        for (int i = 0; i < 50 && !map.isCalibrated(); i++) Thread.sleep(50);
        assertTrue(map.isCalibrated());
        double north = map.getNorth(), south = map.getSouth(), east = map.getEast(), west = map.getWest();
        assertTrue(north > south && west != east);
        File saved = new File("bounds.kpl");
        // Polls the file until it names the image, since the write may land after calibration is
        // reported.
        for (int i = 0; i < 60 && !Files.readString(saved.toPath()).contains("DEFAULT.GIF"); i++) Thread.sleep(50);
        assertTrue(Files.readString(saved.toPath()).contains("DEFAULT.GIF"));
        assertTrue("the stored bounds load again", new Map().isCalibrated());

        List<MapEvent> clicks = new ArrayList<>();
        map.addMapListener(new MapListener() {
            public void mapClicked(MapEvent e) { clicks.add(e); }
            public void mapZoomed(MapEvent e) { clicks.add(e); }
        });
        MultiLabel label = map.addLabel("Site", "a site", (Icon) null, 40d, 100d, "site data");
        Point center = new Point(label.getX() + label.getWidth() / 2, label.getY() + label.getHeight() / 2);
        int imageWidth = map.getImage().getWidth(null), imageHeight = map.getImage().getHeight(null);
        // x is (west − 100)/(west − east) times the image width and y is (north − 40)/(north −
        // south) times the image height, each within 1.5 pixels.
        assertEquals((west - 100d) / (west - east) * imageWidth, center.x, 1.5);
        assertEquals((north - 40d) / (north - south) * imageHeight, center.y, 1.5);
        click(label, 2, 2);
        for (int i = 0; i < 50 && clicks.isEmpty(); i++) Thread.sleep(20);
        assertEquals("site data", clicks.get(0).getData());
        map.hideLabels();
        assertTrue(map.isHiding() && !label.isVisible());
        map.showLabels();
        assertTrue(!map.isHiding() && label.isVisible());
        // zoomIn leaves the zoom at 0.5 and fires mapZoomed, the second recorded event.
        map.zoomIn();
        for (int i = 0; i < 50 && clicks.size() < 2; i++) Thread.sleep(20);
        assertEquals(map.getZoom(), clicks.get(1).getZoom(), 0.0);
        assertEquals(0.5, map.getZoom(), 0.0);
        map.removeLabel(label);
        assertEquals(0, map.getComponentCount());

        // jeaDrawDot asks for a value pair; afterwards the map is not hiding, the cursor is back
        // to default, and painting into an image shows red where 35 and 90 map.
        SwingUtilities.invokeLater(map::jeaDrawDot);
        Fakes.answer("35/90", "OK");
        SwingUtilities.invokeAndWait(() -> { });
        assertFalse(map.isHiding());
        assertEquals(java.awt.Cursor.DEFAULT_CURSOR, map.getCursor().getType());
        java.awt.image.BufferedImage shot = new java.awt.image.BufferedImage(imageWidth, imageHeight, java.awt.image.BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> map.paint(shot.getGraphics()));
        int dotX = (int) ((west - 90d) / (west - east) * imageWidth), dotY = (int) ((north - 35d) / (north - south) * imageHeight);
        assertEquals(java.awt.Color.red.getRGB(), shot.getRGB(dotX, dotY));

        SwingUtilities.invokeLater(() -> map.setImage("city map"));
        // The prompt that setImage opens is answered No, and associateImage then links the name to
        // the file; aliases.kpl records it with the space turned into an underscore.
        Fakes.answer(null, "No");
        SwingUtilities.invokeAndWait(() -> map.associateImage("maps/default.gif"));
        assertTrue(map.isImageAlias());
        assertEquals("maps/default.gif", map.getImageFileName());
        assertTrue(Files.readString(new File("aliases.kpl").toPath()).contains("city_map=maps/default.gif"));
        frame.dispose();
    }
}
