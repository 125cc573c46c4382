/*
 * Registers under the type name JComboBox and builds an empty JComboBox, so its items must be
 * supplied afterwards, for example through setModel.
 */
package candle.kjr.panel;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 *  This builds a JComboBox component.
 */
class JComboBoxProducer extends CPanelComponentProducer {

	public JComboBoxProducer() {
		name = "JComboBox";
	}

	public JComponent build(CPanelTreeNode node, CPanelDialog dialog, boolean isUILOSource, CPanel cpanel) {
		return new JComboBox();
	}
}
