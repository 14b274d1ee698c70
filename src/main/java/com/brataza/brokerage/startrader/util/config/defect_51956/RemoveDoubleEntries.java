package com.brataza.brokerage.startrader.util.config.defect_51956;

import com.brataza.lib.data.logservice.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Removes entries of the xml structure that match one of the new strings more than once.
 */
public class RemoveDoubleEntries {

	private static final Logger logger = Logger.getLogger(RemoveDoubleEntries.class);

	/** xml source structure */
	private NodeList nodes;

	/** strings whose duplicate entries are removed */
	private String[] newStrings;

	/**
	 * Constructor
	 * 
	 * @param list layer/positions
	 * @param channelProperties property object with data for this channel
	 */
	public RemoveDoubleEntries(NodeList list, IDefect_51956_Properties channelProperties) {
		this.nodes = list;
		this.newStrings = channelProperties.newStrings();
	}

	/**
	 * Main method which executes the changes on the xml structure
	 */
	public void removeDoubleEntries() {
		for (int i = 0; i < newStrings.length; i++) {
			String newString = newStrings[i];
			// Only the children of the first node are examined. An empty list ends the loop at
			// once.
			if (nodes.item(0) == null) {
				break;
			}
			try {
				// A failure for one pattern is logged, and the remaining patterns are still
				// applied.
				removeMatchingEntries(newString, nodes.item(0).getChildNodes());

			} catch (Exception e) {
				logger.log(1, e);
			}
		}

	}

	private static void removeMatchingEntries(String searchMatchingPattern, NodeList nodeList) {

		// A null or empty pattern, or a missing list, leaves the XML unchanged.
		if (searchMatchingPattern == null || "".equals(searchMatchingPattern) || nodeList == null) {
			return;
		}

		// The map is keyed by child index, and the list keeps those indexes in document order.
		List<Integer> list = new ArrayList<Integer>();
		Map<Integer, Element> map = new HashMap<Integer, Element>();

		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element e = (Element) node;
				final String value = e.getTextContent();
				// When both strings have a '[', an entry matches if the pattern's text before '['
				// contains the entry's text before '['. For example, pattern
				// "...DepotTable[default]" matches "...DepotTable[]". Otherwise, the entry matches
				// if it contains the whole pattern.
				int indexOfSearchPattern = searchMatchingPattern.indexOf("[");
				int indexOfValue = value.indexOf("[");
				if (indexOfSearchPattern > -1 && indexOfValue > -1
						&& searchMatchingPattern.substring(0, indexOfSearchPattern).indexOf(value.substring(0, indexOfValue)) > -1) {
					map.put(i, e);
					list.add(i);
				} else {
					if (value.indexOf(searchMatchingPattern) > -1) {
						map.put(i, e);
						list.add(i);
					}
				}
			}
		}

		// A single matching entry is always kept. With two or more matches, only those exactly
		// equal to the pattern are removed, and at least one matching entry always remains.
		if (map.size() > 1) {
			int removed = 0;
			// remove the matching entries that equal the pattern exactly
			for (int i = 0; i < list.size(); i++) {
				Element removingCandidate = map.get(list.get(i));
				if (removingCandidate != null)
					if (removed < map.size() - 1 && removingCandidate.getTextContent().equals(searchMatchingPattern)) {
						removingCandidate.getParentNode().removeChild(removingCandidate);
						removed++;
					}
			}

		}
	}

}
