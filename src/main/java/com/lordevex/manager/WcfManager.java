/*
 * Runs WcfTasks as TaskFutures on a shared thread pool. execute records the future in running,
 * shows the task's dialog or indicator and submits it. When the future completes, done posts
 * finish to the main looper. finish removes the future, hides the UI, reads the result and calls
 * the listener.
 */
package com.lordevex.manager;

import android.os.Handler;
import android.os.Looper;

import com.lordevex.list.SingleFutureTask;
import com.lordevex.loading.interf.WcfTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs WcfTasks off the UI thread. The task's dialog or indicator shows while it runs, and the
 * listener hears onSuccess or onError on the UI thread. A task already running is not started
 * twice.
 */
public class WcfManager {
    /**
     * Static, so every WcfManager shares one pool; threads are created as needed.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Not synchronized: finish updates it on the main looper, so calling execute from the UI
     * thread keeps all access on one thread.
     */
    private final List<TaskFuture> running = new ArrayList<TaskFuture>();
    private OnWcfTaskListener listener;

    public interface OnWcfTaskListener {
        public boolean onSuccess(String result, WcfTask wcfTask);

        public void onError(WcfTask wcfTask);
    }

    public WcfManager(OnWcfTaskListener listener) {
        this.listener = listener;
    }

    public void execute(WcfTask wcfTask) {
        TaskFuture future = new TaskFuture(wcfTask);
        // Duplicate detection relies on the equality SingleFutureTask defines; a duplicate returns
        // with no UI and no callback.
        if (running.contains(future)) {
            return;
        }
        running.add(future);
        if (wcfTask.getDialog() != null) {
            wcfTask.getDialog().show();
        }
        if (wcfTask.getIndicator() != null) {
            wcfTask.getIndicator().show();
        }
        EXECUTOR.execute(future);
    }

    private void finish(TaskFuture future) {
        WcfTask wcfTask = future.wcfTask;
        // Removed before the listener runs, so a callback may execute the same task again.
        running.remove(future);
        if (wcfTask.getDialog() != null) {
            wcfTask.getDialog().dismiss();
        }
        if (wcfTask.getIndicator() != null) {
            wcfTask.getIndicator().hide();
        }
        String result;
        try {
            // Any exception get throws sends the task to onError and leaves its result unset.
            result = future.get();
        } catch (Exception e) {
            listener.onError(wcfTask);
            return;
        }
        wcfTask.setResult(result);
        listener.onSuccess(result, wcfTask);
    }

    private class TaskFuture extends SingleFutureTask<String> {
        private final WcfTask wcfTask;

        TaskFuture(WcfTask wcfTask) {
            super(wcfTask);
            this.wcfTask = wcfTask;
        }

        @Override
        protected void done() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    finish(TaskFuture.this);
                }
            });
        }
    }
}
