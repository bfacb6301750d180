/*
 * Shows each added IR entry as a row with its brand and a name cut out of its IR id.
 */
package com.callatro.module.ipc.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.utils.StringUtils;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.bean.IrData;

import java.util.List;

public class IrRecyclerAdapter extends
        BaseQuickAdapter<IrData, BaseViewHolder> {

    public IrRecyclerAdapter(@Nullable List<IrData> data) {
        super(R.layout.added_ir_item, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, IrData item) {
        bindIrData(helper, item);
    }

    protected void bindIrData(BaseViewHolder helper, IrData data) {
        helper.setText(R.id.added_ir_brand_tv, data.getBrand());
        // substringAfter on "|" runs twice, first on the IR id and then on that result, and the
        // second result is displayed as the name.
        String kindString = StringUtils.substringAfter(data.getIrId(), "|");
        String nameString = StringUtils.substringAfter(kindString, "|");
        helper.setText(R.id.added_ir_name_tv, nameString);
    }
}
