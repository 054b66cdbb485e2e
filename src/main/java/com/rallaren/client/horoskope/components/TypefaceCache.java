package com.rallaren.client.horoskope.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.HashMap;

/**
 * Provides cached access to {@link Typeface}s provided in the app's assets directory.
 */
public class TypefaceCache {
  /**
   * Keyed by asset path. Entries stay for the life of the process.
   */
  private static final HashMap<String, Typeface> cache = new HashMap<>();

  /**
   * Gets the bold typeface. Consider adding any frequently-used typefaces to this list for ease of
   * use.
   *
   * @param context The context
   * @return The typeface. May be null if it could not be found.
   */
  public static Typeface getBoldTypeface(Context context) {
    return getTypeface(context, "fonts/Roboto-Bold.ttf");
  }

  /**
   * Gets the specified typeface.
   *
   * @param context The context
   * @param typeface The filename of the typeface
   * @return The typeface. May be null if it could not be found.
   */
  public static Typeface getTypeface(Context context, String typeface) {
    // Failures are not cached, so a missing asset is looked up again and logged on every call.
    if (!cache.containsKey(typeface)) {
      try {
        cache.put(typeface, Typeface.createFromAsset(context.getAssets(), typeface));
      } catch (Exception e) {
        Log.e("TypefaceCache", "Error finding asset: " + e.getMessage());
        // Callers must handle null, because the exception is swallowed here.
        return null;
      }
    }
    return cache.get(typeface);
  }

  /**
   * Gets the light typeface. Consider adding any frequently-used typefaces to this list for ease of
   * use.
   *
   * @param context The context
   * @return The typeface. May be null if it could not be found.
   */
  public static Typeface getLightTypeface(Context context) {
    return getTypeface(context, "fonts/Roboto-Light.ttf");
  }
}
