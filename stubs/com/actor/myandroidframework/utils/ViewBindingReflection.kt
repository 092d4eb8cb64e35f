/*
 * Part of the replacement for MyAndroidFrameWork (helper of ViewBindingActivity, ViewBindingFragment
 * and ViewBindingDialog, written from their subclasses): finds the ViewBinding class a subclass
 * names as generic argument and calls its generated static inflate method.
 */
package com.actor.myandroidframework.utils

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.ParameterizedType

internal object ViewBindingReflection {

    /**
     * Walks from [clazz] up to [base], and returns the first generic argument of a superclass that
     * is a ViewBinding class, e.g. ActivitySplashBinding for
     * SplashActivity : BaseActivity2<ActivitySplashBinding> : ViewBindingActivity<VB>.
     */
    fun bindingClass(clazz: Class<*>, base: Class<*>): Class<out ViewBinding> {
        var c: Class<*>? = clazz
        while (c != null && c != base) {
            val type = c.genericSuperclass
            if (type is ParameterizedType) {
                for (arg in type.actualTypeArguments) {
                    val raw = when (arg) {
                        is Class<*> -> arg
                        is ParameterizedType -> arg.rawType as? Class<*>
                        else -> null
                    }
                    if (raw != null && ViewBinding::class.java.isAssignableFrom(raw)) {
                        @Suppress("UNCHECKED_CAST")
                        return raw as Class<out ViewBinding>
                    }
                }
            }
            c = c.superclass
        }
        throw IllegalStateException("${clazz.name} names no ViewBinding class as generic argument of ${base.simpleName}")
    }

    /** Calls the binding's static inflate(LayoutInflater). */
    fun <VB : ViewBinding> inflate(clazz: Class<*>, base: Class<*>, inflater: LayoutInflater): VB =
        invoke(bindingClass(clazz, base).getMethod("inflate", LayoutInflater::class.java), inflater)

    /** Calls the binding's static inflate(LayoutInflater, ViewGroup, boolean) without attaching. */
    fun <VB : ViewBinding> inflate(clazz: Class<*>, base: Class<*>, inflater: LayoutInflater, parent: ViewGroup?): VB =
        invoke(
            bindingClass(clazz, base).getMethod(
                "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
            ),
            inflater, parent, false
        )

    private fun <VB : ViewBinding> invoke(method: java.lang.reflect.Method, vararg args: Any?): VB =
        try {
            @Suppress("UNCHECKED_CAST")
            method.invoke(null, *args) as VB
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
}
