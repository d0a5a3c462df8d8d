// Stand-in for FlycoTabLayout's OnTabSelectListener (com.flyco.tablayout), written from its callers.
package com.flyco.tablayout.listener;

/**
 * Told when a tab is tapped: onTabSelect for a tab that was not selected, onTabReselect for the
 * selected one.
 */
public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
