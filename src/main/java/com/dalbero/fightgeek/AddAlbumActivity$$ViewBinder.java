/*
 * Connects AddAlbumActivity's fields and click handlers to the views of its layout, and returns an
 * unbinder that undoes this. bind looks up each required view by id and casts it into the matching
 * field on the target. For the clickable views it stores the view in the unbinder and attaches a
 * debouncing listener that calls the target's handler. unbind may run only once; it clears the
 * fields and listeners using the views it remembered during bind.
 */
package com.dalbero.fightgeek;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class AddAlbumActivity$$ViewBinder<T extends AddAlbumActivity> implements ViewBinder<T> {
  /**
   * album_title and the three clickable views that have fields are cast into the target.
   * add_cancel and add_submit get only a listener, so the activity holds no field for them.
   * findRequiredView fails, naming the given description, if source lacks the id.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.album_title, "field 'album_title'");
    target.album_title = finder.castView(view, R.id.album_title, "field 'album_title'");
    view = finder.findRequiredView(source, R.id.one_level_sort, "field 'one_level_sort' and method 'oneLevel'");
    target.one_level_sort = finder.castView(view, R.id.one_level_sort, "field 'one_level_sort'");
    // The view is kept here so unbind can remove its listener without going through a target
    // field, which add_cancel and add_submit do not have.
    unbinder.oneLevelSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.oneLevel();
      }
    });
    view = finder.findRequiredView(source, R.id.level, "field 'level' and method 'level'");
    target.level = finder.castView(view, R.id.level, "field 'level'");
    unbinder.levelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.level();
      }
    });
    view = finder.findRequiredView(source, R.id.normal_publish_add_photo, "field 'normal_publish_add_photo' and method 'addPhoto'");
    target.normal_publish_add_photo = finder.castView(view, R.id.normal_publish_add_photo, "field 'normal_publish_add_photo'");
    unbinder.normalPublishAddPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.addPhoto();
      }
    });
    view = finder.findRequiredView(source, R.id.add_cancel, "method 'addCancel'");
    unbinder.addCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.addCancel();
      }
    });
    view = finder.findRequiredView(source, R.id.add_submit, "method 'addSubmit'");
    unbinder.addSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.addSubmit();
      }
    });
    return unbinder;
  }

  /**
   * This is an overridable factory, so a subclass binder can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends AddAlbumActivity> implements Unbinder {
    private T target;

    View oneLevelSortView;

    View levelView;

    View normalPublishAddPhotoView;

    View addCancelView;

    View addSubmitView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Setting target to null marks the bindings as released, so a second call throws instead of
     * touching the views again.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each clickable view loses its listener, so it no longer calls into the activity. The fields
     * are nulled so the activity stops holding its views.
     */
    protected void unbind(T target) {
      target.album_title = null;
      oneLevelSortView.setOnClickListener(null);
      target.one_level_sort = null;
      levelView.setOnClickListener(null);
      target.level = null;
      normalPublishAddPhotoView.setOnClickListener(null);
      target.normal_publish_add_photo = null;
      addCancelView.setOnClickListener(null);
      addSubmitView.setOnClickListener(null);
    }
  }
}
