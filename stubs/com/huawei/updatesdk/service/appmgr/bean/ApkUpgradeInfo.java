package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

/**
 * Stand-in for the update SDK's description of a newer version of the app.
 */
public class ApkUpgradeInfo implements Serializable {
}
