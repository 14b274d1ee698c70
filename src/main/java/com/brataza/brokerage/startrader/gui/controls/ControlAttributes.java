/*
 * Reads position, size and display settings for Swing controls from an XML subtree fetched once
 * from the configuration service and applies them to labels, buttons, check boxes, radio buttons,
 * dialogs and EnumerationComboBox choices. Each instance holds a cursor element, first found under
 * the shared root by its Name attribute and optional tag. Navigation methods move that cursor to
 * children, siblings or the parent, and every getter and load method reads wherever it points.
 * When no element matches, the cursor is null: the getters return null and the load methods do
 * nothing, while navigation and getComponentName need a non-null cursor.
 */
package com.brataza.brokerage.startrader.gui.controls;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IConfigurationService;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *	includes no business logic only access to XML description
 */
public class ControlAttributes {
	static Logger logger = Logger.getLogger(ControlAttributes.class.getName());
	
	/**
	 * Shared root for every instance, loaded by the first constructor call and reused afterwards.
	 */
	static Element baseElement = null;
	/**
	 * Cursor element; null when the last lookup found nothing.
	 */
	Element actElement;
	
	public static final String DIALOG_TYPE = "Dialog";
	public static final String LABEL_TYPE = "Label";
	public static final String BUTTON_TYPE = "Button";
	public static final String CHECKBOX_TYPE = "Checkbox";
	public static final String RADIO_BUTTON_TYPE = "Radiobutton";
	public static final String CHOICE_TYPE = "Choice";

	public static final String NAME_ATTRIBUTE="Name";

	public static final String X_ATTRIBUTE="x";
	public static final String Y_ATTRIBUTE="y";
	public static final String WIDTH_ATTRIBUTE="w";
	public static final String HEIGHT_ATTRIBUTE="h";
	public static final String HORIZONTAL_TEXT_POSITION = "horizontalTextPosition";
	public static final String VERTICAL_TEXT_POSITION = "verticalTextPosition";
	public static final String ICON_TEXT_GAP = "iconTextGap";
	
	public static final String VISIBILITY_SET = "Visibilityset";
	public static final String INDEX = "index";
	public static final String TRIGGER = "trigger";
	
		
	public static final String BASENAME = "controls";
	
	public ControlAttributes(String name){
		this(name,null);
	}
	
	public ControlAttributes(String name, String type){
		// The configuration service is only queried once the first instance is built.
		if (baseElement == null) initBaseElement();
		actElement = getElement(baseElement,type,name);
	}
	
	/**
	 * With a null type only direct children of base are scanned; with a type, getElementsByTagName
	 * searches every descendant in document order. Either way the first Element whose Name
	 * attribute equals name is returned, else null. name must be non-null because equals is called
	 * on it.
	 */
	private Element getElement(Element base, String type, String name) {
		
		NodeList nodeList;
		if (type == null){
			nodeList = base.getChildNodes();
		} else {
			nodeList = base.getElementsByTagName(type);
		}
		
		int len = nodeList.getLength();
		for (int i=0;i<len;i++){
			Node actNode = nodeList.item(i);
			if (actNode instanceof Element){
				Element act = (Element) actNode;
				if (name.equals(act.getAttribute(NAME_ATTRIBUTE)))
					return act;
			}
		}
		
		return null;
	}

	private void initBaseElement(){
		baseElement = OSGiServices.get(IConfigurationService.class).getElement("gui.controls");
	}

	public String getType(){
		if (actElement == null) return null;
		return actElement.getNodeName();
	}
	public String getAttribute(String attribute){
		if (actElement == null) return null;
		return actElement.getAttribute(attribute);
	}

	/**
	 * Returns the text of the first descendant element with the given tag; that element needs a
	 * child node, or getFirstChild yields null.
	 */
	public String getValue(String name) {
		if (actElement != null) {
			NodeList subs = actElement.getElementsByTagName(name);
			if (subs.getLength() > 0)
				return subs.item(0).getFirstChild().getNodeValue();
		} 
		return null;
	}

	/**
	 * getTextContent joins the text of all descendants, not just the first text node.
	 */
	public String getValue() {
		if (actElement == null) return null;
		return actElement.getTextContent();
	}
	
	/**
	 * All four of x, y, w and h must be integers, or Integer.parseInt throws; for example x="10"
	 * y="20" w="100" h="25" gives Rectangle(10, 20, 100, 25).
	 */
	public Rectangle getBounds(){
		if (actElement == null) return null;
		String xatr = actElement.getAttribute(X_ATTRIBUTE);
		String yatr = actElement.getAttribute(Y_ATTRIBUTE);
		String watr = actElement.getAttribute(WIDTH_ATTRIBUTE);
		String hatr = actElement.getAttribute(HEIGHT_ATTRIBUTE);
		return new Rectangle(Integer.parseInt(xatr),Integer.parseInt(yatr),
				                 Integer.parseInt(watr),Integer.parseInt(hatr));
	}
	
	public Dimension getSize(){
		if (actElement == null) return null;
		String watr = actElement.getAttribute(WIDTH_ATTRIBUTE);
		String hatr = actElement.getAttribute(HEIGHT_ATTRIBUTE);
		return new Dimension(Integer.parseInt(watr),Integer.parseInt(hatr));
	}
	public Point getLocation(){
		if (actElement == null) return null;
		String xatr = actElement.getAttribute(X_ATTRIBUTE);
		String yatr = actElement.getAttribute(Y_ATTRIBUTE);
		return new Point(Integer.parseInt(xatr),Integer.parseInt(yatr));
	}
	
	/**
	 * Searches only the cursor's direct children, matching by Name and, in the overload, by tag.
	 */
	public void goToChild(String childName){
		actElement = getElement(actElement,null,childName);
	}
	public void goToChild(String childName, String type) {
		actElement = getElement(actElement,type,childName);
	}
	/**
	 * Moves to a sibling: up to the parent, then down to the parent's direct child with that Name.
	 */
	public void goToNext(String name) {
		goToParent();
		goToChild(name);
	}
	public void goToNext(String name, String type) {
		goToParent();
		goToChild(name,type);
	}
	/**
	 * The parent must be an Element for this cast to succeed.
	 */
	public void goToParent(){
		actElement = (Element) actElement.getParentNode();    
	}
	
	/**
	 * Unlike getType, this has no null check.
	 */
	public String getComponentName(){
		return actElement.getNodeName();
	}


	/**
	 * The three optional entries are parsed separately, so a missing or bad one leaves that label
	 * property unchanged. The first block catches any exception, including an invalid position
	 * constant; the others catch only NumberFormatException, which Integer.parseInt also throws
	 * for a null value.
	 */
	public void load(JLabel label) {
		if (!LABEL_TYPE.equals(getType())) return;
		label.setBounds(getBounds());
		String horizontalTP = getValue(HORIZONTAL_TEXT_POSITION);
		String verticalTP = getValue(VERTICAL_TEXT_POSITION);
		String iconTextGap = getValue(ICON_TEXT_GAP);
			try {
				label.setHorizontalTextPosition(
					Integer.parseInt(horizontalTP));
			} catch (Exception e) {
			}
			try {
				label.setVerticalTextPosition(
					Integer.parseInt(verticalTP));
			} catch (NumberFormatException nfe) {
			}
			try {
				label.setIconTextGap(Integer.parseInt(iconTextGap));
			} catch (NumberFormatException nfe1) {
			}
	}
	/**
	 * Buttons, radio buttons and check boxes take only their bounds, and only when the cursor's
	 * tag matches.
	 */
	public void load(JButton button) {
		if (!BUTTON_TYPE.equals(getType())) return;
		button.setBounds(getBounds());
	}
	public void load(JRadioButton button) {
		if (!RADIO_BUTTON_TYPE.equals(getType())) return;
		button.setBounds(getBounds());
	}
	public void load(JCheckBox checkbox) {
		if (!CHECKBOX_TYPE.equals(getType())) return;
		checkbox.setBounds(getBounds());
	}
	/**
	 * Dialogs take only w and h; x and y are not read.
	 */
	public void load(JDialog dialog) {
		if (!DIALOG_TYPE.equals(getType())) return;
		dialog.setSize(getSize());
	}
	
	/**
	 * For each direct Visibilityset child, collects its index children as integers in order and
	 * registers them under the set's trigger attribute. For example, trigger "A" with indexes 0
	 * and 2 calls addModel("A", [0, 2]).
	 */
	public void loadChoice(EnumerationComboBox comboBox) {
		if (!CHOICE_TYPE.equals(getType())) return;
		try {
			NodeList children = actElement.getChildNodes();
			int len = children.getLength();
			for (int i = 0; i < len; i++) {
				Node actNode = children.item(i);
				if (VISIBILITY_SET.equals(actNode.getNodeName())) {
					Element setElement = (Element) actNode;
					String visibilityTag = setElement.getAttribute(TRIGGER);

					LinkedList visibleItems = new LinkedList();
					
					NodeList itemNodes = actNode.getChildNodes();
					int itemLen = itemNodes.getLength();
					for (int j=0;j<itemLen;j++){
						Node itemNode = itemNodes.item(j);
						if (INDEX.equals(itemNode.getNodeName())) {
							String value = itemNode.getFirstChild().getNodeValue(); 
							visibleItems.add(new Integer(value));
						}
					}
					comboBox.addModel(visibilityTag,visibleItems);
				}
			}
		} catch (Exception e){
			// Any parse or cast failure ends the scan of remaining sets; models already added stay
			// registered.
			logger.log(1,e);
		}
	}

}
