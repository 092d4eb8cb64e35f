/*
 * Supplies a fresh, empty, mutable page list each time it is called.
 */
package com.welvalor.wrongbook.activity

import com.welvalor.base.bean.Paper5

object PapersInitializer : () -> ArrayList<Paper5> {
    override fun invoke(): ArrayList<Paper5> = ArrayList()
}
