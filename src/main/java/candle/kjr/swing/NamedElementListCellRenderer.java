package candle.kjr.swing;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import candle.kjr.model.Named;

/**
 * Shows a Named element by its name, any other element by its string.
 */
public class NamedElementListCellRenderer extends DefaultListCellRenderer {

    public NamedElementListCellRenderer() {
        super();
    }

    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        // Only the displayed value changes; the list's element stays the Named object, so
        // selection still returns that object.
        Object shown = (value instanceof Named) ? ((Named) value).getName() : value;
        return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
    }
}
