// Stand-in for AutoLayout's AutoLayoutActivity (com.zhy.autolayout), written from its callers.
package com.zhy.autolayout;

import android.support.v4.app.FragmentActivity;

/**
 * An activity whose layouts are given in design pixels; with no design size in the manifest
 * nothing is scaled, so it is a plain FragmentActivity.
 */
public class AutoLayoutActivity extends FragmentActivity {
}
