/*
 * Keeps the countdown length as one of the MODES values, which start at off. setMode and nextMode
 * change it, the is-methods read it, and updateIcon reports it to the listener given at
 * construction until destroy drops that listener.
 */
package cn.garrilix.gpucamera;

/**
 * Holds the countdown length in seconds (0 = off, 3, 5 or 10) and cycles through them.
 */
public class CountDownPresenterImpl {
    /**
     * The order here is the cycle order for nextMode, and these are the only values mode can ever
     * hold.
     */
    private static final int[] MODES = {0, 3, 5, 10};
    private CountdownListener listener;
    private int mode = 0;

    public CountDownPresenterImpl(CountdownListener listener) {
        this.listener = listener;
    }

    /** An unknown length turns the countdown off. */
    public void setMode(int seconds) {
        // Resetting first means any seconds value not in MODES, such as 7, leaves the countdown
        // off.
        mode = 0;
        for (int m : MODES) {
            if (m == seconds) {
                mode = seconds;
            }
        }
    }

    public int getMode() {
        return mode;
    }

    /** off, 3, 5, 10, then off again. */
    public void nextMode() {
        for (int i = 0; i < MODES.length; i++) {
            if (MODES[i] == mode) {
                // The index wraps. For example, at 10 the index is 3, and (3 + 1) % 4 gives 0, so
                // the countdown goes back to off.
                mode = MODES[(i + 1) % MODES.length];
                return;
            }
        }
    }

    public boolean isCountdownOn() {
        return mode != 0;
    }

    public boolean isThreeSeconds() {
        return mode == 3;
    }

    public boolean isFiveSeconds() {
        return mode == 5;
    }

    public boolean isTenSeconds() {
        return mode == 10;
    }

    /** Tells the listener the current length. */
    public void updateIcon() {
        // After destroy, calls do nothing because no listener is left to tell.
        if (listener == null) {
            return;
        }
        switch (mode) {
            case 3:
                listener.onCountdownThree();
                break;
            case 5:
                listener.onCountdownFive();
                break;
            case 10:
                listener.onCountdownTen();
                break;
            default:
                listener.onCountdownOff();
                break;
        }
    }

    public void destroy() {
        listener = null;
    }
}
