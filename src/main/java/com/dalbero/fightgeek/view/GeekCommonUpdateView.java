package com.dalbero.fightgeek.view;

/**
 * 通用获取数据View接口
 */
public interface GeekCommonUpdateView<T> extends LoadDataView{
    /**
     * 更新数据
     */
    void updateView(T t);
}
