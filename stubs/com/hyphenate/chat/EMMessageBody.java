package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate chat SDK (a chat service; not served by any registry): the content of
 * a message.
 */
public abstract class EMMessageBody {
}
