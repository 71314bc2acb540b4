/*
 * Plain int constants, not an enum, so they can be stored in a field and returned to RecyclerView
 * as view types directly.
 */
package app.homepage.model;

/**
 * Row types of the home list. HomePageRlvInfo.position holds one of these and the adapter uses it
 * as the view type. 0 is left unused, since an unset position is 0.
 */
public class HomeItemType {
    public static final int HOME_TITLE = 1;
    public static final int HOME_LIKE_ME = 2;
    public static final int HOME_RECOMMEND = 3;
    public static final int HOME_HOT_USER = 4;
}
