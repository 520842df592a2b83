package app.profile;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;

import app.profile.d_2;
import app.profile.f_2;

import f.A_2;
import f.o_2;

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
    public final int action;
    public final Context context;

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                // At most one thread, and with a keep-alive of 0 it ends once the queue drains.
                // The executor itself is not kept.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue()).execute(new LocaleStartupTask(this.context, 1));
                return;
            case 1:
                d_2 listener = new d_2();
                b0.a_2 sharedInstance = f_2.a;
                f_2.t(this.context, listener, sharedInstance, false);
                return;
            default:
                // Runs its sync only on API 33 and above, and only while the marker component is
                // not yet enabled. Enabling it at the end keeps the sync from running again.
                int sdk = Build.VERSION.SDK_INT;
                if (sdk >= 33) {
                    Context context = this.context;
                    ComponentName componentName = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    if (context.getPackageManager().getComponentEnabledSetting(componentName) != 1) {
                        H.f_2 locales;
                        lookup:
                        {
                            if (sdk >= 33) {
                                // Delegates are weak references. Cleared ones, and ones without a
                                // context, are skipped.
                                Iterator it = o_2.g.iterator();
                                while (true) {
                                    p.g delegates = (p.g) it;
                                    Object localeManager;
                                    if (delegates.hasNext()) {
                                        o_2 delegate = (o_2) ((WeakReference) delegates.next()).get();
                                        if (delegate == null) {
                                            continue;
                                        }
                                        Context delegateContext = ((A_2) delegate).k_3;
                                        if (delegateContext == null) {
                                            continue;
                                        }
                                        localeManager = delegateContext.getSystemService("locale");
                                    } else {
                                        localeManager = null;
                                    }
                                    // Only the first delegate with a context is asked for the
                                    // locale service. If that service is null, the default list
                                    // H.f_2.b is used.
                                    if (localeManager != null) {
                                        LocaleList localeList = f.l_2.a(localeManager);
                                        locales = new H.f_2(new H.g(localeList));
                                        break lookup;
                                    }
                                    break;
                                }
                                locales = H.f_2.b;
                            } else {
                                locales = o_2.c;
                                if (locales == null) {
                                    locales = H.f_2.b;
                                }
                            }
                        }
                        // Stored tags are pushed to the system only when it reports no app
                        // locales, so a locale list already set on the system is left as it is.
                        if (locales.a.a.isEmpty()) {
                            String tags = A.e_2.e(context);
                            Object systemService = context.getSystemService("locale");
                            if (systemService != null) {
                                f.l_2.b(systemService, f.k_2.a(tags));
                            }
                        }
                        // The last argument (DONT_KILL_APP) keeps the process alive when the
                        // component state changes.
                        context.getPackageManager().setComponentEnabledSetting(componentName, 1, 1);
                    }
                }
                // Set on every path, including API levels below 33 and runs that skip the sync.
                o_2.f_3 = true;
                return;
        }
    }

    public LocaleStartupTask(Context context, int i) {
        this.action = i;
        this.context = context;
    }
}
