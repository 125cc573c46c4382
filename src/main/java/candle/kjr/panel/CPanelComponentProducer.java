/*
 * Abstract base for objects that build a Swing component from a CPanelTreeNode for a dialog and a
 * panel; each one holds a name and a link to a previous producer.
 */
package candle.kjr.panel;

import java.io.Serializable;

import javax.swing.JComponent;

public abstract class CPanelComponentProducer implements Serializable {
    public String name;
    public CPanelComponentProducer previous = null;
	/**
	 * Serial version identifier for Java serialization
	 */
	static final long serialVersionUID = 0x40000L;

	public abstract JComponent build(CPanelTreeNode node, CPanelDialog dialog,
            boolean isUILOSource, CPanel cpanel);

    public CPanelComponentProducer() {
        name = null;
    }
}
