package com.dalbero.fightgeek.view;

import com.dalbero.fightgeek.bean.CacheMsg;

/**
 * 我的缓存view
 */
public interface MyCacheView extends LoadDataView{
    /**
     * 更新数据
     */
    void updateView(CacheMsg cacheMsg);
}
