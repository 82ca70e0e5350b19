package com.alibaba.idst.nls.internal.protocol;

/**
 * Stand-in for the Alibaba NLS speech SDK: the recognition request settings. They are held
 * only; no service is asked.
 */
public class NlsRequest {

    private final NlsRequestProto proto;
    private String appKey;
    private String asrSc;
    private String accessId;
    private String accessSecret;

    public NlsRequest(NlsRequestProto proto) {
        this.proto = proto;
    }

    public void setApp_key(String appKey) {
        this.appKey = appKey;
    }

    public void setAsr_sc(String asrSc) {
        this.asrSc = asrSc;
    }

    public void authorize(String accessId, String accessSecret) {
        this.accessId = accessId;
        this.accessSecret = accessSecret;
    }
}
