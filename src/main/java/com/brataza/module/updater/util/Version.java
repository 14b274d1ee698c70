package com.brataza.module.updater.util;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A version as a <code>version</code> element of version.xml gives it: the number (attribute
 * <code>num</code>), whether the installed files of this version may still be started when the
 * user postpones the update (attribute <code>compatible</code>), and the description (child element
 * <code>description</code>, whose markup is written in square brackets, e.g. <code>[b]new[/b]</code>).
 */
public class Version {

	/** number of a version that is not known yet; the updater then reads it from global.xml */
	public static final String INITIAL = "initial";

	private String num;
	private boolean compatible;
	private String description;

	/**
	 * @param element a <code>version</code> element, <code>null</code> if there is no installed
	 *                version.xml
	 * @return the version of the element; without an element the version <code>initial</code>
	 */
	public static Version getVersion(Element element) {
		Version v = new Version();
		if (element == null) {
			v.num = INITIAL;
			v.description = "";
			return v;
		}
		v.num = element.getAttribute("num");
		v.compatible = "true".equalsIgnoreCase(element.getAttribute("compatible"));
		v.description = "";
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && "description".equals(((Element) n).getTagName())) {
				v.description = n.getTextContent().trim().replace('[', '<').replace(']', '>');
				break;
			}
		}
		return v;
	}

	public String getNum() {
		return num;
	}

	/**
	 * @return <code>true</code> if this version may still be started instead of updating it
	 */
	public boolean isCompatible() {
		return compatible;
	}

	public String getDescription() {
		return description;
	}
}
