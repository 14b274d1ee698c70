package com.brataza.mdal.backend;

public class StateEvent {
    public static final int STATE_OK=0;
    public static final int STATE_CLOSED=1;
    public static final int STATE_INIT=2;
    public static final int STATE_DISCONNECTED=3;
    public static final int STATE_RECONNECTING=4;
    public static final int STATE_UNDEFINED=5;
    public static final int STATE_ERROR=6;
    public static final int STATE_SLEEPING=7;
    
    /**
     * Starts as STATE_OK, and the session stays null unless setSession is called.
     */
    private int state=STATE_OK;
    private PushBackendSession session=null;
    private String message;
		/**
		 * @return Returns the message.
		 */
		public String getMessage() {
			return message;
		}
		/**
		 * @param message The message to set.
		 */
		public void setMessage(String message) {
			this.message = message;
		}
		/**
		 * @return Returns the session.
		 */
		public PushBackendSession getSession() {
			return session;
		}
		/**
		 * @param session The session to set.
		 */
		public void setSession(PushBackendSession session) {
			this.session = session;
		}
		
		/**
		 * @return Returns the state.
		 */
		public int getState() {
			return state;
		}
		/**
		 * @param state The state to set.
		 */
		public void setState(int state) {
			this.state = state;
		}
    
		/**
		 * Only STATE_OK has a text. Every other code, including the constants above, yields
		 * "Unknown state".
		 */
		public String getStateAsString() {
			switch(state) {
			case STATE_OK: return "OK";
			}			
			return "Unknown state";
		}
}
