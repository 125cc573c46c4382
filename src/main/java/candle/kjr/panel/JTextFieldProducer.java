/*
 * Registers under the type name JTextField and builds an empty JTextField; the node's title and
 * parms are not used.
 */
package candle.kjr.panel;

import javax.swing.JTextField;
import javax.swing.JComponent;

/**
 *  This builds a JTextField component.
 */
class JTextFieldProducer extends CPanelComponentProducer {

	public JTextFieldProducer() {
		name = "JTextField";
	}

	public JComponent build(CPanelTreeNode node, CPanelDialog dialog, boolean isUILOSource, CPanel cpanel) {
		return new JTextField();
	}
}
