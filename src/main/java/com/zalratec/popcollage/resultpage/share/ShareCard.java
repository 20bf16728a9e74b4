package com.zalratec.popcollage.resultpage.share;

/**
 * One share target of the result pages: its id (sent as "ShareID" to the share handler), its icon
 * and the app it sends to (null: the user picks the app).
 */
public abstract class ShareCard {
    private final int shareId;
    private final int iconResId;
    private final String packageName;

    protected ShareCard(int shareId, int iconResId, String packageName) {
        this.shareId = shareId;
        this.iconResId = iconResId;
        this.packageName = packageName;
    }

    public int getShareId() {
        return shareId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getPackageName() {
        return packageName;
    }
}
