// Stand-in for the ad SDK's ad description: the stand-in shows no ad, so it carries nothing.
package com.yinli.sspad.sdk.bean;

public class AdInfo {
}
