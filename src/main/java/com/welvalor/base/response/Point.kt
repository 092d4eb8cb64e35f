/*
 * The knowledge points of a textbook, as a flat list whose parentId links each point to the one
 * above it ("" for the top).
 */
package com.welvalor.base.response

class Point : ArrayList<RecommendPoint.ChapterItem>()
