/*
 * Builder-style settings for TUIKit.init; it holds only the logging switch, which defaults to
 * false.
 */
package com.tencent.qcloud.tim.uikit.config;

/** Settings handed to TUIKit.init. */
public class TUIKitConfigs {
    private boolean logEnabled;

    /** Whether the IM SDK logs its session events. */
    public TUIKitConfigs setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
        return this;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }
}
