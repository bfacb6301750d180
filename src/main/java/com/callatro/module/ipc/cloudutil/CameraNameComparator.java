/*
 * Orders Camera objects by name using Chinese-locale collation; compare casts both arguments, so
 * any non-Camera input throws ClassCastException.
 */
package com.callatro.module.ipc.cloudutil;

import com.callatro.lib.common.bean.cam.Camera;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class CameraNameComparator implements Comparator {

    private Collator collator = Collator.getInstance(Locale.CHINA);

    @Override
    public int compare(Object obj, Object obj2) {
        return compareByName((Camera) obj, (Camera) obj2);
    }

    public int compareByName(Camera camera, Camera camera2) {
        // Collation keys are compared instead of the raw strings, so the order follows the
        // collator's rules rather than char codes.
        return collator.getCollationKey(camera.getName()).compareTo(collator.getCollationKey(camera2.getName()));
    }
}
