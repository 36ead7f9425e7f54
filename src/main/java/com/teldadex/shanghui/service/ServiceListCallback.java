package com.teldadex.shanghui.service;

import java.util.List;
import java.util.Map;

/**
 * ServiceListCallback
 */
public abstract class ServiceListCallback<T> implements Receiver<T> {
    /**
     * 服务列表加载完成
     *
     * @param groupList 一级分组列表
     * @param children  二级在线客服接待，key值为父分组的pid
     * @param tag       打印日志
     */
    public void onServiceGroupsLoaded(List<T> groupList, Map<String, List<T>> children, String tag) {
    }
}
