/*
 * Implements ELinkIrInterface by fetching remote details through an IrService built from the
 * context held by SdkManager's singleton. The constructor wires IrService and DeviceService once.
 * getRemoteDetails then sends the remote id and a zip flag as appended request parameters and
 * hands back the raw service response.
 */
package com.callatro.module.ipc.ir.sdk.ir;

import android.content.Context;

import com.callatro.lib.common.utils.StringUtils;
import com.callatro.module.ipc.ir.ELinkIrInterface;
import com.callatro.module.ipc.ir.sdk.core.DeviceService;
import com.callatro.module.ipc.ir.sdk.core.SdkManager;
import com.callatro.module.ipc.ir.sdk.service.IrService;
import com.f.a.f;

import java.util.ArrayList;
import java.util.List;

public class IrInterfaceImpl implements ELinkIrInterface {

    private SdkManager sdkManager = SdkManager.getInstance();

    private Context context;

    private IrService irService;

    private DeviceService deviceService;

    public IrInterfaceImpl() {

        // SdkManager.getInstance() must return an instance before this constructor runs; otherwise
        // context, irService and deviceService stay null and getRemoteDetails throws when it
        // reaches irService.
        if (sdkManager == null) {
            f
                    .a("YkanIrInterfaceImpl")
                    .b("没有调用  YkanSDKManager.init(Context  ctx,String appID)方法，请先执行init()", new Object[0]);
            return;
        }
        context = sdkManager.getContext();
        irService = new IrService(context);
        deviceService = new DeviceService();
    }

    /**
     * Concatenating with a literal turns a null key into the text "null" instead of passing null
     * on.
     */
    private String asString(String key) {
        return key + "";
    }

    @Override
    public String getRemoteDetails(String remoteId, int zip) {
        f.a("YkanIrInterfaceImpl").a("getRemoteDetails begin");
        String uid = asString("");
        // Parameters go in a fixed order, the remote id first and then "zip=" plus the flag, so
        // remoteId "123" with zip 1 yields ["123", "zip=1"].
        List<String> appenParams = new ArrayList<>();
        appenParams.add(remoteId + "");
        appenParams.add("zip=" + zip);
        String result = irService.request(uid, appenParams);
        // Only the copy handed to f.a goes through decodeUnicode; the caller receives result
        // unchanged.
        f.a("YkanIrInterfaceImpl").a("getRemoteDetails  result : " + StringUtils.decodeUnicode(result));
        return result;
    }

}
