/*
 * Hands back the fragment it wraps each time it is invoked.
 */
package com.welvalor.wrongbook.fragment

import androidx.fragment.app.Fragment

class ProblemNormalFragmentOwnerSecond(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
