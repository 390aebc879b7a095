/*
 * Shows album tiles in a RecyclerView, each with a cover image and a corner label taken from its
 * flag. Tapping a tile opens ActionListActivity with the album's cover URL, id and name in a
 * Bundle. setData swaps in a new list and addData appends to the current one; both refresh every
 * row.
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
import com.dalbero.fightgeek.bean.TheNewAlbumListBean;

import java.util.List;

public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.CourseHolder> {
    private List<TheNewAlbumListBean> models;
    private Context context;
    private LayoutInflater inflater;

    public CourseAdapter(List<TheNewAlbumListBean> models, Context context) {
        this.models = models;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public void onBindViewHolder(CourseHolder holder, int position) {
        final TheNewAlbumListBean model = models.get(position);
        // Flags 1, 2 and 3 pick a CornerEnum label. Any other value sets empty text, so a recycled
        // tile never keeps the previous album's label.
        switch (model.getFlag()) {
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
        ImageLoader.getInstance().displayImage(model.getCourse_album_image(), holder.item_course_common_iv);
        // The listener is rebound on each bind and holds the final model for this position, so a
        // recycled tile opens its current album.
        holder.item_course_common_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle data = new Bundle();
                data.putString("cover_iv", model.getCourse_album_image());
                // The album id sent to ActionListActivity comes from course_album_id.
                data.putString("album_id", model.getCourse_album_id());//主题来源
                data.putString("action_name", model.getCourse_album_name());
                Intent intent = new Intent(context, ActionListActivity.class);
                intent.putExtras(data);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public CourseAdapter.CourseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = inflater.inflate(R.layout.item_course_common, parent, false);
        CourseHolder holder = new CourseHolder(mView);
        return holder;
    }

    /**
     * Returns the base adapter's id, which is RecyclerView.NO_ID unless the base class is given
     * stable ids.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public class CourseHolder extends RecyclerView.ViewHolder {
        public ImageView item_course_common_iv;
        public TextView corner_text;

        public CourseHolder(View itemView) {
            super(itemView);
            item_course_common_iv = (ImageView) itemView.findViewById(R.id.item_course_common_iv);
            corner_text = (TextView) itemView.findViewById(R.id.corner_text);
        }
    }

    /**
     * A null list is ignored; otherwise the given list object replaces the current one.
     */
    public void setData(List<TheNewAlbumListBean> models) {
        if (models != null) {
            this.models = models;
            notifyDataSetChanged();
        }
    }

    /**
     * Adds to the list object currently held, which may be the one a caller passed in.
     */
    public void addData(List<TheNewAlbumListBean> models) {
        if (models != null) {
            this.models.addAll(models);
            notifyDataSetChanged();
        }
    }
}
