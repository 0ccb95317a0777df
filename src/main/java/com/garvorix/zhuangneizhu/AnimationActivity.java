/*
 * Declares an activity that adds no members of its own to BaseActivity.
 */
package com.garvorix.zhuangneizhu;

public class AnimationActivity extends BaseActivity {
}
