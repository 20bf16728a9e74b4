package cn.garrilix.gpucamera;

/**
 * Told by {@link CountDownPresenterImpl#updateIcon()} which countdown length is chosen.
 */
public interface CountdownListener {

    void onCountdownOff();

    void onCountdownThree();

    void onCountdownFive();

    void onCountdownTen();
}
