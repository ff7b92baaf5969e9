package app.binding;

import android.view.View;

import androidx.annotation.NonNull;

/** The shared toolbar include; its screens look its views up by id themselves. */
public final class ToolbarBinding {
  @NonNull
  public final View rootView;

  private ToolbarBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    return new ToolbarBinding(rootView);
  }
}
