package cn.garrilix.motu.dailog.listener;

/** Stand-in for the camera app's exit dialog's cancel listener. */
public interface ExitCancelListener {
    void onCancel();
}
