/*
 * Value object for one service queue entry, assembled field by field through Builder; after build,
 * it changes only through setChecked or through further calls on the same Builder.
 */
package com.teldadex.shanghui.bean;

import com.ixtero.android.sdk.serviceonline.model.ServiceQueue;

/**
 * 一个客服服务（服务窗口或其下的服务），由 ServiceLoader 按队列构建。
 */
public class ServiceVO {
    private ServiceQueue queue;
    private int backgroundRes;
    private boolean isDefault;
    private String title;
    private String name;
    private String introduce;
    private String icon;
    private int type;
    private String announcement;
    private String workTime;
    private int sort;
    /**
     * Starts false, and it is the only field with a public setter on ServiceVO itself.
     */
    private boolean checked;

    public ServiceQueue getQueue() {
        return queue;
    }

    public String getName() {
        return name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getIcon() {
        return icon;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public String getWorkTime() {
        return workTime;
    }

    public int getSort() {
        return sort;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public static class Builder {
        /**
         * One instance per Builder: build returns that same object every time, so setters called
         * after build change the ServiceVO already handed out, and a Builder must not be reused
         * for a second service.
         */
        private final ServiceVO service = new ServiceVO();

        /**
         * Each setter writes straight into the shared instance and returns nothing, so calls
         * cannot be chained.
         */
        public void setServiceQueue(ServiceQueue queue) {
            service.queue = queue;
        }

        public void setBackgroundRes(int backgroundRes) {
            service.backgroundRes = backgroundRes;
        }

        public void setDefault(boolean isDefault) {
            service.isDefault = isDefault;
        }

        public void setTitle(String title) {
            service.title = title;
        }

        public void setName(String name) {
            service.name = name;
        }

        public void setIntroduce(String introduce) {
            service.introduce = introduce;
        }

        public void setIcon(String icon) {
            service.icon = icon;
        }

        public void setType(int type) {
            service.type = type;
        }

        public void setAnnouncement(String announcement) {
            service.announcement = announcement;
        }

        public void setWorkTime(String workTime) {
            service.workTime = workTime;
        }

        /**
         * The priority is stored as sort, the field behind getSort.
         */
        public void setPriority(int priority) {
            service.sort = priority;
        }

        public ServiceVO build() {
            return service;
        }
    }
}
