/*
 * Builds its whole view in code. builder() creates the Dialog, an empty scrollable item column and
 * the cancel row. addSheetItem only records items, and show() turns the recorded items into rows
 * before showing the dialog. builder must therefore run before setCancelable,
 * setCanceledOnTouchOutside or show, since they all use dialog. Each call to show adds rows for
 * every recorded item.
 */
package com.dalbero.fightgeek.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet of text items with a cancel entry below them, built in code. Call builder() first,
 * then add items and show(). A tap on an item passes its 1-based position to its listener and
 * closes the sheet. Many items scroll within half the screen height.
 */
public class ActionSheetDialog {
    private final Context context;
    /**
     * Read once and used for dp conversion and the half-screen scroll height.
     */
    private final DisplayMetrics metrics;
    /**
     * Kept in the order added; an item's position reported to its listener is its index plus 1.
     */
    private final List<SheetItem> sheetItemList = new ArrayList<>();
    private Dialog dialog;
    private ScrollView sLayoutContent;
    private LinearLayout lLayoutContent;

    public ActionSheetDialog(Context context) {
        this.context = context;
        this.metrics = context.getResources().getDisplayMetrics();
    }

    public ActionSheetDialog builder() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // This grey shows through the 1 px gaps between rows and the 8 dp gap above cancel, acting
        // as dividers.
        root.setBackgroundColor(0xFFE5E5E5);
        lLayoutContent = new LinearLayout(context);
        lLayoutContent.setOrientation(LinearLayout.VERTICAL);
        sLayoutContent = new ScrollView(context);
        // The item column sits inside a ScrollView so a long list can scroll once show caps its
        // height.
        sLayoutContent.addView(lLayoutContent);
        root.addView(sLayoutContent);
        TextView cancel = newItemView("取消", Color.BLACK);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses; no item listener is called.
                dialog.dismiss();
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(45));
        params.topMargin = dp(8);
        root.addView(cancel, params);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // Bottom gravity with full width and wrapped height lays the sheet along the bottom edge
        // of the screen.
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
            OnSheetItemClickListener listener) {
        sheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }

    public void show() {
        // From 7 items on, the scroll area is fixed at half the screen height, e.g. 960 px on a
        // 1920 px screen; fewer items just wrap their content.
        if (sheetItemList.size() >= 7) {
            sLayoutContent.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, metrics.heightPixels / 2));
        }
        for (int i = 1; i <= sheetItemList.size(); i++) {
            final int index = i;
            final SheetItem item = sheetItemList.get(i - 1);
            TextView textView = newItemView(item.name,
                    item.color == SheetItemColor.Red ? 0xFFFD4A2E : 0xFF037BFF);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // index is the loop's 1-based i, captured separately for each row.
                    item.itemClickListener.onClick(index);
                    dialog.dismiss();
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dp(45));
            // The gap is 1 raw pixel, not dp, and the first row has none.
            params.topMargin = i == 1 ? 0 : 1;
            lLayoutContent.addView(textView, params);
        }
        dialog.show();
    }

    private TextView newItemView(String text, int color) {
        TextView textView = new TextView(context);
        textView.setText(text);
        // setTextSize without a unit is in sp.
        textView.setTextSize(18);
        textView.setTextColor(color);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(Color.WHITE);
        return textView;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel, e.g. 45 dp at density 2.75 is 123.75 + 0.5, which gives 124
        // px.
        return (int) (value * metrics.density + 0.5f);
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public enum SheetItemColor {
        Blue, Red
    }

    /**
     * Holds one addSheetItem call's arguments until show builds the rows.
     */
    private static class SheetItem {
        final String name;
        final SheetItemColor color;
        final OnSheetItemClickListener itemClickListener;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }
}
