package com.moor.imkf;

import com.moor.imkf.model.entity.Peer;

import java.util.List;

/**
 * Stand-in for the 7moor customer-chat SDK: result of IMChatManager.getPeers.
 */
public interface GetPeersListener {

    void onSuccess(List<Peer> peers);

    void onFailed();
}
