package com.brataza.service.com.fepush;

/**
 * Interface of a listener technically capable of listening to the diagnostic status reports
 * sent during the push login process.
 *
 */
public interface IFEDiagnosticListener {

    public final static int CAN_NOT_AUTHENTIFICATE = 0;
    public final static int NO_CONNECTION = 1;
    public final static int CONNECTED = 2;
    public final static int NO_ANSWER = 3;
    public final static int FIREWALL_ANSWERED = 4;
    public final static int ANSWERED = 5;

    /**
     * The status argument takes one of the constants above, from 0 to 5.
     */
    public void processPushDiagnostic(int status, String waitMsg, int receiveTime, Exception exc);
}
