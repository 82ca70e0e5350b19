package com.alibaba.idst.nls;

/**
 * Stand-in for the Alibaba NLS speech SDK: receives the end of a recognition session.
 * Status 0 means text was recognised (JSON in asr_out), 1 that the session ended with nothing
 * recognised.
 */
public abstract class NlsListener {

    public abstract void onRecognizingResult(int status, RecognizedResult result);

    public static class RecognizedResult {
        public String asr_out;
    }
}
