package com.syrovia.yfsdk.net;

/**
 * The answer of one request: S on success, F on failure.
 */
public interface NetCallBack<S, F> {
    void onInitSuccess(S result);

    void onInitFail(F result);
}
