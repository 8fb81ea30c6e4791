// Stand-in for AIHelp's conversation intent.
package net.aihelp.config.enums;

public enum ConversationIntent {
    HUMAN_SUPPORT
}
