package com.callatro.module.ipc.ir;

/**
 * The IR code library as the IR screens use it (implemented by sdk.ir.IrInterfaceImpl).
 */
public interface ELinkIrInterface {

    /**
     * The full remote with the given id as JSON (rid, v, name, codeset, be_rmodel, rmodel, rdesc,
     * zip and rc_command, the JSON text of every key); zip 1 asks for zipped codes. Blocks, so it
     * runs off the main thread.
     */
    String getRemoteDetails(String remoteId, int zip);
}
