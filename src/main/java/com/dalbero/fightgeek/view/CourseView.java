package com.dalbero.fightgeek.view;

import com.dalbero.fightgeek.bean.TheNewAlbumListMsg;

/**
 * 课程view接口
 */
public interface CourseView extends LoadDataView{
    /**
     * 更新数据
     */
    void updateView(TheNewAlbumListMsg theNewAlbumListMsg);
}
