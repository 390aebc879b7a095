/*
 * Binds the six view fields of UploadCourseActivity to their layout views and clears them again.
 * bind looks up each view by id through the Finder, casts it to the field's type and returns an
 * InnerUnbinder holding the activity. That unbinder's unbind nulls the same six fields once, then
 * drops its target.
 */
package com.dalbero.fightgeek;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class UploadCourseActivity$$ViewBinder<T extends UploadCourseActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each pair finds the view by id and casts it to the field's declared type. The quoted
    // description names the field in the Finder's error when the view is absent.
    view = finder.findRequiredView(source, R.id.normal_publish_add_video_tx, "field 'normal_publish_add_video_tx'");
    target.normal_publish_add_video_tx = finder.castView(view, R.id.normal_publish_add_video_tx, "field 'normal_publish_add_video_tx'");
    view = finder.findRequiredView(source, R.id.one_level_text, "field 'one_level_text'");
    target.one_level_text = finder.castView(view, R.id.one_level_text, "field 'one_level_text'");
    view = finder.findRequiredView(source, R.id.two_level_text, "field 'two_level_text'");
    target.two_level_text = finder.castView(view, R.id.two_level_text, "field 'two_level_text'");
    view = finder.findRequiredView(source, R.id.belone_album_text, "field 'belone_album_text'");
    target.belone_album_text = finder.castView(view, R.id.belone_album_text, "field 'belone_album_text'");
    view = finder.findRequiredView(source, R.id.title_upload, "field 'title_upload'");
    target.title_upload = finder.castView(view, R.id.title_upload, "field 'title_upload'");
    view = finder.findRequiredView(source, R.id.upload_lin, "field 'upload_lin'");
    target.upload_lin = finder.castView(view, R.id.upload_lin, "field 'upload_lin'");
    return unbinder;
  }

  /**
   * Overridable hook, so a subclass binder can return an unbinder that also clears its own fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends UploadCourseActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target already null and throws, so each unbinder clears its fields
      // only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.normal_publish_add_video_tx = null;
      target.one_level_text = null;
      target.two_level_text = null;
      target.belone_album_text = null;
      target.title_upload = null;
      target.upload_lin = null;
    }
  }
}
