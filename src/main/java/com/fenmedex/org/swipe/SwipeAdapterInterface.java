/*
 * Lets an adapter give, for each list position, the resource id of the swipe layout used there.
 */
package com.fenmedex.org.swipe;

public interface SwipeAdapterInterface {
    public int getSwipeLayoutResourceId(int position);

}
