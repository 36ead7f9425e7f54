/*
 * Mutable bean with a getter and a setter per field and no checks, so any id, name or logo value
 * is stored as given.
 */
package com.teldadex.shanghui.bean;

/**
 * 一个工作状态（忙碌、离开...）。id 和 name 来自服务器，logo 和选中状态在本地设置。
 */
public class WorkStatusVO {
    private String id;
    private String name;
    private int logo;
    /**
     * False by default, so a new status starts unselected until setSelected(true).
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLogo() {
        return logo;
    }

    public void setLogo(int logo) {
        this.logo = logo;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
