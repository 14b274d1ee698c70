package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IConfigurationService;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <b>Dieses Singleton-Bündel hält eine Liste der Links und Untermenüs für das Informationsmenü</b>
 */

public class LinksArrayBungle {

	protected static   LinksArrayBungle _instance = null;
	/**
	 * Shared by all callers. It is filled once, when the first instance is created.
	 */
	protected static ArrayList links 			= new ArrayList();

	public static class Link {
		public String name;
		public String url;
	}
	
	public static class SubMenu {
		public String name;
		/**
		 * Links and nested SubMenus, in the order of the configuration.
		 */
		public Object[] links;
	}
	
	/**
	 * The first call reads the configuration; later calls return the same instance.
	 */
	public static LinksArrayBungle getInstance() {
		if (_instance == null) {
			_instance  = new LinksArrayBungle();
		}
		return _instance;
	}

	public ArrayList getLinks() {
		return links;
	}

	/**
	 * Any failure here is swallowed, and links keeps whatever was parsed so far.
	 */
	private LinksArrayBungle() {
		try {

			IConfigurationService config = OSGiServices.get(IConfigurationService.class);
			Element baseElement = config.getBaseElement("information_links");

			// Parsing the Links for the Information Menue
			// parseLinks() parses recursively the sub menues and their links
			links = parseLinks(baseElement.getChildNodes(), links);
		}
			catch (Exception e) {}
	}

	/**
	 * parse the Links for the Information Menue
	 * parseLinks() parses recursively the sub menues and their links
	 */
	private ArrayList parseLinks(NodeList nl, ArrayList linkList) {
		// An exception stops the walk at that level. Entries added before it are kept and
		// returned.
		try {
			for (int i = 0 ; i < nl.getLength(); i++) {
				Node childNode = nl.item(i);
				// Nodes named neither linkUrl nor linkSubMenu, such as whitespace text, are
				// ignored.
				if (childNode.getNodeName().equals("linkUrl")) {
					if (childNode.getFirstChild() == null) {
						continue;
					}
					Link link = new Link();
					Element el= (Element)nl.item(i);
					// The URL is the text of the element's first child.
					link.url  = el.getFirstChild().getNodeValue();
					link.name = el.getAttribute("name");
					linkList.add(link);
				}
				else if (nl.item(i).getNodeName().equals("linkSubMenu")) {
					SubMenu menu = new SubMenu();
					Element element = (Element)nl.item(i);
					menu.name = element.getAttribute("name");
					ArrayList subLinkList = new ArrayList();
					subLinkList = parseLinks(nl.item(i).getChildNodes(), subLinkList);
					menu.links = subLinkList.toArray();
					linkList.add(menu);
				}
			}
		}
		catch (Exception e) {}
		return linkList;
	}
}
