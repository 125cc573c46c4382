package candle.kjr.swing;

import candle.kjr.resource.Bundle;
import candle.kjr.resources.KjrBundle;
import candle.kjr.resources.KjrIds;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.kjr.util.Colors;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;
import javax.swing.event.EventListenerList;

/**
 * TextStylePane facilitates the selection of a Font, Background Color, and
 * Foreground Color. Using the constructor, one may suppress the display of the
 * styling buttons, sample panel, and color buttons. The following code example
 * creates a new TextStylePane without the style buttons, with the sample panel,
 * and without the color buttons.
 * 
 * <P>
 * The TextStylePane also provides listeners for changes to the font and colors.
 * This is useful if the changes are to make a simultaneous change to a sample
 * in the GUI. Looking at the example below, you may have noticed the call to
 * addTextStyleChangeListener. If don't want this level of detail and just want
 * to make changes (i.e cleanup) once the OK button is pressed, then do not add
 * the listener -- rather, upon close, the Font and Colors should be polled.
 * <P>
 * In the example, we add the implemented interface as a listener. This is
 * accomplished through an anonymous instatiation of a TextStyleChangeListener.
 * If you do not want to use an anonymous inner class, then add the
 * implementation rather than making the enclosing class implement
 * TextStyleChangeListener.
 * 
 * <X-BODY>
 * <P>
 * <CODE>
 * <PRE>
 * &nbsp;&nbsp;public class myFontTest extends candle.kjr.event.KjrDialog {
 * &nbsp;&nbsp;&nbsp;&nbsp;TextStylePane fontStyler;
 * &nbsp;&nbsp;&nbsp;&nbsp;
 * &nbsp;&nbsp;&nbsp;&nbsp;myFontTest(java.awt.Frame owner, Font font, Color bgColor, Color fgColor){
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;super(owner,"Test of TextStylePane",true);
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;fontStyler = new TextStylePane(font, fgColor, bgColor, false, true, false); // no color buttons; with sample panel; no style buttons<P>
 * 
 * <P>
 * [SNIP]<P>
 * <P>
 * The Finish button is pressed<BR>
 * myPOJO pojo = someExternalObject;<BR>
 * pojo.setFont(fontStyler.font());<BR>
 * pojo.setFontColor(fontStyler.fgColor());<BR>
 * 
 * fontStyler.addTextStyleChangeListener(new TextStyleChangeListener(){<BR>
 * public void bgColorChanged(TextStyleChangeEvent ev) {<BR>
 * <BR>
 * pojo.setBgColor(fontStyler.bgColor());<BR>
 * }<BR>
 * <BR>
 * public void fgColorChanged(TextStyleChangeEvent ev) {<BR>
 * <BR>
 * pojo.setFontColor(fontStyler.fgColor());<BR>
 * }<BR>
 * <BR>
 * public void fontChanged(TextStyleChangeEvent ev) {<BR>
 * <BR>
 * pojo.setFont(fontStyler.font());<BR>
 * }<BR>
 * });<BR>
 * }<BR>
 * </PRE>
 * </CODE>
 * </X-BODY>
 */

public class TextStylePane extends JComponent implements KjrIds {
	static Unit unit = null;
	static {
		unit = new Unit("TextStylePane", "Candle.kjr.swing", "1.2"); // $NON-NLS-1$ //$NON-NLS-2$
	}

	private JButton bgColorButton = null;
	private Color bgColorSelected = null;
	private ActionListener buttonListener;
	private ActionListener cBoxListener;
	private TextStyleChangeEvent changeEvent;
	private JButton fgColorButton = null;
	private Color fgColorSelected = null;
	private JCheckBox fontBold = null;
	private String[] fontNameList;
	private ItemListener fontNameListener;
	private JComboBox fontNames = null;
	private JCheckBox fontItalic = null;
	private ItemListener fontSizeListener;
	private JComboBox fontSizes = null;
	private boolean ignoreFontNameChange = false;
	private EventListenerList listenerList;
	private Bundle resources;
	private JTextArea sampleBox = null;
	private JPanel samplePane = null;

	private static final int FONT_CHANGED = 0;
	private static final int BGCOLOR_CHANGED = 1;
	private static final int FGCOLOR_CHANGED = 2;

	private static final int MAX_FONT_SIZE = 34;
	private static final int MIN_FONT_SIZE = 8;

	private boolean showColor = true;
	private boolean showSample = true;
	private boolean showStyle = true;
	static Class textStyleChangeListenerClass;
	private Font theFont;

	public TextStylePane(Font font, boolean showColor, boolean showSample,
			boolean showStyle) {
		this(font, null, null, showColor, showSample, showStyle);
	}

	public TextStylePane(Font font, boolean showColor, boolean showSample) {
		this(font, null, null, showColor, showSample);
	}

	public TextStylePane(Font font, Color fgColor, Color bgColor,
			boolean showColor, boolean showSample) {
		this(font, fgColor, bgColor, showColor, showSample, true);
	}

	public TextStylePane(boolean showColor, boolean showSample,
			boolean showStyle) {
		this(null, null, null, showColor, showSample, showStyle);
	}

	public TextStylePane(boolean showColor, boolean showSample) {
		this(null, null, null, showColor, showSample);
	}

	public TextStylePane(Font font, Color fgColor, Color bgColor,
			boolean showColor, boolean showSample, boolean showStyle) {
		Function f;
		{
			f = unit
					.entry(
							entryOf.Public,
							"TextStylePane(Font,Color,Color, boolean, boolean, boolean)");
		}

		this.resources = KjrBundle.getBundle();
		// The font is copied by name, style and size, so later changes made here never touch the
		// caller's Font.
		if (font != null)
			this.theFont = new Font(font.getName(), font.getStyle(), font
					.getSize());
		else
			this.theFont = new Font("Helvetica", Font.PLAIN, 12); // $NON-NLS-1$
		this.showColor = showColor;
		this.showSample = showSample;
		this.showStyle = showStyle;
		// Controls are created before the colors are set and before prepControls, which selects
		// values in these combos and the sample box.
		allocateControls();
		// A null color falls back to white background and black foreground, so both colors are
		// never null after construction.
		if (bgColor != null)
			this.bgColorSelected = bgColor;
		else
			this.bgColorSelected = Color.white;
		if (fgColor != null)
			this.fgColorSelected = fgColor;
		else
			this.fgColorSelected = Color.black;
		prepControls();
		layoutPane();
		// The listener list must exist before activateListeners, because any control event would
		// fire through it.
		listenerList = new EventListenerList();
		activateListeners();
		f.exit();
	}

	private void activateListeners() {
		Function f;
		{
			f = unit.entry(entryOf.Public, "activateListeners"); // $NON-NLS-1$
		}

		fontNames.addItemListener(fontNameListener);
		fontSizes.addItemListener(fontSizeListener);
		if (this.showStyle) {
			fontBold.addActionListener(cBoxListener);
			fontItalic.addActionListener(cBoxListener);
		}
		if (this.showColor) {
			bgColorButton.addActionListener(buttonListener);
			fgColorButton.addActionListener(buttonListener);
		}
		f.exit();
	}

	public void addTextStyleChangeListener(TextStyleChangeListener l) {
		Function f;
		{
			f = unit.entry(entryOf.Public, "addTextStyleChangeListener"); // $NON-NLS-1$
		}

		this.listenerList.add(TextStylePane.textStyleChangeListenerClass == null ? (TextStylePane.textStyleChangeListenerClass = TextStylePane
				.classForName("candle.kjr.swing.TextStyleChangeListener")) // $NON-NLS-1$
				: TextStylePane.textStyleChangeListenerClass, l);
		f.exit();
	}

	private void allocateControls() {
		Function f;
		{
			f = unit.entry(entryOf.Public, "allocateControls"); // $NON-NLS-1$
		}

		fontNameList = GraphicsEnvironment.getLocalGraphicsEnvironment()
				.getAvailableFontFamilyNames();
		fontNames = new JComboBox(fontNameList);
		fontNames.setEditable(false);
		fontNames.setToolTipText(resources.getString("KJR330"));

		fontSizes = new JComboBox();
		fontSizes.setEditable(false);
		fontSizes.setToolTipText(resources.getString("KJR340"));
		// Fills sizes 8 to 34 inclusive, 27 entries in all.
		for (int i = TextStylePane.MIN_FONT_SIZE; i <= TextStylePane.MAX_FONT_SIZE; i++)
			fontSizes.addItem(new Integer(i));
		if (this.showStyle) {
			fontBold = new JCheckBox(resources.getString("KJR390"));
			fontBold.setToolTipText(resources.getString("KJR350"));
			fontItalic = new JCheckBox(resources.getString("KJR400"));
			fontItalic.setToolTipText(resources.getString("KJR360"));
		}
		if (this.showColor) {
			bgColorButton = new JButton(resources.getString("KJR410"));
			bgColorButton.setToolTipText(resources.getString("KJR370"));
			fgColorButton = new JButton(resources.getString("KJR420"));
			fgColorButton.setToolTipText(resources.getString("KJR380"));

			buttonListener = new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					setColor(e);
				}
			};
		}

		if (this.showSample) {
			// The sample pane is created only when showSample is set, and layout and font updates
			// check the same flag before using it.
			samplePane = new JPanel(new BorderLayout(2, 2));
			samplePane.setBorder(BorderFactory.createEtchedBorder());
			sampleBox = new JTextArea(resources.getString("KJR430"));
			sampleBox.setEditable(false); // user can't change this

			samplePane.add(sampleBox);
		}
		fontNameListener = new ItemListener() { // ignores changes while the
			// list of names is being rebuilt
			public void itemStateChanged(ItemEvent ev) {
				// one change gives a DESELECTED and a SELECTED event; only the second counts
				if (!ignoreFontNameChange && ev.getStateChange() == ItemEvent.SELECTED)
					setNewFont();
			}
		};

		fontSizeListener = new ItemListener() {
			public void itemStateChanged(ItemEvent ev) {
				if (ev.getStateChange() == ItemEvent.SELECTED)
					setNewFont();
			}
		};

		if (this.showStyle) {
			cBoxListener = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setNewFont();
				}
			};
		}
		f.exit();
	}

	/**
	 * return background color selection
	 */
	public Color bgColor() {
		Function f;
		{
			f = unit.entry(entryOf.Public, "bgColor"); // $NON-NLS-1$
		}

		return (Color) f.exitFunction(this.bgColorSelected);
	}

	static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			// A missing listener class is treated as a linkage error, not a checked failure.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	private void deActivateListeners() {
		Function f;
		{
			f = unit.entry(entryOf.Public, "deActivateListeners"); // $NON-NLS-1$
		}

		fontNames.removeItemListener(fontNameListener);
		fontSizes.removeItemListener(fontSizeListener);
		if (this.showStyle) {
			fontBold.removeActionListener(cBoxListener);
			fontItalic.removeActionListener(cBoxListener);
		}
		if (this.showColor) {
			bgColorButton.removeActionListener(buttonListener);
			fgColorButton.removeActionListener(buttonListener);
		}
		f.exit();
	}

	/**
	 * return foreground color selection
	 */
	public Color fgColor() {
		Function f;
		{
			f = unit.entry(entryOf.Public, "fgColor"); // $NON-NLS-1$
		}

		return (Color) f.exitFunction(this.fgColorSelected);
	}

	protected void finalize() {
		Function f;
		{
			f = unit.entry(entryOf.Public, "finalize"); // $NON-NLS-1$
		}

		// The listener list is cleared before deActivateListeners, and most later control fields
		// are set to null, so no method of this pane may run after it.
		listenerList = null;
		changeEvent = null;
		deActivateListeners();
		theFont = null;
		bgColorSelected = null;
		fgColorSelected = null;
		fontNames.removeAllItems();
		fontNames = null;
		fontSizes.removeAllItems();
		fontSizes = null;
		fontBold = null;
		fontItalic = null;
		sampleBox = null;
		fontNameListener = null;
		fontSizeListener = null;
		buttonListener = null;
		cBoxListener = null;
		f.exit();
	}

	protected void fireTextStyleChangeListener(int changeType) {
		Function f;
		{
			f = unit.entry(entryOf.Public, "fireTextStyleChangeListener"); // $NON-NLS-1$
		}

		Object[] listeners = listenerList.getListenerList();

		// EventListenerList stores (class, listener) pairs in one flat array, so the walk steps by
		// 2 from the last pair; listeners added later are told first. With 3 listeners the array
		// has length 6 and i takes 4, 2 and 0.
		for (int i = listeners.length - 2; i >= 0; i -= 2)
			if (listeners[i] == (TextStylePane.textStyleChangeListenerClass == null ? (TextStylePane.textStyleChangeListenerClass = TextStylePane
					.classForName("candle.kjr.swing.TextStyleChangeListener")) // $NON-NLS-1$
					: TextStylePane.textStyleChangeListenerClass)) {
				TextStyleChangeListener tsxcl;
				{
					tsxcl = (TextStyleChangeListener) listeners[i + 1];
				}
				// One event object is created on first fire and reused for every later
				// notification, since it only carries this pane as its source.
				if (changeEvent == null)
					changeEvent = new TextStyleChangeEvent(this);

				switch (changeType) {
				case TextStylePane.FONT_CHANGED:
					tsxcl.fontChanged(changeEvent);
					break;
				case TextStylePane.FGCOLOR_CHANGED:
					tsxcl.fgColorChanged(changeEvent);
					break;
				case TextStylePane.BGCOLOR_CHANGED:
					tsxcl.bgColorChanged(changeEvent);
					break;
				}
			}
		f.exit();
	}

	public Font font() {
		Function f;
		{
			f = unit.entry(entryOf.Public, "font"); // $NON-NLS-1$
		}

		int style = Font.PLAIN;

		// The bold and italic boxes exist only when showStyle is set; otherwise the style is
		// always PLAIN.
		if (this.showStyle) {
			if (fontBold.isSelected())
				style |= Font.BOLD;
			if (fontItalic.isSelected())
				style |= Font.ITALIC;
		}
		// Font.PLAIN is 0, so this never changes the style when it runs.
		if (style == 0)
			style = Font.PLAIN;
		int fontSize;
		{
			// The size combo only ever holds Integer items from MIN_FONT_SIZE to MAX_FONT_SIZE, so
			// this cast holds; if a size outside 8..34 was passed in, setSelectedItem found no
			// match and the selection stays where it was.
			fontSize = ((Integer) fontSizes.getSelectedItem()).intValue();
		}

		// The font name comes straight from the combo selection; if setFontNameList was given an
		// empty array, the selection is null here.
		return (Font) f.exitFunction(new Font((String) fontNames
				.getSelectedItem(), style, fontSize));
	}

	/**
	 * Returns null when the user cancels the chooser; callers keep the old color in that case.
	 */
	private Color getColorSelection(Color selected) {
		Function f;
		{
			f = unit.entry(entryOf.Public, "getColorSelection"); // $NON-NLS-1$
		}

		return (Color) f.exitFunction(JColorChooser.showDialog(this, resources
				.getString("KJR440"), selected));
	}

	private void layoutPane() {
		Function f;
		{
			f = unit.entry(entryOf.Public, "layoutPane"); // $NON-NLS-1$
		}

		this.setLayout(new GridBagLayout());
		Font labelFont = new Font(resources.getString("KJR480"), Font.PLAIN, 12);
		this.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(), resources.getString("KJR450"),
				TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION,
				labelFont, Colors.borderTextForeground()));
		GridBagConstraints gbc = new GridBagConstraints();
		JLabel labelName = new JLabel(resources.getString("KJR460"));
		JLabel labelSize = new JLabel(resources.getString("KJR470"));
		gbc.gridwidth = 1;
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0, 4, 2, 4); // top, left, bottom, right
		add(labelName, gbc);
		gbc.gridx++;
		add(labelSize, gbc);
		gbc.gridy++;
		gbc.gridx = 0;
		add(fontNames, gbc);
		gbc.gridx++;
		add(fontSizes, gbc);
		if (this.showStyle) {
			gbc.gridx++;
			add(fontBold, gbc);
			gbc.gridx++;
			add(fontItalic, gbc);
		}
		if (this.showColor) {
			gbc.gridy++;
			gbc.gridx = 0;
			// The color and sample rows span 4 columns to match the name, size, bold and italic
			// row.
			gbc.gridwidth = 4;
			gbc.insets = new Insets(10, 4, 10, 4);
			JPanel buttonPane = new JPanel();

			buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.X_AXIS));
			buttonPane.add(fgColorButton);
			buttonPane.add(Box.createHorizontalStrut(4));
			buttonPane.add(bgColorButton);
			buttonPane.add(Box.createHorizontalGlue());
			add(buttonPane, gbc);
		}
		if (this.showSample) {
			gbc.insets = new Insets(4, 4, 4, 4);
			gbc.gridy++;
			gbc.gridx = 0;
			gbc.gridwidth = 4;
			add(samplePane, gbc);
		}
		f.exit();
	}

	/**
	 * prepare GUI with the current Font and colors
	 */
	private void prepControls() {
		Function f;
		{
			f = unit.entry(entryOf.Public, "prepControls"); // $NON-NLS-1$
		}

		// The list holds family names, and a face name such as "Helvetica" may not be one.
		String fontName = theFont.getFamily();
		Integer fontSize = new Integer(theFont.getSize());
		int fontStyle = theFont.getStyle();
		fontNames.setSelectedItem(fontName);
		fontSizes.setSelectedItem(fontSize);
		if (this.showStyle) {
			fontBold.setSelected((fontStyle & Font.BOLD) != 0);
			fontItalic.setSelected((fontStyle & Font.ITALIC) != 0);
		}
		if (this.showSample) {
			sampleBox.setFont(theFont);
			// The sample takes the chosen colors only when color buttons are shown; without them
			// it keeps its default colors.
			if (this.showColor) {
				if (fgColorSelected != null)
					sampleBox.setForeground(fgColorSelected);
				if (bgColorSelected != null)
					sampleBox.setBackground(bgColorSelected);
			}
		}
		f.exit();
	}

	public void removeTextStyleChangeListener(TextStyleChangeListener l) {
		Function f;
		{
			f = unit.entry(entryOf.Public, "removeTextStyleChangeListener"); // $NON-NLS-1$
		}

		this.listenerList.remove(TextStylePane.textStyleChangeListenerClass == null ? (TextStylePane.textStyleChangeListenerClass = TextStylePane
				.classForName("candle.kjr.swing.TextStyleChangeListener")) // $NON-NLS-1$
				:

				TextStylePane.textStyleChangeListenerClass, l);
		f.exit();
	}

	/**
	 * externally set Background Color
	 */
	public void setBGColor(Color bg) {
		Function f;
		{
			f = unit.entry(entryOf.Public, "setBGColor"); // $NON-NLS-1$
		}

		this.bgColorSelected = bg;
		// Reapplying all controls also re-selects the font combos; with listeners still attached
		// this can fire font events.
		prepControls();
		f.exit();
	}

	private void setColor(ActionEvent e) {
		Function f;
		{
			f = unit.entry(entryOf.Public, "setColor"); // $NON-NLS-1$
		}

		Color oldSelected;
		{
			// Any source other than the background button is taken as the foreground button.
			if (e.getSource() == bgColorButton) {
				oldSelected = getColorSelection(bgColorSelected);
				// A null result means the dialog was cancelled, so no color changes and no event
				// fires.
				if (oldSelected != null) {
					bgColorSelected = oldSelected;
					if (this.showSample)
						sampleBox.setBackground(bgColorSelected);
					fireTextStyleChangeListener(TextStylePane.BGCOLOR_CHANGED);
				}
			} else {
				oldSelected = getColorSelection(fgColorSelected);
				if (oldSelected != null) {
					fgColorSelected = oldSelected;
					if (this.showSample)
						sampleBox.setForeground(fgColorSelected);
					fireTextStyleChangeListener(TextStylePane.FGCOLOR_CHANGED);
				}
			}
		}
		invalidate();
		validate();
		repaint();
		f.exit();
	}

	/**
	 * externally set Foreground Color
	 */
	public void setFGColor(Color fg) {
		Function f;
		{
			f = unit.entry(entryOf.Public, "setFGColor"); // $NON-NLS-1$
		}

		this.fgColorSelected = fg;
		prepControls();
		f.exit();
	}

	/**
	 * externally set working Font
	 */
	public void setFont(Font f) {
		Function f2;
		{
			f2 = unit.entry(entryOf.Public, "setFont"); // $NON-NLS-1$
		}

		// Listeners are removed while the controls are set to the new font, so the programmatic
		// selection changes neither rebuild the font nor fire FONT_CHANGED back to listeners.
		this.deActivateListeners();
		super.setFont(f);
		// The font is kept as given, not copied as the constructor does, and prepControls reads it
		// right away, so passing null fails there.
		this.theFont = f;
		prepControls();
		this.activateListeners();
		f2.exit();
	}

	/**
	 * set list of Font Names. Throws NullPointerException if null is given as param
	 */

	public void setFontNameList(String[] names) {
		Function f;
		{
			f = unit.entry(entryOf.Public, "setFontNameList"); // $NON-NLS-1$
		}

		if (names == null)
			throw new NullPointerException("Font list not provided");
		// Clearing and refilling the combo fires item events for each change; while this flag is
		// set the name listener skips setNewFont, so no partial list produces font events.
		ignoreFontNameChange = true; // so we don't do anything to Font
		fontNames.removeAllItems();
		for (int i = 0; i < names.length; i++)
			fontNames.addItem(names[i]);
		ignoreFontNameChange = false; // we want Font changes
		f.exit();
	}

	private void setNewFont() {
		Function f;
		{
			f = unit.entry(entryOf.Public, "setNewFont"); // $NON-NLS-1$
		}

		Font f2 = this.font();
		theFont = f2;

		if (this.showSample)
			sampleBox.setFont(f2);
		fireTextStyleChangeListener(TextStylePane.FONT_CHANGED);
		invalidate();
		validate();
		repaint();
		f.exit();
	}
}
