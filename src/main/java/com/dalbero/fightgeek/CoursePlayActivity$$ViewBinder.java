/*
 * Binds the views of a CoursePlayActivity to its fields and click methods, and later clears them
 * again. bind looks up each required view in the source and casts it into the matching target
 * field. For clickable views it also keeps the view in the unbinder and attaches a debouncing
 * listener that calls back into the activity. The returned InnerUnbinder holds the target and
 * those views. unbind has to come after bind, and a second unbind throws because the target has by
 * then been set to null.
 */
package com.dalbero.fightgeek;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class CoursePlayActivity$$ViewBinder<T extends CoursePlayActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be stored in it as binding
    // goes on. createUnbinder is protected, so a subclass can supply its own InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is missing from the source, and the text names the field
    // in that failure message.
    view = finder.findRequiredView(source, R.id.video_title, "field 'video_title'");
    target.video_title = finder.castView(view, R.id.video_title, "field 'video_title'");
    view = finder.findRequiredView(source, R.id.cover_iv, "field 'cover_iv'");
    target.cover_iv = finder.castView(view, R.id.cover_iv, "field 'cover_iv'");
    view = finder.findRequiredView(source, R.id.course_play, "field 'course_play'");
    target.course_play = finder.castView(view, R.id.course_play, "field 'course_play'");
    // The fullscreen view is both a field and a click target. The same view is cast into the
    // field, kept in the unbinder and given a listener.
    view = finder.findRequiredView(source, R.id.fullscreen, "field 'fullscreen' and method 'clickFullScreen'");
    target.fullscreen = finder.castView(view, R.id.fullscreen, "field 'fullscreen'");
    unbinder.fullscreenView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been reset,
    // so a quick double tap calls clickFullScreen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFullScreen();
      }
    });
    view = finder.findRequiredView(source, R.id.playview_frame, "field 'playview_frame'");
    target.playview_frame = finder.castView(view, R.id.playview_frame, "field 'playview_frame'");
    view = finder.findRequiredView(source, R.id.head_title_rel, "field 'head_title_rel'");
    target.head_title_rel = finder.castView(view, R.id.head_title_rel, "field 'head_title_rel'");
    view = finder.findRequiredView(source, R.id.edit_course, "field 'edit_course' and method 'editCourse'");
    target.edit_course = finder.castView(view, R.id.edit_course, "field 'edit_course'");
    unbinder.editCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editCourse();
      }
    });
    view = finder.findRequiredView(source, R.id.cache_iv, "field 'cache_iv' and method 'cache'");
    target.cache_iv = finder.castView(view, R.id.cache_iv, "field 'cache_iv'");
    unbinder.cacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cache();
      }
    });
    view = finder.findRequiredView(source, R.id.collection_iv, "field 'collection_iv' and method 'collection_iv'");
    target.collection_iv = finder.castView(view, R.id.collection_iv, "field 'collection_iv'");
    unbinder.collectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.collection_iv();
      }
    });
    view = finder.findRequiredView(source, R.id.course_title, "field 'course_title'");
    target.course_title = finder.castView(view, R.id.course_title, "field 'course_title'");
    view = finder.findRequiredView(source, R.id.course_des, "field 'course_des'");
    target.course_des = finder.castView(view, R.id.course_des, "field 'course_des'");
    view = finder.findRequiredView(source, R.id.info_lin, "field 'info_lin'");
    target.info_lin = finder.castView(view, R.id.info_lin, "field 'info_lin'");
    // back and share are click targets only. No target field is set for them; the view is kept so
    // that unbind can remove its listener.
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.share_iv, "method 'share'");
    unbinder.shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Keeps the target and every view that got a listener, so unbind can null the fields and detach
   * exactly the listeners that bind attached.
   */
  protected static class InnerUnbinder<T extends CoursePlayActivity> implements Unbinder {
    private T target;

    View fullscreenView;
    View editCourseView;
    View cacheView;
    View collectionView;
    View backView;
    View shareView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * The method is final, so the null check and the clearing of target run for any subclass; only
     * unbind(T) can be overridden.
     */
    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls each bound field and detaches each listener. The stored views are used for listeners
     * because back and share have no field on the target to reach them through.
     */
    protected void unbind(T target) {
      target.video_title = null;
      target.cover_iv = null;
      target.course_play = null;
      fullscreenView.setOnClickListener(null);
      target.fullscreen = null;
      target.playview_frame = null;
      target.head_title_rel = null;
      editCourseView.setOnClickListener(null);
      target.edit_course = null;
      cacheView.setOnClickListener(null);
      target.cache_iv = null;
      collectionView.setOnClickListener(null);
      target.collection_iv = null;
      target.course_title = null;
      target.course_des = null;
      target.info_lin = null;
      backView.setOnClickListener(null);
      shareView.setOnClickListener(null);
    }
  }
}
