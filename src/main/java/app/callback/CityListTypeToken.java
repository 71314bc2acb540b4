/*
 * Gson type token that carries the generic list-of-city element type.
 */
package app.callback;

import java.util.ArrayList;

import app.login.data.CityData;

public final class CityListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<CityData>> {
}
