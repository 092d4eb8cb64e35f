/*
 * The pay dialog sells the same VIP packages the VIP page does, through the same requests.
 */
package com.welvalor.wrongbook.model

import android.app.Application

class PayDialogModel(application: Application) : PayVipActivityModel(application)
