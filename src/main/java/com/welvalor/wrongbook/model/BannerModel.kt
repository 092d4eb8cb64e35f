/*
 * Holds the home banners and their auto-scroll: getBanner loads the banners and signals
 * bannerRefresh; while scrolling runs, every three seconds the next banner (wrapping to the first)
 * becomes bannerIndex and indicatorIndex, and indicatorRefresh asks the pager to move there.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.MainApi
import com.welvalor.base.bean.Banner
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.network.get
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class BannerModel(application: Application) : CoreModel(application) {

    private val api: MainApi by lazy(MainApiFactory)

    val banners = arrayListOf<Banner>()
    val bannerCount get() = banners.size
    var bannerIndex = 0
    var indicatorIndex = 0
    val bannerRefresh = MutableLiveData<Boolean>()
    val indicatorRefresh = MutableLiveData<Boolean>()

    private var scrollJob: Job? = null

    fun getBanner() {
        viewModelScope.launch {
            get({ api.getHomeBanner() }, { list ->
                banners.clear()
                list.forEach { banners.add(Banner(it.picture ?: "", it.url ?: "")) }
                bannerIndex = 0
                indicatorIndex = 0
                bannerRefresh.value = true
            })
        }
    }

    fun startScroll() {
        cancelScroll()
        if (bannerCount < 2) return
        scrollJob = viewModelScope.launch {
            while (isActive) {
                delay(3000)
                bannerIndex = (bannerIndex + 1) % bannerCount
                indicatorIndex = bannerIndex
                indicatorRefresh.value = true
            }
        }
    }

    fun cancelScroll() {
        scrollJob?.cancel()
        scrollJob = null
    }
}
