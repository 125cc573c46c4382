/*
 * Registers under the type name JCheckBox and builds an unchecked JCheckBox labelled with the
 * node's title; the other arguments are unused.
 */
package candle.kjr.panel;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 *  This builds a JCheckBox component.
 */
class JCheckBoxProducer extends CPanelComponentProducer {

	public JCheckBoxProducer() {
		name = "JCheckBox";
	}

	public JComponent build(CPanelTreeNode node, CPanelDialog dialog, boolean isUILOSource, CPanel cpanel) {
		return new JCheckBox(node.getTitle());
	}
}
