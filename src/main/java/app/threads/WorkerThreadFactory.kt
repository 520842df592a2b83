/*
 * Every thread gets the same name, worker, and otherwise the Thread defaults.
 */
package app.threads

import java.util.concurrent.ThreadFactory

/** Makes the worker threads of Holder(WorkerThreadFactory)'s executor. */
class WorkerThreadFactory : ThreadFactory {
    override fun newThread(r: Runnable): Thread = Thread(r, "worker")
}
