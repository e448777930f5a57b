package cn.sharesdk.framework;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Stand-in for ShareSDK (cn.sharesdk), not the real library: looks up share targets by name.
 * See Platform for what sharing does here.
 */
public final class ShareSDK {

    private ShareSDK() {
    }

    /** The platform with the given NAME, or null for an unknown name. */
    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        }
        if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments();
        }
        return null;
    }
}
