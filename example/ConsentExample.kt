import com.lorrafen.consent2.unity.ConsentPlugin
import consent.ConsentManager

/**
 * Unity's consent calls. Messages to Unity come from the plug-in's own thread, so each step waits
 * a moment before [deliver] hands them over. The consent flow is finished as its screen does
 * (issue 15: ConsentActivity) by storing "isInitialCheckPassed".
 */
fun consentExample(call: (String, Any?) -> Unit, deliver: () -> Unit) {
    val settle = { Thread.sleep(500); deliver() }
    call("ConsentPlugin.SubscribeOnDeleteUserData", ConsentPlugin.SubscribeOnDeleteUserData())
    call("ConsentPlugin.ConsentInit", ConsentPlugin.ConsentInit())
    settle()
    call("ConsentPlugin.HasConsent", ConsentPlugin.HasConsent())
    call("ConsentPlugin.GetApplies", ConsentPlugin.GetApplies())
    call("ConsentPlugin.ShowPrivacyPolicy", ConsentPlugin.ShowPrivacyPolicy())
    call("ConsentPlugin.ShowTerms", ConsentPlugin.ShowTerms())

    // the consent flow finishes, and Unity (started after it) asks again
    ConsentManager.getInstance().impl.manager.storageInfo.readInitialCheck().set(true)
    call("ConsentPlugin.ConsentInit", ConsentPlugin.ConsentInit())
    call("ConsentPlugin.SubscribeOnConsentChanges", ConsentPlugin.SubscribeOnConsentChanges())
    settle()
    call("ConsentPlugin.HasConsent", ConsentPlugin.HasConsent())
    call("ConsentPlugin.SendEventWithConsentParams", ConsentPlugin.SendEventWithConsentParams("level_won"))

    // the privacy-settings page confirms "delete my data"
    ConsentManager.getInstance().settings.services.consentStore.onEvent("gdpr_settings_delete_yes", mapOf("screen" to "2"))
    settle()
    call("ConsentPlugin.DeleteUserDataFinished", ConsentPlugin.DeleteUserDataFinished())
    settle()
}
