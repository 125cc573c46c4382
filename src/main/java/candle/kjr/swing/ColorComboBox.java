/*
 * Wraps a JComboBox in a component whose entries are drawn as a colour with a name. A custom
 * renderer builds a StateLabel for each value from either a Threshold or a ColorCombo. A custom UI
 * paints the closed box's current value through that same renderer. Public methods forward
 * listeners, enabling and selection to the inner combo, and selection can also be made by name or
 * colour.
 */
package candle.kjr.swing;

import candle.kjr.util.Threshold;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.basic.BasicComboBoxUI;

public class ColorComboBox extends JComponent {

	/**
	 * The inner combo that holds the items; the UI, the renderer and every forwarding method act
	 * on it.
	 */
	private JComboBox	component = new JComboBox();

	static class MyComboUI extends BasicComboBoxUI {

		/**
		 * Used only to ask whether the owner's combo popup is open.
		 */
		private final ColorComboBox owner;

		public MyComboUI(final ColorComboBox owner) {
			this.owner = owner;
		}

		public void paintCurrentValue(final Graphics g, final Rectangle rect, final boolean b) {
			final ListCellRenderer renderer = comboBox.getRenderer();
			Component comp;
			// The value is drawn in selected colours only when the box has focus and its popup is
			// closed; index -1 marks the current value rather than a list row.
			if (b && !isPopupVisible(owner.component)) {
				comp = renderer.getListCellRendererComponent(listBox, comboBox.getSelectedItem(), -1, true, false);
			} else {
				comp = renderer.getListCellRendererComponent(listBox, comboBox.getSelectedItem(), -1, false, false);
			}
			// Paints the renderer component into rect through the value pane, without adding it to
			// the dialog's hierarchy.
			currentValuePane.paintComponent(g, comp, comboBox, rect.x, rect.y,
				rect.width, rect.height);
		}

	}

	public ColorComboBox() {
		component.setOpaque(true);
		component.setUI(new MyComboUI(this));
		component.setRenderer(new ListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {				
				// Every item shows its colour and name, on the list's selection colours when selected.
				JLabel label = new JLabel("");
				// Threshold is tested before ColorCombo; any other value, such as null when
				// nothing is selected, leaves an empty label.
				if (value instanceof Threshold) {
					Threshold state = (Threshold) value;
					label = new StateLabel(state.backgroundColor(), state.name());
				} else if (value instanceof ColorCombo) {
					ColorCombo item = (ColorCombo) value;
					label = new StateLabel(item.getColorForColorCombo(), item.getNameForColorCombo());
				}
				// Opaque so the label fills the cell with the list colours chosen below.
				label.setOpaque(true);
				label.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
				label.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
				return label;
			}
		});
		// BorderLayout.CENTER makes the inner combo fill the whole wrapper.
		setLayout(new BorderLayout());
		add(component, BorderLayout.CENTER);
	}

	public void addActionListener(final ActionListener al) {
		if (component != null) {
			component.addActionListener(al);
		}
	}

	public void addFocusListener(final FocusListener fl) {
		try {
			if ( component != null ) {
				component.addFocusListener( fl );
			}
		} catch (Exception ex) {
		}
	}

	public void addItem(final ColorCombo item) {
		if (component != null) {
			component.addItem(item);
		}
	}

	public void addItem(String string, final Color color) {
		// The name serves as both id and name, so equality on either matches it.
		addItem(new ColorComboItem(string, color));
	}

	public void addItemListener(final ItemListener il) {
		if (component != null) {
			component.addItemListener(il);
		}
	}

	public int getSelectedIndex() {
		if (component != null) {
			return component.getSelectedIndex();
		}
		// -1 is the same value JComboBox gives when nothing is selected.
		return -1;
	}

	public ColorCombo getSelectedItem() {
		if (component != null) {
			// The cast needs every item to be a ColorCombo, which both addItem overloads ensure.
			return (ColorCombo)component.getSelectedItem();
		}
		return null;
	}

	/**
	 * White when nothing is selected.
	 */
	public Color getSelectedItemColor() {
		if (component != null && component.getSelectedItem() != null) {
			return ((ColorCombo)component.getSelectedItem())
				.getColorForColorCombo();
		}
		return Color.white;
	}

	public String getSelectedItemName() {
		// An empty string stands for no selection.
		if (component != null && component.getSelectedItem() != null) {
			return ((ColorCombo)component.getSelectedItem())
				.getNameForColorCombo();
		}
		return "";
	}

	public boolean isEnabled() {
		// Reports false when there is no inner combo.
		boolean rc = false;

		if ( component != null )
			rc = component.isEnabled();

		return rc;
	}

	public void removeActionListener(final ActionListener al) {
		if (component != null) {
			component.removeActionListener(al);
		}
	}

	public void removeFocusListener(final FocusListener fl) {
		if ( component != null ) {
			component.removeFocusListener( fl );
		}
	}

	public void removeItemListener(final ItemListener il) {
		if (component != null) {
			component.removeItemListener(il);
		}
	}

	public void setEnabled(final boolean enabled) {
		if (component != null) {
			// Only the inner combo changes, and isEnabled reads the same combo back.
			component.setEnabled(enabled);
		}
	}

	public void setSelectedIndex(final int position) {
		if (component != null) {
			component.setSelectedIndex(position);
		}
	}

	/**
	 * Selects the item matching a ColorCombo, a name or a color.
	 */
	public void setSelectedItem(Object object) {
		if (object instanceof ColorCombo) {
			// Matching is left to JComboBox and the items' equals, so for ColorComboItem an item
			// with the same name is chosen even if its colour differs.
			component.setSelectedItem((ColorCombo)object);
		} else if (object instanceof String || object instanceof Color) {
			// The first item with this name, or with this colour
			for (int i = 0; i < component.getItemCount(); i++) {
				ColorCombo item = (ColorCombo)component.getItemAt(i);
				// A String is compared with names and a Color with colours, and the first match in
				// list order wins. Other types, or no match, leave the selection unchanged.
				if (object.equals(item.getNameForColorCombo()) || object.equals(item.getColorForColorCombo())) {
					component.setSelectedIndex(i);
					return;
				}
			}
		}
	}
}
