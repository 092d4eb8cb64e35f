/*
 * The balance screen reloads the user and the study-point packages the same way the study-point
 * purchase does.
 */
package com.welvalor.wrongbook.model

import android.app.Application

class MoneyActivityModel(application: Application) : PayStudyActivityModel(application)
