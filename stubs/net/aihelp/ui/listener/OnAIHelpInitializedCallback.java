// Stand-in for AIHelp's listener told when the SDK is initialised.
package net.aihelp.ui.listener;

public interface OnAIHelpInitializedCallback {
    void onAIHelpInitialized();
}
