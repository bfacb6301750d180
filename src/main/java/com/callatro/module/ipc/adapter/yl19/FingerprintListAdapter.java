/*
 * Shows fingerprint items as rows of the item_fingerprint layout. convert passes each bound row to
 * bindFingerprint, which writes the fingerprint name and registers the row container as a
 * clickable child view.
 */
package com.callatro.module.ipc.adapter.yl19;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.bean.cam.YL19Fingerprint;
import com.callatro.module.ipc.R;

import java.util.List;

public class FingerprintListAdapter extends BaseQuickAdapter<YL19Fingerprint.FingerprintItem, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, YL19Fingerprint.FingerprintItem item) {
        bindFingerprint(helper, item);
    }


    public FingerprintListAdapter(@Nullable List<YL19Fingerprint.FingerprintItem> data) {
        super(R.layout.item_fingerprint, data);
    }
    protected void bindFingerprint(BaseViewHolder myHolder, final YL19Fingerprint.FingerprintItem item){
        myHolder.setText(R.id.fingerprint_name, item.getFgpName());
        // Because the row is registered as a child view, taps arrive through the adapter's
        // item-child-click listener, not the plain item-click listener.
        myHolder.addOnClickListener(R.id.item_fingerprint_rl);
    }
}
