package com.moor.imkf.model.entity;

/**
 * Stand-in for the 7moor customer-chat SDK: a service desk (peer) the user can chat with.
 */
public class Peer {

    private String id;

    public String getId() {
        return id;
    }
}
