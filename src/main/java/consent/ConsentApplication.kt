package consent

import android.app.Application
import firebase.FirebaseHelper

/** The base of the game's Application class. */
open class ConsentApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // Firebase starts itself through its own provider, before this
        FirebaseHelper.markInitialized()
    }
}
