/*
 * A Callable that yields a String and carries a name, a settable parameter array, an Indicator, a
 * Dialog and a settable result.
 */
package com.lordevex.loading.interf;

import java.util.concurrent.Callable;

public interface WcfTask extends Callable<String> {

    public String getName();

    public Object[] getParams();

    public void setParams(Object[] params);

    public Indicator getIndicator();

    public Dialog getDialog();

    public void setResult(String result);

    public String getResult();
}
