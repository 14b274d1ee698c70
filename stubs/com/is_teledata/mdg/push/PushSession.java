package com.is_teledata.mdg.push;

import com.is_teledata.exceptions.NestedException;
import com.is_teledata.mdg.MDGSession;
import com.is_teledata.mdg.XidCallback;
import com.is_teledata.stats.StatsItem;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for PushSession of the outside market-data client library, which can't be had here. A
 * session that, besides data requests, keeps subscriptions: the server answers a subscription
 * with the full image of its data and then pushes every change of it. Each reaches the
 * subscription's callback as a PushObject, in order, in a thread of the session's own that is
 * not the one reading from the server, so a callback may send data requests. State changes go to
 * the state callbacks.
 */
public class PushSession extends MDGSession
{
    /** how long before its expiry a new auth id is asked for */
    private static final long RENEW_BEFORE = 60000;

    private final PushConfig config;
    private final Map<Integer, Subscription> subscriptions = new HashMap<Integer, Subscription>();
    private final List<StateCallback> stateCallbacks = new CopyOnWriteArrayList<StateCallback>();
    private final StatsItem updateBytes;
    private final StatsItem updateLines;
    private final ExecutorService dispatcher = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "market-data push callbacks");
        thread.setDaemon(true);
        return thread;
    });
    private volatile SessionState state = new SessionState(SessionState.INIT, "not logged in");
    private int nextSubscriptionId = 1;
    private XidCallback xidCallback;
    private Timer xidTimer;
    private TimerTask xidTask;

    PushSession(PushConfig config)
    {
        this.config = config;
        updateBytes = getStatsHandler().getItem("PushComm", "updatePktsBytesUncomp");
        // the plain protocol sends nothing compressed; the counter is there and stays 0
        getStatsHandler().getItem("PushComm", "updatePktsBytesComp");
        updateLines = getStatsHandler().getItem("PushObjects", "updateLines");
    }

    void logIn(String user, String password, String appContext) throws NestedException
    {
        String name = open(config.getHosts(), config.getPorts(), "LOGIN " + enc(user) + " " + enc(password) + " " + enc(appContext));
        changeState(SessionState.CONNECTED, "logged in as " + name);
    }

    void logIn(String authId, long expiresTime, XidCallback xidCallback) throws NestedException
    {
        String name = open(config.getHosts(), config.getPorts(), "AUTH " + enc(authId));
        changeState(SessionState.CONNECTED, "logged in as " + name);
        synchronized (this)
        {
            this.xidCallback = xidCallback;
        }
        watchExpiry(expiresTime);
    }

    public PushConfig getConfig()
    {
        return config;
    }

    public SessionState getState()
    {
        return state;
    }

    public void subscribeState(StateCallback callback)
    {
        stateCallbacks.add(callback);
    }

    public void subscribe(Subscription subscription)
    {
        subscribe(new Subscription[] { subscription });
    }

    public void subscribe(Subscription[] toSubscribe)
    {
        for (Subscription subscription : toSubscribe)
        {
            synchronized (subscriptions)
            {
                subscription.id = nextSubscriptionId++;
                subscriptions.put(subscription.id, subscription);
            }
            LOG.log(4, "Subscribe " + subscription.id + ": " + subscription.request, null);
            send("SUB " + subscription.id + " " + enc(subscription.request));
        }
    }

    public void unsubscribe(Subscription[] toUnsubscribe)
    {
        for (Subscription subscription : toUnsubscribe)
        {
            boolean held;
            synchronized (subscriptions)
            {
                held = subscription != null && subscriptions.remove(subscription.id, subscription);
            }
            if (held)
            {
                LOG.log(4, "Unsubscribe " + subscription.id, null);
                send("UNSUB " + subscription.id);
            }
        }
    }

    /**
     * Hands a new auth id to the server.
     *
     * @param expiresTime when it expires, in milliseconds since 1970; null or 0 for never
     */
    public void setAuthId(String authId, Long expiresTime)
    {
        send("AUTH " + enc(authId));
        if (expiresTime != null)
        {
            watchExpiry(expiresTime.longValue());
        }
    }

    public void close()
    {
        synchronized (this)
        {
            if (xidTimer != null)
            {
                xidTimer.cancel();
                xidTimer = null;
            }
        }
        closeConnection();
        synchronized (subscriptions)
        {
            subscriptions.clear();
        }
        dispatcher.shutdown();
        changeState(SessionState.CLOSED, "closed");
    }

    @Override
    protected void received(String line, String[] words)
    {
        String text = words.length > 1 ? dec(words[1]) : "";
        if ("IMAGE".equals(words[0]) && words.length >= 5)
        {
            Subscription subscription = held(words[1]);
            if (subscription != null)
            {
                PushObject image = new PushObject(subscription.request);
                Map<Integer, Hashtable<String, Object>> fields = image.fill(Integer.parseInt(words[2]), dec(words[3]), dec(words[4]), words, 5);
                subscription.current = image;
                deliver(subscription, fields, line);
            }
        }
        else if ("UPDATE".equals(words[0]) && words.length >= 2)
        {
            Subscription subscription = held(words[1]);
            if (subscription != null && subscription.current != null)
            {
                deliver(subscription, subscription.current.change(words, 2), line);
            }
        }
        else if ("OK".equals(words[0]))
        {
            LOG.log(3, "Market-data server: " + text, null);
        }
        else if ("ERR".equals(words[0]))
        {
            LOG.log(1, "Market-data server: " + text, null);
        }
        else
        {
            LOG.log(2, "Unknown line from the market-data server: " + line, null);
        }
    }

    /**
     * The subscription of that id while this session still holds it.
     */
    private Subscription held(String id)
    {
        synchronized (subscriptions)
        {
            return subscriptions.get(Integer.valueOf(id));
        }
    }

    private void deliver(Subscription subscription, Map<Integer, Hashtable<String, Object>> changes, String line)
    {
        updateLines.add(1);
        updateBytes.add(line.getBytes(StandardCharsets.UTF_8).length + 1);
        LOG.log(4, "Push " + subscription.id + " " + subscription.request + ": " + changes, null);
        final PushObject pushed = subscription.current.pushed(changes);
        dispatcher.execute(() -> {
            try
            {
                subscription.callback.callback(pushed, subscription);
            }
            catch (RuntimeException e)
            {
                LOG.log(1, "Push callback failed", e);
            }
        });
    }

    @Override
    protected void connectionLost(String reason)
    {
        changeState(SessionState.DISCONNECTED, reason);
    }

    private void changeState(int code, String message)
    {
        state = new SessionState(code, message);
        LOG.log(3, "Session state " + state.getStatusString(), null);
        for (StateCallback callback : stateCallbacks)
        {
            try
            {
                callback.callback(this, state);
            }
            catch (RuntimeException e)
            {
                LOG.log(1, "State callback failed", e);
            }
        }
    }

    /**
     * Asks the xid callback for a new auth id shortly before this one expires.
     */
    private synchronized void watchExpiry(long expiresTime)
    {
        if (xidCallback == null || expiresTime <= 0)
        {
            return;
        }
        if (xidTask != null)
        {
            xidTask.cancel();
        }
        if (xidTimer == null)
        {
            xidTimer = new Timer("market-data auth id", true);
        }
        final XidCallback callback = xidCallback;
        xidTask = new TimerTask()
        {
            @Override
            public void run()
            {
                callback.getNewXid(PushSession.this);
            }
        };
        xidTimer.schedule(xidTask, Math.max(0, expiresTime - System.currentTimeMillis() - RENEW_BEFORE));
    }
}
