/*
 * The adult grade page lays its grades out on the same grid as the grade page.
 */
package com.welvalor.base.utils

typealias MyGridLayoutManager2 = MyGridLayoutManager
