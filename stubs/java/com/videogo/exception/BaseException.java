// Stand-in for the EZVIZ open SDK (com.videogo): only the members this app calls.
package com.videogo.exception;

/** What the SDK throws when a call cannot be served. */
public class BaseException extends Exception {

    public BaseException(String message) {
        super(message);
    }
}
