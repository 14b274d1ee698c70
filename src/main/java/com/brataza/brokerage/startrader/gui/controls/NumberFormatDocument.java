package com.brataza.brokerage.startrader.gui.controls;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Diese Klasse erweitert die Standard Klasse PlainDocument um Controls zur
 * Validierung von Nummernformaten. Wird dieser Klasse ueber die
 * Konstruktoren oder setFormat ein Format uebergeben, versucht
 * sie bei jedem Einfuegen oder loeschen von Buchstaben auf der Benutzerseite das
 * Format zu parsen.
 * 
 */
class NumberFormatDocument extends PlainDocument {

    /**
     * Konstante fuer Int Zahlen
     */
    public final static String INT_TYPE = "INT";

    /**
     * Konstante fuer Zahlen mit Nachkommastellen
     */
    public final static String FLOAT_TYPE = "FLOAT";

    /**
     * Konstante fuer Strings
     */
    public final static String STRING_TYPE = "STRING";

    /**
     * When null, text is inserted and removed without validation; only maxLength applies.
     */
    private Format format = null;

    /**
     * Upper bound on the document length; 0 means no limit.
     */
    private int maxLength = 0;

    /**
     * 
     * @param i_Modus
     *            ist der Modus z.B. INT
     * @param i_maxZeichen
     *            wie lang darf der String werden. 0 ist OFF
     */
    public NumberFormatDocument(String i_Modus, int i_maxZeichen) {
	super();
	maxLength = i_maxZeichen;
	// INT_TYPE is compared case-sensitively and FLOAT_TYPE ignoring case; any other mode,
	// STRING_TYPE included, leaves the format null.
	if (i_Modus.equals(INT_TYPE)) {
	    this.format = new DecimalFormat("0");
	} else if (i_Modus.equalsIgnoreCase(FLOAT_TYPE)) {
	    this.format = new DecimalFormat("0,0");
	}
    }

    /**
     * Konstruktor, der eine Instanz dieser Klasse erstellt. Erwartet ein
     * Format, mit dem die Eingabe validiert wird.
     * 
     * @param format
     *            - Format-Instanz
     */
    public NumberFormatDocument(Format format) {
	super();
	this.format = format;
    }

    public NumberFormatDocument(Format format, int i_maxZeichen) {
	super();
	this.format = format;
	maxLength = i_maxZeichen;
    }

    /**
     * Gibt das verwendete Format zurueck.
     * 
     * @return verwendetes Format
     */
    public Format getFormat() {
	return format;
    }

    /**
     * Setzt das verwendete Format.
     * 
     * @param format
     *            - verwendetes Format
     */
    public void setFormat(Format format) {
	this.format = format;
    }

    // liefert Anzahl der Gruppierungstrennzeichen
    private int countGroupingSeparators(String text) {
	int separatorCount = 0;
	if (format instanceof DecimalFormat) {
	    char separator = ((DecimalFormat) format).getDecimalFormatSymbols().getGroupingSeparator();
	    int index = -1;
	    while (text.indexOf(separator, index + 1) >= 0) {
		separatorCount++;
		index = text.indexOf(separator, index + 1);
	    }
	}
	return separatorCount;
    }

    private int countIntegerDigits(String text) {
	if (format instanceof DecimalFormat) {
	    ParsePosition position = new ParsePosition(0);
	    boolean parseIntegerOnly = ((DecimalFormat) format).isParseIntegerOnly();
	    ((DecimalFormat) format).setParseIntegerOnly(true);
	    format.parseObject(text, position);
	    ((DecimalFormat) format).setParseIntegerOnly(parseIntegerOnly);
	    // Grouping separators are not digits: with German symbols, "1.234,5" stops at index 5 and
	    // holds one separator, giving 4.
	    return (position.getIndex() - countGroupingSeparators(text));
	}
	return 0;
    }

    private int countFractionDigits(String text) {
	if (format instanceof DecimalFormat) {
	    char decimalSeparator = ((DecimalFormat) format).getDecimalFormatSymbols().getDecimalSeparator();
	    int separatorIndex = text.indexOf(decimalSeparator);
	    if (separatorIndex >= 0)
		return text.length() - separatorIndex - 1;
	}
	return 0;
    }

    /**
     * Fuegt den Text in das Document ein, wenn das Format gueltig ist.
     * @exception BadLocationException
     *                bei Adressfehler.
     */
    public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
	String strNeu = new String(str);
	if (maxLength > 0) {
	    int max = maxLength;
	    if ((this.getLength() + str.length()) > max) {
		// Cuts the insertion to the room left: with maxLength 5 and 3 characters present,
		// inserting "1234" inserts "12".
		strNeu = str.substring(0, max - this.getLength());
	    }
	}
	if (format == null) {
	    super.insertString(offset, strNeu, a);
	    return;
	}
	// Text vor der Einfuegestelle
	String oldText = getText(0, getLength());
	String textPreInsert = oldText.substring(0, offset);

	// Text nach der Einfuegestelle
	String textPostInsert = oldText.substring(offset, oldText.length());

	// Text, so wie er nach dem Einfuegen aussehen wuerde
	String newText = textPreInsert + strNeu + textPostInsert;

	// Neuen Text parsen, ParsePosition-Index muss Laenge des Quelltexts
	// entsprechen
	ParsePosition pp = new ParsePosition(0);
	// Partial parses are rejected: "12a" parses 12 but stops at index 2, short of length 3, so
	// nothing is inserted.
	Object o = format.parseObject(newText, pp);

	if (o != null && pp.getIndex() >= newText.length()) {
	    int maxIntDigits = format instanceof DecimalFormat ? ((DecimalFormat) format).getMaximumIntegerDigits() : 0;
	    if (format instanceof DecimalFormat && maxIntDigits > 0 && countIntegerDigits(newText) > maxIntDigits) {
		// Too many integer digits drops the insertion silently, and the fraction check then does
		// not run.
		return;
	    } else if (format instanceof DecimalFormat && ((DecimalFormat) format).getMaximumFractionDigits() > 0) {
		int fractionDigits = countFractionDigits(newText);
		int maxFractionDigits = ((DecimalFormat) format).getMaximumFractionDigits();
		if (fractionDigits > maxFractionDigits) {
		    int countOverflow = fractionDigits - maxFractionDigits;
		    if (countOverflow >= 0) {
			// Trims the excess from the end of the inserted string, never below empty: with two
			// fraction digits allowed, appending "345" to "1,2" inserts only "3".
			strNeu = strNeu.substring(0, strNeu.length() - countOverflow > 0 ? strNeu.length() - countOverflow : 0);
		    }
		}
	    }

	    super.insertString(offset, strNeu, a);
	}
    }

    /**
     * Entfernt Text aus dem Document.
     * 
     * @exception BadLocationException
     *                bei Adressfehler.
     */
    public void remove(int offset, int len) throws BadLocationException {
	// Text vor der Entferungsstelle
	String oldText = getText(0, getLength());
	String textPreRemove = oldText.substring(0, offset);

	// Text nach der Entferungsstelle
	String textPostRemove = oldText.substring(len + offset, oldText.length());

	String newText = textPreRemove + textPostRemove;
	int maxIntDigits = format instanceof DecimalFormat ? ((DecimalFormat) format).getMaximumIntegerDigits() : 0;
	// Also guards removals that merge fraction digits into the integer part: with three integer
	// digits allowed, deleting the comma from "123,45" would leave "12345" and is refused.
	if (format instanceof DecimalFormat && maxIntDigits > 0 && countIntegerDigits(newText) > maxIntDigits) {
	    return;
	}
	// Neuen Text parsen
	try {

	    // Wenn nach dem Loeschen auf der Formatierungsebene der Text leer
	    // ist, braucht er nicht geparst werden
	    if (newText.length() != 0 && format != null) {
		// parseObject(String) throws only when nothing at the start parses; the ParseException
		// skips the removal silently, and an empty result is always allowed.
		format.parseObject(newText);
	    }
	    super.remove(offset, len);

	} catch (ParseException e) {
	}
    }
}
