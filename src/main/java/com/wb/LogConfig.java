/*
 * Immutable settings for one logging setup, made only through Builder, which starts from defaults
 * and lets callers override fields with chained setters before build copies them. AgentProxy reads
 * the log mode from it to choose between the in-memory and provider-backed counters and the
 * matching uploader.
 */
package com.wb;

import com.wb.BIDefine.DevelopMode;
import com.wb.BIDefine.LogMode;
import com.wb.BIDefine.SecretMode;
import com.wb.core.Strategy;

public class LogConfig {

    private final String appId;

    private final Strategy strategy;

    private final boolean enabled;

    private final DevelopMode developMode;

    private final LogMode logMode;

    private final Long timeout;

    private final Long interval;

    private final SecretMode secretMode;

    private final boolean encrypt;

    /**
     * Set only together with the log mode; getSessionId turns a null into an empty string.
     */
    private final String sessionId;

    private LogConfig(Builder builder) {
        this.appId = builder.appId;
        this.enabled = builder.enabled;
        this.strategy = builder.strategy;
        this.developMode = builder.developMode;
        this.logMode = builder.logMode;
        this.timeout = builder.timeout;
        this.interval = builder.interval;
        this.secretMode = builder.secretMode;
        this.encrypt = builder.encrypt;
        this.sessionId = builder.sessionId;
    }

    public String getAppId() {
        return appId;
    }

    public Strategy getStrategy() {
        return strategy;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public DevelopMode getDevelopMode() {
        return developMode;
    }

    public LogMode getLogMode() {
        return logMode;
    }

    public Long getTimeout() {
        return timeout;
    }

    public Long getInterval() {
        return interval;
    }

    public SecretMode getSecretMode() {
        return secretMode;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public String getSessionId() {
        return sessionId == null ? "" : sessionId;
    }

    /**
     * Defaults are enabled, APP log mode, 10000 for both timeout and interval, MD5 secret mode,
     * encryption on and an empty session id; app id, strategy and develop mode start as null. Each
     * setter returns the same builder, and each build call copies the current values into a new
     * config.
     */
    public static class Builder {

        private String appId;

        private boolean enabled = true;

        private Strategy strategy;

        private DevelopMode developMode = null;

        private LogMode logMode = LogMode.APP;

        /**
         * Held as a primitive here and boxed into the Long field on build, so the built timeout is
         * never null.
         */
        private long timeout = 10000L;

        private Long interval = 10000L;

        private SecretMode secretMode = SecretMode.MD5;

        private boolean encrypt = true;

        private String sessionId = "";

        public Builder setStrategy(Strategy strategy) {
            this.strategy = strategy;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setDevelopMode(DevelopMode developMode) {
            this.developMode = developMode;
            return this;
        }

        /**
         * Mode and session id are always set together; a null session id is accepted because the
         * getter maps it to an empty string.
         */
        public Builder setLogMode(LogMode logMode, String sessionId) {
            this.logMode = logMode;
            this.sessionId = sessionId;
            return this;
        }

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setInterval(long interval) {
            this.interval = interval;
            return this;
        }

        public Builder setSecretMode(SecretMode secretMode) {
            this.secretMode = secretMode;
            return this;
        }

        public Builder setEncrypt(boolean encrypt) {
            this.encrypt = encrypt;
            return this;
        }

        public LogConfig build() {
            return new LogConfig(this);
        }

    }
}
