package candle.kjr.panel.xml;

import candle.kjr.panel.CPanelDialog;

import com.ibm.xml.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.ObjectOutputStream;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 *
 * A utility to convert XML Panel Definitions into Serialized Panels
 * for each xml file in the input directory, a serialized version will
 * be written to the output directory.
 *
 */
public class XMLPanelSerializer {

	//PROPERTIES
	private static String INPUT_SUFFIX;
	private static String OUTPUT_SUFFIX;
	private static XML_DOMParserAdapter domParserAdapter;
	private static DOMParser parser;
	static {
		INPUT_SUFFIX = ".xml";
		OUTPUT_SUFFIX = ".ser";
		domParserAdapter = new XML_DOMParserAdapter();
		// One adapter and one parser are shared by every file, so files are parsed strictly one
		// after another.
		parser = new DOMParser();
	}

	/*
	* main method
	*
	* Implemented as a command line utility that takes two optional arguments
	* If no arguments are provided, the working directory will be the current directory.  All files serialized will be put
	* in the same directory with an extension of *.ser
	* The first parameter is the Working directory to use
	* The second parameter is the output directory to use
	*
	*/
	public static void main(String[] args) {

		String inputDir =".";
		String outputDir=".";
		String _inputDir=".";
		String _outputDir=".";

		boolean helpRequested = false;
		int count = args.length;

		System.out.println("Acme Software XML Panel Definition Serializer");
		System.out.println(" ");

		// Help is shown only for exactly one argument equal to "?" or to "help" in any letter
		// case.
		if ((count == 1) && ((args[0].equals("?")) || (args[0].toLowerCase().equals("help")))) {
			helpRequested = true;
		}

		boolean serialized = false;

		//process input if the parameter list is not exceeded and the user is not asking for assistance
		if ((count <= 2) && (helpRequested == false)) {

			if (count > 0) {
				inputDir = args[0];
				if (count == 2) {
					outputDir = args[1];
				} else {
					// With one argument, the output goes to the input directory.
					outputDir = inputDir;
				}
			}
			// Backslashes become forward slashes so that the "/" joins in processMember stay
			// consistent; for example "C:\panels" and "a.xml" give "C:/panels/a.xml".
			_inputDir = inputDir.replace('\\', '/');
			_outputDir= outputDir.replace('\\', '/');

			File path = new File(_inputDir);

			InputFileFilter inputFilter = new InputFileFilter();

			int memberNum = 0;
			int panelsSerialized = 0;

			if (path != null) {
				System.out.println(" Serialization of XML Panels is starting.");
				System.out.println(" Input Directory.............: " + _inputDir);
				System.out.println(" Output Directory............: " + _outputDir);
				System.out.println(" ");

				String[] files = (path.list(inputFilter));
				//list() yields null when the input directory does not exist
				memberNum = (files == null) ? 0 : files.length;
				for (int ii = 0; ii < memberNum; ii++) {
					// A failed file is reported and counted as not serialized, and the loop
					// continues with the next one.
					serialized = processMember(_inputDir, _outputDir, files[ii]);
					System.out.println("    panel definition(" + files[ii] + ") serialization( " + (serialized ? "successful" : "failed") + " ) ");
					if (serialized) {
						panelsSerialized++;
					}
				}
			}

			System.out.println(" ");
			System.out.println(" Serialization of XML Panels is complete.");
			System.out.println(" Total XML Panels found......: " + memberNum);
			System.out.println(" Total XML Panels serialized.: " + panelsSerialized);
			// The adapter is released only after all files are processed. buildCPanel does not use
			// the released parser.
			domParserAdapter.cleanup();

		} else  {
			System.out.println(" Use is: XMLPanelSerializer [in] [out]");
			System.out.println("");
			System.out.println("    in  - the Input directory. If not provided \".\" will be used.");
			System.out.println("    out - the Output directory. If not provided input directory will be used.");
			System.out.println("");
			System.out.println(" ? or help in the first parameter displays this help");
		}
	}

	/* A helper method.
	*
	* This method manages the input and output filenames as well as calling the actual parse method.
	* It handles the updating of the name of the output file. *.xml to *.ser
	*
	* @param currentDir String the input directory
	* @param outputDir String the output directory
	* @param fileName String the name of the file
	* @return boolean the success of the method
	*
 	*/
	private static boolean processMember(String currentDir, String outputDir, String fileName) {

		boolean result = false;

		int pos = 0;
		StringBuffer targetFile = new StringBuffer();

		String fullPath = null;
		String outPath = null;

		// The suffix is found case-insensitively, but the stem keeps its original case, so
		// "Main.XML" becomes "Main.ser". The cut is at the first ".xml", so "a.xml.v2.xml" becomes
		// "a.ser". A name that is only ".xml" gives pos 0 and is skipped.
		pos = fileName.toLowerCase().indexOf(INPUT_SUFFIX);

		if (pos > 0) {
			//create new filename for serialized panel
			targetFile.append(fileName.substring(0,pos)).append(OUTPUT_SUFFIX);
			fullPath = (new StringBuffer(currentDir).append("/").append(fileName)).toString();
			outPath = (new StringBuffer(outputDir).append("/").append(targetFile.toString())).toString();

			//parse the panel definition and write the serialized dialog
            try {
				FileInputStream inputStream = new FileInputStream(fullPath);
				parser.parse(new InputSource(inputStream));
				Document doc = parser.getDocument();
				// buildCPanel does not call create, so the dialog is written uncreated.
				// XML_RunParser calls create after reading it back.
				CPanelDialog dia = domParserAdapter.buildCPanel(doc);
				FileOutputStream outputStream = new FileOutputStream(outPath);
				ObjectOutputStream oOut = null;
				oOut = new ObjectOutputStream(outputStream);
				if (oOut != null) {
					oOut.writeObject(dia);
					oOut.flush();
					oOut.close();
					result = true;
				}
 			} catch (SAXException ex) {
				ex.printStackTrace();
			} catch (IOException ex) {
	 			ex.printStackTrace();
			}
		}
		return result;
	}

	//A helper class - filename filter implementation
	private static class InputFileFilter implements FilenameFilter {
		public boolean accept(File directory, String fileName) {
			// The match is case-insensitive, so "A.XML" is accepted.
			if ((fileName.toLowerCase().endsWith(INPUT_SUFFIX))) {
				return true;
			}
			return false;
		}
	}
}
