/*
 * A WcfTask holding a method name and positional params. When called, it sends them through
 * WcfAccessor.getJsonFronNet. It keeps the result, dialog, indicator and name for WcfManager and
 * its listener.
 */
package com.lordevex.loading.task;

import com.lordevex.handler.WcfAccessor;
import com.lordevex.loading.interf.Dialog;
import com.lordevex.loading.interf.Indicator;
import com.lordevex.loading.interf.WcfTask;

/**
 * Calls one WCF method with positional params through WcfAccessor.
 */
public class ParamsTask implements WcfTask {
    /**
     * Positional values; WcfConstant lists each method's parameter names and types in the order
     * they go here.
     */
    private Object[] params;
    private String method;
    /**
     * Empty unless given; a listener handed the task can read it through getName to tell requests
     * apart.
     */
    private String name;
    private Dialog dialog;
    private Indicator indicator;
    private String result;

    public ParamsTask(Object[] params, String method) {
        this(params, method, "");
    }

    public ParamsTask(Object[] params, String method, String name) {
        this.params = params;
        this.method = method;
        this.name = name;
    }

    /**
     * A task takes a dialog or an indicator, never both; with neither, WcfManager shows nothing
     * while it runs.
     */
    public ParamsTask(Object[] params, String method, Dialog dialog) {
        this(params, method, "", dialog);
    }

    public ParamsTask(Object[] params, String method, String name, Dialog dialog) {
        this(params, method, name);
        this.dialog = dialog;
    }

    public ParamsTask(Object[] params, String method, String name, Indicator indicator) {
        this(params, method, name);
        this.indicator = indicator;
    }

    @Override
    public String call() throws Exception {
        // Returns the response without storing it; WcfManager calls setResult after a successful
        // run.
        return WcfAccessor.getInstance().getJsonFronNet(params, method);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Object[] getParams() {
        return params;
    }

    @Override
    public void setParams(Object[] params) {
        this.params = params;
    }

    @Override
    public Indicator getIndicator() {
        return indicator;
    }

    @Override
    public Dialog getDialog() {
        return dialog;
    }

    @Override
    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public String getResult() {
        return result;
    }
}
