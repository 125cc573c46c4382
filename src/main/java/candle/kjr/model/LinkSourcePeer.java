package candle.kjr.model;

import candle.kjr.panel.CPanel;

import java.io.Serializable;
import java.util.Hashtable;

import javax.swing.JTree;
import javax.swing.ListModel;
import javax.swing.tree.TreePath;

/**
 * The LinkSourcePeer interface defines a source that can be linked
 * to a LinkTargetPeer.
 */
public interface LinkSourcePeer
extends Identifiable, Serializable
{
	static final long serialVersionUID			= 262144L;

	/**
	 * Creates a LinkTargetPeer for a specific target.
	 * The caller of the factory is responsible for adding the link.
	 * @param view target view
	 * @param src tree the target is selected from
	 * @param path path of the selected target in the tree
	 * @return a LinkTargetPeer or null if no link can be created
	 */
	LinkTargetPeer getLinkTarget(Object view, JTree src, TreePath path);

	/**
	 * Returns the visible link target selector panel.
	 */
	CPanel getLinkTargetSelectorPanel(Hashtable m);

	/**
	 * Returns a list with allowed views where this LinkSourcePeer can link to.
	 * @return a ListModel object that can be modified by the caller
	 */
	ListModel getPotentialTargetViews(Object o);

	/**
	 * Gets a generic parameterized value from the data of the source
	 * object.
	 * @param obj		parameter specific to source object
	 * @return			the value or null if no value is available
	 */
	Object getValue(String obj);
}
// *** EOF ***
