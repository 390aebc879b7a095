/*
 * Connects VrPlayActivity's annotated fields and click methods to the views of a layout source,
 * and undoes that connection later. bind looks up each view by id, casts it into the matching
 * field on the target, and for views that have a click method installs a listener that calls that
 * method on the target. Those click-bound views are also recorded in an InnerUnbinder, which bind
 * returns and which may be unbound once: it nulls the fields and detaches the stored listeners.
 */
package com.dalbero.fightgeek;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Bounded by VrPlayActivity, so any subclass of it can be bound with the same fields and methods.
 */
public class VrPlayActivity$$ViewBinder<T extends com.dalbero.fightgeek.VrPlayActivity> implements ViewBinder<T> {
  @Override 
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made first so each click-bound view can be recorded in it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description if the id is absent from source, so every
    // listed id must exist in the layout; castView checks the view's type and uses the same text
    // in its error.
    view = finder.findRequiredView(source, R.id.video_title, "field 'video_title'");
    target.video_title = finder.<TextView>castView(view, R.id.video_title, "field 'video_title'");
    view = finder.findRequiredView(source, R.id.cover_iv, "field 'cover_iv'");
    target.cover_iv = finder.<ImageView>castView(view, R.id.cover_iv, "field 'cover_iv'");
    view = finder.findRequiredView(source, R.id.course_play, "field 'course_play'");
    target.course_play = finder.<LinearLayout>castView(view, R.id.course_play, "field 'course_play'");
    view = finder.findRequiredView(source, R.id.playview_frame, "field 'playview_frame'");
    target.playview_frame = finder.<FrameLayout>castView(view, R.id.playview_frame, "field 'playview_frame'");
    view = finder.findRequiredView(source, R.id.head_title_rel, "field 'head_title_rel'");
    target.head_title_rel = finder.<RelativeLayout>castView(view, R.id.head_title_rel, "field 'head_title_rel'");
    // edit_course is both a field and a click target, so the one view is stored in the field, kept
    // in the unbinder and given a listener.
    view = finder.findRequiredView(source, R.id.edit_course, "field 'edit_course' and method 'editCourse'");
    target.edit_course = finder.<TextView>castView(view, R.id.edit_course, "field 'edit_course'");
    unbinder.editCourseView = view;
    // The anonymous listener captures target, which keeps the activity reachable from the view
    // until unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.editCourse();
      }
    });
    view = finder.findRequiredView(source, R.id.cache_iv, "field 'cache_iv' and method 'cache'");
    target.cache_iv = finder.<ImageView>castView(view, R.id.cache_iv, "field 'cache_iv'");
    unbinder.cacheIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.cache();
      }
    });
    view = finder.findRequiredView(source, R.id.collection_iv, "field 'collection_iv' and method 'collection_iv'");
    target.collection_iv = finder.<ImageView>castView(view, R.id.collection_iv, "field 'collection_iv'");
    unbinder.collectionIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.collection_iv();
      }
    });
    view = finder.findRequiredView(source, R.id.course_title, "field 'course_title'");
    target.course_title = finder.<TextView>castView(view, R.id.course_title, "field 'course_title'");
    view = finder.findRequiredView(source, R.id.course_des, "field 'course_des'");
    target.course_des = finder.<TextView>castView(view, R.id.course_des, "field 'course_des'");
    view = finder.findRequiredView(source, R.id.info_lin, "field 'info_lin'");
    target.info_lin = finder.<LinearLayout>castView(view, R.id.info_lin, "field 'info_lin'");
    // back and share have click methods but no fields, so only their views are kept, for removing
    // the listeners later.
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.share_iv, "method 'share'");
    unbinder.shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.share();
      }
    });
    return unbinder;
  }

  /**
   * A subclass can override this to supply its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target plus the five views that got listeners, which is everything unbind needs to
   * undo bind.
   */
  protected static class InnerUnbinder<T extends com.dalbero.fightgeek.VrPlayActivity> implements Unbinder {
    private T target;

    View editCourseView;

    View cacheIvView;

    View collectionIvView;

    View backView;

    View shareView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * target is cleared after the first call, so a second call finds null and throws.
     */
    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls each bound field and removes the listener from each of the five stored views; back and
     * share only have listeners to remove.
     */
    protected void unbind(T target) {
      target.video_title = null;
      target.cover_iv = null;
      target.course_play = null;
      target.playview_frame = null;
      target.head_title_rel = null;
      editCourseView.setOnClickListener(null);
      target.edit_course = null;
      cacheIvView.setOnClickListener(null);
      target.cache_iv = null;
      collectionIvView.setOnClickListener(null);
      target.collection_iv = null;
      target.course_title = null;
      target.course_des = null;
      target.info_lin = null;
      backView.setOnClickListener(null);
      shareView.setOnClickListener(null);
    }
  }
}
