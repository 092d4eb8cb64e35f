/*
 * Wraps a file in an EasyFileRequestApi aimed at a fixed OCR endpoint.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.api.EasyFileRequestApi

import java.io.File

class OcrRecognizeRequest(file: File) : EasyFileRequestApi(file) {

    override fun getApi() = "http://ocr.example:8021/ocr"
}
