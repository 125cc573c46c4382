/*
 * Registers under the type name ColorComboBox and builds a new ColorComboBox on each call,
 * ignoring the node, dialog, flag and panel.
 */
package candle.kjr.panel;

import candle.kjr.swing.ColorComboBox;
import javax.swing.JComponent;

/**
 *  This builds a ColorComboBox component.
 */
class ColorComboBoxProducer extends CPanelComponentProducer {

	public ColorComboBoxProducer() {
		name = "ColorComboBox";
	}

	public JComponent build(CPanelTreeNode node, CPanelDialog dialog, boolean isUILOSource, CPanel cpanel) {
		return new ColorComboBox();
	}
}
