/*
 * Packs three consent-screen callbacks into one Function1 whose kind is chosen at construction.
 * Kind 0 logs a Throwable at SEVERE and, in a debuggable build, rethrows anything that is not a
 * ConsentException. Kind 1 builds a PrivacySettingsViewModelFactory for a ConsentFragment from a
 * ConsentFragmentFactory's manager, settings and services. Other kinds show a non-cancelable error
 * dialog for an Error view state unless one is already showing. ConsentEventConsumer forwards
 * stream values into invoke.
 */
package ui.consent;

import app.db.FactoryTask;

import navigation.OpenMode;

import privacysettings.ConsentFragment;
import privacysettings.PrivacySettingsViewModelFactory;
import privacysettings.ViewState;

import kotlin.Unit;

import analytics2.AnalyticsApi;

import kotlin.jvm.functions.Function1;

import android.app.Dialog;
import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.Set;
import java.util.logging.Level;

import consent.ConsentManager;
import consent.ConsentState;

import consent.navigation.ConsentNavigator;

import consent.ui.ConsentFragmentFactory;

import app.dialog.WidthDialogBuilder;

import privacysettings.ConsentDismissAction;

import navigation.RouterAdapter;

import di.ConsentSettings;
import settings.ConsentServices;

import consent.ConsentStore;
import screens.ScreenController;

import app.util.ClockProvider;

import app.deviceinfo.DeviceInfo;

import listeners.Listener;
import listeners.ListenerSet;

import logging.AppLogger;

import logging.ConsentLogger;

import app.util.ContextExtKt;

import exceptions.ConsentException;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.SetsKt;

public final class ConsentDialogHandler implements Function1 {
    public final int kind;
    public final Object target;

    // Several callbacks share this class; kind selects which one runs.
    @Override
    public final Object invoke(Object obj) {
        // What the target is depends on the kind: a Context for 0, a ConsentFragmentFactory for 1,
        // and a ConsentFragment otherwise.
        switch (this.kind) {
            case 0:
                Throwable th = (Throwable) obj;
                AppLogger appLogger = ConsentLogger.INSTANCE;
                // A null throwable fails fast here, before anything is logged.
                Intrinsics.checkNotNull(th);
                Level level = Level.SEVERE;
                Intrinsics.checkNotNullExpressionValue(level, "SEVERE");
                if (appLogger.enabled) {
                    String message = th.getMessage();
                    // A throwable without a message is logged with an empty string but still
                    // carries its stack trace.
                    appLogger.logger.log(level, message == null ? "" : message, th);
                }
                // In a non-debuggable build every throwable stops here after logging, and in a
                // debuggable one only a ConsentException does.
                if (ContextExtKt.isDebuggable((Context) target) && !(th instanceof ConsentException)) {
                    // The helper throws by itself, so this throw only satisfies the compiler; the
                    // original throwable propagates unwrapped, checked or not.
                    throw rethrowUnchecked(th);
                }
                return Unit.INSTANCE;
            case 1:
                Fragment consentFragment = (ConsentFragment) obj;
                Intrinsics.checkNotNullParameter(consentFragment, "fragment");
                ConsentFragmentFactory consentFragmentFactory = (ConsentFragmentFactory) target;
                Context context = consentFragmentFactory.context;
                ConsentManager consentManager = consentFragmentFactory.consent;
                ConsentSettings consentSettings = consentManager.settings;
                ConsentServices consentServices = consentSettings.services;
                ConsentState consentState = consentSettings.consent;
                // The ScreenController and the RouterAdapter below both wrap the same navigator
                // from the manager.
                FactoryTask factoryTask = new FactoryTask(new ScreenController(consentManager.navigator), 2);
                ConsentNavigator consentNavigator = consentManager.navigator;
                Intrinsics.checkNotNullParameter(consentNavigator, "navigator");
                RouterAdapter routerAdapter = new RouterAdapter(consentNavigator);
                // The service's event reporter and consent store become the listeners of the new
                // ConsentStore; setOf keeps one entry if both are equal.
                Set set = SetsKt.setOf(new Listener[]{consentServices.eventReporter, consentServices.consentStore});
                AnalyticsApi analyticsApi = consentFragmentFactory.analytics;
                ConsentStore consentStore = new ConsentStore(analyticsApi, new ListenerSet(set));
                // activityManager is only null-checked here and is not passed on.
                Intrinsics.checkNotNullParameter(consentFragmentFactory.activityManager, "activityManager");
                ClockProvider clockProvider = new ClockProvider();
                DeviceInfo deviceInfo = new DeviceInfo(consentFragmentFactory.context);
                // requireArguments throws if the fragment has no arguments, and a missing key
                // reads as 0.
                int openModeId = consentFragment.requireArguments().getInt("KEY_OPEN_MODE");
                OpenMode mode = null;
                // Linear search by id: an id that matches no constant leaves mode null and falls
                // back to DEFAULT.
                for (OpenMode candidate : OpenMode.values()) {
                    if (candidate.id == openModeId) {
                        mode = candidate;
                        break;
                    }
                }
                if (mode == null) {
                    mode = OpenMode.DEFAULT;
                }
                return new PrivacySettingsViewModelFactory(context, consentFragmentFactory.identification, consentManager, factoryTask, routerAdapter, consentStore, consentSettings.resourceProvider, clockProvider, deviceInfo, mode, consentFragmentFactory.appName);
            default:
                ViewState viewState = (ViewState) obj;
                // Non-error states leave the screen untouched.
                if (viewState instanceof ViewState.Error) {
                    ConsentFragment consentFragment2 = (ConsentFragment) target;
                    Dialog dialog = consentFragment2.dialog;
                    // A new dialog is built only when none is stored or the stored one is hidden,
                    // so repeated errors never stack dialogs.
                    if (dialog == null || !dialog.isShowing()) {
                        Context requireContext = consentFragment2.requireContext();
                        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                        int dimensionPixelSize = requireContext.getResources().getDimensionPixelSize(com.ob.eb.word.game.R.dimen.eb_consent_EasyKit_alert_width);
                        // With cancel disabled, the dialog closes only through the OK button,
                        // whose ConsentDismissAction receives the fragment.
                        Dialog create = new WidthDialogBuilder(requireContext, dimensionPixelSize).setTitle(((ViewState.Error) viewState).errorTitle).setMessage(((ViewState.Error) viewState).errorMessage).setPositiveButton(android.R.string.ok, new ConsentDismissAction(consentFragment2)).setCancelable(false).create();
                        // Storing the dialog before show lets the next Error state see that it is
                        // showing.
                        consentFragment2.dialog = create;
                        create.show();
                    }
                }
                return Unit.INSTANCE;
        }
    }

    public ConsentDialogHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // Rethrows any throwable as is, without declaring or wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
