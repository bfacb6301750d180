/*
 * Lists cloud storage cycle lengths as a number followed by a localized unit; the row at
 * selectedPosition is marked selected, and changing the selection redraws every row.
 */
package com.callatro.module.ipc.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.base.AppContext;
import com.callatro.module.ipc.R;

import java.util.List;

public class CloudStorageCycleTimeAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    /**
     * Starts at 0, so the first row is selected before any call.
     */
    private int selectedPosition = 0;

    public CloudStorageCycleTimeAdapter(List<Integer> timeList) {
        super(R.layout.item_cloud_storage_recycle_time, timeList);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        this.notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        bindTimeItem(helper, item);
    }

    protected void bindTimeItem(BaseViewHolder helper, Integer item) {
        TextView timeTV = helper.getView(R.id.tv_cloud_record_time);
        // For example, item 7 shows "7" followed by the unit string.
        timeTV.setText(String.valueOf(item).concat(AppContext.getAppContext().getString(R.string.cloud_service_time_unit)));
        // The selected state lets the layout's selector style the chosen row.
        timeTV.setSelected(selectedPosition == helper.getLayoutPosition());
    }
}
