/*
 * Stand-in for the GuoPan channel SDK (com.flamingo.sdk.access), which this build cannot have.
 * Only the members GuoPanSdk uses; see StandInGPApi for how it answers.
 */
package com.flamingo.sdk.access;

/**
 * mResultCode: 1 the user confirmed the exit.
 */
public class GPExitResult {
    public int mResultCode;
}
