/*
 * Runs one of three startup jobs chosen by the action code. Action 0 hands action 1 to a
 * one-thread pool, so ProfileWriter.writeProfile runs off the calling thread. Any other action, on
 * Android 13 and later, treats the enabled state of the AppLocalesMetadataHolderService component
 * as a done-once marker. While the component is not enabled, it reads the app locales through a
 * live LocaleDelegate, fills them from AppLocalesStorage when they are empty, and then enables the
 * component. Each path other than 0 and 1 ends by setting LocaleDelegate.frameworkSyncChecked.
 */
package app.profile;

import android.app.LocaleManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.LocaleList;

import androidx.core.os.LocaleListCompat;

import app.locale.AppLocalesStorage;
import app.locale.LocaleDelegate;
import app.locale.ScreenLocaleDelegate;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Action 0 runs action 1 on a single background thread; any other action
 * syncs the app locales once on Android 13 and later.
 */
public final class LocaleStartupTask implements Runnable {
    /**
     * Selects the branch in run(): 0 schedules, 1 writes the profile, and any other value syncs
     * locales.
     */
    public final int action;
    public final Context context;

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                // The pool has no core threads and a zero keep-alive, so it starts a single worker
                // for this task, and that worker exits as soon as the queue is empty.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue()).execute(new LocaleStartupTask(this.context, 1));
                return;
            case 1:
                // Called with a LoggingDiagnostics and ProfileWriter.DIRECT_EXECUTOR; when reached
                // through action 0, this runs on the pool thread.
                ProfileWriter.writeProfile(this.context, new LoggingDiagnostics(), ProfileWriter.DIRECT_EXECUTOR, false);
                return;
            default:
                int sdk = Build.VERSION.SDK_INT;
                if (sdk >= 33) {
                    Context context = this.context;
                    ComponentName componentName = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    // Any state but ENABLED, including the default, means the sync has not
                    // happened yet; once the component is enabled below, later runs skip straight
                    // to setting the flag.
                    if (context.getPackageManager().getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                        LocaleListCompat locales;
                        lookup:
                        {
                            if (sdk >= 33) {
                                Iterator delegates = LocaleDelegate.activeDelegates.iterator();
                                while (true) {
                                    Object localeManager;
                                    if (delegates.hasNext()) {
                                        // Delegates are held weakly, and entries whose delegate
                                        // was collected are skipped.
                                        LocaleDelegate delegate = (LocaleDelegate) ((WeakReference) delegates.next()).get();
                                        if (delegate == null) {
                                            continue;
                                        }
                                        // Every live delegate is cast to ScreenLocaleDelegate; one
                                        // without a context is skipped as well.
                                        Context delegateContext = ((ScreenLocaleDelegate) delegate).context;
                                        if (delegateContext == null) {
                                            continue;
                                        }
                                        localeManager = delegateContext.getSystemService(Context.LOCALE_SERVICE);
                                    } else {
                                        localeManager = null;
                                    }
                                    // Only the first delegate with a context is asked for the
                                    // locale service. If that service is null, the default list
                                    // (empty) is used.
                                    if (localeManager != null) {
                                        LocaleList localeList = ((LocaleManager) localeManager).getApplicationLocales();
                                        locales = LocaleListCompat.wrap(localeList);
                                        break lookup;
                                    }
                                    break;
                                }
                                locales = LocaleListCompat.getEmptyLocaleList();
                            } else {
                                locales = LocaleDelegate.requestedLocales;
                                if (locales == null) {
                                    locales = LocaleListCompat.getEmptyLocaleList();
                                }
                            }
                        }
                        // The stored tags are applied only when the system reports no app locales,
                        // so a choice the system already holds is not overwritten. The tags are
                        // comma-separated, e.g. "en-US,fr" gives a two-entry list.
                        if (locales.isEmpty()) {
                            String tags = AppLocalesStorage.readLocales(context);
                            Object systemService = context.getSystemService(Context.LOCALE_SERVICE);
                            if (systemService != null) {
                                ((LocaleManager) systemService).setApplicationLocales(LocaleList.forLanguageTags(tags));
                            }
                        }
                        // Enabled whether or not locales were written, so the sync runs at most
                        // once; DONT_KILL_APP keeps the process alive across the change.
                        context.getPackageManager().setComponentEnabledSetting(componentName,
                                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    }
                }
                // Set on every path of this branch, including devices below Android 13 where
                // nothing is synced.
                LocaleDelegate.frameworkSyncChecked = true;
                return;
        }
    }

    public LocaleStartupTask(Context context, int action) {
        this.action = action;
        this.context = context;
    }
}
