/*
 * Edits up to nine filters of a link in a five-column table (row number, target attribute,
 * comparison operator, source value, connector) and turns them into FilterPeer objects. The table
 * starts from the link's stored filters and is reloaded whenever prepare or getFilters finds that
 * the link's target has changed. Combo boxes act as cell editors. Their lists are refilled each
 * time the table asks whether an attribute or value cell may be edited, and picking an item moves
 * the edit on to the next cell to fill. A shadow array, savedData, keeps the last value the slide
 * recorded for each cell, so a user's pick can be told apart from a value the code wrote itself.
 * synchronize walks the filled rows, fills in default operators and connectors, clears those of
 * incomplete rows, and reports whether every filled row is complete.
 */
package candle.kjr.swing.wizard.link;

import candle.kjr.model.AttributePeer;
import candle.kjr.model.FilterPeer;
import candle.kjr.model.LinkPeer;
import candle.kjr.model.LinkSourcePeer;
import candle.kjr.model.LinkTargetPeer;
import candle.kjr.model.WorkplacePeer;
import candle.kjr.swing.wizard.Slide;
import candle.kjr.swing.wizard.WizardDialog;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.adapters.VectorIterator;
import com.objectspace.jgl.algorithms.Sorting;
import com.objectspace.jgl.predicates.LessString;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.IllegalComponentStateException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class LinkFiltersSlide extends Slide implements ActionListener, ItemListener, ListSelectionListener,PropertyChangeListener {

	/**
	 * The operator and connector strings are the cell values of columns 2 and 4. getFilters and
	 * loadFilterTable map them to and from FilterPeer codes: EQ 1, NE 2, GE 3, LE 4, LT 5, GT 6,
	 * and for connectors AND 1, OR 2.
	 */
	private static final String AND = "AND";
	/**
	 * Column indexes into the model. Column 0 holds only the row number, and the row operations
	 * never move it because they all start at ATTRIBUTE. Some code uses the literals 1 and 3 for
	 * ATTRIBUTE and VALUE.
	 */
	protected static final int ATTRIBUTE = 1;
	private static final String COLUMN0_NAME = "";
	private static final String COLUMN1_NAME = "Target Attribute";
	private static final String COLUMN2_NAME = "Oper";
	private static final String COLUMN3_NAME = "Source Value";
	private static final String COLUMN4_NAME = "Conn";
	private static final int COLUMN_COUNT = 5;
	protected static final int CONNECTOR = 4;
	private static final String EQUAL = "EQ";
	private static final String GREATER_EQUAL = "GE";
	private static final String GREATER_THAN = "GT";
	private static final String INSTRUCTION1 =  "- To specify a filter:  Select a target attribute (from the column on the left)";
	private static final String INSTRUCTION2 =  "  and a source value (from the column on the right) to be matched.";
	private static final String INTRO1 =  "Filtering can improve the relevance of a Workspace by including only";
	private static final String INTRO2 =  "that data which relates to the Workspace originating the link.";
	private static final String LESS_EQUAL = "LE";
	private static final String LESS_THAN = "LT";
	/**
	 * Fixed row count of the table; filters in a link beyond this many are not loaded.
	 */
	private static final int MAX_FILTERS = 9;
	private static final String NEXT =  "Click 'Finish' to save the link or click '< Back' to revise your selections.";
	private static final String NOT_EQUAL = "NE";
	protected static final int OPERATOR = 2;
	private static final String OR = "OR";
	protected static final int VALUE = 3;

	/**
	 * Trace unit; cleanup records its entry and exit through it.
	 */
	static Unit unit = new Unit("LinkFiltersSlide", "candle.kjr.swing.wizard.link", "1.2");

	private TableModel dataModel = null;
	/**
	 * Per-cell copy of the value last recorded by replaceValueAt, saveValueAt or this class's
	 * setValueAt. isValueChangedAt compares the live cell against it by identity.
	 */
	private Object[][] savedData = null;
	private JTable tableView = null;
	private JButton newButton = null;
	private JButton deleteButton = null;
	private JButton upButton = null;
	private JButton downButton = null;
	private JCheckBox andBox = null;
	private JComboBox attributeList = null;
	private JComboBox operatorList = null;
	private JComboBox valueList = null;
	private JComboBox connectorList = null;
	private JLabel nextText = null;

	/**
	 * With a null link no filters are loaded and source stays null, so value cells never open.
	 * target starts null and only prepare or getFilters sets it, so attribute, operator and
	 * connector cells stay closed until then.
	 */
	private LinkPeer link = null;
	private LinkSourcePeer source = null;
	private LinkTargetPeer target = null;
	private AttributePeer defaultAttrib = null;

	private WorkplacePeer workplace = null;

/**
 * Looks up the link's source once, builds the model, the four combo editors and the layout, then
 * loads the stored filters; the target is not resolved here.
 */
@SuppressWarnings("unchecked")
public LinkFiltersSlide(WizardDialog dialog,WorkplacePeer workplace, LinkPeer link, AttributePeer defaultAttrib) {
		super(dialog,"LinkFiltersSlide");
		this.workplace = workplace;
		this.link = link;
		this.defaultAttrib = defaultAttrib;
		if (link != null) source = (LinkSourcePeer)workplace.getIdentifiableObject(link.getSourceId());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
    JPanel panel = null;
    JPanel instruct = null;
		String columnNames[] = { COLUMN0_NAME, COLUMN1_NAME, COLUMN2_NAME, COLUMN3_NAME, COLUMN4_NAME };
		Object dataValues[][] = new Object[MAX_FILTERS][COLUMN_COUNT];
		savedData = new Object[MAX_FILTERS][COLUMN_COUNT];
		// Row numbers 1 to 9 go into column 0 once and stay fixed while filters move between rows.
		for (int i=0; i<dataValues.length; i++) dataValues[i][0] = Integer.valueOf(i+1);
		dataModel = new AbstractTableModel() {
			public Class getColumnClass(int c) {
				switch (c) { case 2: case 4: return String.class; default:return Object.class; }
			}
			public int getColumnCount() { return COLUMN_COUNT; }
			public String getColumnName(int column) {
				return (column >= 0 && column < columnNames.length) ? columnNames[column] : ""; }
			public int getRowCount() { return MAX_FILTERS; }
			public Object getValueAt(int row, int column) {
				if (row < 0 || row >= MAX_FILTERS || column < 0 || column >= COLUMN_COUNT) return null;
				return dataValues[row][column];
			}
			public boolean isCellEditable(int row, int column) {
				boolean canEdit = false;
				// Any open edit is committed before answering, so the checks below read the value
				// just picked.
				stopCellEditing();
				switch (column) {
				// Attribute and value cells in rows after the first open when the row holds a
				// filter or the row above it is complete; their choice lists are loaded for the row.
				// Operator cells need their own row to be complete. Connector cells need the next
				// non-empty row to be complete and are closed on the last filter.
				case ATTRIBUTE:		canEdit = target != null;		if (canEdit && row > 0) canEdit = !isRowEmpty(row) || isRowComplete(row-1);	if (canEdit) loadAttributeList(row);	break;
				// Row 0 skips the row checks here, as it does for attribute and value cells, so
				// its operator opens as soon as a target is known, even while the row is empty.
				case OPERATOR:		canEdit = target != null;		if (canEdit && row > 0) canEdit = isRowComplete(row);									break;
				case VALUE:				canEdit = source != null;	if (canEdit && row > 0) canEdit = !isRowEmpty(row) || isRowComplete(row-1);	if (canEdit) loadValueList(row);	break;
				// Example: rows 0 and 2 are complete and row 1 is empty; row 0's connector opens
				// because row 2 is its next non-empty row.
				case CONNECTOR: 	canEdit = target != null; if (canEdit) canEdit = isNextRowComplete(row); if (canEdit) canEdit = !isLastRow(row);	break;
				}
				return canEdit;
			}
			public void setValueAt(Object value, int row, int column) {
				if (row < 0 || row >= MAX_FILTERS || column < 0 || column >= COLUMN_COUNT) return;
				// Only the cell changes here; savedData is kept in step by the slide's own
				// replaceValueAt, saveValueAt and setValueAt.
				dataValues[row][column] = value;	fireTableCellUpdated(row, column);	}
		};
		panel = new JPanel(new GridLayout(2,1));
		panel.add(new JLabel(INTRO1));
		panel.add(new JLabel(INTRO2));
		instruct = new JPanel(new GridLayout(3, 1));
		instruct.add(new JLabel(""));
		instruct.add(new JLabel(INSTRUCTION1));
		instruct.add(new JLabel(INSTRUCTION2));
		valueList = new JComboBox();
		// actionPerformed and itemStateChanged dispatch on these component names.
		valueList.setName("LinkFiltersSlide.valueList");
		valueList.setEditable(false);
		valueList.setBackground(java.awt.Color.lightGray);
		valueList.addItemListener(this);
		operatorList = new JComboBox();
		operatorList.setName("LinkFiltersSlide.operatorList");
		operatorList.setEditable(false);
		operatorList.setBackground(java.awt.Color.lightGray);
		operatorList.addItem(LESS_THAN);
		operatorList.addItem(LESS_EQUAL);
		operatorList.addItem(EQUAL);
		operatorList.addItem(GREATER_EQUAL);
		operatorList.addItem(GREATER_THAN);
		operatorList.addItem(NOT_EQUAL);
		// operatorList and connectorList also report to actionPerformed, but its name checks match
		// only the four buttons. Their picks therefore reach the table only through their
		// DefaultCellEditor.
		operatorList.addActionListener(this);
		attributeList = new JComboBox();
		attributeList.setName("LinkFiltersSlide.attributeList");
		attributeList.setEditable(false);
		attributeList.setBackground(java.awt.Color.lightGray);
		attributeList.addItemListener(this);
		connectorList = new JComboBox();
		connectorList.setName("LinkFiltersSlide.connectorList");
		connectorList.setEditable(false);
		connectorList.setBackground(java.awt.Color.lightGray);
		connectorList.addItem(AND);
		connectorList.addItem(OR);
		connectorList.addActionListener(this);
		tableView = new JTable(dataModel);
		tableView.getTableHeader().setReorderingAllowed(false);
		// Each selection change ends in requestSync; synchronize enables the row buttons according
		// to the selection.
		tableView.getSelectionModel().addListSelectionListener(this);
		tableView.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		TableColumn column = tableView.getColumn(COLUMN0_NAME);
		TableCellRenderer rowNumberRenderer = column.getHeaderRenderer();
		// Column 0 borrows its header renderer for its cells; tool tips are set only when that
		// renderer is a DefaultTableCellRenderer.
		column.setCellRenderer(rowNumberRenderer);
		if (rowNumberRenderer instanceof DefaultTableCellRenderer) { 
			((DefaultTableCellRenderer) rowNumberRenderer).setToolTipText("Filter number"); 
			((DefaultTableCellRenderer) column.getCellRenderer()).setToolTipText("Click to select the row"); 
		}
		column.setMinWidth(18);
		column.setMaxWidth(18);
		// Any property change on a table column, such as a width change, commits the open edit
		// through propertyChange.
		column.addPropertyChangeListener(this);
		column = tableView.getColumn(COLUMN1_NAME);
		// stopCellEditing casts the active editor to DefaultCellEditor, which holds because every
		// editable column gets one.
		column.setCellEditor(new DefaultCellEditor(attributeList));
		TableCellRenderer headerRenderer = column.getHeaderRenderer();
		if (headerRenderer instanceof DefaultTableCellRenderer) ((DefaultTableCellRenderer) headerRenderer).setToolTipText("Attributes of target");
		DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer();
		cellRenderer.setToolTipText("Click to see the list of attributes");
		column.setCellRenderer(cellRenderer);
		column.setPreferredWidth(156);
		column.addPropertyChangeListener(this);
		column = tableView.getColumn(COLUMN2_NAME);
		column.setCellEditor(new DefaultCellEditor(operatorList));
		headerRenderer = column.getHeaderRenderer();
		if (headerRenderer instanceof DefaultTableCellRenderer) ((DefaultTableCellRenderer) headerRenderer).setToolTipText("Comparison operator");
		cellRenderer = new DefaultTableCellRenderer();
		cellRenderer.setToolTipText("Click to see the list of comparison operators");
		column.setCellRenderer(cellRenderer);
		column.setPreferredWidth(30);
		column.addPropertyChangeListener(this);
		column = tableView.getColumn(COLUMN3_NAME);
		column.setCellEditor(new DefaultCellEditor(valueList));
		headerRenderer = column.getHeaderRenderer();
		if (headerRenderer instanceof DefaultTableCellRenderer) ((DefaultTableCellRenderer) headerRenderer).setToolTipText("Values from source");
		cellRenderer = new DefaultTableCellRenderer();
		cellRenderer.setToolTipText("Click to see the list of values");
		column.setCellRenderer(cellRenderer);
		column.setPreferredWidth(156);
		column.addPropertyChangeListener(this);
		column = tableView.getColumn(COLUMN4_NAME);
		column.setCellEditor(new DefaultCellEditor(connectorList));
		headerRenderer = column.getHeaderRenderer();
		if (headerRenderer instanceof DefaultTableCellRenderer) ((DefaultTableCellRenderer) headerRenderer).setToolTipText("Connector between filters");
		cellRenderer = new DefaultTableCellRenderer();
		cellRenderer.setToolTipText("Click to see the list of filter connectors");
		column.setCellRenderer(cellRenderer);
		column.setPreferredWidth(36);
		column.addPropertyChangeListener(this);		
		JScrollPane scrollPane = new JScrollPane(tableView);
		scrollPane.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		// The table panel stacks the scroll pane, the button row and an empty filler label; its
		// weighty gives it the slide's spare height.
		JPanel tablePanel = new JPanel(new GridBagLayout());
		tablePanel.setBorder(BorderFactory.createEtchedBorder());
		JPanel buttonPanel = new JPanel(new GridLayout(1,4,5,0));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		newButton = new JButton("Insert");
		newButton.setName("LinkFiltersSlide.newButton");
		// All four row buttons start disabled until synchronize sees a selection.
		newButton.setEnabled(false);
		newButton.setToolTipText("Insert a new row before the selected row(s)");
		newButton.addActionListener(this);
		buttonPanel.add(newButton);
		deleteButton = new JButton("Remove");
		deleteButton.setName("LinkFiltersSlide.deleteButton");
		deleteButton.setEnabled(false);
		deleteButton.setToolTipText("Delete the selected row(s)");
		deleteButton.addActionListener(this);
		buttonPanel.add(deleteButton);
		upButton = new JButton("Up");
		upButton.setName("LinkFiltersSlide.upButton");
		upButton.setEnabled(false);
		upButton.setToolTipText("Move selected row(s) up one row");
		upButton.addActionListener(this);
		buttonPanel.add(upButton);
		downButton = new JButton("Down");
		downButton.setName("LinkFiltersSlide.downButton");
		downButton.setEnabled(false);
		downButton.setToolTipText("Move selected row(s) down one row");
		downButton.addActionListener(this);
		buttonPanel.add(downButton);
		JPanel nextPanel = new JPanel(new GridLayout(1,1));
		nextPanel.add(nextText = new JLabel(NEXT));
		setLayout(new GridBagLayout());
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		add(panel, gridBagConstraints);
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		add(instruct, gridBagConstraints);
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		tablePanel.add(scrollPane, gridBagConstraints);
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.0;
		tablePanel.add(buttonPanel, gridBagConstraints);
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.0;
		tablePanel.add(new JLabel(), gridBagConstraints);
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.5;
		add(tablePanel, gridBagConstraints);
		gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		add(nextPanel, gridBagConstraints);
		// The target is still null here, so the cells get filled from the link but the
		// target-dependent ones stay closed until prepare.
		loadFilterTable();
	}

public void actionPerformed(ActionEvent event) {
	// Dispatches on the source component's name; other named sources fall through and nothing
	// happens.
	String name = ((Component)event.getSource()).getName();
	if (name.equals("LinkFiltersSlide.newButton")) { doNew(event); }
	else if (name.equals("LinkFiltersSlide.deleteButton")) { doDelete(event); }
	else if (name.equals("LinkFiltersSlide.upButton")) { doUp(event); }
	else if (name.equals("LinkFiltersSlide.downButton")) { doDown(event); } 
}
public void cleanup(){
			// Drops every widget and peer reference. Table methods such as synchronize or
			// stopCellEditing cannot run after this.
			Function f = unit.entry(entryOf.Public,"cleanup()");
			super.cleanup();
	workplace=null;
	link=null;
	source=null;
	target=null;
	defaultAttrib=null;

	dataModel=null;
	tableView=null;
	newButton=null;
	deleteButton=null;
	upButton=null;
	downButton=null;
	andBox=null;
	attributeList=null;
	operatorList=null;
	valueList=null;
	connectorList=null;
	nextText=null;
	f.exit();
}
public void doDelete(ActionEvent event) {
	int[] selected = tableView.getSelectedRows();
	stopCellEditing();
	if (selected.length > 0) {
		// getSelectedRows is ascending, so removing from the highest index down keeps the pending
		// indexes valid. Example {1,3}: removing 3 first leaves row 1 in place, whereas removing 1
		// first would move the old row 3 to 2.
		for (int i=selected.length-1; i>=0; i--) { removeRow(selected[i]); }
		// After several removals the old selection would cover other filters, so it is dropped. A
		// single selection stays on its index, which now holds the row that was below.
		if (selected.length > 1) tableView.clearSelection();
		else tableView.repaint();
		requestSync();
	}
}
public void doDown(ActionEvent event) {
	int[] selected = tableView.getSelectedRows();
	stopCellEditing();
	if (selected.length > 0) {
		tableView.clearSelection();
		// Rows are moved from the bottom up so that a block of adjacent selected rows moves
		// together without swapping into each other. A row that cannot move (at the bottom, or
		// under a row that stays) stays where it is, selected.
		int limit = dataModel.getRowCount()-1;
		for (int i=selected.length-1; i>=0; i--) {
			// Example with nine rows and {6,8} selected: 8 stays and sets limit to 7; 6 < 7, so it
			// swaps with 7 and row 7 becomes selected.
			if (selected[i] < limit) { swapRow(selected[i], selected[i]+1); tableView.addRowSelectionInterval(selected[i]+1, selected[i]+1); }
			else { tableView.addRowSelectionInterval(selected[i], selected[i]); limit = selected[i]-1; }
		}
		requestSync();
	}
}
public void doEditAttribute(ItemEvent event) {
	// The local combo shadows the source field. This handles a pick in valueList, as routed by
	// itemStateChanged.
	JComboBox source = (JComboBox)event.getSource();
	// Only AttributePeer items count. The blank first entry added by the list loaders fails this
	// test and just leads to requestSync.
	if (source.getSelectedItem() instanceof AttributePeer) {
		if (target != null) {
			// Row and column come from the position of the editor combo inside the table, where
			// the JTable places its active editor.
			int row = tableView.rowAtPoint(source.getLocation(null));
			int column = tableView.columnAtPoint(source.getLocation(null));
			if (column != 0 && isValueChangedAt(row,column)) {
				// Recording the pick means a repeated event for the same item no longer counts as
				// a change.
				saveValueAt(row,column);
				// look for the next row, wrapping around, whose attribute is still empty
				int next = row;
				while (dataModel.getValueAt(next,ATTRIBUTE) != null) {
					next++;
					if (next >= dataModel.getRowCount()) next = 0;
					if (next == row) break;
				}
				if (dataModel.getValueAt(next,1) == null) editCellAt(next,ATTRIBUTE);
				// next equals row when the row's own attribute is empty or every row has one; then
				// the row gets the default EQ. Example: rows 0 to 2 are full and row 3 is empty; a
				// value picked in row 2 opens row 3's attribute and gives row 2 the connector AND.
				// A wrap to a row above sets neither.
				if (next == row) {
					if (dataModel.getValueAt(row,OPERATOR) == null) {
						dataModel.setValueAt(EQUAL,row,OPERATOR);
					}
				}
				else if (next > row) {
					if (dataModel.getValueAt(row,CONNECTOR) == null) {
						dataModel.setValueAt(AND,row,CONNECTOR);
					}
				}
			}
		}
	}
	requestSync();
}
public void doEditValue(ItemEvent event) {
	// Handles a pick in attributeList, the mirror of doEditAttribute.
	JComboBox source = (JComboBox)event.getSource();
	if (source.getSelectedItem() instanceof AttributePeer) {
		// this.source is the link source; the local source is the combo.
		if (this.source != null) {
			int row = tableView.rowAtPoint(source.getLocation(null));
			int column = tableView.columnAtPoint(source.getLocation(null));
			if (column != 0 && isValueChangedAt(row,column)) {
				saveValueAt(row,column);
				// Reopening the same row's value cell reloads its list, through isCellEditable,
				// for the attribute just chosen.
				editCellAt(row,VALUE);
				if (dataModel.getValueAt(row,OPERATOR) == null) {
					dataModel.setValueAt(EQUAL,row,OPERATOR);
				}
			}
		}
	}
	requestSync();
}

public void doNew(ActionEvent event) {
	int[] selected = tableView.getSelectedRows();
	stopCellEditing();
	if (selected.length > 0) {
		// Inserting from the highest index down puts a blank before each originally selected row.
		// Example {2,5}: inserting at 5, then at 2, leaves blanks at 2 and 6. Each insert happens
		// only while the last row is still empty.
		for (int i=selected.length-1; i>=0; i--) { insertRow(selected[i]); }
		if (selected.length > 1) tableView.clearSelection();
		else tableView.repaint();
		requestSync();	
	}
}

public void doTable(ListSelectionEvent event) {
	requestSync();
}
public void doUp(ActionEvent event) {
	int[] selected = tableView.getSelectedRows();
	stopCellEditing();
	if (selected.length > 0) {
		tableView.clearSelection();
		// limit is the lowest row a selected row may move into. Example {0,1,4}: 0 and 1 stay and
		// raise limit to 1, then 2; 4 swaps with 3 and row 3 becomes selected.
		int limit = 0;
		for (int i=0; i<selected.length;i++) {
			if (selected[i] > limit) { swapRow(selected[i], selected[i]-1); tableView.addRowSelectionInterval(selected[i]-1, selected[i]-1); }
			else { tableView.addRowSelectionInterval(selected[i], selected[i]); limit = selected[i]+1; }
		}
		requestSync();
	}
}
public void editCellAt(int row, int column) {
	// JTable.editCellAt consults isCellEditable, which reloads the combo list for the cell. Both
	// caught exceptions are dropped, so a cell that cannot open or a popup that cannot show leaves
	// the table as it is.
	try { tableView.editCellAt(row,column); } catch (IllegalArgumentException e) {}
	try {
		if (tableView.getEditorComponent() instanceof JComboBox) ((JComboBox)tableView.getEditorComponent()).showPopup();
	} catch (IllegalComponentStateException e) {}
}
/**
 * Resolves the target first, like prepare, which reloads the table from the link if the target
 * differs. Each non-empty row from first to last then becomes one FilterPeer; rows for which
 * makeFilter returns null are skipped.
 */
public Vector getFilters() {
	Vector filters = new Vector();
	if (link != null) {
		LinkTargetPeer linkTarget = (LinkTargetPeer) workplace.getIdentifiableObject(link.getTargetId());
		if (linkTarget != null) {
			if (!linkTarget.equals(target)) {
				target = linkTarget;
				loadFilterTable();
			}
		}
	}
	int row = getFirstRow();
	// With every row empty, getFirstRow returns the row count and getLastRow returns -1, so the
	// loop never runs and the vector is empty.
	while (row != -1 && row <= getLastRow()) {
		FilterPeer filter = workplace.makeFilter();
		if (filter != null) {
			String value = (String)dataModel.getValueAt(row,CONNECTOR);
			// An empty connector counts as AND. The "?" written by loadFilterTable matches neither
			// branch, so setConnector is not called.
			if (value == null) filter.setConnector(1);
			else if (value.equals(AND)) filter.setConnector(1);
			else if (value.equals(OR)) filter.setConnector(2);
			filter.setAttribute((AttributePeer)dataModel.getValueAt(row,1));
			value = (String)dataModel.getValueAt(row,OPERATOR);
			// A cleared operator counts as EQ, the default of a complete row.
			if (value == null || value.equals(EQUAL)) filter.setOperator(1);
			else if (value.equals(NOT_EQUAL)) filter.setOperator(2);
			else if (value.equals(GREATER_THAN)) filter.setOperator(6);
			else if (value.equals(LESS_THAN)) filter.setOperator(5);
			else if (value.equals(GREATER_EQUAL)) filter.setOperator(3);
			else if (value.equals(LESS_EQUAL)) filter.setOperator(4);
			filter.setValue(dataModel.getValueAt(row,3));
			filters.addElement(filter);
		}
		row = getNextRow(row);
	}
	return filters;
}
/**
 * Returns the row count, not -1, when all rows are empty; getLastRow returns -1 in that case.
 */
public int getFirstRow() {
	int showcase = -1;
	int row = 0;
	while (row < dataModel.getRowCount() && isRowEmpty(row)) row++;
	showcase = row;
	return showcase;
}
public int getLastRow() {
	int showcase = -1;
	int row = dataModel.getRowCount()-1;
	while (row >= 0 && isRowEmpty(row)) row--;
	showcase = row;
	return showcase;
}
/**
 * Returns the row count when no non-empty row follows; getPriorRow returns -1 when none precedes.
 */
public int getNextRow(int row) {
	int showcase = -1;
	row++;
	while (row < dataModel.getRowCount() && isRowEmpty(row)) row++;
	showcase = row;
	return showcase;
}
public int getPriorRow(int row) {
	int showcase = -1;
	row--;
	while (row >= 0 && isRowEmpty(row)) row--;
	showcase = row;
	return showcase;
}
public void insertRow(int index) {
	// Rows shift only into a free last row, so no filter is pushed off the end. Example with index
	// 2: rows 2 to 7 copy into 3 to 8, then row 2 is cleared.
	if (isRowEmpty(dataModel.getRowCount()-1)) {
		int row;
		for (row=dataModel.getRowCount()-1; row>index; row--) {
			for (int column=ATTRIBUTE; column<dataModel.getColumnCount(); column++) {
				replaceValueAt(dataModel.getValueAt(row-1,column),row,column);
			}
		}
		for (int column=ATTRIBUTE; column<dataModel.getColumnCount(); column++) {
			replaceValueAt(null,row,column);
		}
	}
}
/**
 * True only for a filled row with nothing filled below it; an empty row is never the last.
 */
public boolean isLastRow(int row) {
	boolean showcase = false;
	if (!isRowEmpty(row)) {
		showcase = true;
		for (int next=row+1; next<dataModel.getRowCount(); next++) {
			if (!isRowEmpty(next)) {
				showcase = false;
				break;
			}
		}
	}
	return showcase;
}
/**
 * Skips empty rows and judges only the first filled row after row; false if there is none.
 */
public boolean isNextRowComplete(int row) {
	boolean showcase = false;
	row++;
	while (row < dataModel.getRowCount()) {
		if (isRowEmpty(row)) row++;
		else {
			if (isRowComplete(row)) showcase = true;
			break;
		}
	}
	return showcase;
}
/**
 * Only the attribute and the value count; the operator and connector are defaults. Out-of-range
 * rows are false, so row-1 of row 0 is never complete.
 */
public boolean isRowComplete(int row) {
	boolean showcase = false;
	if (row >= 0 && row < dataModel.getRowCount()) {
		showcase = dataModel.getValueAt(row,VALUE) != null && dataModel.getValueAt(row,1) != null;
	}
	return showcase;
}
public boolean isRowEmpty(int row) {
	boolean showcase = false;
	// Out-of-range rows are reported as not empty, so the scanning loops bound the index
	// themselves.
	if (row >= 0 && row < dataModel.getRowCount()) {
		showcase 
		= dataModel.getValueAt(row,VALUE) == null
		&& dataModel.getValueAt(row,OPERATOR) == null
		&& dataModel.getValueAt(row,1) == null
		&& dataModel.getValueAt(row,CONNECTOR) == null;
	}
	return showcase;
}
protected boolean isValueChangedAt(int row, int column) {
	boolean showcase = false;
	if (dataModel.getValueAt(row,column) != null) {
		// Identity comparison: a different object with equal content still counts as a change. A
		// null cell never does.
		showcase = dataModel.getValueAt(row,column) != savedData[row][column];
	}
	return showcase;
}
public void itemStateChanged(ItemEvent event) {
	String name = ((Component)event.getSource()).getName();
	// Deselection events of the combo are ignored; only the newly selected item drives the
	// follow-up.
	if (event.getStateChange() == ItemEvent.SELECTED) {
		// The choice is written into the table first, so the follow-up sees it.
		stopCellEditing();
		// a chosen value moves on to an empty attribute cell, a chosen attribute moves on to its value cell
		if (name.equals("LinkFiltersSlide.valueList")) { doEditAttribute(event); }
		else if (name.equals("LinkFiltersSlide.attributeList")) { doEditValue(event); }
	}
}
protected void loadAttributeList(int row) {
	if (target != null){
		Vector vresp=null;
		// The target's attributes, for the source value chosen in the row, if any
		Object o=dataModel.getValueAt(row,VALUE);
		// The attribute list depends on the source value already chosen in the row; without one,
		// null is passed.
		vresp = target.getAttributeList(o instanceof AttributePeer ? o : null);
	if (vresp != null) {
	// Sorted in place with JGL's LessString ordering. The combo is then refilled with a blank
	// first entry; a null list keeps the previous items.
	Sorting.sort(VectorIterator.begin(vresp), VectorIterator.end(vresp), new LessString());
	attributeList.removeAllItems();
	attributeList.addItem("");
	Enumeration e = vresp.elements();
	while (e.hasMoreElements()) attributeList.addItem(e.nextElement());
}
	}
}
/**
 * Every write goes through replaceValueAt, so loaded values do not read as changed picks. Codes
 * outside the known ranges show as "?".
 */
private synchronized void loadFilterTable() {
	Vector filters = null;
	FilterPeer filter = null;
	int column = 0;
	int row = 0;
	if (link != null) {
		filters = link.getFilters();
		// At most MAX_FILTERS filters fit in the table.
		if (filters != null) for (Enumeration e = filters.elements(); e.hasMoreElements() && row < dataModel.getRowCount();
		row++) {
			filter = (FilterPeer)e.nextElement();
			if (filter != null) {
				replaceValueAt(filter.getValue(),row,3);
				String value = null;
				switch (filter.getOperator()) {
				case 1: value = EQUAL; break;
				case 2: value = NOT_EQUAL; break;
				case 3: value = GREATER_EQUAL; break;
				case 4: value = LESS_EQUAL; break;
				case 5: value = LESS_THAN; break;
				case 6: value = GREATER_THAN; break;
				default: value = "?"; break;
				}
				replaceValueAt(value,row,OPERATOR);
				replaceValueAt(filter.getAttribute(),row,1);
				switch (filter.getConnector()) {
				case 1: value = AND; break;
				case 2: value = OR; break;
				default: value = "?";
				}
				replaceValueAt(value,row,CONNECTOR);
			}
		}
	}
	// Rows past the last loaded filter are cleared, which is the whole table when the link is null
	// or has no filters.
	for (; row < dataModel.getRowCount(); row++) {
		for (column=ATTRIBUTE; column<dataModel.getColumnCount(); column++) {
			replaceValueAt(null,row,column);
		}
	}
}
protected void loadValueList(int row) {
	if (source != null) {
		AttributePeer attribute = (AttributePeer)dataModel.getValueAt(row,ATTRIBUTE);
		// The source's values for the attribute chosen in the row, if any
		Object values = source.getValue(attribute == null ? null : attribute.getName());
		// Only a Vector result replaces the list; anything else keeps the previous items.
		Vector vv = (values instanceof Vector) ? (Vector) values : null;
		if (vv != null) {
			Sorting.sort(VectorIterator.begin(vv), VectorIterator.end(vv), new LessString());
			valueList.removeAllItems();
			valueList.addItem("");
			Enumeration e = vv.elements();
			while (e.hasMoreElements()) valueList.addItem(e.nextElement());
		}
	}
}
public boolean prepare() {
	if (link != null) {
		// The target is resolved before the base prepare. A different target reloads the table
		// from the link, replacing any unsaved edits.
		LinkTargetPeer linkTarget = (LinkTargetPeer) workplace.getIdentifiableObject(link.getTargetId());
		if (linkTarget != null) {
			if (!linkTarget.equals(target)) {
				target = linkTarget;
				loadFilterTable();
			}
		}
	}
	boolean showcase = super.prepare();
	// No-auto-resize mode is set again after the base prepare.
	tableView.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	return showcase;
}
public void propertyChange(PropertyChangeEvent event) {
	stopCellEditing();
}
public void removeRow(int index) {
	int row;
	// Example with index 3: rows 4 to 8 copy into 3 to 7. After the loop row equals the row count,
	// so row-1 is the last row, which is then cleared.
	for (row=index+1; row<dataModel.getRowCount(); row++) {
		for (int column=ATTRIBUTE; column<dataModel.getColumnCount(); column++) {
			replaceValueAt(dataModel.getValueAt(row,column),row-1,column);
		}
	}
	for (int column=ATTRIBUTE; column<dataModel.getColumnCount(); column++) {
		replaceValueAt(null,row-1,column);
	}
}
/**
 * Records the new value, so isValueChangedAt reports no change for it.
 */
protected void replaceValueAt(Object value, int row, int column) {
	dataModel.setValueAt(value,row,column);
	savedData[row][column] = dataModel.getValueAt(row,column);
}
/**
 * Marks the current cell value as seen, so later events for it read as unchanged.
 */
protected void saveValueAt(int row, int column) {
	savedData[row][column] = dataModel.getValueAt(row,column);
}
protected void setValueAt(Object value, int row, int column) {
	// Records the old value before writing, unlike replaceValueAt, so a new non-null value still
	// reads as changed.
	savedData[row][column] = dataModel.getValueAt(row,column);
	dataModel.setValueAt(value,row,column);
}
public void setVisible(boolean visible) {
	// The base class is called only on a real change. Whenever the slide is showing, the first
	// missing attribute, or else the first missing value, is opened. Example: row 0 is complete
	// and row 1 has an attribute but no value, so row 1's value cell opens.
	if (visible != isVisible()) super.setVisible(visible);
	if (isVisible()) {
		int row = -1;
		int column = -1;
		for (row=0; row<dataModel.getRowCount(); row++) {
			if (dataModel.getValueAt(row,ATTRIBUTE) == null) {
				column = ATTRIBUTE; break;
			}
			else if (dataModel.getValueAt(row,VALUE) == null) {
				column = VALUE; break;
			}
		}
		if (column != -1) editCellAt(row,column);
	}
}
protected void stopCellEditing() {
	if (tableView.isEditing()) {
		DefaultCellEditor editor = (DefaultCellEditor)tableView.getCellEditor();
		if (editor != null) editor.stopCellEditing();
	}
}
public void swapRow(int row1, int row2) {
	// Uses replaceValueAt so the saved copies travel with the values.
	for (int column=ATTRIBUTE; column<dataModel.getColumnCount(); column++) {
		Object temp = dataModel.getValueAt(row2,column);
		replaceValueAt(dataModel.getValueAt(row1,column),row2,column);
		replaceValueAt(temp,row1,column);
	}
}
/**
 * This overload drives the wizard's own buttons (delete, back, next, finish) from the completeness
 * result: Delete is for a stored link, Back and Finish need complete filters, Next stays off.
 */
public void synchronize(JButton deleteButton, JButton backButton, JButton nextButton, JButton finishButton) {
	boolean complete = synchronize();
	deleteButton.setEnabled(link != null && link.getId() != null);
	backButton.setEnabled(complete);
	nextButton.setEnabled(false);
	finishButton.setEnabled(complete);
}
public boolean synchronize() {
	// Walks the filled rows bottom-up. Example with no edit open: row 0 is complete, row 1 is
	// complete, row 2 has only an attribute. Row 2 loses its operator and connector; rows 1 and 0
	// get EQ if empty, plus AND; the result is false. With no filled rows the loop does not run
	// and the result is true.
	boolean complete = true;
	int editing = tableView.getEditingRow();
	int lastRow = getLastRow();
	// getEditingRow is -1 when nothing is edited, so the last filter's connector is cleared unless
	// the edit sits in a row below it.
	if (lastRow >= 0 && editing <= lastRow) setValueAt(null,lastRow,CONNECTOR);
	int row = lastRow;
	while (row >= 0) {
		if (isRowComplete(row)) {
			if (dataModel.getValueAt(row,OPERATOR) == null) {
				setValueAt(EQUAL,row,OPERATOR);
			}
			if (row != lastRow && dataModel.getValueAt(row,CONNECTOR) == null) {
				setValueAt(AND,row,CONNECTOR);
			}
		}
		else { 
			// The row being edited keeps its operator and connector, so a pick in progress is not
			// wiped.
			if (row != editing) { 
				setValueAt(null,row,OPERATOR); setValueAt(null,row,CONNECTOR);
			}
			complete = false;
		}
		row = getPriorRow(row);
	}
	if (newButton != null) {
		// Insert needs a free last row, the same guard insertRow uses.
		newButton.setEnabled(tableView.getSelectedRowCount() > 0 && isRowEmpty(dataModel.getRowCount()-1));
	}
	if (deleteButton != null) {
		deleteButton.setEnabled(tableView.getSelectedRowCount() > 0);
	}
	if (upButton != null) {
		upButton.setEnabled(tableView.getSelectedRowCount() > 0);
	}
	if (downButton != null) {
		downButton.setEnabled(tableView.getSelectedRowCount() > 0);
	}
	return complete;
}
/**
 * Selection changes in the table only trigger a resync through doTable.
 */
public void valueChanged(ListSelectionEvent event) {
	doTable(event);
}
}
