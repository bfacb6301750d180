// Stand-in for the Umeng share SDK (com.umeng.socialize.bean.SHARE_MEDIA), which is not served by Maven Central:
// the share and sign-in platforms the app names, each with the package of the client app it goes through.
package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

public enum SHARE_MEDIA {
    QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq"),
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    WHATSAPP("com.whatsapp");

    private final String clientPackage;

    SHARE_MEDIA(String clientPackage) {
        this.clientPackage = clientPackage;
    }

    /** The package of the client app through which this platform signs in and shares. */
    public String getClientPackage() {
        return clientPackage;
    }

    public SnsPlatform toSnsPlatform() {
        return new SnsPlatform(this);
    }
}
