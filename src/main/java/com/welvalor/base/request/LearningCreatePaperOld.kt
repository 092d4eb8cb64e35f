/*
 * The older paper-making call takes a title and comma-joined ids, as CreatePaper3 holds them.
 */
package com.welvalor.base.request

typealias LearningCreatePaperOld = CreatePaper3
