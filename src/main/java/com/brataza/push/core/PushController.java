/*
 * Static entry point for the push runtime. init builds the single PushControllerImpl, and later
 * calls use it: they list the sessions registered in its map, and destroy stops its threads,
 * closes every session and clears the map. The factory methods return new client or server
 * sessions. Debug output is filtered by one shared static level, which can be set by number or by
 * name.
 */
package com.brataza.push.core;

import com.brataza.push.core.impl.PushClientSessionImpl;
import com.brataza.push.core.impl.PushControllerImpl;
import com.brataza.push.core.impl.PushServerSessionImpl;
import com.brataza.push.transport.core.ThreadStarter;

import java.lang.reflect.Field;
import java.util.Collection;

public class PushController {

  static final public String STORM_VERSION = "1.16.0";

  static final public int DEBUG_NONE = -1;
  static final public int DEBUG_ERRORS = 0;
  static final public int DEBUG_WARNING = 1;
  static final public int DEBUG_INFO = 2;
  static final public int DEBUG_ALL = 3;
  static final public int DEBUG_EXTRA_FINE = 4;

  /**
   * A message prints only when this value is at least the message's level, so the default shows
   * errors only and DEBUG_NONE shows nothing.
   */
  protected static int debugLevel = DEBUG_ERRORS;

  protected static PushControllerImpl instance;

  protected static PushDiagnosticListener diagnosticListener;

  static public void init(ThreadStarter starter) {
    instance = new PushControllerImpl(starter);
  }

  static public void setDebugLevel(int debugLevel) {
    PushController.debugLevel = debugLevel;
  }

  /**
   * Scans this class's int fields for a name of the form DEBUG_ followed by the given text,
   * ignoring case. For example, "info" matches DEBUG_INFO and sets the level to 2. An unknown name
   * leaves the level unchanged.
   */
  static public void setDebugLevel(String level) {
    try {
      Field[] fields = PushController.class.getDeclaredFields();
      for (int i = 0; i < fields.length; i++) {
        if (fields[i].getType() == Integer.TYPE) {
          String name = fields[i].getName();
          if (name.startsWith("DEBUG_") && name.substring(6).equalsIgnoreCase(level)) {
            debugLevel = fields[i].getInt(null);
            return;
          }
        }
      }
    }
    catch (Exception x) {
      x.printStackTrace();
    }
  }

  static public int getDebugLevel() {
    return debugLevel;
  }

  /**
   * Threads are stopped first, then each session is closed while the map is locked. An exception
   * from any close is swallowed and skips the clear. Does nothing if init never ran.
   */
  static public void destroy() {
    if (instance != null) {
      instance.stopThreads();
      synchronized (instance.sessions) {
        try {
          for (PushSession ses : (Collection<PushSession>) instance.sessions.values()) {
      ses.close();
    }
          instance.sessions.clear();
        }
        catch (Exception x) {}
      }
    }
  }

  static public PushClientSession createPushClientSession() {
    return new PushClientSessionImpl();
  }

  static public PushServerSession createPushServerSession() {
    return new PushServerSessionImpl();
  }

  /**
   * Returns a snapshot array taken under the map lock. init must have run, because instance is
   * read without a null check.
   */
  static public PushSession[] getSessions() {
    PushSession[] pses;
    synchronized (instance.sessions) {
      Collection ses = instance.sessions.values();
      pses = new PushSession[ses.size()];
      ses.toArray(pses);
    }
    return pses;
  }

  static public void setDiagnosticListener(PushDiagnosticListener dl) {
    PushControllerImpl.diagnosticListener = dl;
  }
}
