package com.duapps.filterlib.exception;

/** Stand-in for the filter library's failure to load or save an image for any reason but a full card. */
public class OtherException extends Exception {

    public OtherException(String message) {
        super(message);
    }
}
