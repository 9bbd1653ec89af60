/*
 * Supplies a value on demand by kind, and target is cast per branch. Kind 0 seeds a LatState flow
 * from a LatProvider, and kind 1 builds a connectivity flow from a ConnectionManager and registers
 * a network callback on its manager. Kind 2 formats the screen resolution of a DeviceInfo, and any
 * other kind returns Unit.
 */
package app.consent.lat;

import kotlin.Unit;

import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import app.deviceinfo.DeviceInfo;
import app.errorhandling.ErrorReporter;
import app.util.ScreenExtKt;
import app.web.AvailabilityCallback;
import app.web.CapabilitiesCallback;
import app.web.ConnectionManager;
import app.web.ConnectivityKt;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import network.SessionInfo;

public final class TaskRunner implements Function0 {
    public final int kind;
    public final Object target;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The flow starts from the current value of latEnabled, with true passed as the
                // second LatState argument.
                return StateFlowKt.MutableStateFlow(new LatState(((LatProvider) this.target).latEnabled.get().booleanValue(), true));
            case 1:
                ConnectionManager monitor = (ConnectionManager) this.target;
                boolean connected = ConnectivityKt.isConnected(monitor.connectivityManager);
                ConnectivityManager connectivityManager = monitor.connectivityManager;
                String connectionType = ConnectivityKt.getConnectionType(connectivityManager);
                // The initial SessionInfo is read before any callback is registered, so the flow
                // already holds a value before the first network event.
                MutableStateFlow flow = StateFlowKt.MutableStateFlow(new SessionInfo(connectionType, connected));
                // Android 11 (API 30) and later follow the default network. Older versions
                // register for networks with the internet capability instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    connectivityManager.registerDefaultNetworkCallback(new CapabilitiesCallback(monitor));
                } else {
                    AvailabilityCallback callback = new AvailabilityCallback(monitor);
                    try {
                        connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(), callback);
                    } catch (Throwable e) {
                        // Reports the failure under a tagged exception before rethrowing it
                        Throwable tagged = new Exception("AAM-3987");
                        // initCause keeps the original failure attached as the cause of the
                        // reported exception.
                        tagged.initCause(e);
                        ErrorReporter.report(tagged);
                        throw e;
                    }
                }
                return flow;
            case 2:
                Point screenSize = ScreenExtKt.getScreenSize(((DeviceInfo) this.target).context);
                // A 1080 by 2340 screen gives "1080x2340", and a null size gives "unknown".
                String resolution = screenSize != null ? screenSize.x + "x" + screenSize.y : null;
                return resolution == null ? "unknown" : resolution;
            default:
                // This throws NullPointerException when target is null and otherwise has no
                // effect.
                this.target.getClass();
                return Unit.INSTANCE;
        }
    }

    public TaskRunner(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
