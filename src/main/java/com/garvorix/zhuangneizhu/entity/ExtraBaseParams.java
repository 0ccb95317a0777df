/*
 * Request fields that start with the signed-in user's userId and organizationId ("" with no user).
 */
package com.garvorix.zhuangneizhu.entity;

import com.garvorix.zhuangneizhu.bean.User;
import com.garvorix.zhuangneizhu.cache.UserCache;

public class ExtraBaseParams extends BaseParams {

    public ExtraBaseParams() {
        User user = UserCache.getUser();
        put("userId", user == null ? "" : user.getUserId());
        put("organizationId", user == null ? "" : user.getOrganizationId());
    }
}
