package candle.kjr.model;

import java.io.Serializable;
import java.util.Vector;

import javax.swing.JTree;

/**
 * The LinkTargetPeer interface defines a target that can perform
 * an action based on the data from a source.
 */
public interface LinkTargetPeer
extends Identifiable, Serializable
{
	static final long serialVersionUID		= 262144L;


	/**
	 * Gets a specific attribute based on the
	 * encapsulated identifier (id).
	 * @param id		used to identify attribute
	 * @return			an attribute if available otherwise null
	 */
	AttributePeer getAttribute(String id);

	/**
	 * Gets a list of all attributes.
	 * @return		a vector containing all attributes
	 */
	Vector getAttributeList(Object linkTarget);

	/**
	 * Gets a tree of all attributes of this LinkTargetPeer.
	 * @return		a tree containing all attributes
	 */
	JTree getAttributeTree(Object property);


	Object getSelectionMode();

	/**
	 * Gets the name of the data type of the targets source.
	 * @return		name of the data type of source data
	 */
	Object getView();

	/**
	 * Defines the selector mode.
	 */
	void setSelectionMode(Object o);

	/**
	 * Associates a name of the data type of the targets source.
	 * @param view		name of the data type of source data
	 */
	void setView(Object view);
}
// *** EOF ***
