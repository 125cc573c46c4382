package candle.kjr.model;

import java.io.Serializable;

/**
 * The Identifiable interface represent general objects with name,
 * description and unique identity.
 */
public interface Identifiable
extends Serializable
{
	static final long serialVersionUID		= 262144L;


	/**
	 * Gets the internal identifier (id) of the object.
	 * @return			unique id
	 */
	Object getId();

	/**
	 * Gets the name of the object.
	 * @return			name of object
	 */
	String getName();

	/**
	 * Gets the text describing the object.
	 * @return			description of object
	 */
	String getDescription();

	/**
	 * Sets the internal name (id) of an object.
	 * @param id		identifying id
	 * @see             #getId
	 */
	void setId(int id);

	/**
	 * Sets the name of an object.
	 * @param name	identifying name
	 * @see             #getName
	 */
	void setName(String name);

	/**
	 * Sets the description of an object.
	 * @param description description of object
	 * @see             #getDescription
	 */
	void setDescription(String description);
}
// *** EOF ***
