/*
 * Declares a read-only, serializable message that exposes its name, pattern, affinity and
 * parameters held in a JGL Array.
 */
package candle.kjr.model;

import com.objectspace.jgl.Array;

import java.io.Serializable;

public interface ParameterizedMessage
extends Named, Serializable
{
	static final long serialVersionUID		= 262144L;


	String getAffinity();

	String getName();

	Array getParameters();

	String getPattern();
}
// *** EOF ***
