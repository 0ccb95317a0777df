/*
 * Field annotation whose id InjectedView passes to findViewById; runtime retention lets reflection
 * read it.
 */
package com.alranex.android.geek.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记由InjectedView按id注入的View字段
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FindViewById {
    int id();
}
