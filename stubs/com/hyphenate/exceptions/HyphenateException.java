package com.hyphenate.exceptions;

/**
 * Stand-in for the Hyphenate chat SDK (a chat service; not served by any registry): the error a
 * client call throws.
 */
public class HyphenateException extends Exception {

    public HyphenateException(String message) {
        super(message);
    }
}
