package candle.kjr.panel;

import java.awt.GridBagConstraints;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.swing.JSplitPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class implements a tree node for use with JTree.  It
 * includes additional fields and methods to handle the JPanelBuilder stuff.
 */
public class CPanelTreeNode extends DefaultMutableTreeNode {

	/** Constant to indicate that today's panel is a flow layout. */
	public static final int		IS_FLOWLAYOUT = 1;
	/** Constant to indicate that today's panel is a grid bag layout. */
	public static final int		IS_GRIDBAGLAYOUT = 5;

	/** Constant to indicate that today's panel is a card layout. */
	public static final int		IS_CARDLAYOUT = 2;
	/** Constant to indicate that today's panel is a grid layout. */
	public static final int		IS_GRIDLAYOUT  = 4;

	/** Constant to indicate that today's panel is a border layout. */
	public static final int		IS_BORDERLAYOUT = 3;
	/** Constant to indicate that today's component goes in the center of a border layout. */
	public static final int		BORDER_CENTER = 1;

	/** Constant to indicate that today's component goes in the east of a border layout. */
	public static final int		BORDER_EAST  = 4;
	/** Constant to indicate that today's component goes in the north of a border layout. */
	public static final int		BORDER_NORTH  = 2;

	/** Constant to indicate that today's component goes in the south of a border layout. */
	public static final int		BORDER_SOUTH  = 3;
	/** Constant to indicate that today's component goes in the west of a border layout. */
	public static final int		BORDER_WEST  = 5;
	

	/** The serial version ID. */
	static final long serialVersionUID = 262144;
	/** The window type.   One of "JLabel", "JTextField", "JPanel" or whatever. */
	private	String		windowType = null;
	/** The user-readable title of this window. */
	private	String		theTitle;
	/** The variable name of this window. */
	private	String		theName;
	/** The field number of this window, when used with a CSaveRequestPanel. */
	private	String		fieldNumber;
	/** The current layout type. */
	private	int			layoutType;
	/** My position, if the parent is of type BorderLayout. */
	private	int			borderPosition;
	/** My parameters, if I'm an odd type such as JSplitPane. */
	private	String			extraParameters;
	/** My parameters, if I'm an odd type such as JSplitPane. */
	private	int				jspOrientation;
	/** My parameters, if I'm an odd type such as JSplitPane. */
	private	boolean			jspOneTouchProperty;
	/** My parameters, if I'm an odd type such as JSplitPane. */
	private	boolean			jspContinuousLayoutProperty;
	/** My grid bag constraints, if the parent is of type GridBagLayout. */
	private	int[]		gridConstraints;
	/** My grid bag weightx, if the parent is of type GridBagLayout. */
	private	float		horizontalWeight;
	/** My grid bag weighty, if the parent is of type GridBagLayout. */
	private	float		verticalWeight;
	/** My grid bag anchor position, if the parent is of type GridBagLayout. */
	private	int			anchorPosition;
	/** My grid bag fill position, if the parent is of type GridBagLayout. */
	private	int			fillPosition;
	/** My grid bag insets, if the parent is of type GridBagLayout. */
	private	int[]		insets;
	/** My grid bag widthPad, if the parent is of type GridBagLayout. */
	private	int			widthPad;
	/** My grid bag heightPad, if the parent is of type GridBagLayout. */
	private	int			heightPad;
	
	/**
	 * Construct an empty panel.
	 */		
	public CPanelTreeNode() {
		super("<Untitled>");
		borderPosition = 0;
		layoutType = 0;
		gridConstraints = new int[] {0, 0, 1, 1};
		horizontalWeight = 0;
		verticalWeight = 0;
		anchorPosition = GridBagConstraints.CENTER;
		fillPosition = GridBagConstraints.NONE;
		insets = new int[] {0, 0, 0, 0};
		widthPad = 0;
		heightPad = 0;
		theTitle = null;
		fieldNumber = null;
		extraParameters = null;
		jspOrientation = JSplitPane.HORIZONTAL_SPLIT;
		jspOneTouchProperty = false;
		jspContinuousLayoutProperty = false;
		theName = "<Untitled>";
		windowType = null;
	}

	/**
	 * Construct a panel with a name.
	 */		
	public CPanelTreeNode(String name, String type) {
		super(name);
		borderPosition = 0;
		layoutType = 0;
		gridConstraints = new int[] {0, 0, 1, 1};
		horizontalWeight = 0;
		verticalWeight = 0;
		anchorPosition = GridBagConstraints.CENTER;
		fillPosition = GridBagConstraints.NONE;
		insets = new int[] {0, 0, 0, 0};
		widthPad = 0;
		heightPad = 0;
		theTitle = null;
		fieldNumber = null;
		extraParameters = null;
		jspOrientation = JSplitPane.HORIZONTAL_SPLIT;
		jspOneTouchProperty = false;
		jspContinuousLayoutProperty = false;
		theName = name;
		windowType = type;
	}

	/**
	 * Apply an XML attribute to this node.
	 * 
	 * @param name - the attribute name.
	 * @param value - the attribute value.
	 */
	public void addAttribute(String name, String value) {
		if (name.compareTo("type") == 0) {
			setType(value);
		}
		else if (name.compareTo("name") == 0) {
			setName(value);
		}
		else if (name.compareTo("gridPosition") == 0) {
			setGridPosition(value);
		}
		else if (name.compareTo("borderPosition") == 0) {
			setBorderPosition(value);
		}
		else if (name.compareTo("title") == 0) {
			setTitle(value);
		}
		else if (name.compareTo("layout") == 0) {
			setLayoutType(value);
		}
		else if (name.compareTo("parms") == 0) {
			setParameters(value);
		}
		else if (name.compareTo("fieldNumber") == 0) {
			setFieldNumber(value);
		}
		else if (name.compareTo("orientation") == 0) {
			setJSPOrientation(value);
		}
		else if (name.compareTo("oneTouch") == 0) {
			setJSPOneTouchProperty(value);
		}
		else if (name.compareTo("continuousLayout") == 0) {
			setJSPContinuousLayoutProperty(value);
		}
	}


	/**
	 * Dump the structure.
	 */
	public void dump(int level) {
		String		spaces;
		int			i, size;
		CPanelTreeNode	childNode;
	
		// Indent is taken from a fixed run of spaces, so level must not exceed its length or
		// substring throws; children are dumped three columns deeper.
		spaces = new String("                                                         ").substring(0, level);
		System.out.println(spaces + "==========");
		System.out.println(spaces + "theName = " + theName);
		System.out.println(spaces + "theTitle = " + theTitle);
		System.out.println(spaces + "windowType = " + windowType);
		// Throws if windowType is null, which is the case for a node built with the no-argument
		// constructor until setType is called.
		if (windowType.compareTo("JSplitPane") == 0) {
			System.out.println(spaces + "orientation = " + 
							(jspOrientation == JSplitPane.HORIZONTAL_SPLIT ? "Horizontal"
																			: "Vertical"));
			System.out.println(spaces + "one touch = " + 
							(jspOneTouchProperty ? "true" : "false"));
			System.out.println(spaces + "continuous layout = " + 
							(jspContinuousLayoutProperty ? "true" : "false"));
		}
		System.out.println(spaces + "borderPosition = " + borderPosition);
		System.out.println(spaces + "layoutType = " + layoutType);
		System.out.println(spaces + "gridConstraints = " + gridConstraints[0] + ", "
							+ gridConstraints[1] + ", " + gridConstraints[2] + ", " 
							+ gridConstraints[3]);
		System.out.println(spaces + "horizontalWeight = " + horizontalWeight);
		System.out.println(spaces + "verticalWeight = " + verticalWeight);
		System.out.println(spaces + "anchorPosition = " + anchorPosition);
		System.out.println(spaces + "fillPosition = " + fillPosition);
		System.out.println(spaces + "insets = " + insets[0] + ", "
							+ insets[1] + ", " + insets[2] + ", " 
							+ insets[3]);
		System.out.println(spaces + "widthPad = " + widthPad);
		System.out.println(spaces + "heightPad = " + heightPad);
		
		size = getChildCount();
		for (i = 0; i < size; i++) {
			childNode = (CPanelTreeNode) getChildAt(i);
			childNode.dump(level + 3);
		}
    }


	/*
	 * Export the panel definitions to a file for inclusion in a Java
	 * file.
	 */
	public void exportDefinitions(FileWriter out) {
		// Order matters: the quoted field-number list is written first, then the field
		// declarations, then the assignments that fetch each field from tPanel. Each pass walks
		// the whole subtree, so a node appears in each section in the same depth-first order.
		exportPart3(out);
		exportPart1(out);
		exportPart2(out);
	}
	
	/*
	 * Export the panel definitions to a file for inclusion in a Java
	 * file.
	 */
	public void exportPart1(FileWriter out) {
		int			i, size;
		CPanelTreeNode	childNode;
		
		try {
			/*
			 * Handle today's variable
			 */
			if (windowType.compareTo("JTextField") == 0) {
				// Only the five input types get a field; the generated name is the node name with
				// a leading underscore, e.g. node "city" becomes "_city".
				out.write("private   JTextField  _" + this.getName() + " = null;\n");
			}
			if (windowType.compareTo("JTextArea") == 0) {
				out.write("private   JTextArea  _" + this.getName() + " = null;\n");
			}
			if (windowType.compareTo("JComboBox") == 0) {
				out.write("private   JComboBox  _" + this.getName() + " = null;\n");
			}
			if (windowType.compareTo("JRadioButton") == 0) {
				out.write("private   JRadioButton  _" + this.getName() + " = null;\n");
			}
			if (windowType.compareTo("JCheckBox") == 0) {
				out.write("private   JCheckBox  _" + this.getName() + " = null;\n");
			}
			
			/*
			 * Now do my children
			 */
			size = this.getChildCount();
			for (i = 0; i < size; i++) {
				childNode = (CPanelTreeNode) getChildAt(i);
				childNode.exportPart1(out);
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	private void exportPart2(FileWriter out) {
			int			i, size;
			CPanelTreeNode	childNode;
			
			try {
				/*
				 * Handle today's variable
				 */
				if (windowType.compareTo("JTextField") == 0) {
					// The generated line casts tPanel.getComponent(name) to the declared type, so
					// the name written here must match the one the panel registers the component
					// under.
					out.write("_" + this.getName() + " = (JTextField)"
								+ "(tPanel.getComponent(\"" 
								+ this.getName() + "\"));\n");
				}
				if (windowType.compareTo("JTextArea") == 0) {
					out.write("_" + this.getName() + " = (JTextArea)"
								+ "(tPanel.getComponent(\""
								+ this.getName() + "\"));\n");
				}
				if (windowType.compareTo("JComboBox") == 0) {
					out.write("_" + this.getName() + " = (JComboBox)"
								+ "(tPanel.getComponent(\""
								+ this.getName() + "\"));\n");
				}
				if (windowType.compareTo("JRadioButton") == 0) {
					out.write("_" + this.getName() + " = (JRadioButton)"
								+ "(tPanel.getComponent(\""
								+ this.getName() + "\"));\n");
				}
				if (windowType.compareTo("JCheckBox") == 0) {
					out.write("_" + this.getName() + " = (JCheckBox)"
								+ "(tPanel.getComponent(\""
								+ this.getName() + "\"));\n");
				}
				
				/*
				 * Now do my children
				 */
				size = this.getChildCount();
				for (i = 0; i < size; i++) {
					childNode = (CPanelTreeNode) getChildAt(i);
					childNode.exportPart2(out);
				}
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
	
	
	private void exportPart3(FileWriter out) {
			int			i, size;
			CPanelTreeNode	childNode;
			
			try {
				/*
				 * Handle today's variable
				 */
				if (fieldNumber != null) {
					if ((windowType.compareTo("JTextField") == 0) ||
									(windowType.compareTo("JTextArea") == 0) ||
									(windowType.compareTo("JComboBox") == 0) ||
									(windowType.compareTo("JRadioButton") == 0) ||
									(windowType.compareTo("JCheckBox") == 0)) {
						out.write("\"" + fieldNumber + "\"" + "  //  " + this.getName() + "\n");
					}
				}
							
				/*
				 * Now do my children
				 */
				size = this.getChildCount();
				for (i = 0; i < size; i++) {
					childNode = (CPanelTreeNode) getChildAt(i);
					childNode.exportPart3(out);
				}
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
	
	

	/**
	 * Cleanup the position indicator after setting some other variable.
	 */
	private void fixPositionIndicator() {
		// Fill follows the weights: a nonzero weight in a direction stretches the component that
		// way. For example weightx 1, weighty 0 gives HORIZONTAL; both zero gives NONE. This
		// overwrites any fill set earlier.
		if (horizontalWeight != 0) {
			if (verticalWeight != 0) {
				fillPosition = GridBagConstraints.BOTH;
			}
			else {
				fillPosition = GridBagConstraints.HORIZONTAL;
			}
		}
		else {
			if (verticalWeight != 0) {
				fillPosition = GridBagConstraints.VERTICAL;
			}
			else {
				fillPosition = GridBagConstraints.NONE;
			}
		}
	}


	public int getAnchorPosition() {
		// Zero is treated as unset and read as CENTER.
		if (anchorPosition == 0) {
			return GridBagConstraints.CENTER;
		}
		return anchorPosition;
	}


	public int getBorderPosition() {
		return borderPosition;
	}


	/**
	 * Get the fieldNumber.
	 */
	public String getFieldNumber() {
		return fieldNumber;
	}


	public int getFillPosition() {
		// Zero is treated as unset and read as HORIZONTAL, even though the constructor starts fill
		// at NONE.
		if (fillPosition == 0) {
			return GridBagConstraints.HORIZONTAL;
		}
		return fillPosition;
	}


	public int[] getGridConstraints() {
		// The stored array itself is returned, so changes by the caller change this node.
		return gridConstraints;
	}


	public int getHeightPad() {
		return heightPad;
	}


	public float getHorizontalWeight() {
		return horizontalWeight;
	}


	public int[] getInsets() {
		return insets;
	}


	public boolean getJSPContinuousLayoutProperty() {
		return jspContinuousLayoutProperty;
	}


	public boolean getJSPOneTouchProperty() {
		return jspOneTouchProperty;
	}


	public int getJSPOrientation() {
		return jspOrientation;
	}


	public int getLayoutType() {
		return layoutType;
	}


	/**
	 * Get the theName.
	 */
	public String getName() {
		return theName;
	}


	public String getParameters() {
		return extraParameters;
	}


	public String getTitle() {
		return theTitle;
	}


	public float getVerticalWeight() {
		return verticalWeight;
	}


	public int getWidthPad() {
		return widthPad;
	}


	public String getWindowType() {
		return windowType;
	}


	/**
	 * Is this a border layout?
	 * @return boolean.
	 */
	public boolean isBorderLayout() {
		if (layoutType == IS_BORDERLAYOUT) {
			return true;
		}
		return false;
	}


	/**
	 * Is this a grid bag layout?
	 * @return boolean.
	 */
	public boolean isGridBagLayout() {
		if (layoutType == IS_GRIDBAGLAYOUT) {
			return true;
		}
		return false;
	}


	/**
	 * Is this a grid layout?
	 * @return boolean.
	 */
	public boolean isGridLayout() {
		if (layoutType == IS_GRIDLAYOUT) {
			return true;
		}
		return false;
	}


	/**
	 * Write the panel to a file.
	 */
	public void save(FileWriter out, int level) {
        int     i, size;
        String  spaces;
        CPanelTreeNode	myParentNode;
		CPanelTreeNode	childNode;

        spaces = new String("                                                         ").substring(0, level);
        try {
            // Writes one XML element per node; in text values, &, <, > and " are written as entities.
            out.write(spaces + "<Component type=\"" + windowType + "\"");

            /*
             * Common attributes
             */          
             if ((theTitle != null) && (theTitle.length() > 0)) {
                out.write(" title=\"" + xml(theTitle) + "\"");
             }

             // The layout attribute is only written for JPanel; a layoutType outside the five
             // constants is written empty, which reads back as 0.
             if (windowType.compareTo("JPanel") == 0) {
                 out.write(" layout=\"");
                 switch (layoutType) {
                     case IS_FLOWLAYOUT:
                        out.write("FlowLayout\"");
                        break;
                    case IS_BORDERLAYOUT:
                        out.write("BorderLayout\"");
                        break;
                     case IS_CARDLAYOUT:
                        out.write("CardLayout\"");
                        break;
                   case IS_GRIDLAYOUT:
                        out.write("GridLayout\"");
                        break;
                   case IS_GRIDBAGLAYOUT:
                        out.write("GridBagLayout\"");
                        break;
                   default:
                        out.write("\"");
                        break;
                }
             }
             else if (windowType.compareTo("JSplitPane") == 0) {
                 out.write(" orientation=\"");
                 switch (jspOrientation) {
                     case JSplitPane.HORIZONTAL_SPLIT:
                        out.write("Horizontal\"");
                        break;
                     default:
                        out.write("Vertical\"");
                        break;
                }
                out.write(" oneTouch=\"");
                if (jspOneTouchProperty) {
                	out.write("true\"");
                } else {
                	out.write("false\"");
                }
                out.write(" continuousLayout=\"");
                if (jspContinuousLayoutProperty) {
                	out.write("true\"");
                } else {
                	out.write("false\"");
                }
             	}            
            if ((theName != null) && (theName.length() > 0)) {
                out.write(" name=\"" + xml(theName) + "\"");
            }
			if ((fieldNumber != null) && (fieldNumber.length() > 0)) {
				out.write(" fieldNumber=\"" + xml(fieldNumber) + "\"");
			}
            
            /*
             * Insert optional attributes here
             */ 
			if ((extraParameters != null) && (extraParameters.length() > 0)) {
				out.write(" parms=\"" + xml(extraParameters) + "\"");
			}
            myParentNode = (CPanelTreeNode) getParent();
            // Position attributes depend on the parent's layout, not on this node's own, so a root
            // node never writes them.
            if (myParentNode != null) {
            	if (myParentNode.isBorderLayout()) {
                	out.write(" borderPosition=\"");
					// A borderPosition of 0 or any value not matched is written empty.
					if (borderPosition < BORDER_CENTER || borderPosition > BORDER_WEST) {
						out.write("\"");
					}
					if (borderPosition == BORDER_CENTER) {
                		out.write("Center\"");
					}
					if (borderPosition == BORDER_NORTH) {
                		out.write("North\"");
					}
					if (borderPosition == BORDER_SOUTH) {
                		out.write("South\"");
					}
					if (borderPosition == BORDER_WEST) {
                		out.write("West\"");
					}
					if (borderPosition == BORDER_EAST) {
                		out.write("East\"");
					}
            	}
            	
            	if (myParentNode.isGridBagLayout()) {
                	// Fourteen comma-separated values in the order setGridPosition reads them:
                	// four grid values, two weights, anchor, fill, four insets, then the two pads.
                	out.write(" gridPosition=\"");
		
					for (i = 0; i < 4; i++) {
						out.write(Integer.toString(gridConstraints[i]) + ",");
					}
					out.write(Float.toString(horizontalWeight) + ",");
					out.write(Float.toString(verticalWeight) + ",");
					out.write(Integer.toString(anchorPosition) + ",");
					out.write(Integer.toString(fillPosition) + ",");
					for (i = 0; i < 4; i++) {
						out.write(Integer.toString(insets[i]) + ",");
					}
					out.write(Integer.toString(widthPad) + ",");
					out.write(Integer.toString(heightPad));
					out.write("\"");
            	}
	            	
	            // Grid layout children write only the four grid values, each followed by a comma,
	            // so setGridPosition reads them and leaves the remaining ten values at zero.
	            if (myParentNode.isGridLayout()) {
	            	out.write(" gridPosition=\"");
		
					for (i = 0; i < 4; i++) {
						out.write(Integer.toString(gridConstraints[i]) + ",");
					}
					out.write("\"");
	            }
            }

            size = getChildCount();
            // Nodes with children get an open and a close tag; leaf nodes are written as
            // self-closing elements.
            if (size != 0) {
                out.write(">\n");
            
				for (i = 0; i < size; i++) {
					childNode = (CPanelTreeNode) getChildAt(i);
					childNode.save(out, level + 3);
				}
                out.write(spaces + "</Component>\n");
            }
            else {
                out.write("/>\n");
            }
        }
        catch (IOException e) {
            // A failed write reaches the caller, which would otherwise take the file as saved.
            throw new java.io.UncheckedIOException(e);
        }
    }

	/** The text as an XML attribute value. */
	private static String xml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}


	public void setAnchorPosition(int anchorPosition) {
		// Zero is stored as CENTER, so a parsed anchor of 0 never stays 0.
		if (anchorPosition == 0) {
			anchorPosition = GridBagConstraints.CENTER;
		}
		this.anchorPosition = anchorPosition;
	}


	public void setBorderPosition(int borderPosition) {
		this.borderPosition = borderPosition;
	}


	/**
	 * Set the border position.
	 */
	public void setBorderPosition(String pos) {
		// A value that matches none of these names leaves the previous position unchanged.
		if (pos.compareTo("Center") == 0) {
			borderPosition = BORDER_CENTER;
		}
		if (pos.compareTo("North") == 0) {
			borderPosition = BORDER_NORTH;
		}
		if (pos.compareTo("South") == 0) {
			borderPosition = BORDER_SOUTH;
		}
		if (pos.compareTo("East") == 0) {
			borderPosition = BORDER_EAST;
		}
		if (pos.compareTo("West") == 0) {
			borderPosition = BORDER_WEST;
		}			
	}


	/**
	 * Set the fieldNumber.
	 */
	public void setFieldNumber(String number) {
		fieldNumber = number;
	}


	public void setFillPosition(int fillPosition) {
		// Zero is stored as HORIZONTAL.
		if (fillPosition == 0) {
			fillPosition = GridBagConstraints.HORIZONTAL;
		}
		this.fillPosition = fillPosition;
	}


	public void setGridConstraints(int[] val) {
		gridConstraints = val;
	}


	/**
	 * Set the grid position.  The position string consists of numbers, separated
	 * by commas:
	 *	  
	 *	gridx - the column in the grid bag where today's component is located.
	 *	gridy - the row in the grid bag where today's component is located.
	 *  gridwidth - 
	 *  gridheight -
	 *  weightx - 
	 *  weighty -
	 *  anchor position
	 *  fill position
	 *	top inset
	 *	left inset	
	 *  bottom inset
	 *	right inset
	 *  widthPadding
	 *	heightPadding
	 */
	public void setGridPosition(String pos) {
		float[]		item;
		int[]		ctr;
		int			i;
		StringTokenizer	tokenizer;
		
		// Missing trailing values default to 0, which then becomes CENTER anchor and HORIZONTAL
		// fill through the setters. More than 14 values overflows the array, and a token that is
		// not a number throws NumberFormatException.
		item = new float[14];
		for (i = 0; i < 14; i++) {
			item[i] = 0;
		}
		
		/*
		 * Grab the grid position.
		 */
		tokenizer = new StringTokenizer(pos, ",");
		for (i = 0; tokenizer.hasMoreTokens(); i++) {
			item[i] = new Float(tokenizer.nextToken()).floatValue();
		}
		
		ctr = new int[4];
		ctr[0] = (int) item[0];
		ctr[1] = (int) item[1];
		ctr[2] = (int) item[2];
		ctr[3] = (int) item[3];
		this.setGridConstraints(ctr);
		// The weight setters recompute fill, so the explicit fill set below wins only because it
		// is applied after them.
		this.setHorizontalWeight(item[4]);
		this.setVerticalWeight(item[5]);
		this.setAnchorPosition((int) item[6]);
		this.setFillPosition((int) item[7]);
		ctr = new int[4];
		ctr[0] = (int) item[8];
		ctr[1] = (int) item[9];
		ctr[2] = (int) item[10];
		ctr[3] = (int) item[11];
		this.setInsets(ctr);
		this.setWidthPad((int) item[12]);
		this.setHeightPad((int) item[13]);
	}


	public void setHeightPad(int heightPad) {
		this.heightPad = heightPad;
	}


	public void setHorizontalWeight(float horizontalWeight) {
		this.horizontalWeight = horizontalWeight;
		fixPositionIndicator();
	}


	public void setInsets(int[] insets) {
		this.insets = insets;
	}


	public void setJSPContinuousLayoutProperty(String val) {
		// Only the exact lowercase "true" gives true.
		jspContinuousLayoutProperty = (val.compareTo("true") == 0);
	}


	public void setJSPContinuousLayoutProperty(boolean val) {
		jspContinuousLayoutProperty = val;
	}


	public void setJSPOneTouchProperty(String val) {
		jspOneTouchProperty = (val.compareTo("true") == 0);
	}


	public void setJSPOneTouchProperty(boolean val) {
		jspOneTouchProperty = val;
	}


	public void setJSPOrientation(String val) {
		// Any value other than "Horizontal" gives a vertical split.
		if (val.compareTo("Horizontal") == 0) {
			jspOrientation = JSplitPane.HORIZONTAL_SPLIT;
		}
		else {
			jspOrientation = JSplitPane.VERTICAL_SPLIT;
		}
	}


	public void setJSPOrientation(int val) {
		jspOrientation = val;
	}


	public void setLayoutType(String type) {
		// An unrecognised name leaves layoutType at 0, which matches none of the layout constants.
		layoutType = 0;
		if (type.compareTo("CardLayout") == 0) {
			layoutType = IS_CARDLAYOUT;
		}
		if (type.compareTo("FlowLayout") == 0) {
			layoutType = IS_FLOWLAYOUT;
		}
		if (type.compareTo("BorderLayout") == 0) {
			layoutType = IS_BORDERLAYOUT;
		}
		if (type.compareTo("GridLayout") == 0) {
			layoutType = IS_GRIDLAYOUT;
		}
		if (type.compareTo("GridBagLayout") == 0) {
			layoutType = IS_GRIDBAGLAYOUT;
		}
	}


	public void setLayoutType(int type) {
		layoutType = type;
	}


	/**
	 * Change the name.
	 */
	public void setName(String name) {
		theName = name;
		// Keeps the name shown by JTree in step with theName.
		setUserObject(name);
	}


	public void setParameters(String params) {
		this.extraParameters = params;
	}


	/**
	 * Set the window title.
	 */
	public void setTitle(String title) {
		this.theTitle = title;
	}


	/**
	 * Set the window type.
	 */
	public void setType(String type) {
		windowType = type;
	}


	public void setVerticalWeight(float verticalWeight) {
		this.verticalWeight = verticalWeight;
		fixPositionIndicator();
	}


	public void setWidthPad(int widthPad) {
		this.widthPad = widthPad;
	}


}
