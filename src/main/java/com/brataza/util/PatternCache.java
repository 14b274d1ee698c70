package com.brataza.util;

import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Compiles each regular expression once and hands out the compiled pattern.
 */
public final class PatternCache {

	private static final ConcurrentHashMap<String, Pattern> PATTERNS = new ConcurrentHashMap<String, Pattern>();

	private PatternCache() {
	}

	/**
	 * @return the compiled pattern of the expression
	 * @throws java.util.regex.PatternSyntaxException if the expression is invalid
	 */
	public static Pattern getPattern(String regex) {
		Pattern p = PATTERNS.get(regex);
		if (p == null) {
			p = Pattern.compile(regex);
			PATTERNS.putIfAbsent(regex, p);
		}
		return p;
	}
}
