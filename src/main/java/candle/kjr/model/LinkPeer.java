package candle.kjr.model;

import candle.kjr.panel.CPanel;
import candle.kjr.panel.PanelDataPool;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;

/**
 * The LinkPeer interface defines a linking relationship between
 * a source and a target, restricted by a list of filters.
 */
public interface LinkPeer
extends Identifiable
{
	static final long serialVersionUID		= 262144L;


	/**
	 * The boolean result reports whether the filter was added.
	 */
	boolean addFilter (FilterPeer filter);

	void addSymbolAssign(JTree tree, String symbol, Object obj);

	void cleanup();

	/**
	 * Returns attribute tree of this LinkPeer.
	 * @return	tree of attributes where the leafs has link attribute objects
	 */
	JTree	getAttributeTree(LinkTargetPeer linkTarget, Object linkSource);

	/**
	 * Returns the visible editor panel.
	 */
	CPanel getEditorPanel(Object def, Hashtable editorService);

	/**
	 * The index refers to the same order as getFilters and is bounded by getFilterCount.
	 */
	FilterPeer getFilter(int index);

	int getFilterCount();

	Vector getFilters();

	Object getSelectionMode();

	Object getSourceId();

	Object getTargetId();

	PanelDataPool makePanelDataPool();


	void saveEditorPanelData(CPanel panel, Object source);

	/**
	 * Sets up the default selection mode for the attributes
	 * of the link.
	 */
	void setDefaultSelectionMode();

	void setFilters(Vector filters);

	void setSelectionMode(Object mode);

	void setSourceId(Object source);

	void setTargetId(Object source);
}
// *** EOF ***
