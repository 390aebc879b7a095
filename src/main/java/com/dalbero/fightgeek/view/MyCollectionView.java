package com.dalbero.fightgeek.view;

import com.dalbero.fightgeek.bean.MyCollectionMsg;

/**
 * 我的收藏view
 */
public interface MyCollectionView extends LoadDataView{
    /**
     * 更新数据
     */
    void updateView(MyCollectionMsg myCollectionMsg);
}
