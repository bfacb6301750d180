package com.callatro.module.ipc.ir.sdk.core;

/**
 * The IR code library's device part. The app makes one per IR session (IrInterfaceImpl) and
 * calls nothing on it: the camera's IR identity lives in SdkManager.
 */
public class DeviceService {
}
