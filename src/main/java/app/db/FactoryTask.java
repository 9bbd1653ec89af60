/*
 * Builds or triggers a value by kind, and target is cast per branch. Kind 0 creates the
 * SQLiteOpenHelper for a DatabaseOpenHelper, and kind 1 creates a BrowserViewModel from a
 * BrowserFragment's arguments. Kind 2 emits Unit on a ScreenController's host subject, and any
 * other kind creates a ConnectivityProvider from a NetworkModule's monitor.
 */
package app.db;

import app.browser.BrowserFragment;
import app.browser.BrowserViewModel;

import kotlin.Unit;

import android.database.sqlite.SQLiteOpenHelper;

import connectivity.ConnectivityProvider;

import kotlin.jvm.functions.Function0;

import netmodule.NetworkModule;

import screens.ScreenController;

public final class FactoryTask implements Function0 {
    public final int kind;
    public final Object target;

    public FactoryTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                DatabaseOpenHelper openHelper = (DatabaseOpenHelper) this.target;
                DatabaseOpenHelper.DatabaseRef ref = new DatabaseOpenHelper.DatabaseRef();
                // Every helper built here gets a new ref that starts with no database.
                ref.database = null;
                SQLiteOpenHelper helper = new DatabaseOpenHelper.OpenHelper(openHelper.context, openHelper.name, ref, openHelper.callback);
                // The outer helper's write-ahead logging flag is applied before the helper is
                // returned, so it takes effect when the database is first opened.
                helper.setWriteAheadLoggingEnabled(openHelper.writeAheadLoggingEnabled);
                return helper;
            case 1:
                BrowserFragment fragment = (BrowserFragment) this.target;
                String url = fragment.requireArguments().getString("KEY_URL");
                // requireArguments throws when the fragment has no arguments, while a missing key
                // only falls back to an empty string.
                if (url == null) {
                    url = "";
                }
                String title = fragment.requireArguments().getString("KEY_TITLE");
                if (title == null) {
                    title = "";
                }
                return new BrowserViewModel(url, title, fragment.dependency, fragment.service);
            case 2:
                ((ScreenController) this.target).host.subject.emit(Unit.INSTANCE);
                return Unit.INSTANCE;
            default:
                return new ConnectivityProvider(((NetworkModule) this.target).monitor.getValue());
        }
    }
}
