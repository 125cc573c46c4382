/*
 * Serializable contract for objects that expose a version and compare it with another, with
 * constants naming possible outcomes.
 */
package candle.kjr.util;

import java.io.Serializable;

public interface Versioned extends Serializable {
  public static final int UNDEFINED = -1;
  public static final int OLDER = 0x01;
  public static final int SAME = 0x02;
  public static final int NEWER = 0x03;

  public static final long serialVersionUID = 0x040000L;

  public int compareVersion(Object version);
  public Object getVersion();
}
