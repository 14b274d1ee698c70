package com.brataza.service.com.fepush;

import javax.swing.event.ChangeListener;

/**
 * Collects information about the state of the push.
 *
 */
public interface IFEPushState {


    /**
     * Backend connecting push client OK.
     */
    public final static int PUSH_ONLINE = 0;

    /**
     * Backend is still connected, but some timeout occured or invariances are violated.
     */
    public final static int PUSH_WARNING = 1;

    /**
     * Backend is currently offline.
     */
    public final static int PUSH_OFFLINE = 2;

    /**
     * Backend could not be connected so far at all.
     */
    public final static int PUSH_UNAVAILABLE = 3;

    /**
     * Adds push state change listener.
     *
     * @param listener  ChangeListener to add.
     */
    public void addStateListener(ChangeListener listener);


    /**
     * Removes push state change listener.
     * Does nothing, if listener is currently not added to set.
     *
     * @param listener  ChangeListener to remove.
     */
    public void removeStateListener(ChangeListener listener);


    /**
     * Gets push states. See {@link #setState(int)} for allowed states of push server.
     *
     * @return  Current state of push connection, one of the public constants.
     */
    public int getState();


    /**
     * Sets push state.
     *
     * @param state  New state of push connection.
     */
   public void setState(int state);


    /**
     * Gets state description for states of push server. Is a message for diagnostics.
     * May be null!
     *
     * @return Current state description of push push client, may be null.
     */
  public String getStateDescription();


    /**
     * Gets state exception for states of push server. Is for diagnostics.
     * May be null!
     *
     * @return Current state exception of push push client, may be null.
     */
    public Exception getStateException();



    /**
     * Adds a reconnect listener to the mechanism to cause the processes to reconnect to the server.
     */
    public void addReconnectListener(IReconnectListener listener);

    /**
     * Removes reconnect listener.
     */
    public void removeReconnectListener(IReconnectListener listener);

}
