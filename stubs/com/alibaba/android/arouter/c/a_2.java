/*
 * Stand-in for com.alibaba.android.arouter.c.a_2, the obfuscated name of ARouter (arouter-api 1.5.2), which
 * is final, so this wraps it: a()=getInstance, a(path)=build.
 */
package com.alibaba.android.arouter.c;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

public class a_2 {
    final ARouter router;

    a_2(ARouter router) {
        this.router = router;
    }

    public static a_2 a() {
        return new a_2(ARouter.getInstance());
    }

    public Postcard a(String path) {
        return router.build(path);
    }
}
