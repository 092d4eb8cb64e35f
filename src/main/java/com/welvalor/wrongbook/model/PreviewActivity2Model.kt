/*
 * Holds the preview screen's orientation flag, which starts false.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import com.welvalor.wrongbook.base.CoreModel

class PreviewActivity2Model(application: Application) : CoreModel(application) {

    var screenOrientation = false
}
