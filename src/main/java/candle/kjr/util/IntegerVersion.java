package candle.kjr.util;

/**********************************************************************
*   <font color="red">KJR</font>
*   <font color="green">Integer Version</font>
*   <br>
*   A simple class for comparing versions as integers
************************************************************************/
public class IntegerVersion implements candle.kjr.util.Versioned {
  static final long serialVersionUID = 0x40000L;
  private Integer version;

  private IntegerVersion() {
  }

  public IntegerVersion(int v) {
    version = new Integer(v);
  }

  /* returns 1 if this version is earlier, 2 if equal, 3 if later, -1 if not comparable */
  public int compareVersion(Object version) {
    int r = -1;
    if (version instanceof Integer) {
      // Auto-unboxing of this.version makes these numeric comparisons, not reference checks.
      if (this.version < ((Integer) version).intValue()) {
        r = 1;
      } else if (this.version == ((Integer) version).intValue()) {
        r = 2;
      } else if (this.version > ((Integer) version).intValue()) {
        r = 3;
      }
    }
    return r;
  }

  public Object getVersion() {
    return version;
  }
}
