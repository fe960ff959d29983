// Stand-in for the Kotlin accessor of Firebase Analytics, which is not served here: hands the
// process-wide FirebaseAnalytics stand-in for the default FirebaseApp's context.
package com.google.firebase.analytics

import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.getInstance(FirebaseApp.getInstance().applicationContext)
