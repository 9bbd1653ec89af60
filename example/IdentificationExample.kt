import com.lorrafen.identification.PlayServicesHost
import com.lorrafen.identification.unity.IdentificationPlugin
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.google.firebase.provider.FirebaseInitProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * Unity's identification calls. The host's Play services (installed package, ad-id service) are
 * given through Robolectric's shadows; the app's ad-id load retries and finds them within seconds.
 * The Adjust id is the attribution SDK's, once the SDK is started (by its adapter, else here).
 */
fun identificationExample(call: (String, Any?) -> Unit, deliver: () -> Unit) {
    val app = RuntimeEnvironment.getApplication()
    // Android creates the manifest's Firebase provider at the start, as it does ModulesInitializer
    Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
    PlayServicesHost.install(app, "38400000-8cf0-11bd-b23e-10b96e40000d")
    if (Adjust.getDefaultInstance().handler == null) {
        Adjust.initSdk(AdjustConfig(app, "abcdefghijkl", AdjustConfig.ENVIRONMENT_SANDBOX))
    }
    // a blocking call runs on its own thread while the main looper delivers the service binding
    fun <T> blocking(block: () -> T): T? {
        var result: T? = null
        val thread = Thread { result = block() }.apply { start() }
        repeat(600) { if (thread.isAlive) { deliver(); thread.join(50) } }
        return result
    }
    call("IdentificationPlugin.GetAdvertisingId", blocking { IdentificationPlugin.GetAdvertisingId() })
    call("IdentificationPlugin.GetInstallationId", blocking { IdentificationPlugin.GetInstallationId() })
    call("IdentificationPlugin.GetAdjustId", blocking { IdentificationPlugin.GetAdjustId() })
    call("IdentificationPlugin.GetEasyAppId", IdentificationPlugin.GetEasyAppId())
    call("IdentificationPlugin.SetEuid", IdentificationPlugin.SetEuid("euid-example"))
    call("IdentificationPlugin.GetEuid", IdentificationPlugin.GetEuid())
}
