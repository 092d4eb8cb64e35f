/*
 * Declares an empty class with no state or members.
 */
package com.welvalor.base.response

class Detail {
}
