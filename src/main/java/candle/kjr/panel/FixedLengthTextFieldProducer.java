package candle.kjr.panel;

import candle.kjr.swing.FixedLengthTextField;
import javax.swing.JComponent;

/**
 *  This builds a FixedLengthTextField component.
 */
class FixedLengthTextFieldProducer extends CPanelComponentProducer {

	public FixedLengthTextFieldProducer() {
		name = "FixedLengthTextField";
	}

	public JComponent build(CPanelTreeNode node, CPanelDialog dialog, boolean isUILOSource, CPanel cpanel) {
		int max = maxLength(node);
		return max < 0 ? new FixedLengthTextField() : new FixedLengthTextField(max);
	}

	/** The maximum length, the whole number in the node's parms; -1 when there is none. */
	static int maxLength(CPanelTreeNode node) {
		try {
			// Parms " 5 " gives 5; "-3" gives -3, which callers also treat as no length.
			return Integer.parseInt(node.getParameters().trim());
		} catch (RuntimeException e) {
			// Also catches the NullPointerException from null parms, not only
			// NumberFormatException.
			return -1;
		}
	}
}
