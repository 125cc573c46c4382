/*
 * Builds a FixedLengthTextArea whose length cap comes from the node's parms, parsed by the same
 * helper the text-field producer uses.
 */
package candle.kjr.panel;

import candle.kjr.swing.FixedLengthTextArea;
import javax.swing.JComponent;

/**
 *  This builds a FixedLengthTextArea component.
 */
class FixedLengthTextAreaProducer extends CPanelComponentProducer {

	public FixedLengthTextAreaProducer() {
		name = "FixedLengthTextArea";
	}

	public JComponent build(CPanelTreeNode node, CPanelDialog dialog, boolean isUILOSource, CPanel cpanel) {
		// Parms of " 12 " give a cap of 12. Missing, non-numeric or negative parms give a result
		// below zero, which selects the uncapped constructor.
		int max = FixedLengthTextFieldProducer.maxLength(node);
		return max < 0 ? new FixedLengthTextArea() : new FixedLengthTextArea(max);
	}
}
