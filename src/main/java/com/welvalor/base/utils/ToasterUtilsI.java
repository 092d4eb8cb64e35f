/*
 * Routes every toast call to ToasterUtils.custom with one fixed layout, so normal, info, warning,
 * success and error toasts look the same; init passes the Application on to ToasterUtils.
 */
package com.welvalor.base.utils;

import android.app.Application;

import com.actor.myandroidframework.utils.toaster.ToasterUtils;
import com.welvalor.base.R;

public class ToasterUtilsI {
    private final static int layoutId = R.layout.toast_bell_bell_bell;

    public static void init(Application application) {
        ToasterUtils.init(application);
    }

    public static void normal(CharSequence text) {
        ToasterUtils.custom(text, layoutId);
    }

    public static void info(CharSequence obj) {
        ToasterUtils.custom(obj, layoutId);
    }

    public static void warning(CharSequence obj) {
        ToasterUtils.custom(obj, layoutId);
    }

    public static void success(CharSequence obj) {
        ToasterUtils.custom(obj, layoutId);
    }

    public static void error(CharSequence obj) {
        ToasterUtils.custom(obj, layoutId);
    }

    /**
     * Takes an int id rather than text and forwards it unchanged with the shared layout.
     */
    public static void custom(int msgId) {
        ToasterUtils.custom(msgId, layoutId);
    }


    /**
     * Overload taking Object; an argument whose static type is Object picks this one even if it
     * holds a CharSequence.
     */
    public static void custom(Object content) {
        ToasterUtils.custom(content, layoutId);
    }

    public static void custom(CharSequence charSequence) {
        ToasterUtils.custom(charSequence, layoutId);
    }
}
