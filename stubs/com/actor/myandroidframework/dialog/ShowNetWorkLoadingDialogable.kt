/*
 * Replacement for MyAndroidFrameWork's ShowNetWorkLoadingDialogable, written from its implementer
 * base/BaseFragment2.kt, which overrides both hooks: a screen that can show a loading dialog while
 * a network request runs. Both hooks do nothing unless overridden.
 */
package com.actor.myandroidframework.dialog

interface ShowNetWorkLoadingDialogable {
    fun showNetWorkLoadingDialog() {}

    fun dismissNetWorkLoadingDialog() {}
}
