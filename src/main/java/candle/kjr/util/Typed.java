/*
 * Marks serializable objects that can report their type as a string.
 */
package candle.kjr.util;

import java.io.Serializable;

public interface Typed
	extends Serializable
{
	public static final long serialVersionUID = 0x040000;

	/* getType() */
	public String getType ();
}
