package com.brivonex.commonlib;

import org.json.JSONObject;

public class LLWApi {
    /**
     * Handed in by the game; code 1 is success, -1 failure.
     */
    public interface LLWCallback {
        /**
         * data may carry extras, e.g. isAdClick 1 after a clicked video.
         */
        void onFinished(int code, JSONObject data);
    }
}
