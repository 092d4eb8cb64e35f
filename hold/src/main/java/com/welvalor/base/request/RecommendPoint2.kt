/*
 * The knowledge-point request under the name the knowledge dialog uses.
 */
package com.welvalor.base.request

typealias RecommendPoint2 = RecommendSection
