package com.fenmedex.org.base.circle.view.pulltorefresh;

/**
 * The texts a pull-to-refresh header or footer shows.
 */
public interface ILoadingLayout {

    /** Shown while pulled less than the distance that refreshes. */
    void setPullLabel(CharSequence pullLabel);

    /** Shown while the refresh runs. */
    void setRefreshingLabel(CharSequence refreshingLabel);

    /** Shown while pulled far enough that letting go refreshes. */
    void setReleaseLabel(CharSequence releaseLabel);
}
