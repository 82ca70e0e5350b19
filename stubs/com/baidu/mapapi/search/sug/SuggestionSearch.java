// Stand-in for the Baidu map SDK (not served; a device service): place suggestions; no search service here, so nothing is suggested.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;

/**
 * Every request is answered on the main thread, after the call has returned, with a result
 * whose error is RESULT_NOT_FOUND and whose list is empty. A destroyed search answers nothing
 * more.
 */
public class SuggestionSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;
    private boolean destroyed;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetSuggestionResult(new SuggestionResult(
                            SearchResult.ERRORNO.RESULT_NOT_FOUND,
                            new ArrayList<SuggestionResult.SuggestionInfo>()));
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
    }
}
