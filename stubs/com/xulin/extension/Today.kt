/*
 * Replacement for xulin's extension getDate(), written from its callers (kept apart from the
 * property date in Date.kt, whose getter has the same JVM name).
 */
package com.xulin.extension

/** Today as "yyyy-MM-dd". */
fun getDate(): String = date
