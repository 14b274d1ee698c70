/*
 * Client session that the controller loop drives through processSession. While LIVE, read silence
 * beyond requestAnswerAfterTime sends one ping, and silence beyond pendingAfterTime drops the
 * session to PENDING and DISCONNECTED. While PENDING, recovery runs this object on the thread
 * pool, which either re-opens the transport or just sends a keep-alive. The shared flags
 * recovering, needsReopen and recoveryDeadline coordinate the timer thread and the worker thread
 * under the object lock. With the defaults, 21 s of silence sends a ping and 31 s marks the
 * session pending.
 */
package com.brataza.push.core.impl;

import com.brataza.push.core.PushClientSession;
import com.brataza.push.core.PushController;
import com.brataza.push.core.PushDiagnosticListener;
import com.brataza.push.core.PushTransport;

import java.io.IOException;

public class PushClientSessionImpl extends PushSessionImpl implements PushClientSession, Runnable {

    /**
     * Set by run to the start time plus 10 s. Because the next attempt waits until
     * liveEventAfterTime past this value, attempts are about 15 s apart with the defaults.
     */
    private long recoveryDeadline = 0;
    /**
     * Set after every recovery run and by resetSession, and cleared only when the connection
     * becomes CONNECTED. It makes the next run call open instead of trusting a keep-alive.
     */
    private boolean needsReopen = false;
    /**
     * True while a recovery run is started and unfinished, which keeps a second one from being
     * launched.
     */
    private boolean recovering = false;

    public boolean isClientSession() {
        return true;
    }

    /**
     * After this many errors, logError stops printing stack traces and only writes to the debug
     * log.
     */
    static public final int MAX_ERROR_LOG_TIMES = 20;

    protected int errorLogCounter = 0;

    /**
     * Counts down once per recovery attempt. The NO_ANSWER diagnostic fires when it reaches 0, on
     * the 10th attempt. Values below 0 never fire again until a connection resets it to 10.
     */
    protected int diagnosticRepeats = 10;

    public void processSession(long currentTime) {
        super.processSession(currentTime);
        PushControllerImpl controller = PushControllerImpl.getInstance();
        switch (sessionState) {
            case SESSION_LIVE: { // live
                if (currentTime - getLastReadTime() > controller.getRequestAnswerAfterTime()) {
                    // The ping flag ensures only one answer-requesting keep-alive goes out per
                    // silent period.
                    if (!isPingSended()) {
                        PushControllerImpl.debug(PushController.DEBUG_INFO, "Time overhead: controller.getRequestAnswerAfterTime()");
                        setPingSended(true);
                        sendKeepAliveMessage(true);
                    }
                    if (currentTime - getLastReadTime() > controller.getPendingAfterTime()) {
                        PushControllerImpl.debug(PushController.DEBUG_INFO, "Time overhead: controller.getPendingAfterTime()");
                        setSessionState(SESSION_PENDING);
                        setConnectionState(CONNECTION_DISCONNECTED);
                        break;
                    }
                    // Reached only while still LIVE, so this starts recovery when the connection
                    // state is anything but CONNECTED.
                    if (!((getSessionState() == SESSION_LIVE) && (getConnectionState() == CONNECTION_CONNECTED))) {
                        if ((currentTime - recoveryDeadline > controller.getLiveEventAfterTime())) {
                            PushControllerImpl.debug(PushController.DEBUG_INFO, "Time overhead: controller.getLiveEventAfterTime(), LIVE state");
                            tryToRecoveryConnection();
                        }
                    }
                }
                break;
            }
            case SESSION_PENDING: { // pending
                if (currentTime - recoveryDeadline > controller.getLiveEventAfterTime() && !recovering) {
                    PushControllerImpl.debug(PushController.DEBUG_INFO, "Time overhead: controller.getLiveEventAfterTime(), PENDING state");
                    // Restarts the silence timers so that after recovery the LIVE checks measure
                    // from this attempt, not from the old last read.
                    lastReadTime = System.currentTimeMillis();
                    tryToRecoveryConnection();
                }
                break;
            }
        }
    }

    /**
     * Registers before opening, so the controller loop keeps processing the session even if
     * opening fails. A failed open resets the session to PENDING so that recovery retries. A
     * successful open restarts message numbering and sends a keep-alive, then waits in PENDING.
     */
    public void open() {
        PushTransport t = getPreferredSessionTransport();
        PushControllerImpl.getInstance().registerSession(this);
        if (t != null) {
            try {
                t.open();
                lastProcessedMessageId = 0;
            }
            catch (IOException x) {
                logError(x);
                setConnectionState(CONNECTION_DISCONNECTED);
                resetSession();
                return;
            }
        }
        lastReadTime = System.currentTimeMillis();
        sendKeepAliveMessage(true);
        setSessionState(SESSION_PENDING);
    }

    protected void logError(Exception x) {
        PushControllerImpl.debug(PushController.DEBUG_INFO, x);
        if (errorLogCounter++ < MAX_ERROR_LOG_TIMES) {
            x.printStackTrace();
        }
    }

    /**
     * Runs on a pool thread. It re-opens when the previous attempt did not confirm a connection or
     * when the keep-alive fails. needsReopen is then set so that the next attempt re-opens unless
     * setConnectionState(CONNECTED) clears it first. recovering is cleared after either path so a
     * later tick may retry.
     */
    public void run() {
        try {
            synchronized (this) {
                recoveryDeadline = System.currentTimeMillis() + 10*1000;
            }
            if (needsReopen || !sendKeepAliveMessage(true)) {
                open();
            }
            needsReopen = true;
        }
        catch (Exception x) {
            logError(x);
            setConnectionState(CONNECTION_DISCONNECTED);
        }
        synchronized (this) {
            recovering = false;
        }
    }

    /**
     * Drops encryption, message counters and both queues, and closes the transport while ignoring
     * close errors. It leaves the session PENDING and DISCONNECTED with needsReopen set, so the
     * next recovery calls open.
     */
    public synchronized void resetSession() {
        PushControllerImpl.debug(PushController.DEBUG_INFO, "Reset session " + sessionId);
        setEncrypter(null);
        nextMessageId = 0;
        lastProcessedMessageId = 0;
        incommingEvents.clear();
        sendedMessages.clear();
        needsReopen = true;
        PushTransport t = getPreferredSessionTransport();
        if (t != null) {
            try {
                t.close();
            }
            catch (Exception x) {
            }
        }
        setConnectionState(CONNECTION_DISCONNECTED);
        setSessionState(SESSION_PENDING);
    }

    protected void closeTransport() {
    }

    public synchronized void tryToRecoveryConnection() {
        if (recovering) {
            return;
        }
        if (--diagnosticRepeats == 0) {
            PushControllerImpl.getInstance().doDiagnostic(PushDiagnosticListener.NO_ANSWER, null, null);
        }
        PushControllerImpl.debug(PushController.DEBUG_INFO, "tryToRecoveryConnection()");
        // recovering takes the result of start, so if the pool refuses the task, the next tick
        // tries again.
        recovering = PushControllerImpl.getInstance().getThreadPool().start(this, "Push:Connect");
    }

    /**
     * Logs each real change together with a stack trace at INFO. Reaching CONNECTED clears
     * needsReopen and restarts the NO_ANSWER countdown.
     */
    public synchronized void setConnectionState(int state) {
        if (getConnectionState() != state) {
            PushControllerImpl.debug(PushController.DEBUG_INFO, "setConnectionState: " + STATES[state]);
            PushControllerImpl.debug(PushController.DEBUG_INFO, new Exception());
        }
        if (state == CONNECTION_CONNECTED) {
            needsReopen = false;
            diagnosticRepeats = 10;
        }
        super.setConnectionState(state);
    }
}
