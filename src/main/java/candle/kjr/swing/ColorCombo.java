/*
 * Items a ColorComboBox can show, each with a colour, id and name.
 */
package candle.kjr.swing;

import java.awt.Color;

public interface ColorCombo { 

	public Color getColorForColorCombo();
	public String getIdForColorCombo();
	public String getNameForColorCombo();
}
