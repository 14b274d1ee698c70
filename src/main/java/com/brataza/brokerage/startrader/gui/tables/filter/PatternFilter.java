package com.brataza.brokerage.startrader.gui.tables.filter;

import java.util.StringTokenizer;
import java.util.Vector;

public class PatternFilter extends Filter {
	/**
	 * With returnDelims true, each '*' becomes a token of its own, so "ab*cd" gives ["ab", "*",
	 * "cd"].
	 */
	static String separator = "*";

	private String pattern;
	Vector tokens = new Vector();

	public PatternFilter(String pattern) {
		super();
		setPattern(pattern);
	}

	public PatternFilter() {
		this(null);
	}

	public void setPattern(String pattern) {
		if (pattern == null) {
			// A null pattern matches everything.
			pattern = "*";
		}
		this.pattern = pattern;
		tokens = new Vector();
		StringTokenizer tok = new StringTokenizer(pattern, separator, true);
		while (tok.hasMoreTokens()) {
			Object obj = tok.nextElement();
			tokens.addElement(obj);
		}
	}

	/**
	 * Returns true, if the value matches all tokens of the pattern. 
	 * @return boolean
	 */
	public boolean accepts(Object value) {
		// Tokens are matched left to right. For "ab*cd" and "abxxcd": "ab" is found at 0, then
		// "*", then "cd" at 4, which ends at 6, the length, so the value is accepted. For "xab",
		// "ab" is found at 1 with no leading '*', so the value is rejected.
		String stringValue = String.valueOf(value);
		int left = 0;
		int count = tokens.size();
		// Only an empty pattern gives no tokens, and it matches only the empty string. A null
		// value is matched as the text "null".
		if (count == 0) {
			return stringValue.equals("");
		}
		boolean isStarred = false;
		String token = "";
		for (int i = 0; i < count; i++) {
			token = (String) tokens.elementAt(i);
			if (token.equals(separator)) {
				isStarred = true;
			} else {
				int oldLeft = left;
				int pos = stringValue.indexOf(token, left);
				if (pos == -1) {
					// token not found
					return false;
				}
				if ((!isStarred) && (pos > oldLeft)) {
					// token does not match directly behind previous token
					return false;
				}
				left = pos + token.length();
				isStarred = false;
			}
		}
		if (isStarred) {
			return true;
		} // pattern ends with '*'
		// The last token was found before the end of the value. For pattern "ab" and value "abab",
		// "ab" ends at 2, and the value is rejected because the pattern has no '*'.
		if (left == stringValue.length()) {
			return true;
		} // matches exactly
		// otherwise accept if a '*' precedes the last token and the value ends with it
		return count > 1 && stringValue.endsWith((String) tokens.elementAt(count - 1));
	}

	public String getArgument() {
		return pattern;
	}
}
