package com.alibaba.idst.nls;

/**
 * Stand-in for the Alibaba NLS speech SDK: told when recording and recognising start and stop.
 */
public class StageListener {

    public void onStartRecognizing(NlsClient recognizer) {
    }

    public void onStopRecognizing(NlsClient recognizer) {
    }

    public void onStartRecording(NlsClient recognizer) {
    }

    public void onStopRecording(NlsClient recognizer) {
    }

    public void onVoiceVolume(int volume) {
    }
}
