/*
 * The smart paper is asked for with the same data as the advanced one.
 */
package com.welvalor.base.request

typealias RecommendSmartPointPaper = RecommendAdvancedPointPaper
