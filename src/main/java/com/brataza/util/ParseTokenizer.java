package com.brataza.util;

/**
 * Splits a string at a delimiter character. Tokens that may hold the delimiter themselves are
 * made safe with {@link #prepare(String)}, which escapes delimiter and escape character with a
 * backslash; {@link #getTokens(String)} removes the escapes again.
 */
public class ParseTokenizer {

	private static final char ESCAPE = '\\';

	private final char delimiter;

	public ParseTokenizer(char delimiter) {
		this.delimiter = delimiter;
	}

	/**
	 * @return the token with the delimiter and the escape character escaped
	 */
	public String prepare(String token) {
		StringBuilder sb = new StringBuilder(token.length() + 8);
		for (int i = 0; i < token.length(); i++) {
			char c = token.charAt(i);
			if (c == delimiter || c == ESCAPE) {
				sb.append(ESCAPE);
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * @return the tokens between unescaped delimiters, unescaped (an empty string gives one empty
	 *         token)
	 */
	public SVector getTokens(String s) {
		SVector tokens = new SVector();
		StringBuilder current = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == ESCAPE && i + 1 < s.length()) {
				current.append(s.charAt(++i));
			} else if (c == delimiter) {
				tokens.add(current.toString());
				current.setLength(0);
			} else {
				current.append(c);
			}
		}
		tokens.add(current.toString());
		return tokens;
	}
}
