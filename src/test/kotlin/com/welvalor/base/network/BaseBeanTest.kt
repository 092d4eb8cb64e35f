/*
 * Sets out when a BaseBean counts as a success and what requireData does when it is not.
 */
package com.welvalor.base.network

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class BaseBeanTest {
    @Test
    fun onlyStatus200WithDataIsASuccess() {
        assertTrue(BaseBean(200, "ok", "x").isSuccess)
        assertEquals("x", BaseBean(200, "ok", "x").requireData().data)
        // A failing status throws ApiException with the bean's status as code and its message as
        // message; a 200 with null data throws too.
        val failed = assertThrows(ApiException::class.java) { BaseBean(500, "服务器错误", "x").requireData() }
        assertEquals(500, failed.code)
        assertEquals("服务器错误", failed.message)
        assertFalse(BaseBean<String>(401, "expired").isSuccess)
        assertThrows(ApiException::class.java) { BaseBean<String>(200, "ok", null).requireData() }
    }
}
