/*
 * Replacement for xulin's retrofit.bean.Error, written from its callers: the error handed to the
 * network helpers' error blocks. Callers compare code with 200 (a reply whose status was 200 but
 * whose data could not be used) and show message to the user.
 */
package com.xulin.retrofit.bean

data class Error(val code: Int, val message: String)
