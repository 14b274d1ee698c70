package com.brataza.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of the program's exceptions. Each one carries a classification that decides how it is
 * shown to the user ({@link #USER_ERROR}, {@link #SYSTEM_ERROR} or {@link #INTERNAL_ERROR}),
 * optional comment lines (e.g. the details a server sent with an error) and the exception it
 * wraps, if any.
 */
public class ClassifiedException extends Exception {

	private static final long serialVersionUID = 1L;

	/** An error the user caused and can mend (wrong input, rule not met). */
	public static final Integer USER_ERROR = Integer.valueOf(1);

	/** An error of the system or the server (connection, backend reply). */
	public static final Integer SYSTEM_ERROR = Integer.valueOf(2);

	/** An error in the program itself. */
	public static final Integer INTERNAL_ERROR = Integer.valueOf(3);

	/** Classification; SYSTEM_ERROR unless given. */
	private final Integer classification;

	/** Comment lines, never null. */
	private final List comments;

	/** The wrapped exception, or null. */
	private final Exception originalException;

	/**
	 * Creates a system error without message.
	 */
	public ClassifiedException() {
		this(SYSTEM_ERROR, null, null, (Throwable) null);
	}

	/**
	 * Creates a system error with the given message.
	 */
	public ClassifiedException(String message) {
		this(SYSTEM_ERROR, message, null, (Throwable) null);
	}

	/**
	 * Creates an exception with the given message that wraps the given cause and keeps its
	 * classification: that of a ClassifiedException cause, INTERNAL_ERROR for any other cause
	 * (as unclassified exceptions count), SYSTEM_ERROR without cause.
	 */
	public ClassifiedException(String message, Throwable cause) {
		this(cause instanceof ClassifiedException ? ((ClassifiedException) cause).getClassification()
				: cause != null ? INTERNAL_ERROR : SYSTEM_ERROR, message, null, cause);
	}

	/**
	 * Creates an exception of the given classification.
	 */
	public ClassifiedException(Integer classification, String message) {
		this(classification, message, null, (Throwable) null);
	}

	/**
	 * Creates an exception of the given classification that wraps the given cause.
	 */
	public ClassifiedException(Integer classification, String message, Throwable cause) {
		this(classification, message, null, cause);
	}

	/**
	 * Creates an exception of the given classification with comment lines that wraps the given
	 * cause. A null classification counts as SYSTEM_ERROR.
	 */
	public ClassifiedException(Integer classification, String message, List comments, Throwable cause) {
		super(message, cause);
		this.classification = classification != null ? classification : SYSTEM_ERROR;
		this.comments = comments != null ? new ArrayList(comments) : new ArrayList();
		this.originalException = (cause instanceof Exception) ? (Exception) cause : null;
	}

	/**
	 * @return USER_ERROR, SYSTEM_ERROR or INTERNAL_ERROR
	 */
	public Integer getClassification() {
		return classification;
	}

	/**
	 * @return the comment lines (unmodifiable, maybe empty)
	 */
	public List getCommentsAsList() {
		return Collections.unmodifiableList(comments);
	}

	/**
	 * @return the wrapped exception, or null
	 */
	public Exception getOriginalException() {
		return originalException;
	}

	/**
	 * Composes the text shown for an exception, as plain text with one line per part.
	 *
	 * @see #composeExceptionMessage(Throwable, boolean)
	 */
	public static String composeExceptionMessage(Throwable exception) {
		return composeExceptionMessage(exception, false);
	}

	/**
	 * Composes the text shown for an exception: its message (or its class name if it has none),
	 * the comment lines of a ClassifiedException, then the text of the wrapped exception where it
	 * adds something. Lines are separated by newlines, or, with html, by &lt;br&gt; in an
	 * &lt;html&gt; text with the parts escaped.
	 */
	public static String composeExceptionMessage(Throwable exception, boolean html) {
		List<String> lines = new ArrayList<String>();
		collectLines(exception, lines);
		return join(lines, html);
	}

	/**
	 * Composes a single message the way exception texts are composed.
	 */
	public static String composeExceptionMessage(String message) {
		List<String> lines = new ArrayList<String>();
		if (message != null) {
			lines.add(message);
		}
		return join(lines, false);
	}

	private static void collectLines(Throwable exception, List<String> lines) {
		if (exception == null) {
			return;
		}
		String message = exception.getMessage();
		if (message == null || message.trim().length() == 0) {
			// a bare exception says at least what it is
			if (!(exception instanceof ClassifiedException) || ((ClassifiedException) exception).getOriginalException() == null) {
				addLine(lines, exception.getClass().getName());
			}
		} else {
			addLine(lines, message);
		}
		Throwable inner = exception.getCause();
		if (exception instanceof ClassifiedException) {
			for (Object comment : ((ClassifiedException) exception).comments) {
				if (comment != null) {
					addLine(lines, comment.toString());
				}
			}
			inner = ((ClassifiedException) exception).getOriginalException();
		}
		if (inner != null && inner != exception) {
			collectLines(inner, lines);
		}
	}

	private static void addLine(List<String> lines, String line) {
		// a wrapper that repeats its cause's text is shown once
		if (!lines.contains(line)) {
			lines.add(line);
		}
	}

	private static String join(List<String> lines, boolean html) {
		StringBuilder sb = new StringBuilder();
		if (html) {
			sb.append("<html>");
		}
		for (int i = 0; i < lines.size(); i++) {
			if (i > 0) {
				sb.append(html ? "<br>" : "\n");
			}
			sb.append(html ? escape(lines.get(i)) : lines.get(i));
		}
		if (html) {
			sb.append("</html>");
		}
		return sb.toString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
	}
}
