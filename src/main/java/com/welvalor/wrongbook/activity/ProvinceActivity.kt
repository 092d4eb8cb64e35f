/*
 * 就读省份: lists the provinces read from the app's province table; tapping one saves it as the
 * user's province and closes the screen once the server has accepted it.
 */
package com.welvalor.wrongbook.activity

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.welvalor.base.bean.Province
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.adapter.ProvinceAdapter
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.ProvinceActivityContainer
import com.welvalor.wrongbook.model.ProvinceActivityModel

/**
 * The adapter and the model share the same province list. getProvince fills that list, and
 * provinceSuccess only tells the adapter to redraw. A tap sends the province's description to the
 * server. When setProvince reports success, a toast is shown and the screen closes.
 */
class ProvinceActivity : BaseActivity(), ProvinceAdapter.Listener {

    private val provinceContainer by lazy { ProvinceActivityContainer(this) }

    private val model by viewModels<ProvinceActivityModel>()

    override fun getContainer(): View = provinceContainer

    override fun getStatusBarView(): View = provinceContainer.statusBar

    override fun getBaseModel(): CoreModel = model

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        provinceContainer.back.setOnClickListener { onBackPressed() }
        provinceContainer.content.layoutManager = LinearLayoutManager(this)
        // Passes the model's list itself, so entries that arrive later show once
        // notifyDataSetChanged is called.
        provinceContainer.content.adapter = ProvinceAdapter(model.province, this)
        model.provinceSuccess.observe(this) { provinceContainer.content.adapter?.notifyDataSetChanged() }
        model.setProvince.observe(this) {
            ToasterUtilsI.success("修改省份成功")
            finish()
        }
        model.getProvince()
    }

    /**
     * Despite its name, this adapter callback delivers the tapped province. Only its description
     * is sent.
     */
    override fun onSchoolClick(province: Province) {
        model.setProvince(province.des)
    }
}
