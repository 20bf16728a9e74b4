package com.zalratec.popcollage.materialstore;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One sticker pack the store recommends, read from an entry of the server's "material-recommend"
 * list: {"id", "name", "recommend_type", "recommend_image", "download_url"}.
 */
public class ProductInformation implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The pack id; it names the pack's folder once installed. */
    public int mProductId;
    public String mProductName;
    /** 0: a banner on the home screen, 1: an item of the product row, -1 (or missing): neither. */
    public int mRecommendType;
    public String mRecommendImageUrl;
    /** Where the pack's zip is downloaded from. */
    public String mDownloadUrl;

    public ProductInformation(JSONObject json) {
        mProductId = json.optInt("id");
        mProductName = json.optString("name");
        mRecommendType = json.optInt("recommend_type", -1);
        mRecommendImageUrl = json.optString("recommend_image");
        mDownloadUrl = json.optString("download_url");
    }
}
