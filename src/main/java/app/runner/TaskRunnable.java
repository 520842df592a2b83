/*
 * Keeps its target as Object and casts it in run by mode, so mode and target must match: mode 12
 * needs a Holder whose target is an ActivityRequest, and any other mode needs an ActionCallback.
 * Both branches touch the UI, so it must run on the main thread.
 */
package app.runner;

import android.widget.Toast;

import app.content.Holder;
import app.session.ActivityRequest;

import com.white.news.study.ActionCallback;

/**
 * Mode 12 tells the screen of a Holder(22) request that no answer came; the callback form reports
 * a write request's success to its callback.
 */
public final class TaskRunnable implements Runnable {

    public final int mode;
    public final Object target;

    public TaskRunnable(int mode, Holder holder) {
        this.mode = mode;
        this.target = holder;
    }

    /** The server's msg is not passed on: onSuccess takes none. */
    public TaskRunnable(ActionCallback callback, String msg) {
        this.mode = 0;
        this.target = callback;
    }

    @Override
    public void run() {
        switch (mode) {
            case 12:
                ActivityRequest request = (ActivityRequest) ((Holder) target).getTarget();
                Toast.makeText(request.getActivity(), "请求失败，请检查网络或后端服务", Toast.LENGTH_SHORT).show();
                return;
            // The callback constructor fixes mode 0, so its instances always reach this branch.
            default:
                ((ActionCallback) target).onSuccess();
                return;
        }
    }
}
