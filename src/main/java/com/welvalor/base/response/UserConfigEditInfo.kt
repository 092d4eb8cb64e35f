/*
 * The invite setting after a change, as TGSYFSResponse holds it.
 */
package com.welvalor.base.response

typealias UserConfigEditInfo = TGSYFSResponse
