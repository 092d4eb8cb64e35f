/*
 * The knowledge points of a textbook, as RecommendPoint holds them.
 */
package com.welvalor.base.response

typealias Point = RecommendPoint
