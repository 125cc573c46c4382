/*
 * Registers under the type name JList and builds an empty JList; nothing is read from the node, so
 * its items are set later.
 */
package candle.kjr.panel;

import javax.swing.JList;
import javax.swing.JComponent;

/**
 *  This builds a JList component.
 */
class JListProducer extends CPanelComponentProducer {

	public JListProducer() {
		name = "JList";
	}

	public JComponent build(CPanelTreeNode node, CPanelDialog dialog, boolean isUILOSource, CPanel cpanel) {
		return new JList();
	}
}
