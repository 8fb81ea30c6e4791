// Stand-in for AIHelp's choice of when the FAQ pages offer the conversation.
package net.aihelp.config.enums;

public enum ShowConversationMoment {
    AFTER_MARKING_UNHELPFUL, ALWAYS
}
