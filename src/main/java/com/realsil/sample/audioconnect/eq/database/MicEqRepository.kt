package com.realsil.sample.audioconnect.eq.database

import android.app.Application

/**
 * The mic EQ view model's repository; the screen reads its data through AptEqSyncManager, so this
 * holds nothing yet.
 */
class MicEqRepository(application: Application)
