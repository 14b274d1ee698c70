/*
 * Models a key stroke as an int modifier mask plus an int key code, with conversion to Swing
 * KeyStroke and to and from text. getStrokeFromString parses stored text. getStringFromKeyForWrite
 * emits the English, numeric form that the parser reads back, and getStringFromKey builds display
 * text. Text starting with the undefined prefix becomes an UndefinedIStroke, which keeps the whole
 * string as its identity and renders as empty text.
 */
package com.brataza.brokerage.startrader.gui.core;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Simple KeyStroke. Can handle negative key
 * codes and is less general than KeyStroke.
 */
public class IStroke {

	/**
	 * Placeholder for a stroke stored without a key; two instances are equal, and hash alike, only
	 * when their id strings match.
	 */
	private static class UndefinedIStroke extends IStroke {

		String	id;

		UndefinedIStroke(String id) {
			// Starts at -1/-1; setKey and setStroke(KeyEvent) are no-ops here, so the key stays
			// -1.
			super(-1, -1);
			this.id = id;
		}

		@Override
		public void setKey(int key) {
		}

		public void setModifier() {
		}

		@Override
		public void setStroke(KeyEvent evt) {
		}

		@Override
		public KeyStroke toKeyStroke() {
			return null;
		}

		@Override
		public String toString(boolean keyAsString) {
			return "";
		}

		@Override
		public String toString() {
			return "";
		}

		@Override
		public boolean equals(Object st) {
			return st instanceof UndefinedIStroke && id.equals(((UndefinedIStroke) st).id);
		}

		@Override
		public boolean equals(IStroke st) {
			return st instanceof UndefinedIStroke && id.equals(((UndefinedIStroke) st).id);
		}

		@Override
		public int hashCode() {
			return id.hashCode();
		}

	}

	public static final String	UNDEFINED_PREFIX	= "undefined";

	/**
	 * Modifier mask in the KeyEvent *_MASK form that setStroke(KeyEvent) reads and the parser
	 * builds; key is a KeyEvent key code, 0 when none.
	 */
	private int					modifer;
	private int					key;

	public IStroke() {
		setStroke(0, 0);
	}

	public IStroke(int key) {
		setStroke(0, key);
	}

	public IStroke(int modifer, int key) {
		setStroke(modifer, key);
	}

	public IStroke(KeyEvent evt) {
		setStroke(evt);
	}

	public KeyStroke toKeyStroke() {
		return KeyStroke.getKeyStroke(key, modifer);
	}

	public void setModifer(int modifier) {
		this.modifer = modifier;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public int getKey() {
		return key;
	}

	public int getModifier() {
		return modifer;
	}

	public void setStroke(KeyEvent evt) {
		setStroke(evt.getModifiers(), evt.getKeyCode());
	}

	public void setStroke(int modifier, int key) {
		setKey(key);
		setModifer(modifier);
	}

	public static IStroke getStrokeFromString(String stroke) {
		return getStrokeFromString(stroke, false);
	}

	/**
	 * Example: "Ctrl+Shift+65" has no dot, so it sets CTRL_MASK and SHIFT_MASK, is cut after its
	 * last '+' to "65", and gives key 65. With keyStringRepresentation, the key text is a
	 * KeyStroke name instead of a number.
	 */
	public static IStroke getStrokeFromString(String stroke, boolean keyStringRepresentation) {

		// Strokes stored as undefined keep their id
		if (stroke != null && stroke.startsWith(UNDEFINED_PREFIX)) {
			return new UndefinedIStroke(stroke);
		}

		int ir;
		IStroke st = new IStroke();

		ir = 0;
		// Null text yields a stroke with modifier and key both 0.
		if (stroke != null) {
			// Everything up to the last dot is dropped, so "Menu.Ctrl+65" is read as "Ctrl+65".
			int lastPos = stroke.lastIndexOf('.');
			if (lastPos > -1) {
				stroke = stroke.substring(lastPos + 1);
			}

			// Each modifier is matched anywhere in the text, case-insensitively, by its English
			// name or the toolkit's localized name.
			if (stroke.toLowerCase().indexOf("ctrl") > -1
					|| stroke.toLowerCase().indexOf(Toolkit.getProperty("AWT.control", "Ctrl").toLowerCase()) > -1) {
				ir |= KeyEvent.CTRL_MASK;
			}
			if (stroke.toLowerCase().indexOf("shift") > -1
					|| stroke.toLowerCase().indexOf(Toolkit.getProperty("AWT.shift", "Shift").toLowerCase()) > -1) {
				ir |= KeyEvent.SHIFT_MASK;
			}
			String altGraph = Toolkit.getProperty("AWT.altGraph", "Alt Graph").toLowerCase();
			if (stroke.toLowerCase().indexOf("alt graph") > -1 || stroke.toLowerCase().indexOf(altGraph) > -1) {
				ir |= KeyEvent.ALT_GRAPH_MASK;
			}
			// Alt Graph text is removed first, so "Alt Graph" on its own does not also set
			// ALT_MASK.
			String withoutAltGraph = stroke.toLowerCase().replace("alt graph", "").replace(altGraph, "");
			if (withoutAltGraph.indexOf("alt") > -1
					|| withoutAltGraph.indexOf(Toolkit.getProperty("AWT.alt", "Alt").toLowerCase()) > -1) {
				ir |= KeyEvent.ALT_MASK;
			}
			if (stroke.toLowerCase().indexOf("meta") > -1
					|| stroke.toLowerCase().indexOf(Toolkit.getProperty("AWT.meta", "Meta").toLowerCase()) > -1) {
				ir |= KeyEvent.META_MASK;
			}
			st.setModifer(ir);

			ir = 0;
			// For "Ctrl++" the pair is found at index 4, and the key text becomes "+".
			int pos = stroke.lastIndexOf("++");
			if (pos == -1) {
				pos = stroke.lastIndexOf("+");
			}
			if (pos > -1) {
				stroke = stroke.substring(pos + 1);
			}

			if (stroke != null) {
				// Any failure, including a null from KeyStroke.getKeyStroke, lands in the catch
				// and leaves key 0.
				try {
					if (keyStringRepresentation) {
						ir = KeyStroke.getKeyStroke(stroke).getKeyCode();
					} else {
						ir = Integer.parseInt(stroke);
					}
				} catch (Exception ex) {
					/* do nothing - will be set as default value = 0 */
				}
			}
			st.setKey(ir);
		}
		return st;
	}

	@Override
	public String toString() {
		return getStringFromKey(this, true, true);
	}

	public String toString(boolean keyStringRepresentation) {
		return getStringFromKey(this, keyStringRepresentation, true);
	}

	public boolean equals(IStroke st) {
		return st != null && getModifier() == st.getModifier() && getKey() == st.getKey();
	}

	public static String getStringFromKey(IStroke st) {
		return getStringFromKey(st, false, true);
	}

	/**
	 * Output round-trips through getStrokeFromString: CTRL|SHIFT with key 65 gives
	 * "Ctrl+Shift+65", and an undefined stroke writes back its id.
	 */
	public static String getStringFromKeyForWrite(IStroke st) {
		if (st instanceof UndefinedIStroke) {
			return ((UndefinedIStroke) st).id;
		}
		return getStringFromKey(st, false, false);
	}

	public static String getStringFromKey(IStroke st, boolean keyStringRepresentation, boolean internationalized) {
		if (st instanceof UndefinedIStroke) {
			return "";
		}
		String result = "";
		// A zero modifier or zero key is left out, so a stroke with both zero gives "".
		if (st.getModifier() != 0) {
			if (internationalized) {
				result = KeyEvent.getKeyModifiersText(st.getModifier()) + "+";
			} else {
				result = getEnglishKeyModifiersText(st.getModifier()) + "+";
			}

		}
		if (st.getKey() != 0) {
			if (keyStringRepresentation) {
				result += KeyEvent.getKeyText(st.getKey());
			} else {
				result += Integer.toString(st.getKey());
			}
		}

		return result;
	}

	/**
	 * Names go in the fixed order Meta, Ctrl, Alt, Shift, Alt Graph, Button1, each followed by
	 * '+', and the final '+' is trimmed.
	 */
	private static String getEnglishKeyModifiersText(int modifiers) {
		StringBuffer buf = new StringBuffer();
		if ((modifiers & KeyEvent.META_MASK) != 0) {
			buf.append("Meta");
			buf.append("+");
		}
		if ((modifiers & KeyEvent.CTRL_MASK) != 0) {
			buf.append("Ctrl");
			buf.append("+");
		}
		if ((modifiers & KeyEvent.ALT_MASK) != 0) {
			buf.append("Alt");
			buf.append("+");
		}
		if ((modifiers & KeyEvent.SHIFT_MASK) != 0) {
			buf.append("Shift");
			buf.append("+");
		}
		if ((modifiers & KeyEvent.ALT_GRAPH_MASK) != 0) {
			buf.append("Alt Graph");
			buf.append("+");
		}
		if ((modifiers & KeyEvent.BUTTON1_MASK) != 0) {
			buf.append("Button1");
			buf.append("+");
		}
		if (buf.length() > 0) {
			buf.setLength(buf.length() - 1);
		}
		return buf.toString();
	}

   
}
