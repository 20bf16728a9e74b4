package com.dl.shell.common.download;

/**
 * Stands in for the shell SDK's cloud ad card: texts, images and the click action of one
 * recommended app. A click action of "usedefault" opens the recommended app or its store page;
 * any other action is a link or an intent URI.
 */
public class AdData {
    public String gifUrl;
    /** Set once the GIF at gifUrl is in the local cache. */
    public String gifLocalPath;
    public String imageUrl;
    public String buttonDes;
    public String shortDesc;
    public String clickAction;

    @Override
    public String toString() {
        return "AdData{gifUrl=" + gifUrl + ", gifLocalPath=" + gifLocalPath + ", imageUrl=" + imageUrl
                + ", buttonDes=" + buttonDes + ", shortDesc=" + shortDesc + ", clickAction=" + clickAction + "}";
    }
}
