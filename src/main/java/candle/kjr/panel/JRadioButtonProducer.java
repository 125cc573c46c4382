/*
 * Registers under the type name JRadioButton and builds one labelled with the node's title; it is
 * not placed in any button group here.
 */
package candle.kjr.panel;

import javax.swing.JRadioButton;
import javax.swing.JComponent;

/**
 *  This builds a JRadioButton component.
 */
class JRadioButtonProducer extends CPanelComponentProducer {

	public JRadioButtonProducer() {
		name = "JRadioButton";
	}

	public JComponent build(CPanelTreeNode node, CPanelDialog dialog, boolean isUILOSource, CPanel cpanel) {
		return new JRadioButton(node.getTitle());
	}
}
