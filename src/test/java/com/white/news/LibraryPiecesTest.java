/*
 * Exercises library pieces bundled with the app: a saved-state holder attached to an owner's
 * registry, the view-model factory variants, the app-locale sync at startup and the profile
 * writer's choice of version. Tests that change Build.VERSION.SDK_INT rely on the @After method to
 * put it back to 35, so one test's level never reaches the next. Owner is a minimal
 * SavedStateRegistryOwner whose lifecycle the tests move by hand to reach states such as STARTED.
 */
package com.white.news;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.LocaleManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.SavedStateHandlesVM;
import androidx.lifecycle.ViewModelMap;
import androidx.lifecycle.ViewModelMapOwner;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryController;
import androidx.savedstate.SavedStateRegistryOwner;

import app.content.ViewModelFactory;
import app.installer.ResultCallback;
import app.locale.AppLocalesStorage;
import app.locale.LocaleDelegate;
import app.locale.ScreenLocaleDelegate;
import app.profile.LocaleStartupTask;
import app.profile.ProfileLoader;
import app.profile.ProfileWriter;
import app.savedstate.RegistryState;

import com.white.news.study.SavedStateHolder;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    /**
     * The key under which the holder stores one bundle per provider name, as the reads of
     * out.getBundle(KEY) below show.
     */
    private static final String KEY = "androidx.lifecycle.BundlableSavedStateRegistry.key";

    private static final class Owner implements SavedStateRegistryOwner {
        final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
        final SavedStateRegistryController controller = SavedStateRegistryController.create(this);

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return lifecycle;
        }

        @NonNull
        @Override
        public SavedStateRegistry getSavedStateRegistry() {
            return controller.getSavedStateRegistry();
        }
    }

    /**
     * Wraps one int under key v, so restored and freshly saved bundles can be told apart by
     * number.
     */
    private static Bundle value(int v) {
        Bundle bundle = new Bundle();
        bundle.putInt("v", v);
        return bundle;
    }

    /**
     * Changes the static level that per-version code reads; restoreSdk puts it back after each
     * test.
     */
    private static void sdk(int level) {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", level);
    }

    @After
    public void restoreSdk() {
        sdk(35);
    }

    @Test
    public void savedStateAttachesOnceRestoresOnceAndMergesOnSave() {
        Owner owner = new Owner();
        // The owner's own registry is restored, with no saved state, before the holder is built.
        owner.controller.performRestore(null);
        SavedStateHolder holder = new SavedStateHolder(owner);
        Bundle inner = new Bundle();
        inner.putBundle("a", value(1));
        inner.putBundle("b", value(1));
        Bundle saved = new Bundle();
        saved.putBundle(KEY, inner);
        // Restoring also attaches, as the next assertion shows; a second restore and a later
        // explicit attach both throw.
        holder.performRestore(saved);
        RegistryState registry = (RegistryState) holder.registryOrFragment;
        assertTrue(registry.attached && registry.restored);
        assertThrows(IllegalStateException.class, () -> holder.performRestore(saved));
        assertThrows(IllegalStateException.class, holder::performAttach);

        // Provider a now supplies 2. Saving merges: a's live value 2 replaces its restored 1,
        // while b, with no provider, keeps its restored 1.
        registry.providers.put("a", (SavedStateRegistry.SavedStateProvider) () -> value(2));
        Bundle out = new Bundle();
        holder.performSave(out);
        assertEquals(2, out.getBundle(KEY).getBundle("a").getInt("v"));
        assertEquals(1, out.getBundle(KEY).getBundle("b").getInt("v"));

        // Going to STARTED and back to CREATED turns savingAllowed off, and a holder that attaches
        // after that is refused.
        owner.lifecycle.setCurrentState(Lifecycle.State.STARTED);
        owner.lifecycle.setCurrentState(Lifecycle.State.CREATED);
        assertFalse(registry.savingAllowed);
        SavedStateHolder late = new SavedStateHolder(owner);
        assertThrows(IllegalStateException.class, late::performAttach);

        Owner empty = new Owner();
        SavedStateHolder fresh = new SavedStateHolder(empty);
        // Attaching works before the owner's registry is restored; once the lifecycle has reached
        // STARTED, restoring throws.
        fresh.performAttach();
        empty.controller.performRestore(null);
        empty.lifecycle.setCurrentState(Lifecycle.State.STARTED);
        assertThrows(IllegalStateException.class, () -> fresh.performRestore(null));
        Bundle nothing = new Bundle();
        // With nothing restored and no providers, save writes no key at all rather than an empty
        // bundle.
        fresh.performSave(nothing);
        assertFalse(nothing.containsKey(KEY));
    }

    @Test
    public void viewModelFactoryKinds() {
        List<String> list = List.of("x");
        // Passing 0 with a value returns that value; the supplier form returns what the supplier
        // returns.
        assertSame(list, new ViewModelFactory(0, list).invoke());
        assertSame(list, new ViewModelFactory(() -> list).invoke());
        // A supplier failing with SSLPeerUnverifiedException gives an empty list, while an
        // IllegalStateException passes through.
        assertEquals(List.of(), new ViewModelFactory(() -> sneaky(new SSLPeerUnverifiedException("peer"))).invoke());
        assertThrows(IllegalStateException.class, () -> new ViewModelFactory(() -> {
            throw new IllegalStateException();
        }).invoke());

        ViewModelMap store = new ViewModelMap();
        ViewModelMapOwner owner = () -> store;
        // With 2 and an owner, the value comes from the owner's ViewModelMap: the first call
        // creates a SavedStateHandlesVM and the second returns the same instance.
        Object first = new ViewModelFactory(2, owner).invoke();
        assertTrue(first instanceof SavedStateHandlesVM);
        assertSame(first, new ViewModelFactory(2, owner).invoke());
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> Object sneaky(Throwable t) throws T {
        throw (T) t;
    }

    @Test
    public void localeSyncStoresOnceAndOnlyOnAnEmptySystemList() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LocaleManager locales = context.getSystemService(LocaleManager.class);
        // Writes the stored app locale file that the startup task reads.
        Files.write(new File(context.getFilesDir(), AppLocalesStorage.FILE).toPath(), "en-US".getBytes());
        ScreenLocaleDelegate delegate = new ScreenLocaleDelegate(context);
        // The list holds only a weak reference, so the reachabilityFence further down keeps the
        // delegate alive through the runs.
        LocaleDelegate.activeDelegates.add(new WeakReference<>(delegate));
        // The system list is empty, so en-US is copied to LocaleManager, the check flag is set and
        // the marker component is enabled, state 1.
        new LocaleStartupTask(context, 2).run();
        assertEquals(LocaleList.forLanguageTags("en-US"), locales.getApplicationLocales());
        assertTrue(LocaleDelegate.frameworkSyncChecked);
        ComponentName marker = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
        assertEquals(1, context.getPackageManager().getComponentEnabledSetting(marker));

        // Once the marker is enabled the sync does not run again.
        Files.write(new File(context.getFilesDir(), AppLocalesStorage.FILE).toPath(), "fr-FR".getBytes());
        // The file now says fr-FR, but the enabled marker stops the sync, so the system keeps
        // en-US.
        new LocaleStartupTask(context, 2).run();
        assertEquals(LocaleList.forLanguageTags("en-US"), locales.getApplicationLocales());

        // A list already on the system stays.
        context.getPackageManager().setComponentEnabledSetting(marker, 0, 1);
        new LocaleStartupTask(context, 2).run();
        assertEquals(LocaleList.forLanguageTags("en-US"), locales.getApplicationLocales());
        Reference.reachabilityFence(delegate);

        LocaleDelegate.frameworkSyncChecked = false;
        // At level 32, below the level that has LocaleManager, the task still marks the check as
        // done.
        sdk(32);
        new LocaleStartupTask(context, 2).run();
        assertTrue(LocaleDelegate.frameworkSyncChecked);
    }

    @Test
    public void profileWriterPicksTheVersionBySdkAndReportsThroughItsExecutor() throws Exception {
        List<Runnable> queued = new ArrayList<>();
        List<String> results = new ArrayList<>();
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(int resultCode, Serializable data) {
                results.add(resultCode + ":" + data);
            }

            @Override
            public void onDiagnostic() {
                results.add("diagnostic");
            }
        };
        Context context = RuntimeEnvironment.getApplication();
        // Each level pairs with the version the loader must pick: 35 and 31 share one, 30 and 28
        // another, 25 and 24 the oldest, and 23 gets null.
        int[] levels = {35, 31, 30, 28, 27, 26, 25, 24, 23};
        byte[][] versions = {ProfileWriter.V015_S, ProfileWriter.V015_S, ProfileWriter.V010_P, ProfileWriter.V010_P, ProfileWriter.V009_O_MR1,
                ProfileWriter.V005_O, ProfileWriter.V001_N, ProfileWriter.V001_N, null};
        for (int i = 0; i < levels.length; i++) {
            sdk(levels[i]);
            // The executor is queued::add, which stores each task without running it, so the test
            // decides when results are delivered.
            ProfileLoader loader = new ProfileLoader(context.getAssets(), queued::add, callback, "p", new File("p"));
            assertArrayEquals(versions[i], loader.version);
        }
        // V015_S is the bytes of the text 015 followed by a zero byte.
        assertArrayEquals("015\0".getBytes(), ProfileWriter.V015_S);

        ProfileLoader loader = new ProfileLoader(context.getAssets(), queued::add, callback, "p", new File("p"));
        // The asset is absent, so openAsset returns null rather than throwing.
        assertNull(loader.openAsset(context.getAssets(), "dexopt/baseline.prof"));
        // postResult only hands the callback call to the executor; results stays empty until the
        // queued task runs.
        loader.postResult(7, "io");
        assertTrue(results.isEmpty());
        queued.get(0).run();
        assertEquals(List.of("7:io"), results);
    }

    @Test
    public void startupTaskWritesTheProfileOnABackgroundThread() throws Exception {
        // With 0 as its second argument the task logs a result line from another thread; the loop
        // polls the log for up to ten seconds.
        new LocaleStartupTask(RuntimeEnvironment.getApplication(), 0).run();
        long end = System.currentTimeMillis() + 10_000;
        while (ShadowLog.getLogsForTag("ProfileInstaller").stream().noneMatch(log -> log.msg.startsWith("result "))) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
