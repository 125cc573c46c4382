package candle.kjr.panel;

/**
 *
 * A generic Panel Data Pool Interface
 *
 */
public interface PanelDataPool {

	/**
	*  return the current value for a specified field
	*
	*  @param name the name of the field
	*  @return Object current value
	*
	*/
	Object getCurrentValue( String name);

	/**
	*  return the default value for a specified field
	*
	*  @param name the name of the field
	*  @return Object default value
	*
	*/
	Object getDefaultValue( String name);

	/**
	*  return the initial value for a specified field
	*
	*  @param name the name of the field
	*  @return Object initial value
	*
	*/
	Object getInitialValue( String name);

	/**
	*  return a boolean flag that indicates whether or not the data pool has been modified by the user or developer.
	*
	*  @return boolean
	*
	*/
	boolean isDirty();

	/**
	*  return a boolean flag that indicates whether or not a specific item has been modified by the user or developer.
	*
	*  @return boolean
	*
	*/
	boolean isModified( String name);

	/**
	*  set the current value for a specified field
	*
	*  @param name the name of the field
	*  @param val the new value
	*
	*/
	void setCurrentValue(String name, Object val);

	/**
	*  set the current value to the value of the stored default
	*  iterates through the pool and copies the default value to the current value
	*
	*/
	void setCurrentValuesFromDefault();

	/**
	*  set the current value to the value of the stored initial values
	*  iterates through the pool and copies the initial value to the current value
	*
	*/
	void setCurrentValuesFromInitial();

	/**
	*  set the default value for a specified field
	*
	*  @param name the name of the field
	*  @param val the new value
	*
	*/
	void setDefaultValue(String name, Object val);

	/**
	*  set the initial value for a specified field
	*
	*  @param name the name of the field
	*  @param val the new value
	*
	*/
	void setInitialValue(String name, Object val);
}
