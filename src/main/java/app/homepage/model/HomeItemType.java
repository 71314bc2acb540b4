package app.homepage.model;

/**
 * Row types of the home list. HomePageRlvInfo.position holds one of these and the adapter uses it
 * as the view type. 0 is left unused, since an unset position is 0.
 */
public class HomeItemType {
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_LIKE_ME = 2;
    public static final int TYPE_HORIZONTAL_USER = 3;
    public static final int TYPE_HOT_USER = 4;

    // Other names the loaders use for the same rows.
    public static final int TITLE = TYPE_TITLE;
    public static final int HOT_USER = TYPE_HOT_USER;
    public static final int HOME_TITLE = TYPE_TITLE;
    public static final int HOME_LIKE_ME = TYPE_LIKE_ME;
    public static final int HOME_RECOMMEND = TYPE_HORIZONTAL_USER;
    public static final int HOME_HOT_USER = TYPE_HOT_USER;
}
