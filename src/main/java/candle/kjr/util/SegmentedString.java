package candle.kjr.util;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.SList;
import com.objectspace.jgl.SListIterator;

import java.util.Enumeration;

/**
SegmentedString facilitates parsing encoded strings into component strings and
will combine component strings into an encoded string.

@patterns
   . None.

@fields
   . None.

@algorithms
   . seg = new SegmentedString(s, char);   1
      . Initialize seg from delimited string "s".

   . seg = new SegmentedString(s);   2
      . Initialize seg from encoded string "s".

   . seg = new SegmentedString(char);   3
      . Initialize an empty delimited seg using the given delimiter.

   . s = seg.elements();
      . Return an enumeration of segments in seg.

   . seg.equal(seg2);
      . Return true if seg and seg2 have the same list of segments.

   . s = seg.popBack();
      . Pop the back segment from seg.

   . s = seg.popFront();
      . Pop the front segment from seg.

   . seg.pushBack(s);
      . Push s onto the back of seg.

   . seg.pushFront(s);
      . Push s onto the front of seg.

   . seg.setFromCountedString(s);
      . Clear seg and set it by parsing s as a sequence of segments, each
         preceded by its length and a comma.

   . seg.setFromDelimitedString(s, delimiter);
      . Set seg by parsing s into segments using delimiter.

   . seg.setFromEncodedString(s);
      . Set seg by parsing s into segments according to the format indiciator.

   . s = seg.toCountedString();
      . Convert seg to a counted string.

   . s = seg.toDelimitedString(char);
      . Convert seg to a delimited string.  Return null when the segments
         contain a delimiter character.

   . s = seg.toString();
      . Convert seg to a encoded string according to the last parse or encoding.

@attributes
   . COUNTED   1
      . Counted format indicator.

   . DELIMITED   2
      . Delimited format indicator.

   . delimiter
      . Delimiter character to use in a delimited string.

   . encoding
      . Indiciator of the last encoding and parsing algorithm used.

   . segments
      . List of segments.

@modules
   . candle.kjr.trace.Unit
   . com.objectspace.jgl.SList
   . java.util.Enumeration
   . java.util.regex.Pattern

@derivation
   . None.

******************************************************************************
*/
public class SegmentedString {

/*###  STATICS  ###*/

  /** Counted format indicator. */
  public static final char COUNTED = '#';
  /** Delimited format indicator. */
  public static final char DELIMITED = '@';

  /*###  FIELDS  ###*/

  /** Delimiter character to use in a delimited string. */
  private char delimiter;

  /**
   * Indiciator of the last encoding and parsing algorithm used.
   *
   * @see #DELIMITED
   * @see #COUNTED
   * @see #setFromEncodedString(String)
   * @see #setFromCountedString(String)
   * @see #setFromDelimitedString(String, char)
   * @see #toCountedString()
   * @see #toDelimitedString(char)
   */
  private char encoding;

  /** List of segments. */
  private SList segments;

  /** Unit instance for this class. */
  static Unit unit = null;

  static {
		unit =
		   new Unit("SegmentedString", "candle.kjr.util",
			    "1.2");
  }

/*###  CONSTRUCTORS  ###*/

/**
SegmentedString facilitates parsing an encoded string  which was formatted as
a counted string or as delimited string into component strings.

@hierarchy
   SegmentedString.SegmentedString(String, char)   1
      . Initialize seg from delimited string "s".

   SegmentedString.SegmentedString(String)   2
      . Initialize seg from encoded string "s".

   SegmentedString.SegmentedString(char)   3
      . Initialize an empty delimited seg using the given delimiter.

*/
public SegmentedString(String s, char delimiter)
{
   unit.entry(entryOf.Public, "SegmentedString(String,char)");

   setFromDelimitedString(s, delimiter);
}
/**
SegmentedString facilitates parsing an encoded string  which was formatted as
a counted string or as delimited string into component strings.

@hierarchy
   SegmentedString.SegmentedString(String, char)   1
      . Initialize seg from delimited string "s".

   SegmentedString.SegmentedString(String)   2
      . Initialize seg from encoded string "s".

   SegmentedString.SegmentedString(char)   3
      . Initialize an empty delimited seg using the given delimiter.

*/
public SegmentedString(String s)
{
   unit.entry(entryOf.Public, "SegmentedString(String)");

   setFromEncodedString(s);
}
/**
SegmentedString facilitates parsing an encoded string  which was formatted as
a counted string or as delimited string into component strings.

@hierarchy
   SegmentedString.SegmentedString(String, char)   1
      . Initialize seg from delimited string "s".

   SegmentedString.SegmentedString(String)   2
      . Initialize seg from encoded string "s".

   SegmentedString.SegmentedString(char)   3
      . Initialize an empty delimited seg using the given delimiter.

*/
public SegmentedString(char delimiter)
{
   unit.entry(entryOf.Public, "SegmentedString(char)");

   encoding = DELIMITED;
   this.delimiter = delimiter;
   segments = new SList();
}
/**
Creates an empty seg using the counted encoding.
*/
public SegmentedString()
{
   unit.entry(entryOf.Public, "SegmentedString()");

   encoding = COUNTED;
   segments = new SList();
}

/*###  OPERATIONS  ###*/

public Enumeration elements()
{
   Function func =
      unit.entry(entryOf.Public, "elements()");

   return (Enumeration) func.exitFunction(segments.elements( ));
}

public boolean equals( SegmentedString seg )
{
   Function f =
      unit.entry(entryOf.Public, "equals(SegmentedString)");
   boolean isEqual = false;

   if (seg != null) {
      // Compares segment lists only; encoding and delimiter are ignored.
      isEqual = segments.equals(seg.segments);
   }
   return f.exitFunction(isEqual);
}

public String popBack()
{
   Function func =
      unit.entry(entryOf.Public, "popBack()");

   return (String) func.exitFunction((String) segments.popBack( ));
}

public String popFront()
{
   Function func =
      unit.entry(entryOf.Public, "popFront()");

   return (String) func.exitFunction((String) segments.popFront( ));
}

public SegmentedString pushBack(String s)
{
   Function func =
      unit.entry(entryOf.Public, "pushBack(String)");

   segments.pushBack(s);
   return (SegmentedString) func.exitFunction(this);
}

public SegmentedString pushFront(String s)
{
   Function func =
      unit.entry(entryOf.Public, "pushFront(String)");

   segments.pushFront(s);
   return (SegmentedString) func.exitFunction(this);
}

public void setFromCountedString(String s)
{
   Function func =
      unit.entry(entryOf.Public, "setFromCountedString(String)");

   encoding = COUNTED;
   segments = new SList();
   int index = 0;
   // Each segment is "length,text", e.g. "3,abc2,de" yields "abc" then "de"; segment text may
   // contain commas because it is read by length.
   while (index < s.length()) {
      int positionOfComma = s.indexOf(',', index);
      if (positionOfComma == -1) {
         if(func.isTracing(classOf.Error))
	   func.print("ERROR: Failed to find segment length delimiter in " +
		      "SegmentedString: " + s + " at offset: " + index);
         throw new IllegalArgumentException("EXCEPTION: "
		   + "Failed to find segment length delimiter in "
		   + "SegmentedString");
      }
      String strSegmentLength =
         s.substring(index, positionOfComma);
      // A non-numeric length throws NumberFormatException; a length past the end of s throws
      // StringIndexOutOfBoundsException from substring.
      int segmentLength = Integer.valueOf(strSegmentLength).intValue( );
      index = positionOfComma + 1;
      int endIndex = index + segmentLength;
      String segment = s.substring(index, endIndex);
      segments.pushBack(segment);
      index = endIndex;
   }
}

public void setFromDelimitedString(String s, char delimiter)
{
   unit.entry(entryOf.Public, "setFromDelimitedString(String,char)");

   encoding = DELIMITED;
   this.delimiter = delimiter;
   segments = new SList();
   // Every delimiter ends a segment, so empty segments keep their places; an empty string holds
   // no segment.
   String[] toks = s.split(java.util.regex.Pattern.quote(String.valueOf(delimiter)), -1);
   for (int i = 0; s.length() > 0 && i < toks.length; i++) {
      String segment = toks[i];
      segments.pushBack(segment);
   }
}

public void setFromEncodedString(String s)
{
   Function func =
      unit.entry(entryOf.Public, "setFromEncodedString(String)");

   char firstChar = ' ';
   if (s.length() > 0) {
      firstChar = s.charAt(0);
   }
   // An empty string falls to the default case via the blank firstChar and is rejected.
   switch (firstChar) {
      case COUNTED:
         if (s.length() > 1) {
	    setFromCountedString(s.substring(1));
         } else {
	    setFromCountedString("");
         }
         break;
      case DELIMITED:
         // Delimited form is "@", the delimiter character, then the text, e.g. "@;a;b" gives "a"
         // and "b"; a bare "@" defaults the delimiter to a comma.
         if (s.length() > 2) {
	    setFromDelimitedString(s.substring(2), s.charAt(1));
         } else if (s.length() > 1) {
	    setFromDelimitedString("", s.charAt(1));
         } else {
	    setFromDelimitedString("", ',');
         }
         break;
      default: {
	  if(func.isTracing(classOf.Error))
              func.print("ERROR: SegmentedString: '" + s
                      + "' did not begin with an encoding indicator");
	  throw new IllegalArgumentException("EXCEPTION: String did not begin "
		   + "with an encoding indicator");
      }
   }
}

public String toCountedString()
{
   Function func =
      unit.entry(entryOf.Public, "toCountedString()");

   StringBuffer lrslt = new StringBuffer();
					    // Local result string.

// Initialize the result.

   lrslt.append(COUNTED);

// Loop over the segments.

   for (SListIterator it = segments.begin(); it.hasMoreElements(); ) {
      String segment = (String) it.nextElement( );
      // Writing the length before each segment lets any characters, including commas and digits,
      // round-trip through setFromCountedString.
      lrslt.append(String.valueOf(segment.length( )));
      lrslt.append(",");
      lrslt.append(segment);
   }

// Set the encoding and return the result.

   encoding = COUNTED;
   return (String) func.exitFunction( lrslt.toString( ) );
}

public String toDelimitedString(char delimiter)
{
   Function func =
      unit.entry(entryOf.Public, "toDelimitedString(char)");

				    // Function return value.
   String lrslt = null;
   StringBuffer lopt = new StringBuffer();
					    // Local result buffer.

// Initialize the result.

   lopt.append(DELIMITED).append(delimiter);

// Loop over the segments.

   for (SListIterator it = segments.begin(); it.hasMoreElements(); ) {
      String segment = (String) it.nextElement( );
      // A segment holding the delimiter cannot be encoded unambiguously, so the whole result
      // becomes null and the stored encoding is left unchanged.
      if (segment.indexOf(delimiter) == -1) {
         lopt.append(segment);
         // The delimiter goes between segments only, so one segment "a" with ';' encodes as "@;a".
         if (!it.atEnd( )) {
	    lopt.append(delimiter);
         }
      } else {
	if(func.isTracing(classOf.Error)) {
              func.print("ERROR: segment: " + segment
		      + " contains delimiter: " + delimiter);
	}
	lopt = null;
	break;
      }
   }

// Set the encoding and return the result.

   if (lopt != null) {
      encoding = DELIMITED;
      this.delimiter = delimiter;
      lrslt = lopt.toString( );
   }
   return (String) func.exitFunction( lrslt );
}

public String toString()
{
   Function func =
      unit.entry(entryOf.Public, "toString()");

   String s = null;
   // Re-encodes with whichever format was last parsed or produced, so toString can return null
   // after a delimited parse if segments later gain the delimiter.
   if (encoding == COUNTED) {
      s = toCountedString( );
   } else if (encoding == DELIMITED) {
      s = toDelimitedString(delimiter);
   }
   return (String) func.exitFunction(s);
}
}
