/*
 * Supplies the default-locale key/value table for the kjr resources and a shared Bundle built on
 * it. getContents hands ListResourceBundle the table, which maps KjrIds keys to display strings,
 * MnemonicString labels, image paths and panel layout paths. getBundle lazily creates one Bundle
 * over this class name, attaches an ImageLoader and a PanelLoader, and registers it with
 * BundleManager and SingletonManager. The static bundle field is the only state shared between
 * calls, so every caller after the first receives the same instance. compareVersion and getVersion
 * both work from one fixed IntegerVersion.
 */
package candle.kjr.resources;

import candle.kjr.resource.Bundle;
import candle.kjr.resource.BundleManager;
import candle.kjr.util.ImageLoader;
import candle.kjr.util.IntegerVersion;
import candle.kjr.util.MnemonicString;
import candle.kjr.util.PanelLoader;
import candle.kjr.util.SingletonManager;
import candle.kjr.util.Versioned;

import java.util.ListResourceBundle;

/**
 * Implementing KjrIds puts the key constants in scope, though the table still qualifies each one;
 * Versioned is met by compareVersion and getVersion, both delegating to the single IntegerVersion
 * below.
 */
public class KjrBundle extends ListResourceBundle implements KjrIds, Versioned
{	
	/**
	 * Stays null until the first getBundle call, and nothing else in this class assigns it, so the
	 * Bundle created then is reused for the life of the class.
	 */
	private static Bundle bundle;		// bundle instance, set when bundle created

	/**
	 * Each row is a key/value pair for ListResourceBundle, which needs String keys and non-null
	 * values; if two rows share a key, the later one replaces the earlier. Values are of mixed
	 * types: rows holding a MnemonicString must be read with getObject, because
	 * ResourceBundle.getString casts to String and would throw ClassCastException on them. The
	 * _IMAGE rows hold relative .gif paths and the _LAYOUT rows hold relative .ser paths. The two
	 * link wizard titles carry a {0} slot for the link name.
	 */
	private static final Object[][] contents = {  
    		{KjrIds.BUTTON_ARGUMENTS_TEXT, new MnemonicString("^Arguments...")},
    		{KjrIds.BUTTON_CANCEL_TEXT, new MnemonicString("^Cancel")},   
   			{KjrIds.BUTTON_OK_TEXT, new MnemonicString("^OK")},
   			{KjrIds.BUTTON_RUN_TEXT, new MnemonicString("^Run")},   
			{KjrIds.BUTTON_HELP_TEXT, new MnemonicString("^Help")},
    		{KjrIds.BUTTON_APPLY_TEXT, new MnemonicString("Apply")},
       		{KjrIds.BUTTON_RESET_TEXT, "Reset"},
       		{KjrIds.BUTTON_DEFAULT_TEXT, "Default"},
    		{KjrIds.BUTTON_CLASS_TEXT, "Class Viewer"},
    		{KjrIds.BUTTON_DELETE_TEXT, new MnemonicString("^Delete")},
    		{KjrIds.BUTTON_BACK_TEXT, new MnemonicString("< ^Back")},
    		{KjrIds.BUTTON_NEXT_TEXT, new MnemonicString("^Next >")},
    		{KjrIds.BUTTON_FINISH_TEXT, new MnemonicString("^Finish")},
			{KjrIds.CHECKBOX_SORT_ASCENDING_TEXT, new MnemonicString("^Sort ascending")},
      		{KjrIds.COLUMN_NAME_TEXT, "Name"},
       		{KjrIds.COLUMN_VALUE_TEXT, "Value"},
			{KjrIds.ICON_ACKNOWLEDGE_TEXT, "Acknowledge"},
			{KjrIds.ICON_RED_IMAGE, "images/kg0543.gif"},
			{KjrIds.ICON_CYAN_IMAGE, "images/kg0541.gif"},
			{KjrIds.ICON_SIT_ACKNOWLEDGED_IMAGE, "images/kg0528.gif"},
			{KjrIds.ICON_SIT_CYCLED_IMAGE, "images/kg0530.gif"},
			{KjrIds.ICON_SIT_DELETED_IMAGE, "images/kg0531.gif"},
			{KjrIds.ICON_SIT_ERROR_IMAGE, "images/kg0532.gif"},
			{KjrIds.ICON_SIT_RAISED_IMAGE, "images/kg0119.gif"},
			{KjrIds.ICON_SIT_RESET_IMAGE, "images/kg0201.gif"},
			{KjrIds.ICON_SIT_RESURFACED_IMAGE, "images/kg0203.gif"},
			{KjrIds.ICON_SIT_STARTED_IMAGE, "images/kg0381.gif"},
			{KjrIds.ICON_SIT_STOPPED_IMAGE, "images/kg0383.gif"},
			{KjrIds.ICON_YELLOW_IMAGE, "images/kg0542.gif"},
			{KjrIds.ICON_WIZARD_IMAGE, "images/wizard.gif"},
			{KjrIds.ICON_BACK_ARROW_IMAGE, "images/kg0081.gif"},
			{KjrIds.ICON_FORWARD_ARROW_IMAGE, "images/kg0082.gif"},
			{KjrIds.ICON_UP_ARROW_IMAGE, "images/kg0478.gif"},
			{KjrIds.ICON_DOWN_ARROW_IMAGE, "images/kg0479.gif"},
			{KjrIds.LABEL_COMMAND_TEXT, "Command:"},
			{KjrIds.LABEL_NAME_TEXT, "Name:"},
			{KjrIds.LABEL_SELECTION_TEXT, "Selection"},
			{KjrIds.CHOICE_NEWLINK_TEXT, "Define New Link"},
			{KjrIds.MENU_SET_FILTER_TEXT, new MnemonicString("Set ^Filter")},
			{KjrIds.MENU_REMOVE_FILTERS_TEXT, new MnemonicString("^Remove Filters")},
			{KjrIds.MENU_SET_HIGHLIGHT_TEXT, new MnemonicString("Set ^Highlight")},
			{KjrIds.MENU_REMOVE_HIGHLIGHT_TEXT, new MnemonicString("^Remove Highlight")},
			{KjrIds.MENU_SET_ROWLIMIT_TEXT, new MnemonicString("Set ^Row Limit")},
			{KjrIds.MENU_DEFAULT_ROWLIMIT_TEXT, new MnemonicString("^Default")},
			{KjrIds.TITLE_EDIT_ARGUMENT_VALUES_TEXT, "Edit Argument Values"},
			{KjrIds.TITLE_LAVA_CONSOLE_TEXT, "Event Console"},
			{KjrIds.TITLE_TRACE_OPTIONS_TEXT, "Trace Options"},
      		{KjrIds.TITLE_ENTER_VALUE_TEXT, "Enter Value"},
			{KjrIds.TITLE_EXPRESSION_VALUE_TEXT, "Expression Value"},
			{KjrIds.TITLE_LINK_WIZARD_TEXT, "Link Wizard"},
			{KjrIds.TITLE_DEFINE_NEW_LINK_TEXT, "Link Wizard - Define New Link({0})"}, 
			{KjrIds.TITLE_EDIT_LINK_TEXT, "Link Wizard - Edit Link({0})"}, 
			{KjrIds.TRACE_OPTIONS_PROMPT_TEXT, " Enter RAS1 Filters: (COMP:ID Classes) (UNIT:ID Classes) "}, 
			{KjrIds.TRACE_OPTIONS_TEXTFIELD_TEXT, "Current trace selection:"}, 
			{KjrIds.TRACE_OPTIONS_COMBOLIST_TEXT, "Trace components: "},
			{KjrIds.TRACE_ALL_TEXT, "ALL"},
			{KjrIds.TRACE_ERROR_TEXT, "ERROR"},
			{KjrIds.TRACE_NONE_TEXT, "NONE"},
			{KjrIds.TRACE_SITUATIONS, "SITUATIONS"},
			{KjrIds.TRACE_SITUATIONS_TEXT, "(UNIT:SituationEditAdapter ALL)(UNIT:SituationEditDefinition ALL)"}, 
			{KjrIds.FONT_NAME_TT_TEXT, "Font name"},
			{KjrIds.FONT_SIZE_TT_TEXT, "Font size"},
			{KjrIds.FONT_BOLD_TT_TEXT, "Bold text if box is checked"},
			{KjrIds.FONT_ITALIC_TT_TEXT, "Italic text if box is checked"},
			{KjrIds.FONT_BGCOLOR_TT_TEXT, "Changes the background color of the text"},
			{KjrIds.FONT_FGCOLOR_TT_TEXT, "Changes the foreground color of the text"},
			{KjrIds.FONT_BOLD_TEXT, "Bold"},
			{KjrIds.FONT_ITALIC_TEXT, "Italic"},
			{KjrIds.FONT_BGCOLOR_TEXT, "Background Color ..."},
			{KjrIds.FONT_FGCOLOR_TEXT, "Foreground Color..."},
			{KjrIds.FONT_SAMPLE_TEXT, "Sample text"},
			{KjrIds.FONT_TITLE_TEXT, "Choose a Color"},
			{KjrIds.FONT_PANE_TITLE_TEXT, "Text style"},
			{KjrIds.FONT_NAME_TEXT, "Font name:"},
			{KjrIds.FONT_SIZE_TEXT, "Size:"},
      		{KjrIds.BORDER_FONT, "SansSerif"},
      		{KjrIds.PANEL_OF_TEXT, " of "},
			{KjrIds.PANEL_LINK_CONTEXT_LAYOUT, "panels/LinkContextPanel.ser"},
			{KjrIds.PANEL_INSTRUCTION_LAYOUT, "panels/InstructionPanel.ser"},
			{KjrIds.PANEL_EXPRESSION_BUILDER_LAYOUT, "panels/ExpressionBuilderPanel.ser"},  
			{KjrIds.PANEL_LINK_TARGET_LAYOUT, "panels/LinkTargetPanel.ser"},  
			{KjrIds.PANEL_LINK_NAME_LAYOUT, "panels/LinkNamePanel.ser"}, 
			{KjrIds.TREE_LINK_TARGET_PROPERTY_TIP, "Select property to receive value when link is activated"},
			{KjrIds.TREE_LINK_SOURCE_VALUE_TIP, "Select value to assign to property when link is activated"},
			{KjrIds.TREE_LINK_TARGET_TIP, "Select target to display when link is activated"},
			{KjrIds.MSG_SYNTAX_ERROR_TEXT, "Syntax Error"}
    }; 
  
   	/**
   	 * Fixed at 100; both Versioned methods read from this one object, so changing the number here
   	 * changes what they report and compare.
   	 */
   	private static final IntegerVersion version = new IntegerVersion(100);	// bundle version number
 
 	/**
	* compareVersion method - compares the specified version with the bundle version
	*
  	*/

  	public int compareVersion(Object t)
  	{ 
     	// The result comes straight from IntegerVersion, so its sign convention and its handling
     	// of t are whatever IntegerVersion defines.
     	return(version.compareVersion(t)); 

  	}  // end compareVersion 


	/**
	* getBundle method - returns singleton Bundle instance
  	*                 
   	*
	*/

 	public final static Bundle getBundle()
 	{
  		// The first call finds null and builds and registers the Bundle; later calls skip this
  		// block, so a locale change in BundleManager after that point does not produce a new
  		// Bundle here.
  		if (bundle == null)
  		{           
     		// The locale is read from BundleManager only at this moment, and the bundle is pointed
     		// at this class's fully qualified name.
     		bundle = new Bundle("kjr", "candle.kjr.resources.KjrBundle", BundleManager.getCurrentLocale());
     		// Both loaders are attached before the Bundle is handed to BundleManager and
     		// SingletonManager, so it already has them when it is registered.
     		bundle.addResourceLoader(new ImageLoader());
     		bundle.addResourceLoader(new PanelLoader());
     		BundleManager.addBundle(bundle);
     		SingletonManager.add(bundle);
 			
  		}  // end if

  		return(bundle);
  		
 	}   // end getBundle 

 
   	/**
   	* getContents method - returns name/value contents array 
	*
    */

 	public Object[][] getContents()
 	{
  		// Returns the static array itself, not a copy, so a caller writing into it would alter the
  		// table shared by every instance of this class.
  		return contents; 

 	}  // end getContents 


   	/**
   	* getVersion method - returns version number 
	*
    */

 	public Object getVersion()
 	{
  		// Returns IntegerVersion's own representation of the 100 set above, typed as Object.
  		return(version.getVersion()); 

 	} // end getVersion 
}
