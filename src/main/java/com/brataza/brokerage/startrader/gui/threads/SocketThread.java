/*
 * Runs a blocking listener thread: run opens a server socket on the configured port, which is 4242
 * unless the port constructor sets another, accepts one connection at a time, logs the first line
 * it receives and closes it.
 */
package com.brataza.brokerage.startrader.gui.threads;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.ui.UIService;

import java.io.DataInputStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * A Thread that listens on a server socket and logs the first line of each incoming connection
 */
public class SocketThread extends Thread {
    private static Logger log = Logger.getLogger(SocketThread.class.getName());
    /**
     * Volatile so that a setActive(false) call from another thread is seen by the loop in run; run
     * sets it to true when it starts.
     */
    private volatile boolean active    = false;
    private int     port      = 4242;

    public SocketThread() {
        active = false;
    }

    public SocketThread(int port) {
        this();
        this.port = port;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public void run() {
        active = true;

        try (ServerSocket ss = new ServerSocket(port)) {
            // The flag is checked only between connections, so after setActive(false) the loop
            // ends only once the blocked accept returns with one more client.
            while (isActive()) {
                try (Socket s = ss.accept()) {
                    DataInputStream dis = new DataInputStream(s.getInputStream());

                    String line = dis.readLine();

                    log.log(4, "From Socket Port " + port + ": " +line);

                    s.close();
                }
            }
        }
        catch (Exception e) {
        	// Any failure, such as the port already being in use, ends the thread and is reported
        	// through the UI message handler.
        	OSGiServices.get(UIService.class).getMessageHandler().showInternalError(e,null);
        }
    }
}
