/*
 * The hint dialogs only show and hide loading, so their model adds nothing to CoreModel.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import com.welvalor.wrongbook.base.CoreModel

class HintDialogModel(application: Application) : CoreModel(application)
