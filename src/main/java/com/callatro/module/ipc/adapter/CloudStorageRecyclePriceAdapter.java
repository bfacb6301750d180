/*
 * Lists cloud storage purchase plans. Each row shows the total price per period and an average
 * price labelled per 30 units, and the row at selectedIndex is marked selected. The currency
 * symbol is chosen once, from the device language check, when the adapter is built.
 * getSelectedPriceText builds the same total string for the selected plan.
 */
package com.callatro.module.ipc.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.numberformat.UsDecimalFormat;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.bean.CloudSchemes;
import com.callatro.module.ipc.cloudutil.CloudStorageUtil;

import java.util.List;

public class CloudStorageRecyclePriceAdapter extends BaseQuickAdapter<CloudSchemes, BaseViewHolder> {

    private UsDecimalFormat priceFormat;
    private int             selectedIndex;
    private String          currencySymbol;


    public CloudStorageRecyclePriceAdapter(List<CloudSchemes> schemesList) {
        super(R.layout.layout_cloud_storage_buy, schemesList);
        // Formats to two decimal places; for example, 3.3333 becomes "3.33".
        priceFormat = new UsDecimalFormat("0.00");
        selectedIndex = 0;
        // Read only here, so a later language change does not alter the symbol.
        currencySymbol = DeviceUtil.isLanguageUnsupported() ? "\uffe5" : "$";
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        this.notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudSchemes item) {
        bindPriceItem(helper, item);
    }

    protected void bindPriceItem(BaseViewHolder helper, CloudSchemes item) {
        LinearLayout ll_storage_buy = (LinearLayout) helper.getView(R.id.ll_cloud_storage_buy);
        TextView tv_total_price = helper.getView(R.id.tv_cloud_storage_total_price);
        TextView tv_average_price = helper.getView(R.id.tv_cloud_storage_average_price);
        // The rate from computeDailyRate is formatted below and shown with a "/30" label.
        float averagePrice = CloudStorageUtil.computeDailyRate(item.getCurPrice(), item.getTotalTime());
        // For example, a price of 30 for a total time of 90 gives the symbol, "30", "/90" and then
        // the unit.
        String total = currencySymbol.concat(String.valueOf(item.getCurPrice()))
                .concat("/")
                .concat(String.valueOf(item.getTotalTime()))
                .concat(AppContext.getAppContext().getString(R.string.cloud_service_time_unit));
        String average = currencySymbol.concat(priceFormat.format(averagePrice))
                .concat("/30")
                .concat(AppContext.getAppContext().getString(R.string.cloud_service_time_unit));
        tv_total_price.setText(total);
        tv_average_price.setText(average);
        // Selection is matched against layout position.
        ll_storage_buy.setSelected(selectedIndex == helper.getLayoutPosition());
    }

    public String getSelectedPriceText() {
        // An index outside the list makes getItem return null, which gives an empty description.
        CloudSchemes item = getItem(selectedIndex);
        String desc = item != null ? currencySymbol.concat(String.valueOf(item.getCurPrice()))
                .concat("/")
                .concat(String.valueOf(item.getTotalTime()))
                .concat(AppContext.getAppContext().getString(R.string.cloud_service_time_unit)) : "";
        // The leading space is always added, so no selection returns " ".
        return " ".concat(desc);
    }
}
