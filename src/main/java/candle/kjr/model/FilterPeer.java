package candle.kjr.model;

import java.io.Serializable;

/**
 * The FilterPeer interface defines a filter that can be
 * evaluate to true or false based on data from a source.
 */
public interface FilterPeer
extends Serializable
{
	static final long serialVersionUID		= 262144L;

	/**
	 * Relational operator codes run from one to six; zero is not a defined operator.
	 */
	static final int EQUAL					= 1;
	static final int NOT_EQUAL				= 2;
	static final int GREATER_EQUAL			= 3;
	static final int LESS_EQUAL				= 4;
	static final int LESS_THAN				= 5;
	static final int GREATER_THAN			= 6;

	/**
	 * Connector codes reuse the values one and two of the operator codes, so the two kinds of
	 * value need to be kept apart by the field they are stored in.
	 */
	static final int AND					= 1;
	static final int OR						= 2;


	/**
	 * Gets the attribute associated filter operation.
	 * @return		the attribute of the left-hand side operand
	 */
	AttributePeer getAttribute();

	/**
	 * Gets the logic connector between filter and expression.
	 * The connector can be OR(2) or AND(1). See reference constants.
	 * @return			a logical connector
	 * @see				#setConnector
	 */
	int getConnector();

	/**
	 * Gets the operator attached to the filter.
	 * @return			a relational operator
	 * @see				#setOperator
	 */
	int getOperator();

	/**
	 * Gets the value associated with the filter.
	 * @return		value
	 */
	Object getValue();

	/**
	 * Sets the attribute associated filter operation.
	 * @param attribute		an AttributePeer object
	 */
	void setAttribute(AttributePeer attribute);

	/**
	 * Sets the logic connector between filter and expression.
	 * The connector can be OR(2) or AND(1). See reference constants.
	 * @param value		a logical connector
	 * @see				#getConnector
	 */
	void setConnector(int value);

	/**
	 * Sets the operator attached to the filter.
	 * @param value		relational operator
	 * @see				#getOperator
	 */
	void setOperator(int value);

	/**
	 * Sets the value associated with the filter.
	 * @param value		a value matching type of attribute
	 * @see				#getValue
	 */
	void setValue(Object value);
}
// *** EOF ***
