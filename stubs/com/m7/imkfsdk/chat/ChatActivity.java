package com.m7.imkfsdk.chat;

import android.app.Activity;

/**
 * Stand-in for the 7moor customer-chat screen: an empty Activity (the chat service cannot be
 * reached here).
 */
public class ChatActivity extends Activity {
}
