/*
 * Captures the generic type ProblemContentView_Problem for Gson deserialization.
 */
package com.welvalor.wrongbook.fragment

import com.google.gson.reflect.TypeToken
import com.welvalor.base.request.ProblemContentView_Problem

class ProblemFragmentRefreshTypeToken : TypeToken<ProblemContentView_Problem>() {}
