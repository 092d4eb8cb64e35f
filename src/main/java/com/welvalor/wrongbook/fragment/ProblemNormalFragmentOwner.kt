/*
 * Returns the fragment it was given, whenever an owner is requested.
 */
package com.welvalor.wrongbook.fragment

import androidx.fragment.app.Fragment

class ProblemNormalFragmentOwner(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
