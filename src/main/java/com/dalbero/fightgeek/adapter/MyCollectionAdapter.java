/*
 * Lists favourited courses as rows with cover image, title and a checkbox that edit mode reveals.
 * Checkbox changes write flags into a CacheDeleteBean map keyed by course id, shared by reference
 * with the caller. Tapping a row opens CoursePlayActivity with the course id and is_cache false.
 */
package com.dalbero.fightgeek.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalbero.fightgeek.CoursePlayActivity;
import com.dalbero.fightgeek.R;
import com.dalbero.fightgeek.bean.CacheDeleteBean;
import com.dalbero.fightgeek.bean.CourseModel;

import java.util.HashMap;
import java.util.List;

/**
 * 收藏列表
 */

public class MyCollectionAdapter extends RecyclerView.Adapter<MyCollectionAdapter.MyCollectionHolder> {

    private List<CourseModel> list;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Selection flags keyed by course id, shared by reference with the constructor's caller.
     */
    private HashMap<String, CacheDeleteBean> checkmap;
    /**
     * 0 hides the checkboxes, 1 shows them.
     */
    private int is_edit = 0;


    public MyCollectionAdapter(List<CourseModel> list, Context context, HashMap<String, CacheDeleteBean> checkmap) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.checkmap = checkmap;
    }

    public List<CourseModel> getList() {
        return list;
    }

    /**
     * Swaps the list without notifyDataSetChanged, unlike setData, so rows change only on the next
     * notify.
     */
    public void setList(List<CourseModel> list) {
        this.list = list;
    }

    /**
     * Toggles between 0 and 1 and rebinds all rows to show or hide the checkboxes.
     */
    public void setIs_edit() {
        if (is_edit == 0) {
            is_edit = 1;
        } else {
            is_edit = 0;
        }
        notifyDataSetChanged();
    }


    @Override
    public MyCollectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_collection_list, parent, false);
        MyCollectionHolder holder = new MyCollectionHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyCollectionHolder holder, final int position) {
        final CourseModel item = list.get(position);
        ImageLoader.getInstance().displayImage(item.getCourse_head_image(), holder.head_img);
        String title = item.getCourse_name();

        holder.title.setText(title);

        // Runs in both modes, so a course id missing from checkmap throws here even when
        // checkboxes are hidden. A reused row's listener still names its previous course, so it
        // is dropped first.
        holder.checkBox.setOnCheckedChangeListener(null);
        // The box reflects the bean's flag alone, with no position check, so a course keeps its
        // tick wherever it lands in the list.
        holder.checkBox.setChecked(checkmap.get(item.getCourse_id()).isFlag());

        if (is_edit == 0) {
            holder.checkBox.setVisibility(View.INVISIBLE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            // Only edit mode writes changes back; in normal mode the box has no listener, so
            // nothing touches checkmap.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    CacheDeleteBean bean = checkmap.get(item.getCourse_id());
                    if (isChecked) {
                        bean.setFlag(true);
                    } else {
                        bean.setFlag(false);
                    }
                }
            });
        }

        holder.root_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends just the course id and is_cache false; no CourseModel goes to the player
                // from this list.
                Intent intent = new Intent(context, CoursePlayActivity.class);
                intent.putExtra("is_cache", false);
                intent.putExtra("course_id", item.getCourse_id());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setData(List<CourseModel> data) {
        if (data != null) {
            this.list = data;
            notifyDataSetChanged();
        }
    }

    /**
     * Appends into the current list object, so the list the caller passed in grows too.
     */
    public void addData(List<CourseModel> data) {
        if (data != null) {
            this.list.addAll(data);
            notifyDataSetChanged();
        }
    }

    class MyCollectionHolder extends RecyclerView.ViewHolder {
        public ImageView head_img;
        public TextView title;
        public CheckBox checkBox;
        public RelativeLayout root_rel;

        public MyCollectionHolder(View itemView) {
            super(itemView);
            head_img = (ImageView) itemView.findViewById(R.id.head_img);
            title = (TextView) itemView.findViewById(R.id.title);
            checkBox = (CheckBox) itemView.findViewById(R.id.ck_box);
            root_rel = (RelativeLayout) itemView.findViewById(R.id.root_rel);

        }
    }
}
