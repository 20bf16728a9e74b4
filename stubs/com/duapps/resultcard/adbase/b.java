package com.duapps.resultcard.adbase;

/**
 * Stand-in for the DU result-card library's ad click listener under its short name, whose
 * {@link #nO()} is {@link OnDXClickListener#onDXClick()}.
 */
public abstract class b implements OnDXClickListener {

    public abstract void nO();

    @Override
    public void onDXClick() {
        nO();
    }
}
