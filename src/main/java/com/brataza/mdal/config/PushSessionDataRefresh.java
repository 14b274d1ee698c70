/*
 * A callback used by MdalConfig.refreshPushSessionData to build new push session configuration for
 * a mode from the previous value. Its result is stored as it stands.
 */
package com.brataza.mdal.config;

public interface PushSessionDataRefresh {
    public PushSessionConfiguration refresh(int mode, PushSessionConfiguration oldValue);
}
