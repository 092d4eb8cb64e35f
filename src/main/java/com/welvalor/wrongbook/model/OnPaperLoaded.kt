/*
 * Calls the given listener once when a paper result arrives, null included.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.response.GetPaper

internal fun onPaperLoaded(paper: GetPaper?, listener: () -> Unit){
    listener()
}
