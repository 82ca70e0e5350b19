package com.moor.imkf;

/**
 * Stand-in for the 7moor customer-chat SDK: result of IMChatManager.init.
 */
public interface InitListener {

    void oninitSuccess();

    void onInitFailed();
}
