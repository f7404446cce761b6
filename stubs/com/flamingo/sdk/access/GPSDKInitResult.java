/*
 * Stand-in for the GuoPan channel SDK (com.flamingo.sdk.access), which this build cannot have.
 * Only the members GuoPanSdk uses; see StandInGPApi for how it answers.
 */
package com.flamingo.sdk.access;

/**
 * mInitErrCode: 0 done, 1 network error, 2 wrong configuration, 3 the game must update.
 */
public class GPSDKInitResult {
    public int mInitErrCode;
}
