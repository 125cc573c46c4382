/*
 * Registers under the type name JButton and builds a JButton whose text is the node's title; the
 * dialog, flag and panel are unused.
 */
package candle.kjr.panel;

import javax.swing.JButton;
import javax.swing.JComponent;

/**
 *  This builds a JButton component.
 */
class JButtonProducer extends CPanelComponentProducer {

	public JButtonProducer() {
		name = "JButton";
	}

	public JComponent build(CPanelTreeNode node, CPanelDialog dialog, boolean isUILOSource, CPanel cpanel) {
		return new JButton(node.getTitle());
	}
}
