package candle.kjr.panel.xml;

import candle.kjr.panel.CPanelDialog;
import candle.kjr.panel.CPanelTreeNode;

import com.ibm.xml.parsers.DOMParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This defines the methods that are used to interpret the XML
 * structure into CPanel structures.
 *
 */
public class XML_DOMParserAdapter {

	/**
	 * Once cleanup has run, both xmlToCPanelDialog methods fail on this instance. buildCPanel does
	 * not depend on this field.
	 */
	private transient DOMParser parser;

	//CONSTRUCTOR
	public XML_DOMParserAdapter() {
		parser = new DOMParser();
	}

	//A convenience method that contains some codes so that routines need not be duplicated
	private CPanelDialog _build(Document doc, Hashtable cpanelClasses, boolean debug) {
		CPanelDialog cpd = buildCPanel(doc);
		if (cpd != null) {
			// This is the only place here where create runs. buildCPanel on its own returns an
			// uncreated dialog.
			cpd.create(cpanelClasses, debug);
		}
		return cpd;
	}

	//The creation method.  This parses the XML document version of a CPanel structure and builds
	//the structures that drive the CPanel
	protected CPanelDialog buildCPanel(Document doc) {

		Element top = doc.getDocumentElement();

		CPanelDialog result;

		result = new CPanelDialog();

		NamedNodeMap attrs;

		Node childNode;
		String name;

		// Only direct children of the root are examined, and names are matched exactly and
		// case-sensitively. Text and comment nodes match none of them. A repeated element
		// overwrites the earlier value, so the last "Component" becomes the main window.
		NodeList children = top.getChildNodes();
		int num = children.getLength();
		for (int ii=0; ii < num; ii++) {
			childNode = children.item(ii);
			name = childNode.getNodeName();
			//load any HandlerClass attributes
			if (name.compareTo("HandlerClass") == 0) {
				attrs = childNode.getAttributes();
				if (attrs != null) {
					Node attrNode = attrs.getNamedItem("className");
					if (attrNode != null) {
						// The attribute is optional. Without it the handler class name stays
						// unset.
						result.setHandlerClassName(attrNode.getNodeValue());
					}
				}
			}
			//load the panel name if any
			if (name.compareTo("PanelName") == 0) {
				attrs = childNode.getAttributes();
				if (attrs != null) {
					Node attrNode = attrs.getNamedItem("pName");
					if (attrNode != null) {
						result.setName(attrNode.getNodeValue());
					}
				}
			}
			//load the long name if any
			if (name.compareTo("ToolTipText") == 0) {
				attrs = childNode.getAttributes();
				if (attrs != null) {
					Node attrNode = attrs.getNamedItem("pText");
					if (attrNode != null) {
						result.setLongName(attrNode.getNodeValue());
					}
				}
			}
			//load the panel icon if any
			if (name.compareTo("PanelIcon") == 0) {
				attrs = childNode.getAttributes();
				if (attrs != null) {
					Node attrNode = attrs.getNamedItem("iconID");
					if (attrNode != null) {
						result.setIconID(attrNode.getNodeValue());
					}
				}
			}
			if (name.compareTo("Component") == 0) {
				result.setMainWindow(buildTree(childNode, null));
			}
		}
		return result;
	}
	//A helper method.  This parses a node to get its name and value or any other relevent
	//information.
	private static CPanelTreeNode buildTree(Node dom, CPanelTreeNode parent) {

		// Any node that is not a "Component" element, including text and comment nodes, returns
		// null and is dropped by the caller. A Component nested inside some other element is
		// therefore never reached.
		if (dom.getNodeName().compareTo("Component") != 0) {
			return null;
		}

		CPanelTreeNode node = new CPanelTreeNode();

		NamedNodeMap attrs = dom.getAttributes();

		String key = null;
		String value = null;

		if (attrs != null) {
			int numAttrs = attrs.getLength();
			for (int ii=0; ii < numAttrs; ii++) {
				Node anode = attrs.item(ii);
				if (anode != null) {
					key = anode.getNodeName();
					value = anode.getNodeValue();
					// Every attribute is copied under its own name, so the node carries whatever
					// attributes the XML element has.
					node.addAttribute(key, value);
				}
			}
		}

		NodeList children = dom.getChildNodes();

		int num = children.getLength();
		for (int ii=0; ii < num; ii++) {
			CPanelTreeNode childNode = null;
			Node child = children.item(ii);
			if (child != null) {
				// Recursion depth equals the nesting depth of Component elements.
				childNode = buildTree(child, node);
				if (childNode != null) {
					node.add(childNode);
				}
			}
		}
		return node;
	}
	//A convenience method to release the dom parser.
	public void cleanup() {
		parser = null;
	}
	/**
	*
	* This method accepts a filename that contains a properly formatted XML
	* tree containing a <Component> structure.  This builds a CPanelDialog.
	*
	* @param fileName String the name of the file containing the Panel Definition written in XML.
	* @param cpanelClasses Hashtable a list of custom CPanels
	* @param debug boolean a flag to show debug statements
	*
	* @return CPanelDialog
	*
	*/
	public CPanelDialog xmlToCPanelDialog(String fileName, Hashtable cpanelClasses, boolean debug) {
		try {
			// The parser is reused, so getDocument returns the result of this latest parse.
			parser.parse(fileName);
		} catch (SAXException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		Document doc = parser.getDocument();
		return _build(doc, cpanelClasses, debug);
	}

	/**
	*
	* This method accepts an InputStream that contains a properly formatted XML
	* tree containing a <Component> structure.  This builds a CPanelDialog.
	*
	* @param inputStream Inputstream a stream of input containing the Panel Definition written in XML.
	* @param cpanelClasses Hashtable a list of custom CPanels
	* @param debug boolean a flag to show debug statements
	*
	* @return CPanelDialog
	*
	*/
	public CPanelDialog xmlToCPanelDialog(InputStream inputStream, Hashtable cpanelClasses, boolean debug) {
		try {
			parser.parse(new InputSource(inputStream));
		} catch (SAXException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		Document doc = parser.getDocument();
		return _build(doc, cpanelClasses, debug);
	}
}
