/*
 * Base for fragments that must expose their contents as a String through getData.
 */
package com.selvabex.info_submit.frament;

import android.support.v4.app.Fragment;

public abstract class AbstractFragment extends Fragment {


    public abstract String getData();
}
