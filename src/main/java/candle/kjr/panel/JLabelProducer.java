/*
 * Registers under the type name JLabel and builds a JLabel showing the node's title; the dialog,
 * flag and panel are unused.
 */
package candle.kjr.panel;

import javax.swing.JLabel;
import javax.swing.JComponent;

/**
 *  This builds a JLabel component.
 */
class JLabelProducer extends CPanelComponentProducer {

	public JLabelProducer() {
		name = "JLabel";
	}

	public JComponent build(CPanelTreeNode node, CPanelDialog dialog, boolean isUILOSource, CPanel cpanel) {
		return new JLabel(node.getTitle());
	}
}
