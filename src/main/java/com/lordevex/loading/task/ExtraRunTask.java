/*
 * Decorates another WcfTask: every accessor forwards to the wrapped task. call first lets the
 * ExtraRunnable replace the wrapped task's params and then runs the wrapped task's call. The
 * rewrite therefore happens on whatever thread runs call, which under WcfManager is a pool thread.
 */
package com.lordevex.loading.task;

import com.lordevex.loading.interf.Dialog;
import com.lordevex.loading.interf.Indicator;
import com.lordevex.loading.interf.WcfTask;

/**
 * Wraps a task so that its ExtraRunnable rewrites the params on the worker thread, just before
 * the request is sent.
 */
public class ExtraRunTask implements WcfTask {
    private WcfTask task;
    private ExtraRunnable extraRunnable;

    public interface ExtraRunnable {
        public Object[] onExecute(Object[] params);
    }

    public ExtraRunTask(WcfTask task) {
        this.task = task;
    }

    public void setExtraRunnable(ExtraRunnable extraRunnable) {
        this.extraRunnable = extraRunnable;
    }

    @Override
    public String call() throws Exception {
        if (extraRunnable != null) {
            // The returned array is stored in the wrapped task, so a second call rewrites the
            // already rewritten params; with no ExtraRunnable the params pass through unchanged.
            task.setParams(extraRunnable.onExecute(task.getParams()));
        }
        return task.call();
    }

    @Override
    public String getName() {
        return task.getName();
    }

    @Override
    public Object[] getParams() {
        return task.getParams();
    }

    @Override
    public void setParams(Object[] params) {
        task.setParams(params);
    }

    @Override
    public Indicator getIndicator() {
        return task.getIndicator();
    }

    @Override
    public Dialog getDialog() {
        return task.getDialog();
    }

    @Override
    public void setResult(String result) {
        task.setResult(result);
    }

    @Override
    public String getResult() {
        return task.getResult();
    }
}
