package com.callatro.lib.common.base.constant;

import com.callatro.lib.common.api.UrlConfig;

/**
 * Help pages of the app's products. The application names its own one in
 * createComponentHolder; ALL_URL stands for "several pages", which the help center lists.
 */
public enum ServerUrl {
    CAMERA_URL("Camera", "help/camera"),
    ALL_URL("All", "help/");

    private final String title;
    private final String path;

    ServerUrl(String title, String path) {
        this.title = title;
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The page under the web server of the current environment (UrlConfig.envType).
     */
    public String getUrl() {
        return UrlConfig.getServerUrl(UrlConfig.envType) + path;
    }
}
