package cn.garrilix.motu.dailog.listener;

/** Stand-in for the camera app's exit dialog's confirm listener. */
public interface ExitConfirmListener {
    void onClicked();
}
