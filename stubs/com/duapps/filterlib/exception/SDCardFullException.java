package com.duapps.filterlib.exception;

/** Stand-in for the filter library's "storage is full" failure. */
public class SDCardFullException extends Exception {

    public SDCardFullException(String message) {
        super(message);
    }
}
