/*
 * Binds a layout that has no looked-up children, so the binding holds only the inflated root, cast
 * to RelativeLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

public final class StartBinding {
  public final RelativeLayout rootView;

  public StartBinding(RelativeLayout rootView) {
    this.rootView = rootView;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static StartBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StartBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.csgpg3198_3198_init_start_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static StartBinding bind(View rootView) {
    // Unlike bindings that look up children, there is no findViewById call to fail on a null root,
    // so a null is caught explicitly here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a RelativeLayout, or this cast throws ClassCastException.
    return new StartBinding((RelativeLayout) rootView);
  }
}
