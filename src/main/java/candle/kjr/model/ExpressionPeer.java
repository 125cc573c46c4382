package candle.kjr.model;

import com.objectspace.jgl.Pair;

import java.io.Serializable;
import java.text.ParseException;

import javax.swing.JTree;

/**
 * The ExpressionPeer interface defines an expression that can
 * be evaluated at filter time.
 */
public interface ExpressionPeer
extends Serializable
{
	/**
	 * Every interface in this package declares the same serial version value.
	 */
	static final long serialVersionUID			= 262144L;


	/**
	 * Evaluates expression and returns result.
	 * @return		value of the expression
	 * @throws		ParseException
	 * 				on invalid expression
	 */
	Object evaluate()
	throws ParseException;

	/**
	 * Free memory of next term tree.
	 */
	void freeNextTermTree();


	/**
	 * Inserts a term into the expression.
	 * @param term		term to insert
	 * @return			result pair of the insertion
	 */
	Pair insertTerm(Object term);

	/**
	 * Gets tree of next selection.
	 * @return			actual tree of next level data
	 */
	JTree getNextTermTree();

	/**
	 * Selects the term at the given position.
	 * @param treePath		position of the term
	 */
	void selectTermAt(int treePath);

	/**
	 * Sets expression defined by external elements.
	 * @param external		expression string in external format
	 * @see		#toExternalString
	 */
	void setFromExternalString(String external);

	/**
	 * Sets expression defined again internal elements.
	 * @param internal		expression string in internal format
	 * @see		#toInternalString
	 */
	void setFromInternalString(String internal);

	/**
	 * Converts the expression to an externally defined string.
	 * @return			an object that is a pair containing first the
	 *					expression string and second a hashtable containing
	 *					the references
	 * @see		#setFromExternalString
	 */
	Pair toExternalString();

	/**
	 * Converts the expression to an internal string that contains the solid links.
	 * @return			expression string in internal format
	 * @see		#setFromInternalString
	 */
	String toInternalString();
}
// *** EOF ***
