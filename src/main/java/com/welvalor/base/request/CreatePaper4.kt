/*
 * The practice basket's request under the name the basket screen uses.
 */
package com.welvalor.base.request

typealias CreatePaper4 = LearningCreatePaper
