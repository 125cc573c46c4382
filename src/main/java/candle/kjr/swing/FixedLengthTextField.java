package candle.kjr.swing;

import javax.swing.JTextField;

/**
 * 
 * Text field that is contstrained to a given length of text.
 */
public class FixedLengthTextField extends JTextField
{
	/**
	 * Construct a new FixedLengthTextField with the given parameters.
	 * 
	 * @param length
	 *            the maximum number of characters (a character is a Unicode
	 *            character)
	 * @param text
	 *            initial default text to use
	 * @param columns
	 *            the number of columns for the text field
	 */
	public FixedLengthTextField(int length, String text, int columns)
	{
		// The document enforces the limit, so every constructor funnels through here to install it
		// before any initial text is set.
		super(new FixedLengthPlainDocument(length), text, columns);
	}

	/**
	 * Construst a new FixedLengthTextField with a specific number of columns.
	 * @param length
	 * @param text
	 */
	public FixedLengthTextField(int length, String text)
	{
		this(length, text, length);
	}

	/**
	 * Construct a new FixedLengthTextField with a given String and length as
	 * the text size and number of columns.
	 */
	public FixedLengthTextField(String text)
	{
		// Throws NullPointerException on a null string; the limit is exactly the initial text's
		// length, so nothing more can be typed until characters are removed.
		this(text.length(), text, text.length());
	}

	/**
	 * Construct a new FixedLengthTextField with a text size and number of
	 * columns.
	 * @param length
	 * @param columns
	 */
	public FixedLengthTextField(int length, int columns)
	{
		this(length, null, columns);
	}

	/**
	 * Construct a new FixedLengthTextField with a maximum length for the number of characters.
	 * @param length
	 */
	public FixedLengthTextField(int length)
	{
		this(length, null, length);
	}

	/**
	 * Create an empty FixedLengthTextField with no size.
	 */
	public FixedLengthTextField()
	{
		// A limit of zero; use setMaxLength before the field can hold text.
		this(0);
	}

	/**
	 * Get the maximum number of characters allowed.
	 * 
	 * @return the maximum number of characters allowed
	 */
	public int maxLength()
	{
		// The cast holds only while the document installed by the constructor is kept; replacing
		// it with setDocument makes this throw ClassCastException.
		return ((FixedLengthPlainDocument) getDocument()).maxLength();
	}

	/**
	 * Set the maximum number of characters allowed.
	 *  
	 * @param maxLength the new maximum number of characters allowed
	 */
	public void setMaxLength(int maxLength)
	{
		((FixedLengthPlainDocument) getDocument()).setMaxLength(maxLength);
	}
}
