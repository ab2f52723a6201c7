/*
 * WcfManager.execute calls show before queueing the task, and finish calls dismiss on the UI
 * thread.
 */
package com.lordevex.loading.interf;

/**
 * The dialog a WcfTask shows while its request runs.
 */
public interface Dialog {

    public void show();

    public void dismiss();
}
