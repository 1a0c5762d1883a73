package com.eltemex.util;

/**
 * An expected failure. Its message is a message key (such as "err120") that the message pages
 * look up in the message bundle.
 */
public class UserException extends Exception {

    public UserException(String msgKey) {
        super(msgKey);
    }

    public UserException(String msgKey, Exception cause) {
        super(msgKey, cause);
    }
}
