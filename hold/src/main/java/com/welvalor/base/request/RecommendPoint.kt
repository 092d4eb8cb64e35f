/*
 * The knowledge-point request under the name the recommend screens use.
 */
package com.welvalor.base.request

typealias RecommendPoint = RecommendSection
