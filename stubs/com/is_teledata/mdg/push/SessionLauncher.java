package com.is_teledata.mdg.push;

import com.is_teledata.exceptions.NestedException;
import com.is_teledata.mdg.XidCallback;

/**
 * Stands in for SessionLauncher of the outside market-data client library, which can't be had
 * here. Opens push sessions, logged in either with user and password or with an auth id.
 */
public class SessionLauncher
{
    public static PushSession getPushInstance(PushConfig config, String user, String password, String appContext) throws NestedException
    {
        PushSession session = new PushSession(checked(config));
        session.logIn(user, password, appContext);
        return session;
    }

    /**
     * @param expiresTime when the auth id expires, in milliseconds since 1970; 0 for never
     * @param xidCallback asked for a new auth id shortly before then
     */
    public static PushSession getPushInstance(PushConfig config, String authId, long expiresTime, XidCallback xidCallback) throws NestedException
    {
        PushSession session = new PushSession(checked(config));
        session.logIn(authId, expiresTime, xidCallback);
        return session;
    }

    private static PushConfig checked(PushConfig config) throws NestedException
    {
        if (config == null)
        {
            throw new NestedException("No valid push configuration", null);
        }
        return config;
    }
}
