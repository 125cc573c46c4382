/*
 * A name and value pair that can be parsed from "name=value" text and printed back in that form by
 * toString.
 */
package candle.kjr.util;

public class Variable {
  public static final char DELIMITER = '=';

  private String _name = null;
  /**
   * Never null: setValue and the text constructor store "" in place of null.
   */
  private Object _value = "";

  /**
   * name must not be null; it is trimmed, the value is not.
   */
  public Variable(String name, Object value) {
    _name = name.trim();
    setValue(value);
  }

  /**
   * Splits at the first '='. "a = b" gives name "a" and value " b", "a=" gives an empty value, and
   * text starting with '=' becomes a whole name. Null text gives "<unnamed>".
   */
  public Variable(String text) {
    int pos = 0;

    _name = "<unnamed>";
    _value = "";

    if (text != null) {
      if ((pos = text.indexOf(DELIMITER)) > 0) {
        String value = text.substring(pos);

        _name = text.substring(0, pos);
        _name = _name.trim();

        if (value.length() > 1) {
          _value = value.substring(1);
        }
      }
      else  {
        _name = text.trim();
      }
    }
  }

  /**
   * Two Variables match when their "name=value" text matches, so Integer 1 and "1" count as equal;
   * any other object is compared with the name.
   */
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj != null) {
      if (obj instanceof Variable) {
        Variable var = (Variable)obj;
        equal = toString().equals(var.toString());
      }
      else {
        equal = _name.equals(obj);
      }
    }

    return(equal);
  }

  public String getName() {
    return(_name);
  }

  public Object getValue() {
    return(_value);
  }

  public void setValue(Object value) {
    _value = (value != null) ? value : "";
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();

    sb.append(_name);
    sb.append(DELIMITER);
    sb.append(_value);

    return(sb.toString());
  }
}
