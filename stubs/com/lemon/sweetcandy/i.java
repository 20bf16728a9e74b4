package com.lemon.sweetcandy;

/**
 * Stand-in for the lock-screen SDK's extra-data holder that a data provider may hand over
 * ({@link MakingManager.e#KY()}); the app gives none.
 */
public class i {
}
