/*
 * Uploads a new avatar for the personal-info screen: the picture goes to MineApi.changeAvatar as
 * the multipart part "file", and on success the returned address is stored as userAvatar and
 * posted to avatar.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.MineApi
import com.welvalor.base.mmkv.userAvatar
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.network.get
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

class PersonalInfoActivityModel(application: Application) : CoreModel(application) {
    private val api by lazy { RetrofitClient.instance.create(MineApi::class.java) }

    val avatar = MutableLiveData<String>()

    fun changeAvatar(path: String) {
        val file = File(path)
        if (!file.exists()) return
        val part = MultipartBody.Part.createFormData("file", file.name, file.asRequestBody("image/*".toMediaTypeOrNull()))
        showLoading()
        viewModelScope.launch {
            get({ api.changeAvatar(part) }, {
                val url = it.url ?: ""
                userAvatar = url
                avatar.value = url
                hideLoading()
            }, {
                hideLoading()
            })
        }
    }
}
