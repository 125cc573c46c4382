package candle.kjr.model;

import java.io.Serializable;

import javax.swing.JComponent;
import javax.swing.JList;

/**
 * The WorkplacePeer interface defines a workplace where the
 * state of linkage between elements of the system is maintained.
 */
public interface WorkplacePeer
extends Serializable
{
	static final long serialVersionUID		= 262144L;

	/**
	 * Result codes returned by addLink, removeLink and replaceLink.
	 */
	static final int SUCCESS				= 1;
	static final int DUPLICATE_KEY			= 2;
	static final int NOT_FOUND				= 3;

    /**
     * Adds a link to the model.
     */
	int addLink(LinkPeer link);

	/**
	 * Pairs with makeInformationPanel for panels created through this workplace.
	 */
	void destroyInformationPanel(JComponent panel);

	/**
	 * Gets an Identifiable object from its id.
	 * @param id		id of the object
	 */
	Identifiable getIdentifiableObject(Object id);

	LinkPeer getLink(JList list, Object index);

	/**
	 * Gets the JList model of links.
	 */
	JList getLinkList(LinkSourcePeer source);

	/**
	 * Gets a LinkSourcePeer from its id.
	 * @param id		id of the object
	 */
	LinkSourcePeer getLinkSource(Object id);

	/**
	 * Gets a LinkTargetPeer.
	 * @param ds		identifies the target
	 */
	LinkTargetPeer getLinkTarget(Object ds);

	/**
	 * Creates a expression.
	 */
	ExpressionPeer makeExpression(Object def);

	/**
	 * Creates a filter.
	 */
	FilterPeer makeFilter();

	JComponent makeInformationPanel(String info);

	/**
	 * Creates a link.
	 */
	LinkPeer makeLink();

    /**
     * Removes a link from the model.
     */
	int removeLink(LinkPeer link);

    /**
     * Replaces a link in the model.
     */
	int replaceLink(LinkPeer link);

	void insertElementAt(JList list, Object link, int index);

}
// *** EOF ***
