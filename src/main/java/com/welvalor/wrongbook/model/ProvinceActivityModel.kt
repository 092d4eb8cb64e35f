/*
 * Loads a bundled list of province names and saves the user's chosen province to the server.
 * getProvince reads a JSON string array from the app assets on an IO coroutine, wraps each name in
 * a Province appended to the province list, then sets provinceSuccess on the main thread.
 * setProvince shows loading, sends the choice through update, stores it locally and sets
 * setProvince on success, and hides loading in update's finally block.
 */
package com.welvalor.wrongbook.model

import android.app.Application

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.welvalor.base.api.MineApi
import com.welvalor.base.bean.Province
import com.welvalor.base.mmkv.userProvince
import com.welvalor.base.request.UpdateUser2
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.network.update

import java.io.BufferedReader
import java.io.InputStreamReader

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProvinceActivityModel(application: Application) : CoreModel(application) {
    val api by lazy { RetrofitClient.instance.create(MineApi::class.java) }
    /**
     * Filled only by getProvince, which appends without clearing.
     */
    val province = arrayListOf<Province>()
    val provinceSuccess = MutableLiveData<Boolean>()
    val setProvince = MutableLiveData<Boolean>()

    fun getProvince() {
        viewModelScope.launch(Dispatchers.IO) {
            val strBuilder = StringBuilder()
            try {
                val inputStream = getApplication<Application>().assets.open("province.json")
                val inputReader = InputStreamReader(inputStream)
                val bufReader = BufferedReader(inputReader)
                var line: String? = ""
                while (bufReader.readLine().also { line = it } != null) {
                    strBuilder.append(line)
                }
                bufReader.close()
                inputReader.close()
                inputStream.close()
            } catch (e: Exception) {
                // A partial read is discarded, so the empty check below skips parsing and
                // provinceSuccess is never set.
                strBuilder.delete(0, strBuilder.length)
            }

            val str = strBuilder.toString()
            if (str.isNotEmpty()) {
                val list = GsonUtils.fromJson<ArrayList<String>>(str, object : TypeToken<ArrayList<String>>() {}.type)
                list.forEach {
                    province.add(Province(it, ""))
                }
                // LiveData.value may only be assigned on the main thread, hence the switch from
                // the IO dispatcher.
                launch(Dispatchers.Main) {
                    provinceSuccess.value = true
                }
            }
        }
    }

    fun setProvince(province: String) {
        showLoading()
        viewModelScope.launch {
            update(
                {
                    api.setProvince(UpdateUser2(province = province))
                }, {
                    // Runs in the success callback, so the local copy changes only after the
                    // server accepts the update.
                    userProvince = province
                    setProvince.value = true
                }, finally = {
                    hideLoading()
                }
            )
        }
    }
}
