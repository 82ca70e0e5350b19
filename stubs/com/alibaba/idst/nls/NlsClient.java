/*
 * Imitates the speech client's session calls without a microphone or speech service, so no text is
 * ever recognised: every reported result is a fresh RecognizedResult whose asr_out stays null,
 * whereas the real SDK records audio and returns the recognised text there.
 */
package com.alibaba.idst.nls;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.idst.nls.internal.protocol.NlsRequest;

/**
 * Stand-in for the Alibaba NLS speech SDK: there is neither microphone nor speech service here.
 * start() opens a session and, on the main thread right after, ends it and reports status 1
 * (nothing recognised) to the listener; stop() ends it at once the same way; cancel() ends it
 * without a result. The record settings are held only.
 */
public class NlsClient {

    private static final int STATUS_NOTHING_RECOGNIZED = 1;

    private final NlsListener listener;
    private final StageListener stageListener;
    private final NlsRequest request;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishSession = new Runnable() {
        @Override
        public void run() {
            finish(true);
        }
    };

    private boolean started;
    private int maxRecordTime;
    private int maxStallTime;
    private int minRecordTime;
    private boolean recordAutoStop;
    private int minVoiceValueInterval;

    private NlsClient(NlsListener listener, StageListener stageListener, NlsRequest request) {
        this.listener = listener;
        this.stageListener = stageListener;
        this.request = request;
    }

    public static void openLog(boolean open) {
    }

    public static void configure(Context context) {
    }

    public static NlsClient newInstance(Context context, NlsListener listener,
            StageListener stageListener, NlsRequest request) {
        return new NlsClient(listener, stageListener, request);
    }

    public void setMaxRecordTime(int maxRecordTime) {
        this.maxRecordTime = maxRecordTime;
    }

    public void setMaxStallTime(int maxStallTime) {
        this.maxStallTime = maxStallTime;
    }

    public void setMinRecordTime(int minRecordTime) {
        this.minRecordTime = minRecordTime;
    }

    public void setRecordAutoStop(boolean recordAutoStop) {
        this.recordAutoStop = recordAutoStop;
    }

    public void setMinVoiceValueInterval(int minVoiceValueInterval) {
        this.minVoiceValueInterval = minVoiceValueInterval;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean start() {
        if (started) {
            return false;
        }
        started = true;
        if (stageListener != null) {
            stageListener.onStartRecognizing(this);
            stageListener.onStartRecording(this);
        }
        handler.post(finishSession);
        return true;
    }

    public void stop() {
        if (started) {
            handler.removeCallbacks(finishSession);
            finish(true);
        }
    }

    public void cancel() {
        if (started) {
            handler.removeCallbacks(finishSession);
            finish(false);
        }
    }

    private void finish(boolean report) {
        started = false;
        if (stageListener != null) {
            stageListener.onStopRecording(this);
            stageListener.onStopRecognizing(this);
        }
        if (report && listener != null) {
            listener.onRecognizingResult(STATUS_NOTHING_RECOGNIZED, new NlsListener.RecognizedResult());
        }
    }
}
