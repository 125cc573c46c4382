package candle.kjr.panel.xml;

import candle.kjr.panel.CPanel;
import candle.kjr.panel.CPanelDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.Hashtable;

/*
*
* This class provides several means of converting XML Component Definitions into usable CPanels
*
*/
public class XML_RunParser {

	//PROPERTIES
	private CPanelDialog dialog = null;
	/**
	 * Each constructor sets this to true before running. Only the failure paths set it to false.
	 */
	private boolean workedOk;
	
	/**
	* A constructor that needs a filename and a flag for debug
	*/
	public XML_RunParser( String fileName, Hashtable cpanelClasses, boolean debug) {
		workedOk = true;
		_runWithFileName( fileName, cpanelClasses, debug);
	}

	/**
	* A constructor that needs a filename and a flag for debug
	*/
	public XML_RunParser( String fileName, boolean debug) {
		workedOk = true;
		_runWithFileName( fileName, null, debug);
	}

	/**
	* A constructor that needs a filename
	*/
	public XML_RunParser( String fileName) {
		workedOk = true;
		_runWithFileName( fileName, null, false);
	}

	
	/**
	* A constructor that needs an InputStream, a flag for debug and a flag telling if
	* the stream has been serialized.
	*/
	public XML_RunParser( InputStream is, Hashtable cpanelClasses, boolean debug, boolean serializedFlag ) {
		workedOk = true;
		if (serializedFlag) {
			_runWithSerializedStream( is, cpanelClasses, debug);
		} else {
			_runWithInputStream( is, cpanelClasses, debug);
		}
	}
	
	/**
	* A constructor that needs an InputStream, a flag for debug
	*/
	public XML_RunParser( InputStream is, Hashtable cpanelClasses, boolean debug) {
		this(is, cpanelClasses, debug, false);
	}
	
	/**
	* A constructor that needs an InputStream, a flag for debug
	*/
	public XML_RunParser( InputStream is, boolean debug) {
		this(is, null, debug, false);
	}
	
	/**
	* A constructor that needs an InputStream
	*/
	public XML_RunParser( InputStream is ) {
		this(is, null, false, false);
	}

	//a helper method to execute the parser with a filename
	private void _runWithFileName(String fileName, Hashtable cpanelClasses, boolean debug) {
		XML_DOMParserAdapter parser = new XML_DOMParserAdapter();
		dialog = parser.xmlToCPanelDialog( fileName, cpanelClasses, debug);
		if (dialog == null) {
			workedOk = false;
		}
	}

	//a helper method to execute the parser with an XML input stream.  
	private void _runWithInputStream(InputStream iStream, Hashtable cpanelClasses, boolean debug) {
		XML_DOMParserAdapter parser = new XML_DOMParserAdapter();
		dialog = parser.xmlToCPanelDialog( iStream, cpanelClasses, debug);
		if (dialog == null) {
			workedOk = false;
		}
	}
	
	//a helper method to execute the runner with a serialized stream.
	private void _runWithSerializedStream(InputStream iStream, Hashtable cpanelClasses, boolean debug) {
		
		try {
			ObjectInputStream ois = new ObjectInputStream( iStream );
			try {
				dialog = (CPanelDialog)ois.readObject();
				// The serialized dialog was written uncreated, so create must run after reading.
				// Closing the object stream also closes the caller's stream, and this happens only
				// on success.
				dialog.create(cpanelClasses, debug);
				ois.close();
			} catch (ClassNotFoundException cnfe) {
				cnfe.printStackTrace();
				// The dialog stays null when its class cannot be found.
				workedOk = false;
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
			// If the failure comes from close after readObject succeeded, the dialog is already
			// assigned. The getters still report failure.
			workedOk = false;
		}
		
	}
	
	/**
	*
	* This method returns the assembled CPanelDialog object
	*
	* @return CPanelDialog the Dialog that was made from the xml parser input stream.
	*
	*/
	public CPanelDialog getDialog() {
		// This returns null after any failure, even when a dialog object was read.
		if (workedOk == false) {
			return null;
		}
		return dialog;
	}
		
	/**
	*
	* This method returns the assembled CPaneldialog object's main CPanel object
	* A method to get the panel instead of the dialog
	*
	* @return CPanel reference to the assembled CPanel
	*
	*/
	public CPanel getPanel() {
		// The top panel is only asked for after success. On failure the dialog may be null, and
		// null is returned instead.
		if (workedOk == true) {
			return dialog.getTopPanel();
		}
		return null;
	}
	
	/**
	*
	* This method returns the boolean indicating whether or not the parse operation worked
	* returns true if the input stream is valid and parses
	*
	* @return boolean whether or not the parsing was successful
	*
	*/
	public boolean parseWasSuccessful() {
		return workedOk;
	}	
}
