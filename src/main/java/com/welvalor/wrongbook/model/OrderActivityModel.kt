/*
 * Loads the user's order list for a screen: getOrder requests orders and turns each one into a
 * Content7 row with a formatted price, then getOrderFinish rebuilds content from the row lists and
 * sets order to true on the main thread.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.MineApi
import com.welvalor.base.bean.Content7
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.network.get
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OrderActivityModel(application: Application) : CoreModel(application) {
   private val api: MineApi by lazy {
      RetrofitClient.instance.create(MineApi::class.java)
   }
   val content = arrayListOf<Content7>()
   val order = MutableLiveData<Boolean>()

   private val vipContent = arrayListOf<Content7>()
   private val pointContent = arrayListOf<Content7>()
   private var count = 0

   fun getOrder() {
      showLoading()
      // Reset before the request so that the first finish callback of this load is the one that
      // builds the list.
      count = 0
      viewModelScope.launch {
         get({ api.getVipOrder() }, {
            // Cleared before refilling so repeated loads do not duplicate rows.
            vipContent.clear()
            it.forEach { item ->
               // Cash orders show the fee, the rest show study points
               val price = when (item.flag) {
                  // For example, flag 1 with cashFee 30 gives "30元", and a null fee gives "0元".
                  1 -> "${item.cashFee ?: 0}元"
                  else -> "${item.studyPoint ?: 0}点"
               }
               vipContent += Content7(
                  item.id ?: "",
                  item.tradeOrderName ?: "",
                  item.createTime ?: "",
                  price
               )
            }
         }, finish = { getOrderFinish() })
      }
   }

   private fun getOrderFinish() {
      count++
      if (count == 1) {
         viewModelScope.launch(Dispatchers.IO) {
            content.clear()
            content.addAll(vipContent)
            content.addAll(pointContent)
            // LiveData value must be set on the main thread, so the result is switched back from
            // IO.
            launch(Dispatchers.Main) {
               order.value = true
               hideLoading()
            }
         }
      }
   }

}
