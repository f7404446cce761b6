/*
 * Stand-in for the GuoPan channel SDK (com.flamingo.sdk.access), which this build cannot have.
 * Only the members GuoPanSdk uses; see StandInGPApi for how it answers.
 */
package com.flamingo.sdk.access;

/**
 * mErrCode: 0 paid, 4 cancelled by the user, 7 not finished yet; others as GuoPanSdk.pay lists.
 */
public class GPPayResult {
    public int mErrCode;
}
