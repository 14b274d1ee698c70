package com.brataza.module.updater.util;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The start command of a version.xml: the resources of the class path, in their order.
 * 
 * <pre>
 * &lt;commands&gt;
 *   &lt;command&gt;
 *     &lt;classpath name="update.jar"/&gt;
 *     &lt;classpath name="client.jar"/&gt;
 *   &lt;/command&gt;
 * &lt;/commands&gt;
 * </pre>
 */
public class Command {

	private List<String> classPath = new ArrayList<String>();

	/**
	 * @param commands the <code>commands</code> element
	 * @return the first command, <code>null</code> if there is none or it names no class path
	 */
	public static Command getCommand(Element commands) {
		if (commands == null) {
			return null;
		}
		NodeList nl = commands.getElementsByTagName("command");
		if (nl.getLength() == 0) {
			return null;
		}
		Command command = new Command();
		for (Node n = nl.item(0).getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && "classpath".equals(((Element) n).getTagName())) {
				String name = ((Element) n).getAttribute("name");
				if (name.length() > 0) {
					command.classPath.add(name);
				}
			}
		}
		return command.classPath.isEmpty() ? null : command;
	}

	/**
	 * @return the names of the resources of the class path
	 */
	public List<String> getClassPath() {
		return classPath;
	}
}
