/*
 * Lists cached courses in a RecyclerView, one row per CacheMsg, with cover image, title and
 * download state. In edit mode, each row's checkbox writes a flag into a shared map of
 * CacheDeleteBean keyed by course id. For unfinished type-1 caches, the row's own DownLoadUtils
 * polls the download id, writes progress text into the row and asks CacheDBManager to mark the
 * course finished. Tapping a row opens CoursePlayActivity with a CourseModel rebuilt from the
 * cached record.
 */
package com.dalbero.fightgeek.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.dalbero.fightgeek.bean.CacheMsg;
import com.dalbero.fightgeek.bean.CourseModel;
import com.dalbero.fightgeek.common.db.CacheDBManager;
import com.dalbero.fightgeek.common.tool.DownLoadUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 缓存列表
 */

public class MyCacheAdapter extends RecyclerView.Adapter<MyCacheAdapter.MyCacheHolder> {

    /**
     * Live list behind the rows; getCacheMsgs returns this same object and addData appends into
     * it.
     */
    private List<CacheMsg> cacheMsgs;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Selection state keyed by course id, held by reference from the constructor, so flags set
     * here are seen by whoever holds the same map; edit mode looks up an entry for every bound
     * row.
     */
    private HashMap<String, CacheDeleteBean> map;
    /**
     * 0 hides the checkboxes, 1 shows them; setIs_edit flips between the two.
     */
    private int is_edit = 0;

    private CacheDBManager dbManger;


    public MyCacheAdapter(List<CacheMsg> cacheMsgs, Context context, HashMap<String, CacheDeleteBean> map, CacheDBManager managers) {
        this.cacheMsgs = cacheMsgs;
        this.context = context;
        this.map = map;
        this.inflater = LayoutInflater.from(context);
        this.dbManger = managers;
    }

    /**
     * Flips edit mode and rebinds every row so each checkbox is shown or hidden at once.
     */
    public void setIs_edit() {
        if (is_edit == 0) {
            is_edit = 1;
        } else {
            is_edit = 0;
        }
        notifyDataSetChanged();
    }

    public List<CacheMsg> getCacheMsgs() {
        return cacheMsgs;
    }

    @Override
    public MyCacheHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_cache_list, parent, false);
        MyCacheHolder holder = new MyCacheHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyCacheHolder holder, final int position) {
        final CacheMsg item = cacheMsgs.get(position);

        // Read once at bind time for the checked state below; the listener looks the bean up again
        // whenever the box changes.
        final CacheDeleteBean bean = map.get(item.getCourse_id());

        ImageLoader.getInstance().displayImage(item.getHead_image(), holder.head_img);
        String title = item.getCourse_title();
        holder.title.setText(title);


        if (is_edit == 0) {
            // INVISIBLE rather than GONE keeps the checkbox's space, so titles do not shift when
            // edit mode toggles.
            holder.checkBox.setVisibility(View.INVISIBLE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    CacheDeleteBean bean = map.get(item.getCourse_id());
                    if (isChecked) {
                        bean.setFlag(true);
                    } else {
                        bean.setFlag(false);
                    }
                }
            });
            // Checked only if the flag is set and the bean's stored position matches: a bean
            // flagged at position 3 checks the row bound at 3, but if that course is later bound
            // at 4 the box is cleared.
            if (bean.isFlag() && bean.getPosition() == position) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        }
        if (item.getCache_type() == 1) {
            holder.cache_state.setVisibility(View.VISIBLE);
            // 0 polls download progress, 2 shows the waiting text and a finished one 已缓存.
            if (item.getIs_cache_over() == 0) {
                // The holder's own poller is reused; its callback is replaced on each bind so
                // progress text goes to this row and completion marks this item's course id.
                DownLoadUtils downLoadUtils = holder.downLoadUtils;
                downLoadUtils.setChangeView(new DownLoadUtils.ChangeView() {
                    @Override
                    public void changeView(String s) {
                        holder.cache_state.setText(s);
                    }

                    @Override
                    public void changeOverState() {
                        dbManger.changeOverState(item.getCourse_id());
                    }
                });
                downLoadUtils.queryProgress(item.getDownload_id());
            } else if (item.getIs_cache_over() == 2) {
                holder.cache_state.setText("等待中");
            } else {
                holder.cache_state.setText("已缓存");
            }
        } else {
            // Setting GONE here also clears a state label left visible by a type-1 record this
            // recycled row showed before.
            holder.cache_state.setVisibility(View.GONE);
        }

        holder.root_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player gets a full CourseModel under "courseModel" plus is_cache true,
                // rather than only a course id as the collection list sends.
                Intent intent = new Intent(context, CoursePlayActivity.class);
                CourseModel courseModel = new CourseModel();
                courseModel.setCategory_2_title(item.getCategory_2_title());
                courseModel.setCategory_2(item.getCategory_2());
                courseModel.setCategory_1_title(item.getCategory_1_title());
                courseModel.setCategory_2_title(item.getCategory_2_title());
                courseModel.setCourse_album(item.getCourse_album());
                courseModel.setCourse_album_id(item.getCourse_album_id());
                courseModel.setCourse_description(item.getCourse_description());
                courseModel.setCourse_download_url(item.getCourse_download_url());
                courseModel.setCourse_id(item.getCourse_id());
                courseModel.setCourse_head_image(item.getHead_image());
                courseModel.setCourse_name(item.getCourse_title());
                courseModel.setCourse_url(item.getVideo_url());
                Bundle bundle = new Bundle();
                bundle.putParcelable("courseModel", courseModel);
                bundle.putBoolean("is_cache", true);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    /**
     * A row that leaves its record stops polling it, so the record's progress is not written on
     * the next record the row shows.
     */
    @Override
    public void onViewRecycled(MyCacheHolder holder) {
        holder.downLoadUtils.stopQuery();
    }

    @Override
    public int getItemCount() {
        return cacheMsgs.size();
    }


    /**
     * A null list is ignored and the current rows stay.
     */
    public void setData(List<CacheMsg> cacheMsgs) {
        if (cacheMsgs != null) {
            this.cacheMsgs = cacheMsgs;
            notifyDataSetChanged();
        }
    }

    /**
     * Appends into the current list object, the one from the constructor or the last setData, so
     * that caller's list grows too.
     */
    public void addData(List<CacheMsg> cacheMsgs) {
        if (cacheMsgs != null) {
            this.cacheMsgs.addAll(cacheMsgs);
            notifyDataSetChanged();
        }
    }

    class MyCacheHolder extends RecyclerView.ViewHolder {
        public ImageView head_img;
        public TextView title;
        public CheckBox checkBox;
        public RelativeLayout root_rel;
        public TextView cache_state;
        /**
         * One poller per holder, built with the adapter's context; it lives as long as the row and
         * is stopped in onViewRecycled.
         */
        public DownLoadUtils downLoadUtils = new DownLoadUtils(context);

        public MyCacheHolder(View itemView) {
            super(itemView);
            head_img = (ImageView) itemView.findViewById(R.id.head_img);
            title = (TextView) itemView.findViewById(R.id.title);
            checkBox = (CheckBox) itemView.findViewById(R.id.ck_box);
            root_rel = (RelativeLayout) itemView.findViewById(R.id.root_rel);
            cache_state = (TextView) itemView.findViewById(R.id.cache_state);
        }
    }
}
