package com.moor.imkf;

import android.content.Context;

/**
 * Stand-in for the 7moor customer-chat SDK: the chat service cannot be reached here, so init
 * always reports failure to the listener (on the calling thread) and getPeers always fails.
 * quit() has nothing to close.
 */
public class IMChatManager {

    private static IMChatManager instance;

    private InitListener initListener;

    private IMChatManager() {
    }

    public static synchronized IMChatManager getInstance() {
        if (instance == null) {
            instance = new IMChatManager();
        }
        return instance;
    }

    public void setOnInitListener(InitListener listener) {
        this.initListener = listener;
    }

    public void init(Context context, String receiverAction, String accessId, String userName,
            String userId) {
        if (initListener != null) {
            initListener.onInitFailed();
        }
    }

    public void getPeers(GetPeersListener listener) {
        if (listener != null) {
            listener.onFailed();
        }
    }

    public void quit() {
    }
}
