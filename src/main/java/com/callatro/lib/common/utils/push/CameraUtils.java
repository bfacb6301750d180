/*
 * Helpers around AppContext's camera list, matched by uid, along with version comparison,
 * recursive view enabling, and camera classification. Several helpers look up, index, replace or
 * subtract cameras in that shared list. The GID predicates parse the camera's GID string and test
 * inclusive numeric ranges, and getCameraType combines them with bits taken from the pid.
 */
package com.callatro.lib.common.utils.push;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import b.e_2;
import b.k;

import com.d.a.b.a_2;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p>和摄像头相关的工具类</p>
 */
public class CameraUtils {

    /**
     * Returns the first camera whose uid matches; a miss returns a newly built placeholder Camera
     * rather than null, so edits to that placeholder never reach the list.
     */
    public static Camera getCameraByUid(String uid) {
        List<Camera> list = AppContext.getInstance().getCameraList();
        if (!ListUtils.isNullOrEmpty(list)) {
            for (Camera camera : list) {
                if (camera.getUid().equals(uid)) {
                    return camera;
                }
            }
        }
        return new Camera("NULL", "Camera", StringUtils.md5("888888"), 0, -1, "admin", -1, -1, -1, -1, "abc", 0, "", 0);
    }

    /**
     * <p>获取某一个摄像头的位置</p>
     *
     * @param camera camera
     */
    public static e_2<Integer> findCameraIndexObservable(final Camera camera) {
        // The camera list is read inside call, so the indexes reflect the list as it is when call
        // runs, not when this method returns.
        return e_2.a(new e_2.a_2<Integer>() {
            @Override
            public void call(k<? super Integer> subscriber) {
                emitIndexes(subscriber);
            }

            public void emitIndexes( k<? super Integer> subscriber) {
                List<Camera> list = AppContext.getInstance().getCameraList();
                if (!ListUtils.isNullOrEmpty(list)) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        // Every matching index is emitted, not just the first. With a null or
                        // empty list nothing is emitted, and the stream still completes.
                        if (list.get(i).getUid().equals(camera.getUid())) {
                            subscriber.onNext(i);
                        }
                    }
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * <p>获取某一个摄像头的位置</p>
     *
     * @param camera camera
     */
    public static int indexOfCamera(Camera camera) {
        // Returns the first matching index, or -1 when the list is null, empty or has no match.
        int index = -1;
        List<Camera> list = AppContext.getInstance().getCameraList();
        if (!ListUtils.isNullOrEmpty(list)) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (list.get(i).getUid().equals(camera.getUid())) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * <p>获取某一个摄像头的位置</p>
     *
     * @param cameraUid camera uid
     */
    public static int indexOfCameraUid(String cameraUid) {
        // Same as indexOfCamera but by uid string; a null cameraUid never equals a uid, so it
        // yields -1.
        int index = -1;
        List<Camera> list = AppContext.getInstance().getCameraList();
        if (!ListUtils.isNullOrEmpty(list)) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (list.get(i).getUid().equals(cameraUid)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * <p>比较两个版本号大小</p>
     *
     * @param oldVersion old version string
     * @param version    version value
     * @return Int
     */
    public static int compareVersion(String oldVersion, String version) {
        // An empty argument ends the comparison as equal (0).
        if (TextUtils.isEmpty(oldVersion) || TextUtils.isEmpty(version))
            return 0;
        String[] localDigital = oldVersion.split("\\.");
        String[] versionDigital = version.split("\\.");
        //避免移除numberList中的元素导致出现异常,这里存入list的数据只作为比较基准,后面在进行处理
        List<String> localNumberList = new ArrayList<>();
        List<String> versionNumberList = new ArrayList<>();
        Collections.addAll(localNumberList, localDigital);
        Collections.addAll(versionNumberList, versionDigital);

        int localSize = localNumberList.size();
        int versionSize = versionNumberList.size();
        //去掉旧版本的倒数第二段
        if (localSize > 1)
            localNumberList.remove(localSize - 2);
        //去掉新版本的倒数第二段
        if (versionSize > 1)
            versionNumberList.remove(versionSize - 2);
        localSize = localNumberList.size();
        versionSize = versionNumberList.size();


        // Segment counts that differ after trimming return 1 whatever the values are.
        if (localSize == versionSize) {
            for (int i = localSize - 1; i >= 0; i--) {
                int result = StringUtils.compareVersion(localNumberList.get(i), versionNumberList.get(i));
                if (result > 0) {
                    return result;
                }
            }
        } else {
            return 1;
        }
        return 0;
    }

    /**
     * <p>设置view是否生效</p>
     *
     * @param view     view
     * @param isEnable enable
     */
    public static void setViewEnabled(View view, boolean isEnable) {
        // A null view is ignored, which also ends the recursion on empty slots.
        if (view == null) {
            return;
        }
        // A ViewGroup gets the same two calls as a leaf view, then every child is visited
        // recursively, so the whole subtree ends in one state.
        if (view instanceof ViewGroup) {
            a_2.e(view).call(isEnable);
            a_2.d(view).call(isEnable);
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewChild = vp.getChildAt(i);
                setViewEnabled(viewChild, isEnable);
            }
        } else {
            a_2.e(view).call(isEnable);
            a_2.d(view).call(isEnable);
        }
    }

    /**
     * <p>判断GID是否在2001到2500之间</p>
     *
     * @param camera camera
     */
    public static boolean isGid2001To2500(Camera camera) {
        // A null camera or empty GID gives false.
        if (camera == null)
            return false;
        if (TextUtils.isEmpty(camera.getGid())) {
            return false;
        }
        // Integer.parseInt throws NumberFormatException for a non-numeric GID.
        int gid = Integer.parseInt(camera.getGid());
        // Both bounds are inclusive: 2001 and 2500 match, 2000 and 2501 do not.
        if (gid >= 2001 && gid <= 2500) {
            return true;
        }
        return false;
    }

    //    过滤GID 1001~2000 或3001~3500
    public static boolean isGid1001To2000OrGid3001To3500(Camera camera) {
        if (camera == null)
            return false;
        if (TextUtils.isEmpty(camera.getGid())) {
            return false;
        }
        int gid = Integer.parseInt(camera.getGid());
        // Two disjoint inclusive ranges; e.g. 1500 and 3200 match, 2500 does not.
        if (gid >= 1001 && gid <= 2000) {
            return true;
        }else if (gid >= 3001 && gid <= 3500) {
            return true;
        }
        return false;
    }

    public static boolean isGid1001To1500(Camera camera) {
        if (camera == null)
            return false;
        if (TextUtils.isEmpty(camera.getGid())) {
            return false;
        }
        int gid = Integer.parseInt(camera.getGid());
        // Inclusive, so 1001 and 1500 match.
        if (gid >= 1001 && gid <= 1500) {
            return true;
        }
        return false;
    }
    public static boolean isGid2501To3000(Camera camera) {
        if (camera == null)
            return false;
        if (TextUtils.isEmpty(camera.getGid())) {
            return false;
        }
        int gid = Integer.parseInt(camera.getGid());
        // Inclusive, so 2501 and 3000 match.
        if (gid >= 2501 && gid <= 3000) {
            return true;
        }
        return false;
    }

    public static boolean isGid3001To3500(Camera camera) {
        if (camera == null)
            return false;
        if (TextUtils.isEmpty(camera.getGid())) {
            return false;
        }
        int gid = Integer.parseInt(camera.getGid());
        // Inclusive range; this also lies inside the second range of
        // isGid1001To2000OrGid3001To3500.
        if (gid >= 3001 && gid <= 3500) {
            return true;
        }
        return false;
    }
    public static boolean isGid3501To4000(Camera camera) {
        if (camera == null)
            return false;
        if (TextUtils.isEmpty(camera.getGid())) {
            return false;
        }
        int gid = Integer.parseInt(camera.getGid());
        // Inclusive, so 3501 and 4000 match.
        if (gid >= 3501 && gid <= 4000) {
            return true;
        }
        return false;
    }

    /**
     * 更新相关摄像头
     *
     * @param cam camera
     */
    public static void updateCamera(Camera cam) {
        // Replaces every element with a matching uid, since the loop does not break; it does
        // nothing when there is no match.
        List<Camera> list = AppContext.getInstance().getCameraList();
        if (!ListUtils.isNullOrEmpty(list)) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (list.get(i).getUid().equals(cam.getUid())) {
                    list.set(i, cam);
                }
            }
        }
    }

    /**
     * Both inputs are copied, so neither is changed. removeAll matches by Camera.equals, not by
     * uid, and removes every occurrence.
     */
    public static List<Camera> subtractCameras(List<Camera> list1, List<Camera> list2) {
        List<Camera> result = new ArrayList<>(list1);
        List<Camera> list2Temp = new ArrayList<>(list2);
        result.removeAll(list2Temp);
        return result;
    }


    // 根据pid判断摄像头类型
    public static int getCameraType(int pid, int GID, Camera camera) {
        // This pid returns 6 before any bit or GID checks.
        if (pid == 18811393) {
            return 6;
        } else {
            // Takes bits 20 to 27 of the pid, e.g. pid 0x01000000 gives devType 0x10.
            int devType = (pid >> 20) & 0xFF;
            if (devType == 0x10 || devType == 0x30) {
                // The GID argument is separate from the camera's own GID string, which the range
                // predicates read.
                if (GID == 8) {
                    // With GID 8: 1001-2000 or 3001-3500 gives 3, 2501-3000 gives 5, any other
                    // value or a null camera gives 1.
                    if (isGid1001To2000OrGid3001To3500(camera)) {
                        return 3;
                    } else if(isGid2501To3000(camera)){
                        return 5;
                    }else {
                        return 1;
                    }
                } else if (GID == 16) {
                    // With GID 16: the same two ranges give 4, otherwise 2.
                    if (isGid1001To2000OrGid3001To3500(camera)) {
                        return 4;
                    } else {
                        return 2;
                    }
                }

            }
            // Reached for any other devType, or for a GID other than 8 or 16.
            return -1;
        }
    }

}
