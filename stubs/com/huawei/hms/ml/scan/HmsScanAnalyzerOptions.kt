/*
 * Stand-in for Huawei Scan Kit's com.huawei.hms.ml.scan.HmsScanAnalyzerOptions, written from its
 * callers: which code kinds (HmsScan.*_SCAN_TYPE bits) a scan looks for.
 */
package com.huawei.hms.ml.scan

class HmsScanAnalyzerOptions private constructor(val scanTypes: Int) {

    class Creator {
        private var types = 0

        fun setHmsScanTypes(type: Int, vararg moreTypes: Int): Creator {
            types = moreTypes.fold(type) { all, t -> all or t }
            return this
        }

        fun create() = HmsScanAnalyzerOptions(types)
    }
}
