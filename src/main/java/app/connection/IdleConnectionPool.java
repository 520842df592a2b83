/*
 * The scheduler is only stored; each instance builds its own pool, so with TimeUnit.MINUTES an
 * idle connection is evicted after five minutes.
 */
package app.connection;

import app.scheduling.TaskScheduler;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;

/**
 * A pool of idle HTTP connections: at most 5 kept, each for 5 units of the given time unit.
 * OkHttp's ConnectionPool does the work.
 */
public final class IdleConnectionPool {
    public final TaskScheduler scheduler;
    public final ConnectionPool pool;

    public IdleConnectionPool(TaskScheduler scheduler, TimeUnit unit) {
        this.scheduler = scheduler;
        this.pool = new ConnectionPool(5, 5, unit);
    }
}
