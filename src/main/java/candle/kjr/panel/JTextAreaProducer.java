/*
 * Registers under the type name JTextArea and builds an empty JTextArea; the node's title and
 * parms are not used.
 */
package candle.kjr.panel;

import javax.swing.JTextArea;
import javax.swing.JComponent;

/**
 *  This builds a JTextArea component.
 */
class JTextAreaProducer extends CPanelComponentProducer {

	public JTextAreaProducer() {
		name = "JTextArea";
	}

	public JComponent build(CPanelTreeNode node, CPanelDialog dialog, boolean isUILOSource, CPanel cpanel) {
		return new JTextArea();
	}
}
