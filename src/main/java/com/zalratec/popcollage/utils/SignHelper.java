/*
 * Computes an MD5 fingerprint of the app's first signing certificate and returns it as lower-case
 * hex. The package info comes through the PopCollageApplication instance's package manager.
 */
package com.zalratec.popcollage.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.zalratec.popcollage.PopCollageApplication;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The app's signing certificate.
 */
public class SignHelper {

    /**
     * The MD5 of the app's first signing certificate in lower-case hex, null when unknown.
     */
    public static String getSignature() {
        PopCollageApplication app = PopCollageApplication.getInstance();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            // With no signatures there is nothing to hash, so null is returned, the same as on a
            // failed lookup.
            if (signatures == null || signatures.length == 0) return null;
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0..255, so byte -1 becomes "ff",
                // and %02x pads to two digits, so the 16-byte digest always yields 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
