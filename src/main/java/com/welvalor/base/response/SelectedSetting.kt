/*
 * The print options the user chose.
 */
package com.welvalor.base.response

typealias SelectedSetting = Setting.Selected
