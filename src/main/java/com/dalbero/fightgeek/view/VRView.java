package com.dalbero.fightgeek.view;

import com.dalbero.fightgeek.bean.TheNewAlbumListMsg;

/**
 * vrView
 */
public interface VRView extends LoadDataView {
    /**
     * 更新数据
     */
    void updateView(TheNewAlbumListMsg theNewAlbumListMsg);
}
