package com.brataza.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Decodes HTML character entities: named ones of HTML 4 for Latin-1 and the markup characters,
 * and numeric ones (decimal and hexadecimal).
 */
public final class HtmlEntities {

	/** Names of the Latin-1 characters 160 to 255, in code order. */
	private static final String[] LATIN1 = { "nbsp", "iexcl", "cent", "pound", "curren", "yen", "brvbar", "sect",
			"uml", "copy", "ordf", "laquo", "not", "shy", "reg", "macr", "deg", "plusmn", "sup2", "sup3", "acute",
			"micro", "para", "middot", "cedil", "sup1", "ordm", "raquo", "frac14", "frac12", "frac34", "iquest",
			"Agrave", "Aacute", "Acirc", "Atilde", "Auml", "Aring", "AElig", "Ccedil", "Egrave", "Eacute", "Ecirc",
			"Euml", "Igrave", "Iacute", "Icirc", "Iuml", "ETH", "Ntilde", "Ograve", "Oacute", "Ocirc", "Otilde",
			"Ouml", "times", "Oslash", "Ugrave", "Uacute", "Ucirc", "Uuml", "Yacute", "THORN", "szlig", "agrave",
			"aacute", "acirc", "atilde", "auml", "aring", "aelig", "ccedil", "egrave", "eacute", "ecirc", "euml",
			"igrave", "iacute", "icirc", "iuml", "eth", "ntilde", "ograve", "oacute", "ocirc", "otilde", "ouml",
			"divide", "oslash", "ugrave", "uacute", "ucirc", "uuml", "yacute", "thorn", "yuml" };

	private static final Map<String, String> ENTITIES = new HashMap<String, String>();

	static {
		for (int i = 0; i < LATIN1.length; i++) {
			ENTITIES.put(LATIN1[i], String.valueOf((char) (160 + i)));
		}
		ENTITIES.put("quot", "\"");
		ENTITIES.put("amp", "&");
		ENTITIES.put("lt", "<");
		ENTITIES.put("gt", ">");
		ENTITIES.put("apos", "'");
		ENTITIES.put("euro", "\u20ac");
	}

	private HtmlEntities() {
	}

	/**
	 * @param entity an entity like "&amp;auml;", "&amp;#228;" or "&amp;#xE4;" (ampersand and
	 *            semicolon optional)
	 * @return the character(s) it stands for, or the entity itself if it is unknown
	 */
	public static String entityToString(String entity) {
		String name = entity;
		if (name.startsWith("&")) {
			name = name.substring(1);
		}
		if (name.endsWith(";")) {
			name = name.substring(0, name.length() - 1);
		}
		if (name.startsWith("#")) {
			try {
				int code = (name.length() > 1 && (name.charAt(1) == 'x' || name.charAt(1) == 'X'))
						? Integer.parseInt(name.substring(2), 16)
						: Integer.parseInt(name.substring(1));
				return new String(Character.toChars(code));
			} catch (IllegalArgumentException e) {
				return entity;
			}
		}
		String s = ENTITIES.get(name);
		return s != null ? s : entity;
	}
}
