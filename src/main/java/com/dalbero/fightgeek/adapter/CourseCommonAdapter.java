/*
 * Shows album tiles built from CourseCommonMsg entries, each with a cover image and a corner label
 * from its flag. Tapping a tile opens ActionListActivity with the album's cover, id and title in a
 * Bundle. setData swaps in a new list and addData appends to the current one, and both redraw all
 * rows.
 */
package com.dalbero.fightgeek.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalbero.fightgeek.ActionListActivity;
import com.dalbero.fightgeek.R;
import com.dalbero.fightgeek.bean.CornerEnum;
import com.dalbero.fightgeek.bean.CourseCommonMsg;

import java.util.List;

public class CourseCommonAdapter extends RecyclerView.Adapter<CourseCommonAdapter.CourseCommonHolder> {
    private List<CourseCommonMsg.ListBean> beans;
    private Context context;
    private LayoutInflater inflater;

    public CourseCommonAdapter(List<CourseCommonMsg.ListBean> beans, Context context) {
        this.beans = beans;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public CourseCommonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_course_common, parent, false);
        CourseCommonHolder holder = new CourseCommonHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(CourseCommonHolder holder, int position) {
        final CourseCommonMsg.ListBean item = beans.get(position);
        // Maps flags 1, 2 and 3 to CornerEnum labels. Other values clear the text so a recycled
        // view does not show a stale label.
        switch (item.getFlag()) {
            case 1:
                holder.corner_text.setText(CornerEnum.FANYI.getText());
                break;
            case 2:
                holder.corner_text.setText(CornerEnum.YUANCHUANG.getText());
                break;
            case 3:
                holder.corner_text.setText(CornerEnum.VR.getText());
                break;
            default:
                holder.corner_text.setText("");
                break;
        }
        ImageLoader.getInstance().displayImage(item.getCourse_album_image(), holder.item_course_common_iv);
        // Bound fresh on each call and holding the final item, so the click follows whatever the
        // recycled view now shows.
        holder.item_course_common_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle data = new Bundle();
                data.putString("cover_iv", item.getCourse_album_image());
                // Unlike CourseAdapter, the album id here is the entry's own id and the name is
                // its album title.
                data.putString("album_id", item.getId());//主题来源
                data.putString("action_name", item.getAlbum_title());
                Intent intent = new Intent(context, ActionListActivity.class);
                intent.putExtras(data);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    class CourseCommonHolder extends RecyclerView.ViewHolder {
        public ImageView item_course_common_iv;
        public TextView corner_text;

        public CourseCommonHolder(View itemView) {
            super(itemView);
            item_course_common_iv = (ImageView) itemView.findViewById(R.id.item_course_common_iv);
            corner_text = (TextView) itemView.findViewById(R.id.corner_text);
        }
    }

    /**
     * A null list is ignored, and a non-null one is kept by reference.
     */
    public void setData(List<CourseCommonMsg.ListBean> models) {
        if (models != null) {
            beans = models;
            notifyDataSetChanged();
        }
    }

    /**
     * Appends in place to the held list, so any other holder of that list sees the new entries.
     */
    public void addData(List<CourseCommonMsg.ListBean> models) {
        if (models != null) {
            beans.addAll(models);
            notifyDataSetChanged();
        }
    }
}
