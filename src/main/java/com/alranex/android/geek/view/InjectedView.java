/*
 * Walks the target's class chain from its own class upward, setting every @FindViewById field to
 * whatever root.findViewById returns for the annotated id.
 */
package com.alranex.android.geek.view;

import android.view.View;

import java.lang.reflect.Field;

/**
 * 把root中的View注入到target(含父类)带@FindViewById的字段
 */
public class InjectedView {

    public static void init(Object target, View root) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            String name = c.getName();
            // The walk stops at the first framework or JDK class, so their fields are never
            // scanned.
            if (name.startsWith("android.") || name.startsWith("java.")) {
                break;
            }
            for (Field field : c.getDeclaredFields()) {
                FindViewById find = field.getAnnotation(FindViewById.class);
                if (find == null) {
                    continue;
                }
                // This lets private fields be set.
                field.setAccessible(true);
                try {
                    field.set(target, root.findViewById(find.id()));
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
