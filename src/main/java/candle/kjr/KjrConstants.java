/*
 * Shared integer layout constants: padding steps from 0 to 10, default pads, a table column limit
 * and property sheet size hints.
 */
package candle.kjr;

public interface KjrConstants {
	
	/**
	 * DEFAULTHPAD and DEFAULTPAD both equal PAD7, while DEFAULTVPAD equals PAD5.
	 */
	static final int DEFAULTHPAD = 7;
	static final int DEFAULTPAD = 7;
	static final int DEFAULTVPAD = 5;
	
	static final int NOPAD = 0;
	static final int PAD1 = 1;
	static final int PAD2 = 2;
	static final int PAD3 = 3;
	static final int PAD4 = 4;
	static final int PAD5 = 5;
	static final int PAD6 = 6;
	static final int PAD7 = 7;
	static final int PAD8 = 8;
	static final int PAD9 = 9;
	static final int PAD10 = 10;
	
	static final int TABLE_COLUMN_MAX = 64;
	
	/**
	 * Property Sheet UI hints
	 */
	static final int PROPERTY_SHEET_WIDTH = 75;
	static final int PROPERTY_SHEET_HEIGHT= 200;
	
	
}
