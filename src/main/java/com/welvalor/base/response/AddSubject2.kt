/*
 * The answer to adding a subject from subject management, as AddSubject holds it.
 */
package com.welvalor.base.response

typealias AddSubject2 = AddSubject
