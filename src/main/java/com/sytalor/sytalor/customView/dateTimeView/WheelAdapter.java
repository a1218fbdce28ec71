package com.sytalor.sytalor.customView.dateTimeView;

/**
 *  用于获取日历的操作接口方法
 */
public interface WheelAdapter {

    /**
     * 得到日历个数
     */
    int getItemsCount();

    /**
     * 显示日历的文本
     */
    String getItem(int index);

    /**
     * 显示日历的最大宽度
     */
    int getMaximumLength();
}
