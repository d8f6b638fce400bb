// Stand-in for the ad SDK, an ad service that can't be had here. It shows no ad: each reward ad
// counts as watched, and its reward is delivered later, on the main thread.
package com.yinli.sspad.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.yinli.sspad.sdk.bean.AdInfo;
import com.yinli.sspad.sdk.listener.YLRewardAdAdapter;

import java.util.HashMap;

public class YLAdSdk {

    public static void loadRewardAd(Activity activity, String adId, YLRewardAdAdapter adapter) {
        new Handler(Looper.getMainLooper()).post(() -> adapter.onReward(new AdInfo(), true, new HashMap<>()));
    }
}
