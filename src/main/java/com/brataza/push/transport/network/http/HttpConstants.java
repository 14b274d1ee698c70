/*
 * Shared byte and string constants for building and parsing HTTP/1.x messages. Classes that
 * implement this interface, such as the request and response types, use the names without
 * qualification. The single-byte values are the delimiters that the response parser compares each
 * input byte against.
 */
package com.brataza.push.transport.network.http;

public interface HttpConstants {
	static final byte CR = (byte) 13;

	static final byte LF = (byte) 10;

	static final byte SP = (byte) 32;

	static final byte HT = (byte) 9;

	static final byte QUESTION = (byte) 63;

	static final byte COLON = (byte) 58;
	
	static final String HTTP_11 = "HTTP/1.1";

	static final String HTTP_10 = "HTTP/1.0";

	static final String GET = "GET";

	static final String POST = "POST";

	static final String CONNECT = "CONNECT";

	static final String HOST = "Host";

	static final String CRLF = "\r\n";

	static final String CLOSE = "close";

	static final String PROXY_CONNECTION = "Proxy-Connection";

	static final String KEEP_ALIVE = "Keep-Alive";
	
	static final String CONTENT_LENGTH = "Content-Length";
	
	/**
	 * A complete response made of a 200 status line, one extra header and the terminating blank
	 * line. It is encoded once with the platform default charset.
	 */
	static final byte[] ANSWER_BYTES = "HTTP/1.1 200 OK\r\nPushEngine: Active\r\n\r\n".getBytes();
	
	static final String COOKIE = "Cookie";
}
