/*
 * Checks the many roles of Holder, one class whose behaviour is picked by the number or the
 * argument types given to its constructor: header lists, reflective construction, delayed menu
 * hover, a view-model factory, install-result logging, content-info building, a worker executor
 * and navigation and host callbacks. Each test builds a Holder in one role and checks its effect
 * on real Android or library objects under Robolectric. The content test forces
 * Build.VERSION.SDK_INT down to reach another implementation and puts it back to 35 in a finally
 * block.
 */
package com.white.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipDescription;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ContentInfo;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandlesVM;
import androidx.lifecycle.ViewModel;
import androidx.profileinstaller.ProfileInstallReceiver;

import app.compat.CompatImpl;
import app.content.Holder;
import app.json.InvalidTypeException;
import app.menu.CascadingPopup;
import app.menu.MenuEntry;
import app.menu.MenuModel;
import app.threads.WorkerThreadFactory;
import app.viewmodel.EmptyExtras;
import app.viewmodel.ModelInitializer;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HolderRolesTest {

    /**
     * A public abstract class gets a public no-argument constructor, so reflection finds it, but
     * creating an instance fails with InstantiationException.
     */
    public abstract static class Abstract {
    }

    /**
     * Its only constructor is private, so a reflective call without setAccessible is refused; the
     * test expects Holder to turn that refusal into an AssertionError.
     */
    public static class Hidden {
        private Hidden() {
        }
    }

    /**
     * Throws from its constructor; the test expects the RuntimeException from construct to have
     * this exception itself as its direct cause.
     */
    public static class Failing {
        public Failing() {
            throw new IllegalStateException("boom");
        }
    }

    @Test
    public void headersAreRemovedByNameWhateverTheCase() {
        Holder headers = new Holder(1);
        headers.addHeader("A", " 1 ");
        headers.addHeader("a", "2");
        headers.addHeader("B", "3");
        // Removal ignores case, so removing a drops both A and a; getTarget is the flat list of
        // name and value pairs, leaving [B, 3].
        headers.removeHeader("a");
        assertEquals(List.of("B", "3"), headers.getTarget());
        // Lookup in the built headers also ignores case, so b finds the value stored under B.
        assertEquals("3", headers.buildHeaders().getHeaders().get("b"));
        Holder trimmed = new Holder(1);
        trimmed.addHeader("C", " 4 ");
        // The built value is trimmed: " 4 " comes back as 4.
        assertEquals("4", trimmed.buildHeaders().getHeaders().get("C"));
    }

    @Test
    public void constructCallsTheStoredConstructorOrMakesAnEmptyEnumSet() throws Exception {
        // A public no-argument constructor gives a new empty ArrayList, equal to but not the same
        // object as the expected one.
        assertEquals(new ArrayList<>(), new Holder(14, ArrayList.class.getConstructor()).construct());
        RuntimeException failed = assertThrows(RuntimeException.class, () -> new Holder(14, Failing.class.getConstructor()).construct());
        assertEquals("boom", failed.getCause().getMessage());
        RuntimeException abstractClass = assertThrows(RuntimeException.class, () -> new Holder(14, Abstract.class.getConstructor()).construct());
        assertTrue(abstractClass.getCause() instanceof InstantiationException);
        assertThrows(AssertionError.class, () -> new Holder(14, Hidden.class.getDeclaredConstructor()).construct());

        // An EnumSet type with a concrete enum gives an empty set of that enum; the raw EnumSet
        // class and EnumSet<?> name no element type, so both throw InvalidTypeException.
        Object set = new Holder(15, new TypeToken<EnumSet<TimeUnit>>() { }.getType()).construct();
        assertEquals(EnumSet.noneOf(TimeUnit.class), set);
        assertThrows(InvalidTypeException.class, () -> new Holder(15, EnumSet.class).construct());
        assertThrows(InvalidTypeException.class, () -> new Holder(15, new TypeToken<EnumSet<?>>() { }.getType()).construct());
    }

    @Test
    public void hoverIsDelayedAndCancelledOnlyForItsMenu() {
        CascadingPopup popup = new CascadingPopup(new Handler(Looper.getMainLooper()));
        MenuModel first = new MenuModel();
        MenuModel second = new MenuModel();
        second.setOpen(true);
        // Both menus are listed as showing, first before second, and second starts open.
        popup.getShowingMenus().add(new CascadingPopup.Shown(first));
        popup.getShowingMenus().add(new CascadingPopup.Shown(second));
        MenuModel sub = new MenuModel();
        MenuEntry item = new MenuEntry(sub);
        Holder holder = new Holder(20, popup);

        // Entering on first schedules opening sub; the exit that follows is on second, so it does
        // not cancel that.
        holder.onItemHoverEnter(first, item);
        holder.onItemHoverExit(second, item);
        // At 199 ms nothing is open yet; at 200 ms sub opens, and second, listed after first, is
        // closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199));
        assertFalse(sub.isOpen());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(sub.isOpen());
        assertFalse(second.isOpen());

        sub.setOpen(false);
        holder.onItemHoverEnter(first, item);
        // Enter and exit on the same menu cancel the pending open; the later enter is on a menu
        // that is not showing, so after 500 ms sub is still closed.
        holder.onItemHoverExit(first, item);
        holder.onItemHoverEnter(new MenuModel(), item);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(sub.isOpen());
    }

    @Test
    public void theFactoryMakesOnlyTheNamedClass() {
        Holder factory = new Holder(new ModelInitializer[] {new ModelInitializer(SavedStateHandlesVM.class)});
        assertTrue(factory.create(SavedStateHandlesVM.class, EmptyExtras.INSTANCE) instanceof SavedStateHandlesVM);
        // Matching is by exact class: the base ViewModel class has no initializer of its own, so
        // the factory refuses it with this message.
        IllegalArgumentException missing = assertThrows(IllegalArgumentException.class, () -> factory.create(ViewModel.class, EmptyExtras.INSTANCE));
        assertEquals("No initializer set for given class androidx.lifecycle.ViewModel", missing.getMessage());
    }

    @Test
    public void installResultsAreNamedAndLoggedAtTheirLevel() {
        ProfileInstallReceiver receiver = new ProfileInstallReceiver();
        // setResultCode needs a pending result, which only a running broadcast would otherwise
        // provide, so one is set by hand.
        receiver.setPendingResult(new android.content.BroadcastReceiver.PendingResult(0, null, null, 0, true, false, null, 0, 0));
        Holder results = new Holder(13, receiver);
        // Code 1 sets the receiver's result code and logs the success name at debug level.
        results.onResult(1, null);
        assertEquals(1, receiver.getResultCode());
        // Code 7 logs at error level with the exception attached; code 9 logs an empty message yet
        // still becomes the result code, and onDiagnostic adds a fourth log line.
        results.onResult(7, new IOException("disk"));
        results.onResult(9, null);
        results.onDiagnostic();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ProfileInstaller");
        assertEquals("RESULT_INSTALL_SUCCESS", logs.get(0).msg);
        assertEquals(Log.DEBUG, logs.get(0).type);
        assertEquals("RESULT_IO_EXCEPTION", logs.get(1).msg);
        assertEquals(Log.ERROR, logs.get(1).type);
        assertEquals("disk", logs.get(1).throwable.getMessage());
        assertEquals("", logs.get(2).msg);
        assertEquals("DIAGNOSTIC_PROFILE_IS_COMPRESSED", logs.get(3).msg);
        assertEquals(9, receiver.getResultCode());
    }

    @Test
    public void contentInfoIsBuiltAndRead() {
        ClipData clip = ClipData.newPlainText("label", "text");
        Holder builder = new Holder(clip, ContentInfo.SOURCE_CLIPBOARD);
        Bundle extras = new Bundle();
        builder.setExtras(extras);
        builder.setLinkUri(Uri.parse("https://x.example"));
        builder.setFlags(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT);
        // build returns a view of the result; the clip and extras come back as the same instances,
        // not copies.
        Holder info = builder.build().getView();
        assertEquals(ContentInfo.SOURCE_CLIPBOARD, info.getSource());
        assertSame(clip, info.getClip());
        assertEquals(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT, info.getFlags());
        assertSame(extras, info.getContentInfo().getExtras());
        // The text shows the compat object wrapping a platform ContentInfo at the default level.
        assertTrue(info.toString().startsWith("ContentInfoCompat{ContentInfo{"));

        Uri uri = Uri.parse("content://x/1");
        ClipDescription description = new ClipDescription("image", new String[] {"image/png"});
        // At level 35 the uri and description constructor picks ContentInfoApi25.
        assertTrue(new Holder(uri, description, null).getTarget() instanceof app.bridge.ContentInfoApi25);
        // Lowering SDK_INT to 24 selects the CompatImpl that keeps the uri itself, and makes
        // Holder(9) give exactly ProviderBase rather than its API 26 subclass.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 24);
        try {
            CompatImpl old = (CompatImpl) new Holder(uri, description, null).getTarget();
            assertSame(uri, old.getContentUri());
            assertTrue(new Holder(9).getTarget().getClass() == app.nodes.ProviderBase.class);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        assertTrue(new Holder(9).getTarget() instanceof app.nodes.ProviderApi26);
        // The base provider builds no node info, so asking for id 0 returns null.
        assertEquals(null, ((app.nodes.ProviderBase) new Holder(9).getTarget()).createAccessibilityNodeInfo(0));
        assertTrue(new Holder(5).getTarget() instanceof java.util.LinkedHashSet);
        assertTrue(new Holder(0).getTarget() instanceof app.connection.IdleConnectionPool);
    }

    @Test
    public void workerExecutorRunsEachTaskOnAThreadOfItsFactory() throws Exception {
        // The factory names its threads worker; the pool's core size is zero, yet a submitted task
        // still runs on a new thread.
        ThreadPoolExecutor executor = (ThreadPoolExecutor) new Holder(new WorkerThreadFactory()).getTarget();
        CountDownLatch ran = new CountDownLatch(1);
        // The one-element array carries the thread name out of the lambda; the latch waits up to
        // five seconds because the task runs on another thread.
        String[] thread = new String[1];
        executor.execute(() -> {
            thread[0] = Thread.currentThread().getName();
            ran.countDown();
        });
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertEquals("worker", thread[0]);
        assertEquals(0, executor.getCorePoolSize());
    }

    @Test
    public void navigationAndHostCallbacksReachTheMainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Holder navigation = new Holder(19, main.bottomNavigation);
        // Selecting the mine item through this callback still records it as the main screen's
        // selected tab, even though the callback returns false.
        assertFalse(navigation.onNavigationItemSelected(new MenuModel(), new RoboMenuItem(R.id.nav_mine)));
        assertEquals(R.id.nav_mine, main.selectedTabId);

        // commit only queues the transaction; the test expects the host callback to have run it,
        // so the fragment can be found by its tag.
        main.getSupportFragmentManager().beginTransaction().add(new Fragment(), "extra").commit();
        new Holder(21, new androidx.fragment.app.FragmentHost(main.getSupportFragmentManager())).handleHostCallback();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("extra"));
        // Holder(11) handles no command: the call returns false.
        assertFalse(new Holder(11).onCommand(1, 0, null));
    }
}
