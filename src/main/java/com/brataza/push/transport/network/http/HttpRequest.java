/*
 * Buffers an outgoing HTTP request and serializes it onto a channel stream. Callers set the method
 * and URI, add headers through the MimeParameters instance, and append body bytes with the array
 * write overloads. The no-argument write then emits everything in one pass. That write also adds a
 * Host header taken from the URI and, for POST, a Content-Length header, so it changes the header
 * list as it runs.
 */
package com.brataza.push.transport.network.http;

import com.brataza.push.transport.network.core.ChannelOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class HttpRequest implements HttpConstants {
	
    public HttpRequest (ChannelOutputStream out) {
        super ();
        this.outputStream = out;
    }

    ChannelOutputStream outputStream;

    String requestType = GET;

    String uri;

    MimeParameters mimeParameters = new MimeParameters ();
    
    /**
     * Body bytes collect here in memory; nothing reaches the channel until write() is called.
     */
    ByteArrayOutputStream body = new ByteArrayOutputStream ();
    
    boolean writeContentLength = true;

    protected void prepareHeader () {
    }

    public String getRequestType () {
        return requestType;
    }

    public void setRequestType (String requestType) {
        this.requestType = requestType;
    }

    public String getUri () {
        return uri;
    }

    public void setUri (String uri) {
        this.uri = uri;
    }

    public MimeParameters getMimeParameters () {
        return mimeParameters;
    }
    
    public void write (byte[] buffer, int offset, int len) {
    	body.write (buffer, offset, len);
    }
    
    public void write (byte[] buffer) {
    	write (buffer, 0, buffer.length);
    }
    
    /**
     * getBytes() with no argument encodes with the platform default charset.
     */
    private void writeString (String s) throws IOException {
        outputStream.write (s.getBytes ());
    }

    /**
     * Sends the request line, then the headers in insertion order, then the blank line, then the
     * body. Content-Length is added only for POST with writeContentLength set, and an empty POST
     * body gets the value 0.
     */
    public void write () throws IOException {
        writeString (requestType + " " + uri + " " + HTTP_11 + CRLF);
        int length = 0;
        if (POST.equals (requestType) && writeContentLength) {
        	length = body.size ();
        	mimeParameters.addParameter (CONTENT_LENGTH, String.valueOf (length), true);
        }
        int start = 0;
        if (uri.toLowerCase ().startsWith ("http")) {
        	start = uri.indexOf ("://", 4);
        	if (start > "https".length ())
        		start = 0;
        	else
        		start = start + "://".length ();
        }
        // For a CONNECT target such as "server:443", start is 0 and the colon is found at 6, so
        // end is 6 and Host becomes "server".
        int col = uri.indexOf (":", start + 3);
        int slash = uri.indexOf ("/", start + 3);
        int qu = uri.indexOf ("?", start + 3);
        // A missing delimiter is mapped to MAX_VALUE, so the min below picks the nearest delimiter
        // that is present.
        if (col == -1)
        	col = Integer.MAX_VALUE;
        if (slash == -1)
        	slash = Integer.MAX_VALUE;
        if (qu == -1)
        	qu = Integer.MAX_VALUE;
        int end = Math.min (col, Math.min (slash, qu));
        // If no port, path or query follows, the whole rest of the URI is the host.
        if (end != Integer.MAX_VALUE) 
        	mimeParameters.addParameter (HOST, uri.substring (start, end), true);
        else
        	mimeParameters.addParameter (HOST, uri.substring (start), true);
        String[][] params = mimeParameters.getParameters ();
        for (int i = 0; i < params.length; i ++) {
            writeString (params[i][0] + ": " + params[i][1] + CRLF);
        }
        writeString (CRLF);
        // length stays 0 unless the POST branch set it, so body bytes are sent only for POST with
        // writeContentLength true.
        if (length > 0)
        	outputStream.write (body.toByteArray ());
    }
    
    public boolean isWriteContentLength () {
    	return writeContentLength;
    }
    
    public void setWriteContentLength (boolean writeContentLength) {
    	this.writeContentLength = writeContentLength;
    }
}
