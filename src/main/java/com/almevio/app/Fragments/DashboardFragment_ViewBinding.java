/*
 * Connects DashboardFragment to its layout. The constructor looks up required views by id, sets
 * rViewPdf, frame_cool_locker and iconMoncardo on the target, and sends clicks on five frame views
 * to target.setFrames through debouncing listeners. The frame views are kept here so that unbind
 * can clear their listeners. unbind also nulls the target fields and may run only once.
 */
package com.almevio.app.Fragments;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almevio.app.R;

public class DashboardFragment_ViewBinding implements Unbinder {
  private DashboardFragment target;

  private View frameCoolLockerView;
  private View frameMenuView;
  private View frameGalleryView;
  private View frameReviewsView;
  private View frameContactView;

  /**
   * findRequiredView fails when an id is missing from source, and the description strings name the
   * field and method for that error.
   */
  public DashboardFragment_ViewBinding(final DashboardFragment target, View source) {
    this.target = target;

    View view;
    target.rViewPdf = Utils.findRequiredViewAsType(source, R.id.rViewPdf, "field 'rViewPdf'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.frame_cool_locker, "field 'frame_cool_locker' and method 'setFrames'");
    target.frame_cool_locker = Utils.castView(view, R.id.frame_cool_locker, "field 'frame_cool_locker'", CardView.class);
    frameCoolLockerView = view;
    // DebouncingOnClickListener collapses rapid repeated clicks across these views, so a fast
    // double tap does not call setFrames twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setFrames(p0);
      }
    });
    target.iconMoncardo = Utils.findRequiredViewAsType(source, R.id.icon_moncardo, "field 'iconMoncardo'", ImageView.class);
    // The menu, gallery, reviews and contact frames have no target field; only their click
    // listeners are wired, and setFrames receives the view that was clicked.
    view = Utils.findRequiredView(source, R.id.frame_menu, "method 'setFrames'");
    frameMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setFrames(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frame_gallery, "method 'setFrames'");
    frameGalleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setFrames(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frame_reviews, "method 'setFrames'");
    frameReviewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setFrames(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frame_contact, "method 'setFrames'");
    frameContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setFrames(p0);
      }
    });
  }

  /**
   * A second call throws IllegalStateException because target is nulled on the first call.
   * Clearing the listeners drops the views' references back to the fragment.
   */
  @Override
  public void unbind() {
    DashboardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rViewPdf = null;
    target.frame_cool_locker = null;
    target.iconMoncardo = null;

    frameCoolLockerView.setOnClickListener(null);
    frameCoolLockerView = null;
    frameMenuView.setOnClickListener(null);
    frameMenuView = null;
    frameGalleryView.setOnClickListener(null);
    frameGalleryView = null;
    frameReviewsView.setOnClickListener(null);
    frameReviewsView = null;
    frameContactView.setOnClickListener(null);
    frameContactView = null;
  }
}
