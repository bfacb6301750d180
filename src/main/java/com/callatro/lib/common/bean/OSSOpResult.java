package com.callatro.lib.common.bean;

/**
 * Outcome of a synchronous OSS call: resultType 0 success, 1 client error (e.g. network), 2
 * service error with its serviceExceptionCode. successContent holds a downloaded object's text.
 */
public class OSSOpResult {
    public int resultType;
    public String serviceExceptionCode;
    public String successContent;
}
