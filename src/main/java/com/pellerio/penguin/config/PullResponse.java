/*
 * Holds the HTTP status code and body text of one config request, as public mutable fields.
 */
package com.pellerio.penguin.config;

/**
 * 从服务期那边下载配置后对Response的一个封装
 */
public class PullResponse {
    public int responseCode;
    public String responseBody;

    public PullResponse(int responseCode, String responseBody) {
        this.responseCode = responseCode;
        this.responseBody = responseBody;
    }
}
