package candle.kjr.model;

import java.io.Serializable;

/**
 * The AttributePeer interface defines an attribute that can be
 * referenced by linking.
 */
public interface AttributePeer
extends Serializable
{
	static final long serialVersionUID			= 262144L;

	/**
	 * Type flags are distinct bits, so several may be combined with bitwise OR and tested with
	 * AND; UNKNOWN is zero and matches no flag.
	 */
	static final int DELTA						= 0x01;
	static final int INTEGER					= 0x02;
	static final int STRING						= 0x04;
	static final int TIME						= 0x08;
	static final int UNKNOWN					= 0x00;
	/**
	 * ALL sets every positive bit except bit zero, so it excludes DELTA.
	 */
	static final int ALL						= 0x7FFFFFFE;
	static final int DEFAULT					= 0x10;

	/**
	 * Get the identifier name of the attribute.
	 * @return		name of the attribute
	 */
	String getName();

	/**
	 * Get the type of the attribute.
	 * @return		type of attribute
	 */
	int getType();
}
