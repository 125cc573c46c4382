/*
 * Keeps a plain text document within a maximum length: an insertion that would exceed the limit is
 * dropped whole, with a beep.
 */
package candle.kjr.swing;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class FixedLengthPlainDocument
	extends PlainDocument {
	
	private int
		maxLength;

	public FixedLengthPlainDocument(int max) {
		maxLength = max;
	}
	
	public void insertString(int offset, String string,
		AttributeSet attributes)
		throws BadLocationException {
		// For example, with a maximum of 5 and 3 characters present, "abc" (total 6) is rejected
		// and "ab" (total 5) is accepted.
		if ((getLength() + string.length()) > maxLength) {
			Toolkit.getDefaultToolkit().beep();
		} else {
			super.insertString(offset, string, attributes);
		}
	}
	
	public int maxLength() {
		return maxLength;
	}

	/**
	 * Only changes the limit; text already over a lowered limit stays.
	 */
	public void setMaxLength(int max) {
		maxLength = max;
	}
}
