package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network native ad object. Nothing loads Facebook ads here;
 * it is the type that AdChoices badges are made for.
 */
public class NativeAd {
}
