/*
 * Base activity that, when created, lets the window lay out content behind the system bars on API
 * 16 and later. It also locks orientation to portrait when the portrait_only boolean resource is
 * true.
 */
package com.rallaren.client.horoskope.components;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.rallaren.client.horoskope.R;

public abstract class FullscreenActivity extends AppCompatActivity {
  /**
   * Lets the layout extend behind the system bars (API 16 and later).
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  private void enableImmersiveMode() {
    getWindow().getDecorView().setSystemUiVisibility(
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
  }

  /**
   * Subclasses can override this check; the default keeps the API 16 layout flags off older
   * platforms.
   */
  protected boolean supportsImmersiveMode() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (supportsImmersiveMode()) {
      enableImmersiveMode();
    }

    // The flag comes from resources, so it can differ by configuration qualifier.
    if (getResources().getBoolean(R.bool.portrait_only)) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
  }
}
