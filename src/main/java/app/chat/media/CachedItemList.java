/*
 * Holds a shared list of CityData in a lazily created singleton; getItems returns null for both a
 * missing and an empty list, so callers test one case.
 */
package app.chat.media;

import java.util.ArrayList;

import app.login.data.CityData;

public class CachedItemList {

    public ArrayList<CityData> items;

    public ArrayList<CityData> getItems() {
        return null != items && items.size() > 0 ? items : null;
    }

    public static class Holder {
        public static final CachedItemList INSTANCE = new CachedItemList();
    }

}
