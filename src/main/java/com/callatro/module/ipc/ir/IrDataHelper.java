package com.callatro.module.ipc.ir;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.db.AddedIRData;
import com.callatro.lib.common.db.AirConditionIRData;
import com.callatro.lib.common.db.DBHelper;
import com.callatro.module.ipc.ir.sdk.ir.model.RemoteControl;

/**
 * Stores a remote bound to the current camera.
 */
public class IrDataHelper {

    private IrDataHelper() {
    }

    /**
     * Saves the remote with id irId for the current camera: the list row (AddedIRData) and the
     * air conditioner's control record (AirConditionIRData) with its key codes, switched off, in
     * cooling at 26 degrees. Both are keyed irId + "_" + uid. An empty model is stored as "A/C".
     */
    public static AddedIRData saveRemoteControl(RemoteControl remoteControl, String irId) {
        String uid = AppContext.getInstance().getCurrentCamera().getUid();
        String irIdUid = irId + "_" + uid;
        String model = "".equals(remoteControl.getRmodel()) ? "A/C" : remoteControl.getRmodel();
        int version = remoteControl.getVersion() == null ? 0 : remoteControl.getVersion();
        AddedIRData added = new AddedIRData(irIdUid, irId, uid, remoteControl.getName(), model);
        DBHelper.getInstance().saveIRData(added);
        DBHelper.getInstance().saveAirConditionIR(new AirConditionIRData(irIdUid, irId, uid, remoteControl.getName(),
                model, remoteControl.getRcCommand(), version, false, 1, 26, 0, false, false));
        return added;
    }
}
