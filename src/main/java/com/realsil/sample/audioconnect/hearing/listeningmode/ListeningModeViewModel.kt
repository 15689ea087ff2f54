/*
 * An empty view model scoped to the application, holding no state or logic.
 */
package com.realsil.sample.audioconnect.hearing.listeningmode

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class ListeningModeViewModel(application: Application) : AndroidViewModel(application) {


}
