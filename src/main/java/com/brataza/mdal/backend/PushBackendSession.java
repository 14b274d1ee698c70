package com.brataza.mdal.backend;

/**
 * Pairs a push backend id with a session id. Both values stay changeable through the setters.
 */
public class PushBackendSession {
	int pushBackendId;
	String sessionId;
	
	/**
	 * @param pushBackendId
	 * @param sessionId
	 */
	public PushBackendSession(int pushBackendId, String sessionId) {
		this.pushBackendId = pushBackendId;
		this.sessionId = sessionId;
	}

	/**
	 * @return Returns the pushBackendId.
	 */
	public int getPushBackendId() {
		return pushBackendId;
	}

	/**
	 * @param pushBackendId The pushBackendId to set.
	 */
	public void setPushBackendId(int pushBackendId) {
		this.pushBackendId = pushBackendId;
	}

	/**
	 * @return Returns the sessionId.
	 */
	public String getSessionId() {
		return sessionId;
	}

	/**
	 * @param sessionId The sessionId to set.
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}
