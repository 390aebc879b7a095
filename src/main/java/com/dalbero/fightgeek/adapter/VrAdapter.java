/*
 * Shows album cover tiles in a RecyclerView, each with a corner label chosen from the bean's flag
 * through CornerEnum. Tapping a cover opens ActionListActivity with the cover image, album id,
 * album name and video_type 1 in its extras. setData replaces the list and addData appends to it,
 * both refreshing the whole list.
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

/**
 * vr adapter
 */

public class VrAdapter extends RecyclerView.Adapter<VrAdapter.VrHolder> {

    /**
     * Held by reference: addData appends into the list handed to the constructor or to the last
     * setData.
     */
    private List<TheNewAlbumListBean> list;
    private Context context;
    private LayoutInflater inflater;


    public VrAdapter(List<TheNewAlbumListBean> result_list, Context context) {
        this.list = result_list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public VrHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_course_common, parent, false);
        VrHolder holder = new VrHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(VrHolder holder, int position) {
        final TheNewAlbumListBean bean = list.get(position);
        // Flags 1, 2 and 3 pick the FANYI, YUANCHUANG and VR labels; any other value clears the
        // text, which also wipes a label left on a recycled row.
        switch (bean.getFlag()) {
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

        ImageLoader.getInstance().displayImage(bean.getCourse_head_image(), holder.item_course_common_iv);

        // The listener captures this position's bean, and setting it again on every bind keeps a
        // reused tile from opening its previous album.
        holder.item_course_common_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("cover_iv", bean.getCourse_head_image());
                bundle.putString("album_id", bean.getCourse_album_id());
                bundle.putString("action_name", bean.getCourse_album_name());
                // video_type is fixed at 1 for every tile of this adapter.
                bundle.putInt("video_type", 1);

                Intent intent = new Intent(context, ActionListActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * A null list is ignored, leaving the current tiles.
     */
    public void setData(List<TheNewAlbumListBean> result_list) {

        if (result_list != null) {
            this.list = result_list;
            notifyDataSetChanged();
        }
    }

    public void addData(List<TheNewAlbumListBean> result_list) {

        if (result_list != null) {
            this.list.addAll(result_list);
            notifyDataSetChanged();
        }
    }

    class VrHolder extends RecyclerView.ViewHolder {
        public ImageView item_course_common_iv;
        public TextView corner_text;

        public VrHolder(View itemView) {
            super(itemView);
            item_course_common_iv = (ImageView) itemView.findViewById(R.id.item_course_common_iv);
            corner_text = (TextView) itemView.findViewById(R.id.corner_text);
        }
    }
}
