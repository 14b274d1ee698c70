/*
 * Runtime singleton. The constructor creates the thread pool and starts run on it at once. run
 * repeats every 10 ms: process walks up to 100 sessions in sessionList and calls processSession on
 * each, then every registered task runs under this object's lock. sessions maps session ids to
 * sessions, while sessionList holds every session the loop visits, including those without an id.
 * The loop ends on interrupt or on a StopException thrown by a task.
 */
package com.brataza.push.core.impl;

import com.brataza.push.core.PushController;
import com.brataza.push.core.PushSession;
import com.brataza.push.transport.core.StopException;
import com.brataza.push.transport.core.ThreadPool;
import com.brataza.push.transport.core.ThreadStarter;
import com.brataza.push.utils.AbstractBLink;
import com.brataza.push.utils.BList;

import java.text.DateFormat;
import java.util.Hashtable;

public class PushControllerImpl extends PushController implements Runnable {

	/**
	 * Indexed by level, so 0 to 4 match DEBUG_ERRORS to DEBUG_EXTRA_FINE.
	 */
	private static final String[] LEVEL_NAMES = {
		"ERROR",
		"WARNING",
		"INFO",
		"ALL",
		"FINE"};

    /**
     * DateFormat is not thread-safe; the debug methods are static synchronized, so each use of it
     * holds the class lock.
     */
    private static final DateFormat DATE_FORMAT = DateFormat.getDateTimeInstance();

    private ThreadPool threadPool;
    private SessionList sessionList = new SessionList();
    /**
     * Replaced by a longer copy on each registration, so run's loop, which holds the same lock,
     * never sees a partly built array.
     */
    private Runnable[] tasks = new Runnable[0];

	/**
	 * Keyed by session id. Sessions whose id is null are kept only in sessionList.
	 */
	public Hashtable sessions = new Hashtable();

	synchronized public void registerTask(Runnable t) {
		Runnable[] r = new Runnable[tasks.length + 1];
		System.arraycopy(tasks, 0, r, 0, tasks.length);
		r[tasks.length] = t;
		tasks = r;
	}


	/**
	 * Prints only when the current level is at least the given one. For example, an INFO (2)
	 * message shows at levels 2, 3 and 4.
	 */
	synchronized static public void debug(int level, String message) {
		if (debugLevel >= level) {
			try {
				System.err.println(
					DATE_FORMAT.format(new Long(System.currentTimeMillis()))
						+ " "
						+ LEVEL_NAMES[level]
						+ ": "
						+ message);
			}
			catch (Exception x) {
				x.printStackTrace();
			}
		}
	}

	static public boolean isLevel(int level) {
		return debugLevel >= level;
	}

	/**
	 * The prefix goes to System.err, followed by the stack trace.
	 */
	synchronized static public void debug(int level, Throwable x) {
		if (debugLevel >= level) {
			try {
				System.err.print(
					DATE_FORMAT.format(new Long(System.currentTimeMillis()))
						+ " "
						+ LEVEL_NAMES[level]
						+ ": ");
				
				x.printStackTrace(); 
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public static PushControllerImpl getInstance() {
		return instance;
	}

	public PushControllerImpl(ThreadStarter starter) {
		threadPool = new ThreadPool(starter, "Work pool");
		threadPool.start(this, "Push:EventsQueue");
	}

	public void stopThreads() {
		if (threadPool != null) {
			threadPool.stop();
		}
	}

	public void doDiagnostic(int what, Object data, Exception x) {
		if (diagnosticListener != null) {
			diagnosticListener.processPushDiagnostic(what, data, x);
		}
	}
	public PushSessionImpl getPushSession(String sessionId) {
		return (PushSessionImpl) sessions.get(sessionId);
	}

	/**
	 * Stored in the map only when it has an id, and forced to PENDING when it lacks a transport or
	 * an id. It is added to sessionList in every case, so the loop processes it either way.
	 */
	public void registerSession(PushSessionImpl s) {
		String sessionId = s.getSessionId();
		if (sessionId != null) {
			sessions.put(s.getSessionId(),s);
		}
		if (s.getPreferredSessionTransport() == null || sessionId == null) {
			// pending
			s.setSessionState(PushSessionImpl.SESSION_PENDING);
		}
		sessionList.addSession(s);
	}

	/**
	 * Only sessions whose id is in the map can re-enter the processed list.
	 */
	public void addToLiveSessions(PushSessionImpl s) {
		if (isRegistered(s)) {
			sessionList.addSession(s);
		}
	}

	protected void removeSession(PushSessionImpl s) {
		if (s.getSessionId() != null) {
			debug(DEBUG_WARNING,"Session: " + s.getSessionId() + " was closed");
			sessions.remove(s.getSessionId());
		}
		sessionList.remove(s);
	}

	/**
	 * Reads the id under the session's own lock, the same lock process holds while calling
	 * processSession.
	 */
	private boolean isRegistered(PushSession s) {
		if (s != null) {
			synchronized (s) {
				String sessionId = s.getSessionId();
				if (sessionId == null) {
					return false;
				}
				return sessions.get(sessionId) != null;
			}
		}
		return false;
	}

	/**
	 * With the defaults of 5, 20, 30 and 60 s, silence first triggers keep-alives, then an answer
	 * request, then PENDING, and finally removal on the server side.
	 */
	private long liveEventAfterTime = 5 * 1000;

	private long requestAnswerAfterTime = 20 * 1000;

	private long pendingAfterTime = 30 * 1000;

	private long removeAfterTime = 60 * 1000;

	public long getLiveEventAfterTime() {
		return liveEventAfterTime;
	}

	public long getRequestAnswerAfterTime() {
		return requestAnswerAfterTime;
	}

	public long getPendingAfterTime() {
		return pendingAfterTime;
	}

	public long getRemoveAfterTime() {
		return removeAfterTime;
	}

	/**
	 * Caps each pass at min(100, size) sessions. next is captured before processing because
	 * processSession can remove the current session. The pass stops when it meets a session no
	 * longer in the list, and any session still in the list after processing is added again.
	 */
	protected void process() {
		PushSessionImpl session = sessionList.nextSession(null);
		long now = System.currentTimeMillis();
		int maxLoop = Math.min(100, sessionList.size());
		while (session != null && maxLoop > 0) {
			PushSessionImpl next = (PushSessionImpl) session.next();
			synchronized (session) {
				if (session.getParent() != sessionList) {
					break;
				}
				session.processSession(now);
				if (session.getParent() == sessionList) {
					sessionList.addSession(session);
				}
				--maxLoop;
			}
			session = next;
		}
	}

	public ThreadPool getThreadPool() {
		return threadPool;
	}

	/**
	 * A StopException from a task is rethrown so the loop exits. Other exceptions are printed and
	 * the loop keeps running.
	 */
	final public void run() {
		while (true) {
			if (Thread.currentThread().isInterrupted()) {
				break;
			}
			try {
					process();
					synchronized (this) {
						for (int i = 0; i < tasks.length && !Thread.currentThread().isInterrupted(); ++i) {
							try {
								tasks[i].run();
							}
							catch (StopException x) {
							  throw x;
							}
							catch (Exception x) {
							  x.printStackTrace();
							}
						}
					}
				Thread.sleep(10L);
			}
			catch (InterruptedException x) {
				break;
			}
			catch (StopException x) {
			  break;
			}
			catch (Exception x) {
			  x.printStackTrace();
			}
		}
	}

  /**
   * Typed wrapper over BList that ignores null sessions.
   */
  private static class SessionList extends BList {
    protected void addSession(PushSessionImpl session) {
      if (session != null) {
        super.add(session);
      }
    }

    protected void remove(AbstractBLink l) {
      super.remove(l);
    }

    protected PushSessionImpl nextSession(PushSessionImpl prev) {
      return (PushSessionImpl) super.next(prev);
    }
  }

}
