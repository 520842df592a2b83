/*
 * Wraps one object per instance and exposes it through many callback, builder and factory
 * interfaces at once, with an integer type code chosen at construction. Each secondary constructor
 * pairs a type code with a target, such as a header list, a ContentInfo builder or value, a thread
 * pool or a ViewModel initializer array. Each interface method then casts target to the kind it
 * expects. A method therefore works only on an instance built with a matching target; on any other
 * instance the cast throws ClassCastException. The type code also selects branches in onResponse,
 * onFailure, construct and toString.
 */
package app.content

import android.content.ClipData
import android.content.ClipDescription
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.ContentInfo
import android.view.MenuItem
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.SavedStateHandlesInitializer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelCreator
import androidx.profileinstaller.ProfileInstallReceiver
import app.bridge.ContentInfoApi25
import app.bridge.NavigationHandler
import app.callbacks.MainThreadCallback
import app.compat.CompatImpl
import app.compat.ContentBuilder
import app.compat.ContentInfoData
import app.compat.ContentInfoView
import app.connection.IdleConnectionPool
import app.installer.ResultCallback
import app.json.InvalidTypeException
import app.menu.CascadingPopup
import app.menu.HoverRunnable
import app.menu.MenuCallback
import app.menu.MenuEntry
import app.menu.MenuModel
import app.nodes.NodeInfo
import app.nodes.ProviderApi26
import app.nodes.ProviderBase
import app.profile.ContentBuilders
import app.reflect.InstanceFactory
import app.runner.TaskRunnable
import app.scheduling.TaskScheduler
import app.session.ActivityRequest
import app.support.DeferredAction
import app.support.EditTextHelper
import app.textview.TextViewHelper
import app.threads.WorkerThreadFactory
import app.viewmodel.ModelInitializer
import app.viewmodel.ViewModelExtras
import app.widget.HoverListener
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.white.news.MainActivity
import com.white.news.study.ActionCallback
import com.white.news.study.StudyTaskFragment
import com.white.news.study.TaskRepository
import java.io.Serializable
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.EnumSet
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import org.json.JSONObject

open class Holder : MenuCallback, ContentBuilder, ContentInfoView, ResultCallback, ViewModelCreator, ResponseCallback,
    ActionCallback, InstanceFactory, HoverListener {

    companion object {
        /**
         * Static slot reachable from anywhere; no code in this class assigns it.
         */
        var INSTANCE: Holder? = null
    }

    fun onCommand(command: Int, action: Int, args: Bundle?): Boolean {
        return false
    }

    override fun onFailure(msg: String) {
        // The toast is shown only while the fragment is attached, because requireContext throws
        // once it is detached.
        val fragment = target as StudyTaskFragment
        if (!fragment.isAdded()) return
        Toast.makeText(fragment.requireContext(), msg, Toast.LENGTH_SHORT).show()
    }

    override fun setExtras(extras: Bundle?) {
        ContentBuilders.applyExtras(target as ContentInfo.Builder, extras)
    }

    override fun setLinkUri(linkUri: Uri?) {
        ContentBuilders.applyLinkUri(target as ContentInfo.Builder, linkUri)
    }

    override fun onItemHoverEnter(menu: MenuModel, item: MenuEntry) {
        val target = target as CascadingPopup
        // A null token matches every pending callback on the popup handler, so any earlier hover
        // timer is dropped before a new one is scheduled.
        target.handler.removeCallbacksAndMessages(null)
        // 找到 index，返回索引位置
        val index: Int = run {
            for (i in target.showingMenus.indices) {
                if (menu === target.showingMenus[i].menu) return@run i
            }
            -1
        }

        // A menu that is no longer showing gets no hover timer.
        if (index == -1) return

        // 取下一个菜单信息，没有则为 null
        val next = if (index + 1 < target.showingMenus.size) target.showingMenus[index + 1] else null

        val runnable = HoverRunnable(this, next, item, menu)

        // postAtTime(with token = menu)，用来去重/取消
        val updateDelay = 200L
        // The time is based on uptime, for example an uptime of 10000 ms schedules the runnable at
        // 10200 ms.
        val scheduleAt = SystemClock.uptimeMillis() + updateDelay

        // Using menu as the token lets onItemHoverExit cancel just this menu's pending hover.
        target.handler.postAtTime(runnable, menu, scheduleAt)
    }

    override fun onResponse(response: ServerResponse) {
        // Type 22 hands the raw body to DeferredAction (code 2) on the activity's UI thread; every
        // other type parses a code/msg JSON reply for an ActionCallback.
        when (type) {
            22 -> {
                val json = response.body.text()
                (target as ActivityRequest).activity.runOnUiThread(DeferredAction(this, json, 2))
            }
            else -> {
                val target = target as ActionCallback
                // 直接获取响应体字符串
                val responseBody = response.body
                // A null body becomes an empty string, which JSONObject rejects, so it ends in the
                // parse-failure branch.
                val body = if (responseBody != null) responseBody.text() else ""
                try {
                    val json = JSONObject(body)
                    val code = json.optInt("code")

                    // For example {"code":200} succeeds with the default message, while a reply
                    // without a code reads as 0 and takes the error path.
                    if (code == 200) {
                        val msg = json.optString("msg", "操作成功")
                        TaskRepository.mainHandler.post(TaskRunnable(target, msg))
                    } else {
                        val msg = json.optString("msg", "请求失败")
                        TaskRepository.postError(target, msg)
                    }
                } catch (e: Exception) {
                    // Any exception, including malformed JSON, is reported as a parse failure
                    // rather than propagated.
                    TaskRepository.postError(target, "响应解析失败")
                }
            }
        }
    }

    override fun onFailure() {
        when (type) {
            // Type 22 runs TaskRunnable with code 12 on the UI thread; other types report a
            // network or backend error.
            22 -> (target as ActivityRequest).activity.runOnUiThread(TaskRunnable(12, this))
            else -> TaskRepository.postError(target as ActionCallback, "请求失败，请检查网络或后端服务")
        }
    }

    fun findFocus(focus: Int): NodeInfo? {
        return null
    }

    fun createNodeInfo(virtualViewId: Int): NodeInfo? {
        return null
    }

    fun handleHostCallback() {
        (target as androidx.fragment.app.FragmentHost).fragmentManager.executePendingTransactions()
    }

    fun addHeader(name: String, value: String) {
        // Headers are stored flat as alternating name and value entries, with each value trimmed
        // of surrounding whitespace.
        val target = target as ArrayList<String>
        target.add(name)
        target.add(value.trim())
    }

    fun buildHeaders(): HeaderList {
        val target = target as ArrayList<String>
        // The flat name/value pairs are passed as an array, keeping their insertion order.
        return HeaderList(target.toTypedArray())
    }

    /**
     * Names match case-insensitively, and only even indices, which hold names, are checked.
     */
    fun removeHeader(name: String) {
        val result = target as ArrayList<*>
        var index = 0
        while (index < result.size) {
            if (name.equals(result[index] as String, ignoreCase = true)) {
                result.removeAt(index) // name
                result.removeAt(index) // value
                // Removing a pair shifts the next pair into the same index, so stepping back by 2
                // rechecks it; for example [A,1,a,2,B,3] with "a" removes both A and a, leaving
                // [B,3].
                index -= 2
            }
            index += 2
        }
    }

    override fun onMenuModeChange(menu: MenuModel) {

    }

    override fun onItemHoverExit(menu: MenuModel, item: MenuEntry) {
        val target = target as CascadingPopup
        // Only callbacks posted with this menu as their token are cancelled, which pairs with the
        // token used in onItemHoverEnter.
        target.handler.removeCallbacksAndMessages(menu)
    }

    override fun onNavigationItemSelected(menu: MenuModel, item: MenuItem): Boolean {
        val target = target as BottomNavigationView
        // The view's tag carries the NavigationHandler; with no tag, nothing happens. The method
        // returns false either way.
        val listener = target.tag
        if (listener != null) {
            val handler = listener as NavigationHandler
            (handler.activity as MainActivity).showTab(item.itemId)
        }
        return false
    }

    override fun create(
        modelClass: Class<*>,
        extras: ViewModelExtras
    ): ViewModel {
        val target = target as Array<ModelInitializer>
        var viewModel: ViewModel? = null
        // An initializer is matched by exact class equality. Any match builds the ViewModel
        // through SavedStateHandlesInitializer, whichever class matched; with no match, an
        // IllegalArgumentException is thrown.
        for (initializer in target) {
            if (initializer.modelClass == modelClass) {
                viewModel = SavedStateHandlesInitializer.INSTANCE.create(extras)
            }
        }

        if (viewModel == null) {
            throw IllegalArgumentException(
                "No initializer set for given class " +
                        modelClass.name
            )
        }
        return viewModel
    }

    override fun build(): ContentInfoData {
        val target = target as ContentInfo.Builder
        // The built ContentInfo is wrapped in a new Holder through the ContentInfo constructor
        // (type 8).
        return ContentInfoData(app.content.Holder(target.build()))
    }

    override fun setFlags(flags: Int) {
        ContentBuilders.applyFlags(target as ContentInfo.Builder, flags)
    }

    override fun getSource(): Int {
        return (target as ContentInfo).source
    }

    /**
     * profile安装结果
     */
    override fun onResult(resultCode: Int, data: Serializable?) {
        // Codes 9 and any unlisted values map to an empty name.
        var resultName: String = ""
        when (resultCode) {
            1 -> resultName = "RESULT_INSTALL_SUCCESS"
            2 -> resultName = "RESULT_ALREADY_INSTALLED"
            3 -> resultName = "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> resultName = "RESULT_NOT_WRITABLE"
            5 -> resultName = "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> resultName = "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> resultName = "RESULT_IO_EXCEPTION"
            8 -> resultName = "RESULT_PARSE_EXCEPTION"
            10 -> resultName = "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> resultName = "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> resultName = ""
        }

        when (resultCode) {
            // Codes 6 to 8 are failures; data is expected to be the causing Throwable (or null)
            // and is logged with it.
            6, 7, 8 -> Log.e(
                "ProfileInstaller",
                resultName,
                data as Throwable?
            )

            else -> Log.d("ProfileInstaller", resultName)
        }

        (target as ProfileInstallReceiver).setResultCode(resultCode)
    }

    override fun onDiagnostic() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun construct(): Any? {
        when (type) {
            // Type 14 calls the stored no-arg constructor. InvocationTargetException is unwrapped
            // so the constructor's own exception becomes the cause.
            14 -> {
                val constructor = target as Constructor<*>
                try {
                    return constructor.newInstance()
                } catch (e: InstantiationException) {
                    throw RuntimeException("Failed to invoke $constructor with no args", e)
                } catch (e: InvocationTargetException) {
                    throw RuntimeException("Failed to invoke $constructor with no args", e.targetException)
                } catch (e: IllegalAccessException) {
                    throw AssertionError(e)
                }
            }
            else -> {
                val enumSetType = target as Type
                // Any other type expects target to describe EnumSet<E>; a raw type, or an argument
                // that is a wildcard or type variable rather than a Class, is rejected.
                if (enumSetType !is ParameterizedType) {
                    throw InvalidTypeException("Invalid EnumSet type: " + enumSetType.toString())
                }
                val elementType = enumSetType.actualTypeArguments[0]
                if (elementType !is Class<*>) {
                    throw InvalidTypeException("Invalid EnumSet type: " + enumSetType.toString())
                }
                // Returns an empty EnumSet for the element class; EnumSet.noneOf throws
                // ClassCastException if that class is not an enum.
                @Suppress("UNCHECKED_CAST")
                return EnumSet.noneOf(elementType as Class<Nothing>)
            }
        }
    }

    override fun getClip(): ClipData {
        return (target as ContentInfo).clip
    }

    override fun getFlags(): Int {
        return (target as ContentInfo).flags
    }

    override fun getContentInfo(): ContentInfo {
        return target as ContentInfo
    }

    override fun onSuccess() {
        val fragment = target as StudyTaskFragment
        if (!fragment.isAdded()) return
        Toast.makeText(fragment.requireContext(), "任务已删除", Toast.LENGTH_SHORT).show()
        // After the toast, the fragment reloads so the deleted task disappears.
        fragment.refresh()
    }

    /**
     * Chooses the target by code: 1 is an empty header list with capacity 20, 2 leaves it null, 5
     * is a LinkedHashSet, 11 uses a placeholder object and creates a main-looper Handler, 9 is an
     * API-level-specific provider, and any other code is an IdleConnectionPool.
     */
    constructor(type: Int) : this(type, null) {
        when (type) {
            1 -> target = ArrayList<String>(20)
            2 -> {}
            5 -> target = LinkedHashSet<Any>()

            11 -> {
                target = Any()
                val looper = Looper.getMainLooper()
                val callback = MainThreadCallback(this)
                Handler(looper, callback)
            }

            9 ->
                if (Build.VERSION.SDK_INT >= 26) {
                    // API 26 and above gets ProviderApi26; older devices get ProviderBase.
                    target = ProviderApi26(this)
                } else {
                    target = ProviderBase(this)
                }

            else -> {
                val unit = TimeUnit.MINUTES
                target = IdleConnectionPool(TaskScheduler.INSTANCE, unit)
            }
        }
    }

    /**
     * Type 18 makes this instance a ViewModel factory served by create().
     */
    constructor(target: Array<ModelInitializer>) : this(18, target) {

    }

    constructor(target: TextView) : this(17, TextViewHelper(target))

    constructor(target: EditText) : this(16, EditTextHelper(target))

    /**
     * Type 3 holds a pool with no core threads and no upper bound; each task is handed directly to
     * a thread through the SynchronousQueue, and threads idle for 60 seconds are released.
     */
    constructor(threadFactory: WorkerThreadFactory) : this(3, ThreadPoolExecutor(
        0, Int.MAX_VALUE,
        60L, TimeUnit.SECONDS,
        SynchronousQueue<Runnable>(),
        threadFactory
    ))

    /**
     * Type 12 holds a content payload from a URI, description and optional link; API 25+ uses
     * ContentInfoApi25, and older devices fill a CompatImpl.
     */
    constructor(target: Uri, mimeType: ClipDescription, linkUri: Uri?) : this(
        12, if (Build.VERSION.SDK_INT >= 25) {
            ContentInfoApi25(target, mimeType, linkUri)
        } else {
            CompatImpl().run {
                this.contentUri = target
                this.description = mimeType
                this.linkUri = linkUri
                this
            }
        }
    )

    /**
     * Type 8 backs getClip, getFlags, getSource, getContentInfo and toString.
     */
    constructor(channel: ContentInfo) : this(8, channel) {

    }

    /**
     * Type 7 holds a ContentInfo.Builder used by setExtras, setLinkUri, setFlags and build.
     */
    constructor(target: ClipData, source: Int) : this(7, ContentBuilders.newBuilder(target, source))

    /**
     * Assigned only within this class, by the constructors.
     */
    var target: Any? = null
        private set

    val type: Int

    /**
     * Every other constructor delegates here before any type-specific setup runs.
     */
    constructor(type: Int, target: Any?) {
        this.type = type
        this.target = target
    }

    override fun toString(): String {
        return when (type) {
            // Only type 8, which wraps a ContentInfo, gets a descriptive string.
            8 -> "ContentInfoCompat{$target}"
            else -> super.toString()
        }
    }
}
