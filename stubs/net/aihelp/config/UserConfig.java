// Stand-in for AIHelp's user settings: keeps what its builder was given.
package net.aihelp.config;

import net.aihelp.config.enums.PushPlatform;

public class UserConfig {
    private final String userId;
    private final String userName;
    private final String serverId;
    private final String customData;
    private final String pushToken;
    private final PushPlatform pushPlatform;

    private UserConfig(Builder b) {
        userId = b.userId;
        userName = b.userName;
        serverId = b.serverId;
        customData = b.customData;
        pushToken = b.pushToken;
        pushPlatform = b.pushPlatform;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getCustomData() {
        return customData;
    }

    public String getPushToken() {
        return pushToken;
    }

    public PushPlatform getPushPlatform() {
        return pushPlatform;
    }

    public static class Builder {
        private String userId;
        private String userName;
        private String serverId;
        private String customData;
        private String pushToken;
        private PushPlatform pushPlatform;

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder setServerId(String serverId) {
            this.serverId = serverId;
            return this;
        }

        public Builder setCustomData(String customData) {
            this.customData = customData;
            return this;
        }

        public Builder setPushToken(String pushToken) {
            this.pushToken = pushToken;
            return this;
        }

        public Builder setPushPlatform(PushPlatform pushPlatform) {
            this.pushPlatform = pushPlatform;
            return this;
        }

        public UserConfig build() {
            return new UserConfig(this);
        }
    }
}
