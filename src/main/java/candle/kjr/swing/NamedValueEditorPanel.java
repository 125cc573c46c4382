/*
 * Edits a list of name/value pairs in a two-column table. The first column shows each pair's first
 * element, and the second shows a working copy of the second elements. initialize fills that copy
 * and builds the table once. Table edits land only in the copy, and getNamedValues writes the copy
 * back into the caller's pairs by index. Column widths come from the preferred label widths of the
 * header and cell renderers, measured with text cut to 64 characters and also at full length.
 */
package candle.kjr.swing;

import candle.kjr.KjrConstants;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Pair;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class NamedValueEditorPanel
       extends JPanel 
       implements KjrConstants
{ 
	private static final int DEFAULT_COLUMN_WIDTH = 75;
	
	/**
	 * Cached String class, filled on first use by the lazy lookups below and shared by every
	 * instance.
	 */
	static Class stringClass;
	
	private transient TableModel dataModel;

	transient boolean editable;
	transient String nameCaption;
	private transient JTable namedValueTable = null ;
	/**
	 * The caller's pairs; getNamedValues changes their second elements in place and returns this
	 * same Array.
	 */
	transient Array namedValues ;
	transient String valueCaption;
	
	/**
	 * Working copy of each pair's second element, in the same order, so row i of the value column
	 * is index i here.
	 */
	transient Array workValues ;

	public NamedValueEditorPanel(String nameCaption, String valueCaption, Array namedValues, boolean editable)
	{
		super();
		initialize(nameCaption,valueCaption,namedValues,editable);
	}
	
	public NamedValueEditorPanel()
	{
		super();
	}
	
	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError, so callers need no checked-exception
	 * handling.
	 */
	static Class classForName(String name)
	{
		Class c;
		try {
			c= Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	
		return c;
	}

	// getDataWidth describes how much space should be 
	// leaved for a column under current font.
	// The pair holds the width of the widest cell after cutting
	// its text to 64 characters, and its full width.
	//------------------------------------------------------
	private Pair getDataWidth(JTable parentTable, TableColumn table, int columnNumber) 
	{  
	   // Renders every row and measures each non-blank JLabel. When a row is wider than any seen
	   // before, its text is cut to 64 characters and measured again, so the result is (cut width
	   // of the widest row, its full width). For rows 40 and 120 pixels wide, where the second
	   // row's 80-character text measures 96 once cut, the result is (96, 120). With no non-blank
	   // label it is (0, 0), and with no renderer it is null.
	   Pair  result        = null;
	   int newWidth          = 0; 
	   int  truncatedWidth  = 0;
	   int  maxWidth        = 0;
	   int  max             = parentTable.getRowCount();
	   TableCellRenderer renderLook = table.getCellRenderer();
	   //
	   if (renderLook == null)  
		   renderLook = parentTable.getDefaultRenderer(parentTable.getColumnClass(columnNumber));
	   //------------------------------------------------------
	   if (renderLook != null)
	   {
		  for (int i=0; i < max; i++)
		  { 
			 Component rendered = renderLook.getTableCellRendererComponent( parentTable, 
						                                 parentTable.getValueAt(i, columnNumber), false, false, i, columnNumber);
			 
			 if (rendered instanceof JLabel) 
			 {
				JLabel element = (JLabel) rendered;
				
				if (element.getText().trim().length() > 0)
				{
				   newWidth = element.getPreferredSize().width;
				   //------------------------------------------------------
				   if (newWidth > maxWidth)
				   {
					  maxWidth = newWidth; 
					  if (element.getText().length() > 64)
					  {
					     element.setText(element.getText().substring(0,64));
				      }
				      truncatedWidth = element.getPreferredSize().width; 
				   }
				}
			 }
		  }
		  result = new Pair(new Integer(truncatedWidth),new Integer(maxWidth));
	   }
		
	   return result;	
	}

    // getHeaderWidth describes how much space should be 
 	// leaved for a column under current font.
 	//------------------------------------------------------
	private Pair getHeaderWidth(JTable aTable, TableColumn clmn, int col) 
	{
       // An empty caption keeps the default width.
       Pair  result = new Pair(new Integer(DEFAULT_COLUMN_WIDTH),new Integer(DEFAULT_COLUMN_WIDTH));
	   // A non-blank header label, measured the same way as the data, replaces the default pair
	   // with (cut width, full width) only when the cut width exceeds 75; a 60-pixel caption still
	   // yields (75, 75).
	   int newWidth   = 0;
 	   //------------------------------------------------------
	   TableCellRenderer  aRendered = clmn.getHeaderRenderer();

	   // Without a column header renderer, the table's default renderer for String is used, the
	   // class every column of this model reports.
	   if (aRendered == null)
	   {
  		  aRendered = 
	            aTable.getDefaultRenderer(stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
	   }
 	   //------------------------------------------------------
	   if (aRendered != null)
	   {
		   Component  jl = aRendered.
		   getTableCellRendererComponent(aTable, clmn.getHeaderValue(),false,false,-1,col);
           if (jl instanceof JLabel) 
		   {
			  JLabel cell = (JLabel) jl;
			  if (cell.getText().trim().length() > 0)
			  {
			    newWidth = cell.getPreferredSize().width;

				if (cell.getText().length() > 64)
				{
					cell.setText(cell.getText().substring(0,64));
				}
				int truncatedWidth = cell.getPreferredSize().width; 

			    if (truncatedWidth > DEFAULT_COLUMN_WIDTH )
				{
				  result = new Pair(new Integer(truncatedWidth),new Integer(newWidth));
			    }
			    else 
				{
				  result = new Pair(new Integer(DEFAULT_COLUMN_WIDTH),new Integer(DEFAULT_COLUMN_WIDTH));
				}
			  }
		   }
	   }
	   //
	   return result;
	}

	public Array getNamedValues()
	{

		TableCellEditor myCell = namedValueTable.getCellEditor();
		// A cell still being edited is committed first, so its text reaches workValues through
		// setValueAt before the copy below.
		if (namedValueTable.isEditing() && (myCell != null))
		 myCell.stopCellEditing();
		//-----------------------------------
		int index = 0;
		Enumeration values = workValues.elements();
	    while (values.hasMoreElements())
	    {
	       Object item = values.nextElement();
	       ((Pair)namedValues.at(index)).second = item;
	       index ++;
	    }
		return namedValues;
	}	
	
	public Dimension getPreferredSize() 
	{
		int minResizeWidth = 250;
		int nWidth  = namedValueTable.getColumnModel().getTotalColumnWidth();  
		if (nWidth < minResizeWidth) nWidth = minResizeWidth; 
		// Height is one row height plus 4, then each row's height plus 1; with 18-pixel rows and 3
		// rows it is 22 + 57 = 79. Width is the columns' total, raised to at least 250.
		int aHeight = namedValueTable.getRowHeight()+4 + namedValueTable.getRowCount() * (namedValueTable.getRowHeight()+1);
		//--------------------------------------------
		return new Dimension(nWidth,aHeight);
	}
	
	public void initialize(String nameCaption, String valueCaption, Array namedValues, boolean editable) 
	{
		this.namedValues  = namedValues;
		workValues        = new Array(); 
		this.nameCaption  = nameCaption;
		this.valueCaption = valueCaption;
		this.editable     = editable;
		
        // The working copy is rebuilt from the given pairs on every call, dropping edits not yet
        // written back.
        Enumeration values = this.namedValues.elements();
        while (values.hasMoreElements())
        {
           Pair aPair = (Pair)values.nextElement();
           workValues.add(aPair.second);
        }
		//
		if (namedValueTable == null)
		{
	        setLayout(new BorderLayout());
	        setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
			// The model reads rows, captions and values through the panel's current fields on each
			// call rather than holding copies of its own.
			dataModel = new AbstractTableModel() {
			public Class getColumnClass(int col) 
			{
				return stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass;
			}
			// -------------------------------------
			// -> method on column
			// -------------------------------------
			public int getColumnCount() 
			{
				return 2;
			}


			public String getColumnName(int col) 
			{
				return col == 0 ? 
				            NamedValueEditorPanel.this.nameCaption : 
				            NamedValueEditorPanel.this.valueCaption;
			}


			public int getRowCount() 
			{ 
				return NamedValueEditorPanel.this.namedValues.size(); 
				
			}

            public Object getValueAt(int row, int col) 
            {
				return  col == 0 ? 
				            ((Pair) NamedValueEditorPanel.this.namedValues.at(row)).first : 
				                 workValues.at(row);
			}
			
			// Only the value column is editable, and only when editable was set; names are always
			// read-only.
			public boolean isCellEditable(int row, int column) 
			{
				return column == 1 ? NamedValueEditorPanel.this.editable : false;	
			}
			//---------------------------------
            // Since we have edited cells
			//---------------------------------

			public void setValueAt(Object value, int row, int col) 
			{				
				// Edits go to the working copy only; namedValues is untouched until
				// getNamedValues.
				workValues.put(row,value);
		    }
      };

		namedValueTable = new JTable(dataModel);
		//----------------------------------
		// Editing starts with a single click.
		//----------------------------------
		DefaultCellEditor ce = (DefaultCellEditor) namedValueTable.getDefaultEditor(
		                                                                            stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);

		// Editing starts on a single click instead of the text field editor's default double
		// click.
		ce.setClickCountToStart(1);
		
		TableColumn column = namedValueTable.getColumn(valueCaption);

		// Setting this editor on the value column also makes setColumnSizes leave that column
		// without a maximum width.
		column.setCellEditor(ce);

		PropertyChangeListener x = new PropertyChangeListener() 
			{
				public void propertyChange(PropertyChangeEvent e) 
				{
					// Any property change on the value column, such as its width during a drag,
					// commits an open edit.
					if (namedValueTable.isEditing())
						namedValueTable.getCellEditor().stopCellEditing();
				}
			};

		column.addPropertyChangeListener(x);
		//---------------------------------------------
		namedValueTable.setRowHeight(namedValueTable.getRowHeight() +2);
		namedValueTable.setRowSelectionAllowed( false );
		namedValueTable.setColumnSelectionAllowed( false );
        namedValueTable.setCellSelectionEnabled(false);
        namedValueTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			
			JScrollPane scrollPane = new JScrollPane(namedValueTable);
			
	         add(scrollPane,BorderLayout.CENTER);
		}
		else
		 namedValueTable.removeEditor();
		//-----------------------------------------	
		setColumnSizes(namedValueTable);
	}
	
	private void setColumnSizes(JTable table) 
	{
		// Each column's preferred width is the larger of the header's and the data's cut widths
		// plus 5, so a header of 75 and data of 96 give 101.
		int totalColumns = table.getColumnCount();
		for (int k = 0; k < totalColumns; k++)
		{
	 	   TableColumn aColumn = table.getColumnModel().getColumn(k);
 		   //----------------------------------------------
 		   Pair result = getHeaderWidth(table, aColumn, k);
		   Pair setting = getDataWidth(table, aColumn, k);
		   //----------------------------------------------
 		   int   preferedWidth = 0;
			int  headerWidth = ((Integer) result.first).intValue();
			//----------------------------------------------
 		   int  columnWidth = ((Integer) setting.first).intValue();
 		   //----------------------------------------------
		   if (headerWidth > columnWidth)
 		    preferedWidth = headerWidth; 
		   else
		    preferedWidth = columnWidth; 
 		   //----------------------------------------------
		   aColumn.setWidth(preferedWidth + 5);
		   aColumn.setPreferredWidth(preferedWidth + 5) ;
		  //----------------------------------------------
		   if (aColumn.getCellEditor() == null)
		   {
	 		   // Only a column with no editor of its own, here the name column, gets a maximum
	 		   // width: the larger uncut width plus 5, so it cannot grow past its longest full
	 		   // text.
	 		   headerWidth = ((Integer) result.second).intValue();
 			   columnWidth = ((Integer) setting.second).intValue();
			   if (headerWidth > columnWidth) 
				 aColumn.setMaxWidth(headerWidth + 5);
			   else 
			  	 aColumn.setMaxWidth(columnWidth + 5);
 		   }
           //----------------------------------------------
		}
	}
}
