/*
 * Declares the string keys shared by KjrBundle and KjrBundle_ja_JP, so that code fetching a
 * resource and each locale table agree on one spelling. In both tables, keys whose names end in
 * _IMAGE hold .gif paths, those ending in _LAYOUT hold .ser paths, and the rest hold text. Lookup
 * is an exact, case-sensitive match on the value. Two constants given the same value would
 * therefore collide in every table that uses both.
 */
package candle.kjr.resources;

/**
 * As an interface its fields are implicitly public static final, so a class such as KjrBundle can
 * implement it and refer to the keys unqualified.
 */
public interface KjrIds
{
	/**
	 * The values only need to be unique. Their numbering carries no order that lookup uses, since
	 * ListResourceBundle keeps entries in a hash table keyed by the string.
	 */
	public static final String BUTTON_ARGUMENTS_TEXT = "KJR010";
	public static final String BUTTON_CANCEL_TEXT = "KJR020";
	public static final String BUTTON_OK_TEXT = "KJR030";	
	public static final String BUTTON_RUN_TEXT = "KJR040";
	/**
	 * The lower-case a is part of the key, so a table row written as KJRA048 would never be found
	 * for this constant.
	 */
	public static final String BUTTON_HELP_TEXT = "KJRa048";
	public static final String BUTTON_APPLY_TEXT = "KJR045";
	public static final String BUTTON_RESET_TEXT = "KJRa046";
	public static final String BUTTON_DEFAULT_TEXT = "KJRa047";
	public static final String BUTTON_CLASS_TEXT = "KJR049";
	public static final String BUTTON_DELETE_TEXT = "KJR049A";
	public static final String BUTTON_BACK_TEXT = "KJR049B";
	public static final String BUTTON_NEXT_TEXT = "KJR049C";
	public static final String BUTTON_FINISH_TEXT = "KJR049D";
	public static final String CHECKBOX_SORT_ASCENDING_TEXT = "KJR050";
 	public static final String COLUMN_NAME_TEXT = "KJR060";
 	public static final String COLUMN_VALUE_TEXT ="KJR070";
 	public static final String ICON_ACKNOWLEDGE_TEXT = "KJR080";
	public static final String ICON_RED_IMAGE = "KJR090";
	public static final String ICON_CYAN_IMAGE = "KJR100";
	public static final String ICON_SIT_ACKNOWLEDGED_IMAGE = "KJR110";	
	public static final String ICON_SIT_CYCLED_IMAGE = "KJR120";
	public static final String ICON_SIT_DELETED_IMAGE = "KJR130";
	public static final String ICON_SIT_ERROR_IMAGE = "KJR140";
	public static final String ICON_SIT_RAISED_IMAGE = "KJR150";
	public static final String ICON_SIT_RESET_IMAGE = "KJR160";
	public static final String ICON_SIT_RESURFACED_IMAGE = "KJR170";	
	public static final String ICON_SIT_STARTED_IMAGE = "KJR180";	
	public static final String ICON_SIT_STOPPED_IMAGE = "KJR190";
	public static final String ICON_YELLOW_IMAGE ="KJR200";
	public static final String ICON_WIZARD_IMAGE ="KJR200A";
	public static final String ICON_BACK_ARROW_IMAGE ="KJR201";
	public static final String ICON_FORWARD_ARROW_IMAGE ="KJR201A";
	public static final String ICON_UP_ARROW_IMAGE ="KJR201B";
	public static final String ICON_DOWN_ARROW_IMAGE ="KJR201C";
	public static final String LABEL_COMMAND_TEXT = "KJR210";
	public static final String LABEL_NAME_TEXT = "KJR220";
	public static final String LABEL_SELECTION_TEXT = "KJRe001";
	public static final String CHOICE_NEWLINK_TEXT = "KJRe001a";
	public static final String MENU_SET_FILTER_TEXT = "KJR230";
	public static final String MENU_REMOVE_FILTERS_TEXT = "KJR240";
	public static final String MENU_SET_HIGHLIGHT_TEXT = "KJR250";
	public static final String MENU_REMOVE_HIGHLIGHT_TEXT = "KJR260";
	public static final String MENU_SET_ROWLIMIT_TEXT = "KJR270";
	public static final String MENU_DEFAULT_ROWLIMIT_TEXT = "KJR280";
	public static final String TITLE_EDIT_ARGUMENT_VALUES_TEXT = "KJR290";
	public static final String TITLE_LAVA_CONSOLE_TEXT = "KJR300";
	public static final String TITLE_TRACE_OPTIONS_TEXT = "KJR310";
	public static final String TITLE_ENTER_VALUE_TEXT = "KJRg001";
	public static final String TITLE_EXPRESSION_VALUE_TEXT = "KJRg002";
	public static final String TITLE_LINK_WIZARD_TEXT = "KJRg003";
	public static final String TITLE_DEFINE_NEW_LINK_TEXT = "KJRg004";
	public static final String TITLE_EDIT_LINK_TEXT = "KJRg005";
	public static final String TRACE_OPTIONS_PROMPT_TEXT = "KJR320";
	public static final String TRACE_OPTIONS_TEXTFIELD_TEXT = "KJR325";
	public static final String TRACE_OPTIONS_COMBOLIST_TEXT = "KJR326";
	public static final String TRACE_ALL_TEXT = "KJR321";
	public static final String TRACE_ERROR_TEXT = "KJR322";
	public static final String TRACE_NONE_TEXT = "KJR327";
	/**
	 * TRACE_SITUATIONS and TRACE_SITUATIONS_TEXT are separate keys: in both tables the first holds
	 * the label SITUATIONS and the second the filter string with two UNIT clauses.
	 */
	public static final String TRACE_SITUATIONS = "KJR323";
	public static final String TRACE_SITUATIONS_TEXT = "KJR324";
	public static final String FONT_NAME_TT_TEXT = "KJR330";
	public static final String FONT_SIZE_TT_TEXT = "KJR340";
	public static final String FONT_BOLD_TT_TEXT = "KJR350";
	public static final String FONT_ITALIC_TT_TEXT = "KJR360";
	public static final String FONT_BGCOLOR_TT_TEXT = "KJR370";
	public static final String FONT_FGCOLOR_TT_TEXT = "KJR380";
	public static final String FONT_BOLD_TEXT = "KJR390";
	public static final String FONT_ITALIC_TEXT = "KJR400"; 
	public static final String FONT_BGCOLOR_TEXT = "KJR410";
	public static final String FONT_FGCOLOR_TEXT = "KJR420";
	public static final String FONT_SAMPLE_TEXT = "KJR430";
	public static final String FONT_TITLE_TEXT = "KJR440";
	public static final String FONT_PANE_TITLE_TEXT = "KJR450";
	public static final String FONT_NAME_TEXT = "KJR460";
	public static final String FONT_SIZE_TEXT = "KJR470";
	/**
	 * Holds a font family name, SansSerif in KjrBundle; the Japanese table has no row for this
	 * key.
	 */
	public static final String BORDER_FONT = "KJR480";
	public static final String PANEL_OF_TEXT = "KJR051";
	public static final String PANEL_LINK_CONTEXT_LAYOUT = "KJRj001";
	public static final String PANEL_INSTRUCTION_LAYOUT = "KJRj002";
	public static final String PANEL_EXPRESSION_BUILDER_LAYOUT = "KJRj003";
	public static final String PANEL_LINK_TARGET_LAYOUT = "KJRj004";
	public static final String PANEL_LINK_NAME_LAYOUT = "KJRj005";
	/**
	 * Declaration order need not follow the numbering; KJRk002 is declared before KJRk001 here,
	 * which does not matter because only the string value is matched.
	 */
	public static final String TREE_LINK_TARGET_PROPERTY_TIP = "KJRk002";
	public static final String TREE_LINK_SOURCE_VALUE_TIP = "KJRk001";
	public static final String TREE_LINK_TARGET_TIP = "KJRk003";
	/**
	 * The last row of both tables uses this key for the syntax error message.
	 */
	public static final String MSG_SYNTAX_ERROR_TEXT = "KJRl001";
}
