/*
 * Checks whether ARouter can resolve a path by completing a postcard for it; nothing is navigated.
 */
package com.callatro.lib.common.base;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;

public class RouteHelper {
    public static boolean openRoute(String routePath) {
        boolean success;
        try {

            // The group is the text between the leading character and the next slash, so
            // "/user/login" gives "user". A path with no second slash, or null, throws, and any
            // exception, including one from completion, yields false.
            String group = routePath.substring(1, routePath.indexOf("/", 1));
            Postcard postcard = new Postcard(routePath,group);
            LogisticsCenter.completion(postcard);
            success = true;
        } catch (Exception e) {
            success = false;
        }
        return success;
    }
}
