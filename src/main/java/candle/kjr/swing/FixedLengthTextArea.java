/*
 * Backs a text area with a FixedLengthPlainDocument so its length is capped. Constructors without
 * a maximum use the initial text's length, or rows * columns (3 rows of 40 allow 120 characters),
 * or 0, which rejects all typing until setMaxLength is called.
 */
package candle.kjr.swing;

import javax.swing.JTextArea;

public class FixedLengthTextArea
	extends JTextArea {
	
	public FixedLengthTextArea(
		int maxLength,
		String text,
		int rows,
		int columns) {
		super(new FixedLengthPlainDocument(maxLength), text, rows, columns);
	}

	public FixedLengthTextArea(
		String text,
		int rows,
		int columns) {
		// text must not be null, and its length becomes the limit, so it fits exactly.
		this(text.length(), text, rows, columns);
	}

	public FixedLengthTextArea(int maxLength, int rows, int columns) {
		this(maxLength, null, rows, columns);
	}
	
	public FixedLengthTextArea(int rows, int columns) {
		this(rows * columns, null, rows, columns);
	}
	
	public FixedLengthTextArea(int maxLength, String text) {
		this(maxLength, text, 0, 0);
	}
	
	public FixedLengthTextArea(String text) {
        this(text.length(), text, 0, 0);
	}
	
	public FixedLengthTextArea(int maxLength) {
		this(maxLength, null, 0, 0);
	}

	public FixedLengthTextArea() {
		this(0, null, 0, 0);
	}
	
	/**
	 * Assumes the document is still a FixedLengthPlainDocument; after setDocument with another
	 * type, the cast fails.
	 */
	public int maxLength() {
		return ((FixedLengthPlainDocument)getDocument()).maxLength();
	}
	
	public void setMaxLength(int maxLength) {
		((FixedLengthPlainDocument)getDocument()).setMaxLength(maxLength);
	}
}
