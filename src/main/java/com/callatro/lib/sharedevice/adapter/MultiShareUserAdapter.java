package com.callatro.lib.sharedevice.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.sharedevice.bean.ShareUserBean;
import com.callatro.smartcam.R;

import java.util.List;

/**
 * Rows of the users the devices of a home are shared with. The delete button reports through the
 * child click listener.
 */
public class MultiShareUserAdapter extends BaseQuickAdapter<ShareUserBean, BaseViewHolder> {
    private final Context context;

    public MultiShareUserAdapter(Context context, List<ShareUserBean> data) {
        super(R.layout.camera_share_user_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareUserBean item) {
        // Ways 3 and 4 show a type label and the nickname, every other way the user name.
        if (item.getWay() == 3) {
            helper.setText(R.id.camera_share_user, context.getString(R.string.qq_user) + ":\b" + item.getNickname());
        } else if (item.getWay() == 4) {
            helper.setText(R.id.camera_share_user, context.getString(R.string.wechat_user) + ":\b" + item.getNickname());
        } else {
            helper.setText(R.id.camera_share_user, item.getUserName());
        }
        helper.addOnClickListener(R.id.delete_camera_share_user);
    }
}
