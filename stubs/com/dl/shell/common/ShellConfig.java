package com.dl.shell.common;

import android.util.Log;

/**
 * Stands in for the shell SDK's configuration: only its debug switch, which is on when the log
 * tag "ShellConfig" is loggable at DEBUG (e.g. {@code adb shell setprop log.tag.ShellConfig DEBUG}).
 */
public class ShellConfig {

    public static boolean isDebug() {
        return Log.isLoggable("ShellConfig", Log.DEBUG);
    }
}
