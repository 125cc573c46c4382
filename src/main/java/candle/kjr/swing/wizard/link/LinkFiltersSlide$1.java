package candle.kjr.swing.wizard.link;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for the attribute filters table of LinkFiltersSlide.
 */

class LinkFiltersSlide$1 extends AbstractTableModel
{

    private final LinkFiltersSlide slide;

    private final String[] columnNames;

    /**
     * Shared with the slide, so edits made through setValueAt are visible to it directly.
     */
    private final Object[][] data;

    LinkFiltersSlide$1(LinkFiltersSlide linkFiltersSlide, String[] strings, Object[][] data)
    {
	super();
	this.slide = linkFiltersSlide;
	this.columnNames = strings;
	this.data = data;
    }

    /**
     * Return the class of the value in the first row of column "c"
     */
    public Class getColumnClass(int c)
    {
	// The class comes from row 0, so an empty or blank first cell in a column gives null.
	Object values = getValueAt(0, c);
	return (values == null) ? null : values.getClass();
    }

    /**
     * Return number of columns in the table
     */
    public int getColumnCount()
    {
	return columnNames.length;
    }

    /**
     * Return the name of each column
     */
    public String getColumnName(int col)
    {
	return columnNames[col];
    }

    /**
     * Return number of rows in the table
     */
    public int getRowCount()
    {
	return data.length;
    }

    /**
     * The object value at row "r" and column "c" of the table, or null if empty
     */
    public Object getValueAt(int r, int c)
    {
	Object value = null;

	// Empty strings are reported as null, so blank cells and unset cells look the same to callers.
	if ((data[r][c] != null) 
	    &&  !data[r][c].equals(""))
	{
	    value = data[r][c];
	}
	return value;
    }

    /**
     * Whether a cell may be edited depends on its column and on the completeness of the row
     */
    public boolean isCellEditable(int row, int col)
    {
	boolean returnBoolean = false;

	// Any open cell editor is stopped first so its value is committed before editability is
	// decided.
	slide.stopCellEditing();

	switch (col)
	{
	case 0:
	    returnBoolean = false;
	    break;
	case 1:
	    // Column 1 and column 3 reload their choice lists for the row every time editability is
	    // asked.
	    slide.loadAttributeList(row);
	    returnBoolean = true;
	    break;
	case 2:
	    returnBoolean = slide.isRowComplete(row);
	    break;
	case 3:
	    slide.loadValueList(row);
	    returnBoolean = true;
	    break;
	case 4:
	    // Column 4 opens only when this row and the next are both complete.
	    returnBoolean = (slide.isRowComplete(row) && slide.isNextRowComplete(row));
	    break;
	default:
	    break;
	}
	return(returnBoolean);
    }

    /**
     * Set value at row "r" and col "c"
     */
    public void setValueAt(Object value, int r, int c)
    {
	data[r][c] = value;
    }

}
