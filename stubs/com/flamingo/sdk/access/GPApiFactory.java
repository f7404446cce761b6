/*
 * Stand-in for the GuoPan channel SDK (com.flamingo.sdk.access), which this build cannot have.
 * Only the members GuoPanSdk uses; see StandInGPApi for how it answers.
 */
package com.flamingo.sdk.access;

import android.content.Context;

/**
 * Gives the one StandInGPApi.
 */
public class GPApiFactory {
    private static StandInGPApi api = new StandInGPApi();

    public static IGPApi getGPApi() {
        return api;
    }

    /**
     * Hands the instance to the callback at once.
     */
    public static void getGPApiForMarshmellow(Context context, Callback callback) {
        callback.onCallBack(api);
    }
}
