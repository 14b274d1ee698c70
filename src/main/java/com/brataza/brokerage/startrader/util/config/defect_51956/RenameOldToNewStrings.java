package com.brataza.brokerage.startrader.util.config.defect_51956;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.core.IXmlBaseConfiguration;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Renames entries of the xml structure from the old strings to the new strings,
 * keeping the bracketed suffix of each entry.
 */
public class RenameOldToNewStrings {

	private static final Logger logger = Logger.getLogger(RenameOldToNewStrings.class);

	/** xml source structure */
	private NodeList nodes;

	/** strings which are to be renamed */
	private String[] oldStrings;

	/** strings which replace the old strings */
	private String[] newStrings;

	/**
	 * Constructor
	 * 
	 * @param list layer/positions
	 * @param channelProperties property object with data for this channel
	 */
	public RenameOldToNewStrings(IXmlBaseConfiguration xmlCreator, NodeList list, IDefect_51956_Properties channelProperties) {
		
		
		this.nodes = list;
		this.oldStrings = channelProperties.oldStringsForRenaming();
		this.newStrings = channelProperties.newStringsForRenaming();
	}

	/**
	 * Main method which executes the changes on the xml structure
	 */
	public void renameOldToNewStrings() {
		for (int i = 0; i < oldStrings.length; i++) {
			String oldString = oldStrings[i];
			// Uses the same index as oldStrings, so the two arrays must have equal length.
			String newString = newStrings[i];
			if (nodes.item(0) == null) {
				break;
			}
			NodeList nl = nodes.item(0).getChildNodes();
			for (int si = 0; si < nl.getLength(); si++) {
				Node node = nl.item(si);
				if (node == null) {
					break;
				} else if (node.getNodeType() == Node.ELEMENT_NODE) {
					Element e = (Element) node;
					// Assumes the element's first child is its text node.
					String entryValue = e.getChildNodes().item(0).getNodeValue();
					// This is a substring match, so the old string may occur anywhere in the
					// value.
					if (entryValue.indexOf(oldString) >= 0) {
						String entryNewValue = buildNewString(newString, entryValue);
						logger.log(4, "oldString: " + entryValue);
						logger.log(4, "newString: " + entryNewValue);
						e.getChildNodes().item(0).setNodeValue(entryNewValue);
					}
				}
			}
		}

	}

	/**
	 * Appends the first bracketed part of oldString, brackets included. For example, new
	 * "PanelSelectAction,AccountTable" with old "...AccountTableFRBC[a]" gives
	 * "PanelSelectAction,AccountTable[a]". With no '[', the new string is returned unchanged. With
	 * an unclosed '[', everything after it is appended.
	 */
	private String buildNewString(String newStringToBeAppended, String oldString) {
		StringBuilder sb = new StringBuilder(newStringToBeAppended);
		boolean bracket = false;
		for (int j = 0; j < oldString.length(); j++) {
			char c = oldString.charAt(j);
			if (c == '[') {
				bracket = true;
			}
			if (bracket) {
				if (c == ']') {
					sb.append(c);
					break;
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();

	}
}
