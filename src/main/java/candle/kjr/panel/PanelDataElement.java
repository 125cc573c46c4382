package candle.kjr.panel;

import com.objectspace.jgl.Sequence;

/**
 *
 * A generic Panel Data Element
 *
 */
public class PanelDataElement {

	/**
	 * This is the caller's sequence itself, so the setters write into it. Values sit at fixed
	 * positions: default at 0, current at 1, initial at 2.
	 */
	protected Sequence fields;

	private static final int DEFAULT_VALUE = 0;
	private static final int CURRENT_VALUE = 1;
	private static final int INITIAL_VALUE = 2;

	//CONSTRUCTOR
	public PanelDataElement( Sequence seq) {
		fields = seq;
	}

	//CONSTRUCTOR
	private PanelDataElement () {
	}

	/**
	*  get the current value from the pool
	*
	*  @return Object current value
	*
	*/
	public Object getCurrentValue() {
		return fields.at(CURRENT_VALUE);
	}

	/**
	*  get the default value from the pool
	*
	*  @return Object default value
	*
	*/
	public Object getDefaultValue() {
		return fields.at(DEFAULT_VALUE);
	}

	/**
	*  get the initial value from the pool
	*
	*  @return Object initial value
	*
	*/
	public Object getInitialValue() {
		return fields.at(INITIAL_VALUE);
	}

	/**
	*  set the current value in the pool
	*
	*  @param val the new value
	*
	*/
	public void setCurrentValue( Object val) {
		fields.put(CURRENT_VALUE, val);
	}

	/**
	*  set the default value in the pool
	*
	*  @param val the new value
	*
	*/
	public void setDefaultValue(Object val) {
		fields.put(DEFAULT_VALUE, val);
	}

	/**
	*  set the initial value in the pool
	*
	*  @param val the new value
	*
	*/
	public void setInitialValue(Object val) {
		fields.put(INITIAL_VALUE, val);
	}

	//DEBUG only
	public String toString() {
		StringBuffer sb = new StringBuffer("DefaultValue <");
		sb.append(getDefaultValue()).append(">, ");
		sb.append("InitialValue <").append(getInitialValue()).append(">, ");
		sb.append("Current Value <").append(getCurrentValue()).append(">");
		return sb.toString();
	}
}
