/*
 * Shares a link with title, text and thumbnail image to a WeChat chat or Moments through ShareSDK
 * and reports the result to the given listener.
 */
package com.ralsaza.video.util;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareHelp {

    private Platform platform;
    private Platform.ShareParams params;
    public void shareVideo(int Type,String url,String imgUrl,String text,String title, PlatformActionListener listener){
        // Type 1 selects a chat and 2 selects Moments; any other value reuses params and platform
        // from an earlier call, which are null on the first call.
        if(Type ==1){
            params = new Platform.ShareParams();
            platform = ShareSDK.getPlatform(Wechat.NAME);
        }else if(Type == 2){
            params = new Platform.ShareParams();
            platform = ShareSDK.getPlatform(WechatMoments.NAME);
        }
        String title_string = title;
        params.setImageUrl(imgUrl);
        params.setTitle(title_string);
        params.setText(text);	//分享文本
        params.setShareType(4);
        params.setUrl(url);
        platform.setPlatformActionListener(listener);
        platform.share(params);
    }
}
