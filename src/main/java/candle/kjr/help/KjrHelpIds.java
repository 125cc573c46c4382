package candle.kjr.help;

/**
 * This class contains a list of help ids for the Kjr Framework. The
 * associated url for these id's is defined in the kjr help properties file.
 */

public interface KjrHelpIds {

	/**
	 * The first three characters, kfw, select the group, and HelpManager maps kfw to the fw help
	 * folders.
	 */
	String DIALOG_TRACE							= "kfw.dialog.trace";
	
	String DIALOG_LINK_WIZARD					= "kfw.dialog.linkwizard";
	
	
	String SLIDE_LINK_NAME						= "kfw.slide.linkname";
	String SLIDE_LINK_DEFINE					= "kfw.slide.linkdefine";
	String SLIDE_LINK_TARGET					= "kfw.slide.linktarget";
	String SLIDE_LINK_CONTEXT_SYMBOLS				= "kfw.slide.linkcontextsymbols";
	String SLIDE_LINK_CONTEXT_OVERVIEW				= "kfw.slide.linkcontextoverview";
	String SLIDE_LINK_CONTEXT_PROPERTIES	= "kfw.slide.linkcontextproperties";
}
