package app.consent.lat;

import lang.Unit;

import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.os.Build;

import crash.CrashReporter;

import device.DeviceInfo;

import extensions.DisplayUtils;

import flow.MutableFlow;
import flow.StateFlows;

import functions.Function0;

import netinfo.NetworkStatus;

import network.DefaultNetworkCallback;
import network.LegacyNetworkCallback;
import network.NetworkMonitor;
import network.NetworkUtils;

public final class TaskRunner implements Function0 {
    public final int kind;
    public final Object target;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The initial state takes the current LAT flag, with the second field set to true.
                return StateFlows.create(new LatState(((LatProvider) this.target).latEnabled.get().booleanValue(), true));
            case 1:
                NetworkMonitor monitor = (NetworkMonitor) this.target;
                // The initial status is read before any callback is registered.
                boolean connected = NetworkUtils.isConnected(monitor.connectivityManager);
                ConnectivityManager connectivityManager = monitor.connectivityManager;
                String networkCapabilities = NetworkUtils.describeCapabilities(connectivityManager);
                MutableFlow flow = StateFlows.create(new NetworkStatus(networkCapabilities, connected));
                // API 30 and later track the default network. Older versions request networks with
                // capability 12 (internet).
                if (Build.VERSION.SDK_INT >= 30) {
                    connectivityManager.registerDefaultNetworkCallback(new DefaultNetworkCallback(monitor));
                } else {
                    LegacyNetworkCallback callback = new LegacyNetworkCallback(monitor);
                    try {
                        connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().addCapability(12).build(), callback);
                    } catch (Throwable e) {
                        // Reports the failure under a tagged exception before rethrowing it
                        Throwable tagged = new Exception("AAM-3987");
                        tagged.initCause(e);
                        CrashReporter.report(tagged);
                        // The original throwable is rethrown, so the caller still fails after the
                        // report.
                        throw e;
                    }
                }
                return flow;
            case 2:
                Point screenSize = DisplayUtils.getScreenSize(((DeviceInfo) this.target).context);
                // For example, a 1080 by 1920 screen gives "1080x1920". A null size gives
                // "unknown".
                String str = screenSize != null ? screenSize.x + "x" + screenSize.y : null;
                return str == null ? "unknown" : str;
            default:
                ((androidx.room.c_2) this.target).getClass();
                return Unit.INSTANCE;
        }
    }

    public TaskRunner(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
