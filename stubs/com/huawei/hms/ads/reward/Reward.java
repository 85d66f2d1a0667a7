package com.huawei.hms.ads.reward;

/**
 * Stand-in for what a reward ad grants; the SDK only hears that it was granted.
 */
public class Reward {
}
