/*
 * Shows an app-update prompt whose version name, HTML notes, download URL, mandatory flag and APK
 * path all come from MMKV-backed properties, and drives downloading and installing from it. A
 * mandatory update hides cancel and locks the dialog, and pressing confirm locks it as well.
 * download() hands the URL to UpdateDialogModel, whose first callback moves the progress bar and
 * whose second reveals the install button. That button starts the download again when no APK path
 * is stored; otherwise it runs the install-permission check before passing the file to
 * AppUtils.installApp.
 */
package com.welvalor.wrongbook.dialog

import android.Manifest
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.RomUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.welvalor.base.extension.setHtml
import com.welvalor.base.mmkv.appUpdateContent
import com.welvalor.base.mmkv.appUpdateMandatory
import com.welvalor.base.mmkv.appUpdateUrl
import com.welvalor.base.mmkv.appUpdateVersionName
import com.welvalor.base.mmkv.apkDownloadPath
import com.welvalor.wrongbook.databinding.DialogUpdateBinding
import com.welvalor.wrongbook.model.UpdateDialogModel

class UpdateDialog : MyDialogFragment(-1, -2) {
    private lateinit var viewBinding: DialogUpdateBinding
    private val model by viewModels<UpdateDialogModel>()
    /**
     * Set to true the first time setUnCancelAble runs, whether from a mandatory update or a
     * confirm click, so the cancel restrictions are applied only once.
     */
    private var mandatory = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = DialogUpdateBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (appUpdateMandatory) {
            setUnCancelAble()
            viewBinding.stvCancel.visibility = View.GONE
            (viewBinding.stvSure.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth =
                0.59178746f
        } else {
            viewBinding.stvCancel.visibility = View.VISIBLE
        }

        viewBinding.tvTitle.text = "$appUpdateVersionName 更新内容："

        viewBinding.tvContent.apply {
            // Lets long release notes scroll inside the TextView; setHtml then renders the stored
            // content.
            movementMethod = ScrollingMovementMethod.getInstance()
        }.setHtml(appUpdateContent)

        // A non-empty stored path means there is a file to install, so the install button appears
        // before any download.
        if (apkDownloadPath.isNotEmpty()) {
            viewBinding.stvInstall.text = "立即安装"
            viewBinding.stvInstall.visibility = View.VISIBLE
        }

        viewBinding.stvCancel.setOnClickListener { dismiss() }

        viewBinding.stvSure.setOnClickListener {
            setUnCancelAble()
            download()
        }

        viewBinding.stvInstall.setOnClickListener {
            // This button also serves as retry: with no stored path it downloads again, otherwise
            // it installs.
            if (apkDownloadPath.isEmpty()) {
                download()
            } else {
                checkInstallPermission()
            }
        }
    }

    private fun setUnCancelAble() {
        if (!mandatory) {
            mandatory = true
            dialog?.setCancelable(false)
            dialog?.setCanceledOnTouchOutside(false)
            dialog?.setOnKeyListener { _, _, _ -> false }
        }
    }

    private fun download() {
        viewBinding.progressBar.visibility = View.VISIBLE
        viewBinding.stvSure.visibility = View.INVISIBLE
        // INVISIBLE keeps the buttons' layout space while hiding them, so neither can be pressed
        // during the download.
        viewBinding.stvInstall.visibility = View.INVISIBLE

        model.download(appUpdateUrl, {
            viewBinding.progressBar.progress = it
        }, {
            viewBinding.progressBar.visibility = View.INVISIBLE
            viewBinding.stvInstall.visibility = View.VISIBLE
            // apkDownloadPath is read again when the callback runs, so the label depends on
            // whether a path was stored by then: empty offers a retry, non-empty offers install.
            if (apkDownloadPath.isEmpty()) {
                viewBinding.stvInstall.text = "点击重新下载"
            } else {
                viewBinding.stvInstall.text = "立即安装"
            }
        })
    }

    private fun checkInstallPermission() {
        if (XXPermissions.isGranted(
                requireActivity(),
                Manifest.permission.REQUEST_INSTALL_PACKAGES
            ) || RomUtils.isXiaomi()
        ) {
            install()
        } else {
            XXPermissions.with(requireActivity())
                .permission(Manifest.permission.REQUEST_INSTALL_PACKAGES)
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                        // A partial grant is handled like a denial and opens the permission
                        // settings screen.
                        if (all) {
                            install()
                        } else {
                            tipGetPermission()
                        }
                    }

                    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                        super.onDenied(permissions, never)
                        tipGetPermission()
                    }
                })
        }
    }

    private fun tipGetPermission() {
        XXPermissions.startPermissionActivity(
            requireActivity(),
            arrayOf(Manifest.permission.REQUEST_INSTALL_PACKAGES)
        )
    }

    private fun install() {
        AppUtils.installApp(apkDownloadPath)
    }
}
