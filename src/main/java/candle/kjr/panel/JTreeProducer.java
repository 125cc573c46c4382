/*
 * Registers under the type name JTree and builds a JTree with Swing's default model, reading
 * nothing from the node.
 */
package candle.kjr.panel;

import javax.swing.JTree;
import javax.swing.JComponent;

/**
 *  This builds a JTree component.
 */
class JTreeProducer extends CPanelComponentProducer {

	public JTreeProducer() {
		name = "JTree";
	}

	public JComponent build(CPanelTreeNode node, CPanelDialog dialog, boolean isUILOSource, CPanel cpanel) {
		return new JTree();
	}
}
