package candle.kjr.panel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Produce a JPanel with all the possible layouts.
 */		
class JPanelProducer extends CPanelComponentProducer {
	static public Color DefaultBorderColor = new Color(0x99, 0x00, 0x00);

	
	public JPanelProducer() {
		super();
		
		name = "JPanel";
	}
	
	
	/**
	 * Build the class and return it.
	 * 
	 * @param	node - the tree node.
	 * @param 	pshost - the current viewer object.
	 * @param	hasTitle - boolean, true if we're to add a title to the object.
	 * @return	the built JComponent object.
	 */
	public JComponent build(CPanelTreeNode node, CPanelDialog pshost, 
						boolean hasTitle, CPanel srphost) {
		int 				i, size, type;
		JComponent				part;
		JPanel					_panel;
		CPanelTreeNode		childNode;
		
		type = node.getLayoutType();
		size = node.getChildCount();
		// With a layoutType of 0 or any unknown value, the panel keeps JPanel's default layout.
		_panel = new JPanel();
		if (type == CPanelTreeNode.IS_BORDERLAYOUT) {
			_panel.setLayout(new BorderLayout());
		}
		if (type == CPanelTreeNode.IS_CARDLAYOUT) {
			_panel.setLayout(new CardLayout());
		}
		if (type == CPanelTreeNode.IS_FLOWLAYOUT) {
			_panel.setLayout(new FlowLayout());
		}
		if (type == CPanelTreeNode.IS_GRIDLAYOUT) {
			_panel.setLayout(new GridLayout());
		}
		if (type == CPanelTreeNode.IS_GRIDBAGLAYOUT) {
			_panel.setLayout(new GridBagLayout());
		}

		/*
		 * Display the title and border.
		 */
		if (hasTitle) {
			String title = node.getTitle();
			if ((title != null) && (title.length() > 0)) {
				Font englishFont = new Font("dialog", Font.PLAIN, 12);
				_panel.setBorder(BorderFactory.createTitledBorder(
							BorderFactory.createEtchedBorder(),
							title,
							TitledBorder.LEFT,
							TitledBorder.DEFAULT_POSITION,
							englishFont,
							DefaultBorderColor));
			}
		}

		/*
		 * Place these components in the control panel.
		 */
		if (type == -1) return _panel;
		Integer[] order = gridOrder(node, (type == CPanelTreeNode.IS_GRIDLAYOUT) ? (GridLayout) _panel.getLayout() : null);
		for (i = 0; i < size; i++) {
			childNode = (CPanelTreeNode) node.getChildAt(order[i]);
			part = pshost.processWindow(childNode, true, srphost);
			if (part != null) {
				// Every built child is registered by name and added to the panel.
				srphost.addComponent(childNode.getName(), part);
				if (childNode.getFieldNumber() != null) {
					srphost.addFieldNumberReference(childNode.getFieldNumber(), 
									childNode.getName());
				}

				switch (type) {
					case CPanelTreeNode.IS_FLOWLAYOUT:
					default:
						// without a known layout, JPanel's own FlowLayout
						_panel.add(part);
						break;
					case CPanelTreeNode.IS_BORDERLAYOUT:
						_panel.add(part, BORDER_POSITIONS[childNode.getBorderPosition()]);
						break;
					case CPanelTreeNode.IS_CARDLAYOUT:
						_panel.add(part, childNode.getName());
						break;
					case CPanelTreeNode.IS_GRIDLAYOUT:
						_panel.add(part);
						break;
					case CPanelTreeNode.IS_GRIDBAGLAYOUT:
						_panel.add(part, buildConstraints(childNode));
						break;
				}
			}
		}
		return _panel;
	}
	
	
	/** BorderLayout places by CPanelTreeNode border position; none (0) is the center. */
	private static final String[] BORDER_POSITIONS = {BorderLayout.CENTER, BorderLayout.CENTER,
		BorderLayout.NORTH, BorderLayout.SOUTH, BorderLayout.EAST, BorderLayout.WEST};

	/**
	 * The children in the order a grid layout fills its cells: by grid position (row, then column),
	 * children without a position last; sets the grid's rows to the highest row given. Without a
	 * grid layout, the children's own order.
	 */
	private static Integer[] gridOrder(CPanelTreeNode node, GridLayout layout) {
		Integer[] order = new Integer[node.getChildCount()];
		int rows = 0;
		for (int i = 0; i < order.length; i++) {
			order[i] = i;
			if (layout == null) continue;
			int[] grid = ((CPanelTreeNode) node.getChildAt(i)).getGridConstraints();
			rows = (grid == null) ? rows : Math.max(rows, grid[1] + 1);
		}
		if (rows > 0) {
			layout.setRows(rows);
			layout.setColumns(0);
		}
		if (layout != null) Arrays.sort(order, Comparator.comparingLong(i -> {
			int[] grid = ((CPanelTreeNode) node.getChildAt(i)).getGridConstraints();
			return (grid == null) ? Long.MAX_VALUE : ((long) grid[1] << 32) + grid[0];
		}));
		return order;
	}

	/**
	 * Build a GridBagConstraints object, return it.
	 * 
	 * @param	node - the tree node that has the relevant parameters.
	 * @return	the built GridBagConstraints object.
	 */
	private GridBagConstraints buildConstraints(CPanelTreeNode node) {
		int[]				grid;
		float				weightx, weighty;
		int					fill, anchor;
		int[]				insets;
		int					widthPad, heightPad;
		Insets				tInsets;
		GridBagConstraints	gbc;
		
		grid = node.getGridConstraints();
		weightx = node.getHorizontalWeight();
		weighty = node.getVerticalWeight();
		anchor = node.getAnchorPosition();
		fill = node.getFillPosition();
		insets = node.getInsets();
		widthPad = node.getWidthPad();
		heightPad = node.getHeightPad();
		
		// Assumes four inset values in top, left, bottom, right order, as stored by
		// setGridPosition.
		tInsets = new Insets(insets[0], insets[1], insets[2], insets[3]);
		gbc = new GridBagConstraints();
		gbc.gridx = grid[0];
		gbc.gridy = grid[1];
		gbc.gridwidth = grid[2];
		gbc.gridheight = grid[3];
		gbc.weightx = weightx;
		gbc.weighty = weighty;
		gbc.anchor = anchor;
		gbc.fill = fill;
		gbc.insets = tInsets;
		gbc.ipadx = widthPad;
		gbc.ipady = heightPad; 
		return gbc;
	}
}
