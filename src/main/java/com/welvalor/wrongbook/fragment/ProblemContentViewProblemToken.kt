/*
 * Gson TypeToken that captures the ProblemContentView_Problem type for deserialization.
 */
package com.welvalor.wrongbook.fragment

import com.google.gson.reflect.TypeToken
import com.welvalor.base.request.ProblemContentView_Problem

private class ProblemContentViewProblemToken : TypeToken<ProblemContentView_Problem>()
