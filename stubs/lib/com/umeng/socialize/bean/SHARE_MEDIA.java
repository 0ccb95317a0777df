// Stand-in for Umeng Share's SHARE_MEDIA: the platform a share is meant for.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ
}
