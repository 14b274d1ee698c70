package com.is_teledata.mdg.push;

/**
 * Stands in for SessionState of the outside market-data client library, which can't be had here.
 * The state of a push session: 1 created, not logged in yet; 2 logged in; 5 connection lost;
 * 7 closed.
 */
public class SessionState
{
    static final int INIT = 1;
    static final int CONNECTED = 2;
    static final int DISCONNECTED = 5;
    static final int CLOSED = 7;

    private final int statusCode;
    private final String message;

    SessionState(int statusCode, String message)
    {
        this.statusCode = statusCode;
        this.message = message;
    }

    public int getStatusCode()
    {
        return statusCode;
    }

    public String getMessage()
    {
        return message;
    }

    /**
     * The state's name and message, e.g. "CONNECTED: logged in as user".
     */
    public String getStatusString()
    {
        String name;
        switch (statusCode)
        {
            case INIT:
                name = "INIT";
                break;
            case CONNECTED:
                name = "CONNECTED";
                break;
            case DISCONNECTED:
                name = "DISCONNECTED";
                break;
            case CLOSED:
                name = "CLOSED";
                break;
            default:
                name = "STATE " + statusCode;
        }
        return name + ": " + message;
    }
}
