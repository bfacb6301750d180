/*
 * Computes the difference between two alarm lists with DiffUtil and pushes only the changed rows
 * to a RecyclerView adapter through dispatchDiffUpdates. A static flag chooses which alarm fields
 * decide identity and content.
 */
package com.callatro.module.message;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;

import com.callatro.lib.common.bean.cam.ICameraAlarm;
import com.callatro.lib.common.utils.ListUtils;

import java.util.List;

public class MsgDiffCallback extends DiffUtil.Callback {
    private List<ICameraAlarm> oldList;
    private List<ICameraAlarm> newList;
    /**
     * Static and mutable, so changing it switches the comparison for every diff, including
     * instances already created.
     */
    public static int compareByContent = 1;// 1为根据id和缩略图path判断，其他值为根据vtime和内容判断

    public MsgDiffCallback(List<ICameraAlarm> olds, List<ICameraAlarm> news) {
        oldList = olds;
        newList = news;
    }

    @Override
    public int getOldListSize() {
        // A null or empty list counts as size 0. Example: old null and new with 3 items diffs to 3
        // insertions.
        return !ListUtils.isEmpty(oldList) ? oldList.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return !ListUtils.isEmpty(newList) ? newList.size() : 0;
    }

    /**
     * 通过DiffUtil实现局部刷新
     */
    public static void dispatchDiffUpdates(List<ICameraAlarm> oldDatas, List<ICameraAlarm> newDatas, RecyclerView.Adapter adapter) {
        // Passing true turns on move detection, so reordered alarms are dispatched as moves rather
        // than as remove-and-insert pairs.
        DiffUtil.calculateDiff(new MsgDiffCallback(oldDatas, newDatas), true).dispatchUpdatesTo(adapter);
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        if (compareByContent == 1) {
            return oldList.get(oldItemPosition).getId().equals(newList.get(newItemPosition).getId());
        } else {
            return oldList.get(oldItemPosition).getVTime().equals(newList.get(newItemPosition).getVTime());
        }
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // DiffUtil only asks this for pairs already matched by areItemsTheSame. Example: in mode 1
        // a matched id with a new picture path dispatches a change for that row.
        if (compareByContent == 1) {
            return oldList.get(oldItemPosition).getPicPath().equals(newList.get(newItemPosition).getPicPath());
        } else {
            return oldList.get(oldItemPosition).getVContent().equals(newList.get(newItemPosition).getVContent());
        }
    }

}
