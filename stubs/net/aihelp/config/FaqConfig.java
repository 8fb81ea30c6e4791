// Stand-in for AIHelp's FAQ settings: keeps what its builder was given.
package net.aihelp.config;

import net.aihelp.config.enums.ShowConversationMoment;

public class FaqConfig {
    private final ShowConversationMoment showConversationMoment;
    private final ConversationConfig conversationConfig;

    private FaqConfig(Builder b) {
        showConversationMoment = b.showConversationMoment;
        conversationConfig = b.conversationConfig;
    }

    /** The moment set, or null when none was. */
    public ShowConversationMoment getShowConversationMoment() {
        return showConversationMoment;
    }

    /** The conversation settings set, or null when none were. */
    public ConversationConfig getConversationConfig() {
        return conversationConfig;
    }

    public static class Builder {
        private ShowConversationMoment showConversationMoment;
        private ConversationConfig conversationConfig;

        public Builder setShowConversationMoment(ShowConversationMoment moment) {
            showConversationMoment = moment;
            return this;
        }

        public Builder setConversationConfig(ConversationConfig config) {
            conversationConfig = config;
            return this;
        }

        public FaqConfig build() {
            return new FaqConfig(this);
        }
    }
}
