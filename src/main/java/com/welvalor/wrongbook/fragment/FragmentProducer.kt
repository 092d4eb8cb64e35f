/*
 * Wraps a fragment as a lambda that always returns that same fragment.
 */
package com.welvalor.wrongbook.fragment

import androidx.fragment.app.Fragment

class FragmentProducer(private val fragment: Fragment) : (() -> Fragment) {
    override fun invoke(): Fragment {
        return fragment
    }
}
