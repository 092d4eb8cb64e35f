/*
 * Backs the splash screen: getAppVersion tells whether the installed build is the one under store
 * review, and openAnnouncement hands a non-empty announcement to the screen.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.CoreApi
import com.welvalor.base.mmkv.reviewMode
import com.welvalor.base.network.BaseBean
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.network.get
import kotlinx.coroutines.launch
import retrofit2.http.GET

class SplashActivityModel(application: Application) : CoreModel(application) {

    private interface AnnouncementApi {
        //启动公告
        @GET("authorize/announcement")
        suspend fun getAnnouncement(): BaseBean<Map<String, String?>>
    }

    private val api: CoreApi by lazy(ApiFactory)

    private val announcementApi by lazy { RetrofitClient.instance.create(AnnouncementApi::class.java) }

    /**
     * The listener always runs once: with true while the server marks this version as under
     * review (authStatus 1), and with the stored reviewMode when the request fails.
     */
    fun getAppVersion(listener: (Boolean) -> Unit) {
        viewModelScope.launch {
            get({ api.getAppVersion() }, { listener(it.authStatus == 1) }, { listener(reviewMode) })
        }
    }

    fun openAnnouncement(listener: (String) -> Unit) {
        viewModelScope.launch {
            get({ announcementApi.getAnnouncement() }, { it["html"]?.takeIf { html -> html.isNotBlank() }?.let(listener) })
        }
    }
}
