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
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description when the layout lacks the id.
    view = finder.findRequiredView(source, R.id.album_title, "field 'album_title'");
    target.album_title = finder.castView(view, R.id.album_title, "field 'album_title'");
    view = finder.findRequiredView(source, R.id.one_level_sort, "field 'one_level_sort' and method 'oneLevel'");
    target.one_level_sort = finder.castView(view, R.id.one_level_sort, "field 'one_level_sort'");
    unbinder.view2131492997 = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, guarding against double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.oneLevel();
      }
    });
    view = finder.findRequiredView(source, R.id.level, "field 'level' and method 'level'");
    target.level = finder.castView(view, R.id.level, "field 'level'");
    unbinder.view2131492998 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.level();
      }
    });
    view = finder.findRequiredView(source, R.id.normal_publish_add_photo, "field 'normal_publish_add_photo' and method 'addPhoto'");
    target.normal_publish_add_photo = finder.castView(view, R.id.normal_publish_add_photo, "field 'normal_publish_add_photo'");
    unbinder.view2131492994 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.addPhoto();
      }
    });
    view = finder.findRequiredView(source, R.id.add_cancel, "method 'addCancel'");
    unbinder.view2131492991 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.addCancel();
      }
    });
    view = finder.findRequiredView(source, R.id.add_submit, "method 'addSubmit'");
    unbinder.view2131492993 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.addSubmit();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the clickable views so their listeners can be cleared on unbind. album_title has no
   * click handler, so it is not kept here.
   */
  protected static class InnerUnbinder<T extends AddAlbumActivity> implements Unbinder {
    private T target;

    View view2131492997;

    View view2131492998;

    View view2131492994;

    View view2131492991;

    View view2131492993;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind call throws, because target is nulled after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.album_title = null;
      view2131492997.setOnClickListener(null);
      target.one_level_sort = null;
      view2131492998.setOnClickListener(null);
      target.level = null;
      view2131492994.setOnClickListener(null);
      target.normal_publish_add_photo = null;
      view2131492991.setOnClickListener(null);
      view2131492993.setOnClickListener(null);
    }
  }
}
