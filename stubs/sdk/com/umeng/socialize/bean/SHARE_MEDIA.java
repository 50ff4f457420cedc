package com.umeng.socialize.bean;

/**
 * Stand-in for com.umeng.socialize.bean.SHARE_MEDIA of the Umeng share SDK (not served by any
 * registry): the platforms the app signs in with.
 */
public enum SHARE_MEDIA {
    /**
     * Umeng's enum has many more platforms; only WEIXIN exists here.
     */
    WEIXIN
}
