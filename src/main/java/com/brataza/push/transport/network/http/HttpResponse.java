package com.brataza.push.transport.network.http;

import com.brataza.push.transport.network.core.ChannelInputStream;

import java.io.EOFException;
import java.io.IOException;

/**
 * Reads a status line and headers from the channel. Afterwards read() is limited to Content-Length
 * bytes when that header is present.
 */
public class HttpResponse implements HttpConstants {
    public HttpResponse (ChannelInputStream in) {
        super ();
        this.input = in;
    }

    ChannelInputStream input;

    String version = HTTP_10;

    String responseMessage = "";

    int responseCode = 0;

    /**
     * Scratch space reused for every token. A status token or header part longer than 4096 bytes
     * makes append throw "HTTP line too long".
     */
    byte[] buffer = new byte[1024 * 4];

    boolean flagM;

    boolean flagL;

    boolean flagJ;

    boolean flagQ;

    boolean flagK;
    
    /**
     * -1 means no known body length, so reads pass straight through until the stream ends.
     */
    int remainingLength = -1;

    MimeParameters mimeParameters = new MimeParameters ();

    /**
     * Returns 0 for a non-positive len. Returns -1 once the declared body is used up or on
     * EOFException.
     */
    public int read (byte[] bts, int offset, int len) throws IOException {
    	try {    
    		if (len <= 0)
    			return 0;
            if (remainingLength >= 0) {
                len = Math.min (remainingLength, len);
            }
            if (len == 0) {
                return -1;
            }
            int rlen = input.read (bts, offset, len);
            if (remainingLength >= 0) {
                remainingLength -= rlen;
            }
    		return rlen;
    	} catch (EOFException e1) {
    		return -1;
    	}
    }
    
    public int read (byte[] bts) throws IOException {
    	return read (bts, 0, bts.length);
    }
    
    public void parse () throws IOException {
        parseResponseLine ();
        parseHeaders ();
    }

    /**
     * Skips leading CR/LF. The version runs up to the first space and the code up to the next one.
     * CR is dropped. If the code ends at LF, no message is read. A non-numeric code becomes 505 with
     * "Parsing error". An EOF here is printed and not rethrown, so fields parsed so far are kept.
     */
    protected void parseResponseLine () throws EOFException, IOException {
        int idx = 0;
        try {
        	byte b;
        	do {
        		b = (byte) input.read ();
        	} while (b == CR || b == LF);
        	idx = append (idx, b);
        	while ((b = (byte) input.read ()) != SP)
        		idx = append (idx, b);
        	version = new String (buffer, 0, idx);
            int codeIdx = 0;
            boolean ok = true;
            while (((b = (byte) input.read ()) != SP)) {
            	if (b == CR)
            		continue;
            	if (b == LF) {
            		ok = false;
            		break;
            	}
            	codeIdx = append (codeIdx, b);
            }
			try {
				responseCode = Integer.parseInt (new String (buffer, 0, codeIdx));
			} catch (Exception e) {
				responseCode = 505;
				responseMessage = "Parsing error";
			}
            int msgIdx = 0;
            // CR is dropped. The message ends at LF.
            while (ok) {
            	b = (byte) input.read ();
            	if (b == CR)
            		continue;
            	if (b == LF) {
            		responseMessage = new String (buffer, 0, msgIdx);
            		break;
            	}
            	msgIdx = append (msgIdx, b);
            }
        } catch (EOFException e) {
        	e.printStackTrace ();
        }
    }

    protected void parseHeaders () throws IOException {
    	
    	while (parseHeader ());
    	
        // Must follow header parsing so that Content-Length is already known.
        remainingLength = getContentLength ();
    }

    /**
     * Returns false at the empty line that ends the header block; a line with no colon ends it
     * too. The name runs up to the first colon. Leading spaces and tabs of the value are skipped,
     * and every CR is dropped. Headers are added with replace false, so repeated names are all
     * kept.
     */
    protected boolean parseHeader () throws IOException {
        int nIdx = 0;
        int vIdx;
        byte b;
        while (true) {
        	b = (byte) input.read ();
        	if (b == CR)
        		continue;
        	if (b == LF)
        		return false;
        	if (b == COLON)
        		break;
        	nIdx = append (nIdx, b);
        }
        String name = new String (buffer, 0, nIdx);
        vIdx = 0;
        while (true) {
        	b = (byte) input.read ();
        	if (b == CR || (vIdx == 0 && (b == SP || b == HT)))
        		continue;
        	if (b == LF)
        		break;
        	vIdx = append (vIdx, b);
        }
        String value = new String (buffer, 0, vIdx);
        mimeParameters.addParameter (name, value, false);
        return true;
    }

    /**
     * Rejects any index outside the 4096-byte buffer, so a single overlong token fails fast.
     */
    private int append (int idx, byte b) throws IOException {
        if (idx < 0 || idx >= buffer.length)
            throw new IOException ("HTTP line too long");
        buffer[idx] = b;
        return idx + 1;
    }

    public MimeParameters getMimeParameters () {
        return mimeParameters;
    }

    public int getResponseCode () {
        return responseCode;
    }

    public String getResponseMesage () {
        return responseMessage;
    }

    /**
     * A missing or non-numeric Content-Length gives -1. With repeated headers the first one
     * counts.
     */
    public int getContentLength () {
        try {
            return Integer.parseInt (mimeParameters.getValue (CONTENT_LENGTH));
        } catch (Exception e) {
            return -1;
        }
    }
}
