/*
 * Supplies the Japanese (ja_JP) values for the kjr resource keys, as a ListResourceBundle named
 * with KjrBundle's base name plus a locale suffix. Only getContents is defined: it returns a
 * static table keyed by the same KjrIds constants, with labels translated and image and panel
 * paths unchanged. There is no version or shared Bundle logic here. Under the standard
 * ResourceBundle locale lookup, any key this table lacks, BORDER_FONT for one, is resolved from
 * the parent KjrBundle.
 */
package candle.kjr.resources;

import candle.kjr.util.MnemonicString;

import java.util.ListResourceBundle;

/**
 * Unlike KjrBundle, this class does not implement Versioned and holds no Bundle, so it serves only
 * as a table of values.
 */
public class KjrBundle_ja_JP extends ListResourceBundle implements KjrIds
{	
	/**
	 * Row by row, each value has the same type as in KjrBundle: a MnemonicString where the base
	 * uses one and a plain String otherwise, so code reading a key gets the same type whichever
	 * locale answers. The caret marker follows the Japanese text inside a Latin letter in
	 * parentheses, as in 実行 (^R). In the link wizard titles, the {0} slot moves to suit Japanese
	 * word order, which indexed placeholders allow. Path values repeat the base entries verbatim.
	 */
	private static final Object[][] contents = { 
		{KjrIds.BUTTON_ARGUMENTS_TEXT, new MnemonicString("引数(^A)")},
		{KjrIds.BUTTON_CANCEL_TEXT, new MnemonicString("キャンセル")},   
		{KjrIds.BUTTON_OK_TEXT, new MnemonicString("OK")},
		{KjrIds.BUTTON_RUN_TEXT, new MnemonicString("実行 (^R)")},   
		{KjrIds.BUTTON_HELP_TEXT, new MnemonicString("ヘルプ (^H)")},
		{KjrIds.BUTTON_APPLY_TEXT, new MnemonicString("適用 (^A)")},
		{KjrIds.BUTTON_RESET_TEXT, "リセット"},
		{KjrIds.BUTTON_DEFAULT_TEXT, "デフォルト"},
		{KjrIds.BUTTON_CLASS_TEXT, "クラス・ビューアー"},
		{KjrIds.BUTTON_DELETE_TEXT, new MnemonicString("削除 (^D)")},
		{KjrIds.BUTTON_BACK_TEXT, new MnemonicString("< 戻る (^B)")},
		{KjrIds.BUTTON_NEXT_TEXT, new MnemonicString("次へ (^N) >")},
		{KjrIds.BUTTON_FINISH_TEXT, new MnemonicString("終了 (^F)")},
		{KjrIds.CHECKBOX_SORT_ASCENDING_TEXT, new MnemonicString("昇順にソート (^S)")},
		{KjrIds.COLUMN_NAME_TEXT, "名前"},
		{KjrIds.COLUMN_VALUE_TEXT, "値"},
		{KjrIds.ICON_ACKNOWLEDGE_TEXT, "受諾"},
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
		{KjrIds.LABEL_COMMAND_TEXT, "コマンド:"},
		{KjrIds.LABEL_NAME_TEXT, "名前:"},
		{KjrIds.LABEL_SELECTION_TEXT, "選択"},
		{KjrIds.CHOICE_NEWLINK_TEXT, "新規リンクの定義"},
		{KjrIds.MENU_SET_FILTER_TEXT, new MnemonicString("フィルターの設定 (^F)")},
		{KjrIds.MENU_REMOVE_FILTERS_TEXT, new MnemonicString("フィルターの除去 (^R)")},
		{KjrIds.MENU_SET_HIGHLIGHT_TEXT, new MnemonicString("強調表示の設定 (^H)")},
		{KjrIds.MENU_REMOVE_HIGHLIGHT_TEXT, new MnemonicString("強調表示の除去 (^R)")},
		{KjrIds.MENU_SET_ROWLIMIT_TEXT, new MnemonicString("行制限の設定 (^R)")},
		{KjrIds.MENU_DEFAULT_ROWLIMIT_TEXT, new MnemonicString("デフォルト (^D)")},
		{KjrIds.TITLE_EDIT_ARGUMENT_VALUES_TEXT, "引数値の編集"},
		{KjrIds.TITLE_LAVA_CONSOLE_TEXT, "イベント・コンソール"},
		{KjrIds.TITLE_TRACE_OPTIONS_TEXT, "トレース・オプション"},
		{KjrIds.TITLE_ENTER_VALUE_TEXT, "値の入力"},
		{KjrIds.TITLE_EXPRESSION_VALUE_TEXT, "式の値"},
		{KjrIds.TITLE_LINK_WIZARD_TEXT, "リンク・ウィザード"},
		{KjrIds.TITLE_DEFINE_NEW_LINK_TEXT, "リンク・ウィザード - 新規リンク({0}) の定義"}, 
		{KjrIds.TITLE_EDIT_LINK_TEXT, "リンク・ウィザード - リンク ({0}) の編集"}, 
		{KjrIds.TRACE_OPTIONS_PROMPT_TEXT, " RAS1 フィルターの入力: (COMP:ID クラス) (UNIT:ID クラス) "}, 
		{KjrIds.TRACE_OPTIONS_TEXTFIELD_TEXT, "現在のトレース選択:"}, 
		{KjrIds.TRACE_OPTIONS_COMBOLIST_TEXT, "トレース・コンポーネント: "},
		{KjrIds.TRACE_ALL_TEXT, "ALL"},
		{KjrIds.TRACE_ERROR_TEXT, "ERROR"},
		{KjrIds.TRACE_NONE_TEXT, "NONE"},
		{KjrIds.TRACE_SITUATIONS, "SITUATIONS"},
		{KjrIds.TRACE_SITUATIONS_TEXT, "(UNIT:SituationEditAdapter ALL)(UNIT:SituationEditDefinition ALL)"}, 
		{KjrIds.FONT_NAME_TT_TEXT, "フォント名"},
		{KjrIds.FONT_SIZE_TT_TEXT, "フォント・サイズ"},
		{KjrIds.FONT_BOLD_TT_TEXT, "ボックスをチェックすると太字"},
		{KjrIds.FONT_ITALIC_TT_TEXT, "ボックスをチェックするとイタリック"},
		{KjrIds.FONT_BGCOLOR_TT_TEXT, "テキストの背景色を変更する "},
		{KjrIds.FONT_FGCOLOR_TT_TEXT, "テキストの前景色を変更する "},
		{KjrIds.FONT_BOLD_TEXT, "太字"},
		{KjrIds.FONT_ITALIC_TEXT, "イタリック"},
		{KjrIds.FONT_BGCOLOR_TEXT, "背景色..."},
		{KjrIds.FONT_FGCOLOR_TEXT, "前景色..."},
		{KjrIds.FONT_SAMPLE_TEXT, "サンプル・テキスト"},
		{KjrIds.FONT_TITLE_TEXT, "カラーの選択"},
		{KjrIds.FONT_PANE_TITLE_TEXT, "テキスト・スタイル"},
		{KjrIds.FONT_NAME_TEXT, "フォント名:"},
		{KjrIds.FONT_SIZE_TEXT, "サイズ:"},
 		{KjrIds.PANEL_OF_TEXT, " の "},
 		{KjrIds.PANEL_LINK_CONTEXT_LAYOUT, "panels/LinkContextPanel.ser"},
 		{KjrIds.PANEL_INSTRUCTION_LAYOUT, "panels/InstructionPanel.ser"},
 		{KjrIds.PANEL_EXPRESSION_BUILDER_LAYOUT, "panels/ExpressionBuilderPanel.ser"},  
 		{KjrIds.PANEL_LINK_TARGET_LAYOUT, "panels/LinkTargetPanel.ser"},  
 		{KjrIds.PANEL_LINK_NAME_LAYOUT, "panels/LinkNamePanel.ser"}, 
		{KjrIds.TREE_LINK_TARGET_PROPERTY_TIP, "リンクが活動化されたときに値を受け取るプロパティーを選択してください"},
		{KjrIds.TREE_LINK_SOURCE_VALUE_TIP, "リンクが活動化されたときにプロパティーに割り当てる値を選択してください"},
		{KjrIds.TREE_LINK_TARGET_TIP, "リンクが活動化されたときに表示するターゲットを選択してください"},
		{KjrIds.MSG_SYNTAX_ERROR_TEXT, "構文エラー"}
				
	};
	

  	/**
   	* getContents method - returns name/value contents array 
	*
    */

 	public Object[][] getContents()
 	{
  		// Returns the static array itself; a key absent from it is not answered here but is left
  		// to the parent bundle chain.
  		return contents; 

 	}  // end getContents 
}
