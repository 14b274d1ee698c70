/*
 * Keeps the process-wide list of registered log services and fans each call out to them.
 * Registration pairs a service with the reference it came from. That reference is the key for
 * removal, and its class name is the key for per-service level access. All methods are
 * synchronized on the single instance, so list changes and iteration never interleave.
 */
package com.brataza.lib.data.logservice;

import java.util.ArrayList;

public final class LogTracker {
    private static LogTracker instance = new LogTracker();
    private ArrayList logServices = new ArrayList();

    public static LogTracker getInstance() {
        return instance;
    }

    public synchronized void registerLogService(Object serviceReference, LogService logService) {
        logServices.add(new ServicePair(serviceReference, logService));
    }

    public synchronized void unregisterLogService(Object serviceReference) {
        for (int i = 0; i < logServices.size(); i++) {
            ServicePair servicePair = (ServicePair) logServices.get(i);
            // The match is by identity, not equals, and only the first pair is removed, so a
            // reference registered twice needs two calls.
            if (servicePair.serviceReference == serviceReference) {
                logServices.remove(i);
                break;
            }
        }
    }

    synchronized void log(Object serviceReference, Object sr, int level, String message, Throwable exception) {
        for (int i = 0; i < logServices.size(); i++) {
            ((ServicePair) logServices.get(i)).logService.log(serviceReference, sr, level, message, exception);
        }
    }

    synchronized boolean isLoggable(Object serviceReference, int level) {
        for (int i = 0; i < logServices.size(); i++) {
            // Returns true as soon as any one service would log the level, and false when none is
            // registered.
            if (((ServicePair) logServices.get(i)).logService.isLoggable(serviceReference, level)) {
                return true;
            }
        }
        return false;
    }

    synchronized void setLogLevel(int level) {
        for (int i = 0; i < logServices.size(); i++) {
            ((ServicePair) logServices.get(i)).logService.setLogLevel(level);
        }
    }

    synchronized void setLogLevel(int level, String serviceName) {
        for (int i = 0; i < logServices.size(); i++) {
            // Picks the service by the class name of its reference object and sets only the first
            // match; with no match every level stays unchanged.
            if (((ServicePair) logServices.get(i)).serviceReference.getClass().getName().equals(serviceName)) {
                ((ServicePair) logServices.get(i)).logService.setLogLevel(level);
                return;
            }
        }
    }

    synchronized int getLogLevel(String serviceName) {
        for (int i = 0; i < logServices.size(); i++) {
            if (((ServicePair) logServices.get(i)).serviceReference.getClass().getName().equals(serviceName)) {
                return ((ServicePair) logServices.get(i)).logService.getLogLevel();
            }
        }
        // -1 means no reference has a class with this name.
        return -1;
    }

    private static class ServicePair {
        Object serviceReference;

        LogService logService;

        public ServicePair(Object serviceReference, LogService logService) {
            this.serviceReference = serviceReference;
            this.logService = logService;

        }

    }
}
