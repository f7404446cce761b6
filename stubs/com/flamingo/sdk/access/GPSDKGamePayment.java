/*
 * Stand-in for the GuoPan channel SDK (com.flamingo.sdk.access), which this build cannot have.
 * Only the members GuoPanSdk uses; see StandInGPApi for how it answers.
 */
package com.flamingo.sdk.access;

import android.app.Activity;

/**
 * One purchase as the channel's pay screen takes it.
 */
public class GPSDKGamePayment {
    public String mItemName;
    public String mPaymentDes;
    public float mItemPrice;
    public int mItemCount;
    public Activity mCurrentActivity;
    public String mSerialNumber;
    public String mItemId;
    public String mReserved;
    public String mPlayerId;
    public String mPlayerNickName;
    public String mServerId;
    public String mServerName;
    public float mRate;
}
