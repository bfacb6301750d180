package com.callatro.lib.common.bean.cam;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Hardware attributes of a V300 camera (IOCtrl 34305, 36 bytes kept per uid in SettingsStore):
 * little-endian unsigned 32-bit values, the attribute version first, then the PTZ type and the
 * IR remote, weather, 433 MHz receiver and smart lock capabilities (0 when absent). Missing or
 * short data reads as all 0.
 */
public class CamV300Attrs {
    private long version;
    private long hw_ptz_type;
    private long hw_ir_remote;
    private long hw_weather;
    private long hw_433_recv;
    private long hw_smart_lock;

    public CamV300Attrs(byte[] attrs) {
        if (attrs == null || attrs.length < 24) {
            return;
        }
        ByteBuffer buffer = ByteBuffer.wrap(attrs).order(ByteOrder.LITTLE_ENDIAN);
        version = buffer.getInt() & 0xFFFFFFFFL;
        hw_ptz_type = buffer.getInt() & 0xFFFFFFFFL;
        hw_ir_remote = buffer.getInt() & 0xFFFFFFFFL;
        hw_weather = buffer.getInt() & 0xFFFFFFFFL;
        hw_433_recv = buffer.getInt() & 0xFFFFFFFFL;
        hw_smart_lock = buffer.getInt() & 0xFFFFFFFFL;
    }

    public long getHw_ptz_type() {
        return hw_ptz_type;
    }

    public long getHw_ir_remote() {
        return hw_ir_remote;
    }

    public long getHw_weather() {
        return hw_weather;
    }

    public long getHw_433_recv() {
        return hw_433_recv;
    }

    public long getHw_smart_lock() {
        return hw_smart_lock;
    }

    @Override
    public String toString() {
        return "CamV300Attrs{version=" + version + ", hw_ptz_type=" + hw_ptz_type + ", hw_ir_remote=" + hw_ir_remote
                + ", hw_weather=" + hw_weather + ", hw_433_recv=" + hw_433_recv + ", hw_smart_lock=" + hw_smart_lock + "}";
    }
}
