package com.duapps.ad;

/**
 * Stand-in for the DU ad SDK's load error. The stand-in SDK delivers every request, so nothing
 * makes one yet; it is the type the callbacks name.
 */
public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError: " + message;
    }
}
