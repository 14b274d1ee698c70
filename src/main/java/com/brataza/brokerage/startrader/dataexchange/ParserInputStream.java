package com.brataza.brokerage.startrader.dataexchange;

import com.brataza.lib.data.logservice.Logger;

import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream that lets one XML object at a time pass through. When no XML is
 * pending and no more data is available, or when the end marker (26) is read,
 * EOF is synthesized.
 *
 * Three states determine the parsing context:
 *
 * <ol>
 * <li>Inside a comment</li>
 * <li>Inside a quoted attribute value: quotes and apostrophes have no special
 * meaning</li>
 * <li>Inside a tag (between &lt; and &gt;)</li>
 * </ol>
 */
public class ParserInputStream extends InputStream {

    private static Logger logger = Logger.getLogger(ParserInputStream.class);

    /**
     * The actual available input.
     */
    private InputStream source;
    /**
     * The last characters read (up to depth 3).
     */
    int[] recent = new int[4];
    /**
     * Set by finishRead(). While true, reading goes on even if no data is
     * available.
     */
    boolean primed;

    /* ************************************************************* */
 /* ****** Data for the current context / turn state ****** */
 /* ************************************************************* */

    /**
     * Set when the end marker has been read; from then on EOF is returned until
     * finishRead() is called.
     */
    boolean endOfInput;
    /**
     * true, iff the input is currently located within a comment.
     */
    boolean inComment;
    /**
     * Reset by finishRead().
     */
    boolean inTag;
    /**
     * Nesting of open '&lt;' not yet closed by '&gt;'.
     */
    int tagDepth;
    /**
     * Number of elements opened but not yet closed.
     */
    int openTags;
    /**
     * true, iff the input is currently located within a quoted attribute value.
     */
    boolean inQuote;
    /**
     * The quote character that opened the current quoted value.
     */
    char quoteChar;
    /**
     * Characters read and markup elements started in the current turn.
     */
    int charCount, markupLevel;

    /**
     * Registers a stream as input source.
     *
     * @param src Inputstream from which the XML elements are extracted.
     * @throws IOException declared for callers.
     */
    public ParserInputStream(InputStream src) throws IOException {
        source = src;
        finishRead();
    }

    @Override
    public int available() throws IOException {
        return source.available();
    }

    /**
     * Resets the state for the next XML parsing turn.
     */
    public void finishRead() {
        primed = true;
        endOfInput = inComment = inTag = inQuote = false;
        charCount = markupLevel = openTags = tagDepth = 0;
    }

    /**
     * True only between two objects: outside quotes, comments and tags, with at most one element
     * still open and at least two markup elements started this turn. Example: after "<?xml
     * ...?><request></request>" openTags is 1 because the declaration is never closed, and
     * markupLevel is 3.
     */
    private boolean atBoundary() {
        boolean result
                = !inQuote && tagDepth <= 0 && openTags <= 1 && !inComment
                && markupLevel > 1;
        return result;
    }

    public int getCharCount() {
        return charCount;
    }

    @Override
    public int read() throws IOException {
        // Shift the history before reading, so recent[1..3] hold the three previous characters and
        // recent[0] the new one.
        recent[3] = recent[2];
        recent[2] = recent[1];
        recent[1] = recent[0];

        // Once the end marker has been seen, this returns -1 without touching the source until
        // finishRead() is called.
        if (!endOfInput
                && (primed || source.available() > 0 || !atBoundary())) {
            // recent[0] keeps the int so that -1 from the source passes through unchanged; ch is
            // only the char view used by the switches. A source EOF is still counted in charCount.
            char ch = (char) (recent[0] = source.read());
            ++charCount;
            // Byte 26 is handed to the caller as -1, and endOfInput makes every later read return
            // -1 too. The switches below still see ch == 26, which matches no case.
            if (recent[0] == 26) {
                recent[0] = -1;
                endOfInput = true;
                logger.log(3, "-Fin-");
            }
            if (!inComment) {
                if (!inQuote) {
                    if (tagDepth > 0) {
                        switch (ch) {
                            case '\'':
                            case '\"':
                                // Remember the opening quote, so the other quote kind is plain
                                // text inside the value.
                                quoteChar = ch;
                                inQuote = true;
                                break;
                            case '<':
                                markupLevel++;
                                tagDepth++;
                                openTags++;
                                break;
                            case '/':
                                // One close per '/': "<a/>" is '<' +1 and '/' -1, net 0. In "</a>"
                                // a preceding '<' (up to three characters back, whitespace allowed
                                // in between) takes one more, which closes the earlier "<a>".
                                --openTags;
                                // a '<' before the '/' (only whitespace between) closes an element
                                for (int i = 1; i < 4; ++i) {
                                    if ((char) recent[i] == '<') {
                                        --openTags;
                                        break;
                                    }
                                    if (!Character.isWhitespace((char) recent[i])) {
                                        break;
                                    }
                                }
                                break;
                            case '>':
                                // Only the tag nesting drops here; openTags changes only on '<'
                                // and '/'.
                                --tagDepth;
                                break;
                            case '-':
                                if ((char) recent[1] == '-'
                                        && (char) recent[2] == '!'
                                        && (char) recent[3] == '<') {
                                    inComment = true;
                                    --markupLevel;
                                }
                                break;
                        }
                    } else {
                        // Outside a tag, quotes in text content are ordinary characters; only '<'
                        // opens markup.
                        switch (ch) {
                            case '<':
                                markupLevel++;
                                tagDepth++;
                                openTags++;
                                break;
                            case '-':
                                if ((char) recent[1] == '-'
                                        && (char) recent[2] == '!'
                                        && (char) recent[3] == '<') {
                                    inComment = true;
                                    --markupLevel;
                                }
                                break;
                        }
                    }
                } else if (ch == quoteChar) {
                    inQuote = false;
                }
            } // Inside a comment: it ends after "--"
            else if (tagDepth > 0
                    && ((char) recent[1]) == '-'
                    && ((char) recent[2]) == '-') {
                --openTags;
                --tagDepth;
                inComment = false;
            }
        } else {
            recent[0] = -1;
        }
        return recent[0];
    }

    /**
     * Closes the underlying stream.
     */
    public void closeIndirect() throws IOException {
        source.close();
    }

    /**
     * Resets the parsing state; the underlying stream stays open.
     */
    @Override
    public void close() throws IOException {
        // A parser that closes its input after one object only resets this state, so the socket
        // stays usable for the next object; closeIndirect() really closes the source.
        finishRead();
    }

    /**
     * Delegates to the underlying stream.
     */
    @Override
    public synchronized void mark(int readLimit) {
        source.mark(readLimit);
    }

    /**
     * Resets the parsing state and the underlying stream.
     */
    @Override
    public synchronized void reset() throws IOException {
        // Counters restart from zero at the position the source is rewound to.
        finishRead();
        source.reset();
    }

    @Override
    public boolean markSupported() {
        return source.markSupported();
    }
}
