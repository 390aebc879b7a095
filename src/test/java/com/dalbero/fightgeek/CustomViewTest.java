/*
 * Robolectric tests for two custom widgets. The first builds an ActionSheetDialog whose three
 * items all report into the shared picked list, shows it, and takes the shown Dialog from
 * ShadowDialog so its views can be found and clicked. The second measures, lays out and draws a
 * RoundImageViewByXfermode into a bitmap and checks single pixels. Native graphics mode is needed
 * there so that drawing really writes pixels.
 */
package com.dalbero.fightgeek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbero.fightgeek.common.ui.ActionSheetDialog;
import com.dalbero.fightgeek.common.ui.RoundImageViewByXfermode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomViewTest {

    /**
     * JUnit makes a new instance for each test, so the list starts empty in every test but
     * collects picks across both sheets shown within one test.
     */
    private final List<Integer> picked = new ArrayList<>();

    private Dialog showSheet(Activity activity) {
        ActionSheetDialog sheet = new ActionSheetDialog(activity).builder();
        for (String item : new String[]{"拳击", "泰拳", "散打"}) {
            // The listener is picked::add, so whatever int position the sheet reports is boxed and
            // appended.
            sheet.addSheetItem(item, ActionSheetDialog.SheetItemColor.Blue, picked::add);
        }
        sheet.show();
        // Assumes show() puts up a Dialog and that nothing else is shown in between; the caller
        // needs that Dialog, not the builder, to call isShowing.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Depth-first pre-order search: the view itself is tested first, then each child in index
     * order, returning the first TextView whose text equals the label exactly, or null.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        // For a view that is not a ViewGroup, the instanceof test fails before the cast, so the
        // loop never runs.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // ActionSheetDialog (category pickers of the upload job): an item passes its 1-based position and closes
    // the sheet; the cancel entry closes it without a pick.
    @Test
    public void actionSheetPicksOneBasedAndCancels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = showSheet(activity);
        // The second label is clicked, so a recorded 2 shows that positions count from 1.
        find(dialog.getWindow().getDecorView(), "泰拳").performClick();
        assertEquals(2, (int) picked.get(0));
        assertFalse(dialog.isShowing());

        // A new sheet is shown because the first was dismissed by the pick; "取消" is not among the
        // items showSheet adds.
        dialog = showSheet(activity);
        assertTrue(dialog.isShowing());
        find(dialog.getWindow().getDecorView(), "取消").performClick();
        assertFalse(dialog.isShowing());
        // Still one entry: the cancel click added nothing.
        assertEquals(1, picked.size());
    }

    // RoundImageViewByXfermode (the Me tab's avatar): a square photo shows as a circle, its corners transparent.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void roundAvatarShowsACircle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RoundImageViewByXfermode avatar = new RoundImageViewByXfermode(activity);
        // A 64x64 solid blue source in an 80x80 view, so the view has to scale it.
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        avatar.setImageBitmap(photo);
        avatar.measure(View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        avatar.layout(0, 0, 80, 80);
        Bitmap drawn = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        avatar.draw(new Canvas(drawn));
        // Pixel (0,0) lies outside the circle inscribed in the 80x80 square, so its alpha must be
        // 0; the centre (40,40) lies inside and must be opaque blue.
        assertEquals(0, Color.alpha(drawn.getPixel(0, 0)));
        assertEquals(Color.BLUE, drawn.getPixel(40, 40));
    }
}
