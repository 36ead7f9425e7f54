/*
 * Wraps the data list; with no setter, an instance made with new has data null.
 */
package com.teldadex.shanghui.bean;

import java.util.List;

/**
 * 一个工作状态的详情：其下可选的细分状态。
 */
public class WorkStatusDetailVO {
    private List<WorkStatusVO> data;

    public List<WorkStatusVO> getData() {
        return data;
    }
}
