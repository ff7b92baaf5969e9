package app.binding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * View binding of the shared toolbar include. Screens find its children (title, menu, select,
 * back) themselves, so binding requires none of them.
 */
public final class ToolbarBinding {
  public final View rootView;

  private ToolbarBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    return new ToolbarBinding(rootView);
  }
}
