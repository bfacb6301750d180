/*
 * Single shared instance, reached through getInstance, that holds the current ELinkIrInterface and
 * IrDevInfo so activities in this package can share them; both are null until set, and each setter
 * overwrites the previous value.
 */
package com.callatro.module.ipc.ui.activity.ir;

import com.callatro.module.ipc.bean.IrDevInfo;
import com.callatro.module.ipc.ir.ELinkIrInterface;

class IrSessionHolder {

  private static final IrSessionHolder INSTANCE = new IrSessionHolder();
  static IrSessionHolder getInstance() {
    return INSTANCE;
  }
  private IrSessionHolder() {
  }

  private ELinkIrInterface irInterface;
  private IrDevInfo devInfo;

  public ELinkIrInterface getIrInterface() {
    return irInterface;
  }

  public void setIrInterface(ELinkIrInterface irInterface) {
    this.irInterface = irInterface;
  }

  public IrDevInfo getDevInfo() {
    return devInfo;
  }

  public void setDevInfo(IrDevInfo devInfo) {
    this.devInfo = devInfo;
  }
}
