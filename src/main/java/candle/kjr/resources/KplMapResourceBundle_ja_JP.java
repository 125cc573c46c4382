/*
 * Supplies Japanese texts for the entry assist dialog, the map and the utility messages, each
 * keyed by a short id. ResourceBundle.getBundle picks this class for the ja_JP locale from its
 * name suffix, and keys not found here fall back to parent bundles. Most values are plain strings.
 * The OK and Cancel entries are AcceleratorString objects that pair a label with a KeyEvent key
 * code, so callers must fetch them with getObject; getString would fail with a ClassCastException.
 */
package candle.kjr.resources;

import candle.kjr.util.AcceleratorString;

import java.awt.event.KeyEvent;
import java.util.ListResourceBundle;

/**
 * ListResourceBundle answers every lookup from the key/value rows returned by getContents, so each
 * key should appear only once, and a value may be any object type.
 */
public class KplMapResourceBundle_ja_JP extends ListResourceBundle {

    //------------------------------------------------------------------------------
    //Japanese strings
    //------------------------------------------------------------------------------
    private static final String OK                       = "OK";
    /**
     * The labels are constants so the contents table can reuse them. CANCEL becomes the label of
     * the EntryAstDlg104 accelerator entry, whose key is C.
     */
    private static final String CANCEL                   = "\u30ad\u30e3\u30f3\u30bb\u30eb";//kyan&sel";
    private static final String HELP                     = "\u30d8\u30eb\u30d7";//herupu&
    private static final String HELP_TIP                 = "\u30d2\u30f3\u30c8";//hinto&
    private static final String INDEX                    = "\u7d22\u5f15";//saku&in
    private static final String HOW                      = "\u65b9\u6cd5";//houhou
    /**
     * CALIBRATE is reused as the whole value of Mp300.
     */
    private static final String CALIBRATE                = "\u8abf\u6574\u3059\u308b";//choutei&suru


    /**
     * Return the contents
     */
    public Object[][] getContents() {
        // Returns the shared static table itself, with no copy, and every row must be a String key
        // followed by its value. Entries such as Mp107 and Mp112 use MessageFormat-style {n}
        // placeholders, and under MessageFormat a doubled '' prints as one apostrophe.
        return contents;
    }

    //------------------------------------------------------------------------------
    //Strings
    //------------------------------------------------------------------------------
    private static final Object[][] contents = {
    //-------------
    // EntryAssistDialog strings
    //-------------
        {"EntryAstDlg100",  new AcceleratorString(OK, KeyEvent.VK_O)}
        ,{"EntryAstDlg102",  "\u30a6\u30a3\u30f3\u30c9\u30a6\u3092\u9589\u3058\u308b"}//uindou wo tojiru
        ,{"EntryAstDlg104",  new AcceleratorString(CANCEL, KeyEvent.VK_C)}
        ,{"EntryAstDlg106",  "\u5909\u66f4\u5185\u5bb9\u3092\u7834\u68c4\u3057\u3066\u30a6\u30a3\u30f3\u30c9\u30a6\u3092\u9589\u3058\u307e\u3059"}//henkou naiyou wo hakisite windou wo tojimasu
        ,{"EntryAstDlg200",  "\u6709\u52b9\u306a\u5024"}//yuukou&na atai
        ,{"EntryAstDlg202",  "\u30c6\u30ad\u30b9\u30c8\u3078\u306e\u633f\u5165\u306b\u4f7f\u7528\u53ef\u80fd\u306a\u5024 "}//tekisto&he no sounyuu&ni siyou&kanou&na atai 
        ,{"EntryAstDlg302",  "\u5024\u306e\u9078\u629e"}
    //-------------
    // Map strings
    //-------------
        ,{"Mp100",  "\u30ab\u30eb\u30c6\u30b7\u30a2\u30f3: x,y"}//kaluteshiyan:x,y
        ,{"Mp101",  "\u5730\u7406: \u7def\u5ea6 / \u7d4c\u5ea6\u3001\u90f5\u4fbf\u756a\u53f7\u3001 \u533a\u57df\u30b3\u30fc\u30c9\u3001\u307e\u305f\u306f\u7a7a\u6e2f\u30b3\u30fc\u30c9"}
        ,{"Mp102",  "\u753b\u50cf: x:y"}
        ,{"Mp103",  "\u5ea7\u6a19\u7cfb\u306e\u9078\u629e "}//za hyo&kei no sentaku
        ,{"Mp104",  "\u958b\u59cb\u5730\u70b9\u306e\u7def\u5ea6 / \u7d4c\u5ea6 (\u307e\u305f\u306f \u90f5\u4fbf\u756a\u53f7)\n \u3092\u5165\u529b\u3057\u3066\u3001[OK] \u3092\u30af\u30ea\u30c3\u30af\u3057\u3066\u304b\u3089\u3001\u4efb\u610f\u306e\u30b3\u30fc\u30ca\u30fc\u30fb\u30dc\u30c3\u30af\u30b9\u306e\u5185\u5074\u3067\n\u305d\u306e\u30dd\u30a4\u30f3\u30c8\u3092\u30af\u30ea\u30c3\u30af\u3059\u308b\n"}
        ,{"Mp105",  "\u7d42\u4e86\u5730\u70b9\u306e\u7def\u5ea6 / \u7d4c\u5ea6 (\u307e\u305f\u306f\u90f5\u4fbf\u756a\u53f7)\n \u3092\u5165\u529b\u3057\u3066\u3001[OK] \u3092\u30af\u30ea\u30c3\u30af\u3057\u3066\u304b\u3089\u3001\u4efb\u610f\u306e\u30b3\u30fc\u30ca\u30fc\u30fb\u30dc\u30c3\u30af\u30b9\u306e\u53cd\u5bfe\u5074\u3067\n\u305d\u306e\u30dd\u30a4\u30f3\u30c8\u3092\u30af\u30ea\u30c3\u30af\u3059\u308b\n"}
        ,{"Mp106",  "\u8abf\u6574\u306f\u30ad\u30e3\u30f3\u30bb\u30eb\u3055\u308c\u307e\u3057\u305f "}
        ,{"Mp107",  "\u8abf\u6574\u306f\u5b8c\u4e86\u3057\u307e\u3057\u305f\u3002\n\n \u5317: {0}\n    \u5357: {1}\n    \u6771: {2}\n    \u897f: {3}\n\n\u3053\u306e\u8abf\u6574\u3092\u9069\u7528\u3057\u307e\u3059\u304b\u3002 "}
        ,{"Mp108",  "\u4e0d\u5408\u7406\u306a\u8abf\u6574\u5ea7\u6a19\n\n\u8abf\u6574\u306f\u30ad\u30e3\u30f3\u30bb\u30eb\u3055\u308c\u307e\u3057\u305f"}
        ,{"Mp110",  "\u7121\u52b9\u306a\u7def\u5ea6 / \u7d4c\u5ea6 (\u307e\u305f\u306f\u90f5\u4fbf\u756a\u53f7)"}
        ,{"Mp112",  "\u30a4\u30e1\u30fc\u30b8\u30fb\u30d5\u30a1\u30a4\u30eb\u306f\u30a4\u30e1\u30fc\u30b8\u5225\u540d:\n ''{0}''\u3068\u306f\u95a2\u9023\u3057\u3066\u3044\u307e\u305b\u3093\u3002\n\n\u3053\u308c\u304b\u3089\u5225\u540d\u3092\u95a2\u9023\u4ed8\u3051\u3057\u307e\u305b\u3093\u304b\u3002"}
        ,{"Mp200",  "\u30de\u30c3\u30d7\u3092\u8abf\u6574\u3059\u308b\u306b\u306f\u3053\u3053\u3092\u30af\u30ea\u30c3\u30af\u3057\u307e\u3059 "}
        ,{"Mp300",  CALIBRATE}
        ,{"Mp302",  "\u753b\u50cf\u306e\u5225\u540d"}
        ,{"Mp304",  "\u753b\u50cf\u306e\u53c2\u7167"}
    //-------------
    // Utility Strings
    //-------------
        ,{"Utlty200",  "\u30a8\u30e9\u30fc"}
        ,{"Utlty202",  "\u60c5\u5831"}//zyo&ho&
        ,{"Utlty204",  "\u8b66\u544a"}//kei koku
    };
}
