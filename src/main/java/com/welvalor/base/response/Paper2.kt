/*
 * A generated paper, as Paper holds it.
 */
package com.welvalor.base.response

typealias Paper2 = Paper
