/*
 * Builds a JSplitPane from the node's orientation, continuous-layout and one-touch settings, then
 * builds the node's first two children through the dialog and puts them on the left and right
 * sides.
 */
package candle.kjr.panel;

import javax.swing.JComponent;
import javax.swing.JSplitPane;

/**
 *  This builds a JSplitPane component; its first two children are its two sides.
 */
class JSplitPaneProducer extends CPanelComponentProducer {

	public JSplitPaneProducer() {
		name = "JSplitPane";
	}

	public JComponent build(CPanelTreeNode node, CPanelDialog dialog, boolean isUILOSource, CPanel cpanel) {
		JSplitPane pane = new JSplitPane(node.getJSPOrientation(), node.getJSPContinuousLayoutProperty());
		pane.setOneTouchExpandable(node.getJSPOneTouchProperty());
		// Any children after the second are never built. A child that builds to null leaves its
		// side unset. Each child that is built is registered with the panel by name, and also by
		// field number when it has one.
		for (int i = 0; i < 2 && i < node.getChildCount(); i++) {
			CPanelTreeNode cnode = (CPanelTreeNode) (node.getChildAt(i));
			JComponent child = dialog.processWindow(cnode, true, cpanel);
			if (child != null) {
				cpanel.addComponent(cnode.getName(), child);
				if (cnode.getFieldNumber() != null) {
					cpanel.addFieldNumberReference(cnode.getFieldNumber(), cnode.getName());
				}
				if (i == 0) {
					pane.setLeftComponent(child);
				} else {
					pane.setRightComponent(child);
				}
			}
		}
		return pane;
	}
}
