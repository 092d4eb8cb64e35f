/*
 * Declares a separate FileProvider subclass that adds no behavior of its own.
 */
package com.welvalor.wrongbook.provider

import androidx.core.content.FileProvider

class PictureFileProvider : FileProvider()
