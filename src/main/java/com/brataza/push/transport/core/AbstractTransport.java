/*
 * Base for push transports: it holds the session this transport serves and its creation time in
 * milliseconds, which NetworkTask uses to expire stale pending transports.
 */
package com.brataza.push.transport.core;

import com.brataza.push.core.PushSession;
import com.brataza.push.core.PushTransport;

public abstract class AbstractTransport implements PushTransport {
    PushSession pushSession;
    private long creationTime = System.currentTimeMillis();

    public long getCreatitionTime() { return creationTime; }

    public PushSession getPushSession() {    return pushSession;  }

    public void setPushSession(PushSession pushSession) {    this.pushSession = pushSession;  }
}
