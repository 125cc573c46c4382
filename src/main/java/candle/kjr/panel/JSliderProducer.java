/*
 * Registers under the type name JSlider and builds a JSlider with Swing's default range and value,
 * reading nothing from the node.
 */
package candle.kjr.panel;

import javax.swing.JSlider;
import javax.swing.JComponent;

/**
 *  This builds a JSlider component.
 */
class JSliderProducer extends CPanelComponentProducer {

	public JSliderProducer() {
		name = "JSlider";
	}

	public JComponent build(CPanelTreeNode node, CPanelDialog dialog, boolean isUILOSource, CPanel cpanel) {
		return new JSlider();
	}
}
