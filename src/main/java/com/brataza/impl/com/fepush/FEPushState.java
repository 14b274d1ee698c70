/*
 * Holds the push connection state as an int and maps each code to a localized description: 0
 * online, 1 connecting, 2 offline and 3 unavailable, with anything else getting a fixed text.
 * setState notifies observers through StateModel's fireStateChanged. The details, exception and
 * reconnect-listener methods return null or return at once.
 */
package com.brataza.impl.com.fepush;

import com.brataza.service.com.fepush.IFEPushState;
import com.brataza.service.com.fepush.IReconnectListener;
import com.brataza.util.StateModel;
import com.brataza.util.nls.NLS;

public class FEPushState extends StateModel implements IFEPushState {

    /**
     * Starts at 1, which state2Description reports as connecting.
     */
    protected int state = 1;
    protected Exception connectionException = null;
    protected String connectionStateDescription = null;

    public FEPushState() {
    }

    public void setState(int state) {
        // Setting the current value again fires no change event; for example, setting 2 and then 2
        // again notifies only once.
        if (this.state != state) {
            this.state = state;
            fireStateChanged();
        }
    }


    public int getState() {
        return state;
    }


    public String getStateDetails() {
        return null;
    }

    public Exception getStateException() {
        return null;
    }

    public String getStateDescription(int state) {
        return state2Description(state);
    }


    public static String state2Description(int state) {
        switch (state) {
            case 0:
                return NLS.getNLS("push.online.tooltip");
            case 1:
                return NLS.getNLS("push.connecting.tooltip");
            case 2:
                return NLS.getNLS("push.offline.tooltip");
            case 3:
                return NLS.getNLS("push.unavailable.tooltip");
            default:
                return "unknown state";
        }
    }


    public String getStateDescription() {
        return getStateDescription(getState());
    }

    public void addReconnectListener(IReconnectListener l) {
    }

    public void removeReconnectListener(IReconnectListener l) {
    }


}
