/*
 * Stand-in for the GuoPan channel SDK (com.flamingo.sdk.access), which this build cannot have.
 * Only the members GuoPanSdk uses; see StandInGPApi for how it answers.
 */
package com.flamingo.sdk.access;

/**
 * mErrCode: 0 logged in, 1 failed.
 */
public class GPUserResult {
    public int mErrCode;
}
