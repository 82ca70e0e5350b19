package com.alibaba.idst.nls.internal.protocol;

import android.content.Context;

/**
 * Stand-in for the Alibaba NLS speech SDK: the request context.
 */
public class NlsRequestProto {

    private final Context context;

    public NlsRequestProto(Context context) {
        this.context = context;
    }
}
