/*
 * Stand-in for com.alibaba.android.arouter.c.ARouter, ARouter (arouter-api 1.5.2) under its real class name
 * in the obfuscated package. Its callers use the obfuscated members of a_2 and the real getInstance() and
 * build(path), all handing on to the real ARouter.
 */
package com.alibaba.android.arouter.c;

import com.alibaba.android.arouter.facade.Postcard;

public class ARouter extends a_2 {

    ARouter(com.alibaba.android.arouter.launcher.ARouter router) {
        super(router);
    }

    public static ARouter getInstance() {
        return new ARouter(com.alibaba.android.arouter.launcher.ARouter.getInstance());
    }

    public Postcard build(String path) {
        return router.build(path);
    }
}
