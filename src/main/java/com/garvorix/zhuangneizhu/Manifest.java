/*
 * Exposes this module's custom permission name as a string constant inside a nested permission
 * class.
 */
package com.garvorix.zhuangneizhu;

public final class Manifest {
    public static final class permission {
        /**
         * 配置模块权限，请保持和AndroidManifest.xml里声明的包变量相同
         */
        public static final String zhuangneizhu = "getui.permission.GetuiService.com.garvorix.zhuangneizhu";
    }
}
