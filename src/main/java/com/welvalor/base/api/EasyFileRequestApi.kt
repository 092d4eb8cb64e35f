/*
 * A file upload for EasyHttp: subclasses name the address in getApi, and the file is sent as the
 * multipart part "file".
 */
package com.welvalor.base.api

import com.hjq.http.config.IRequestApi
import java.io.File

abstract class EasyFileRequestApi(private val file: File) : IRequestApi
