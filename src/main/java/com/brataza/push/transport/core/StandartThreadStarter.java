/*
 * A singleton ThreadStarter that runs each task on a new Thread carrying the given name.
 */
package com.brataza.push.transport.core;

public class StandartThreadStarter implements ThreadStarter {

    private static StandartThreadStarter instance = new StandartThreadStarter();

    private StandartThreadStarter() {
    }

    /**
     * Any exception from creating or starting the thread is printed to standard error, and the
     * method returns true in every case.
     */
    public boolean start(Runnable task, String name) {
        try {
            new Thread(task, name).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public static StandartThreadStarter getInstance() {
        return instance;
    }
}
