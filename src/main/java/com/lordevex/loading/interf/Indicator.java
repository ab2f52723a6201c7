/*
 * WcfManager.execute calls show before queueing the task, and finish calls hide on the UI thread.
 */
package com.lordevex.loading.interf;

/**
 * An in-page loading indicator a WcfTask shows while its request runs.
 */
public interface Indicator {

    public void show();

    public void hide();
}
