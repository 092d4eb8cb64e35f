/*
 * Stateless factory that builds a new LinearSnapHelper on every call, so callers never share one.
 */
package com.welvalor.wrongbook.activity

import androidx.recyclerview.widget.LinearSnapHelper

internal object CameraActivitySnapHelperFactory : () -> LinearSnapHelper {
    override fun invoke(): LinearSnapHelper {
        return LinearSnapHelper()
    }
}
