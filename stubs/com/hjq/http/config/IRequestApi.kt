/*
 * Replacement for EasyHttp's config.IRequestApi (com.hjq.http), written from its callers: a
 * request object names its path (or absolute URL) with getApi(); its fields are the request
 * parameters (see EasyHttp.post).
 */
package com.hjq.http.config

interface IRequestApi {
    fun getApi(): String
}
