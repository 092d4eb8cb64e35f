/*
 * The ids to delete, as Delete holds them.
 */
package com.welvalor.base.request

typealias Ids = Delete
