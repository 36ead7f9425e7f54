/*
 * Turns the online service queue list into display groups for a ServiceListCallback.
 * loadServiceQueues requests the queues and passes the result to buildServiceGroups. That method
 * makes two passes: the first builds one top-level ServiceVO per queue of type -11 and opens an
 * empty child list under that queue's id. The second adds each queue of type -1 to the child list
 * named by its pid, but only if the first pass opened it. The callback receives both collections
 * in one call.
 */
package com.teldadex.shanghui.service;

import com.teldadex.sdk.uikit.support.util.log.LogUtil;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.bean.ServiceVO;
import com.ixtero.android.SDKGlobal;
import com.ixtero.android.sdk.RequestCallbackWrapper;
import com.ixtero.android.sdk.serviceonline.ServiceOnlineService;
import com.ixtero.android.sdk.serviceonline.model.ServiceQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ServiceLoader
 */
public class ServiceLoader implements Provider {
    public void loadServiceQueues(final String logTag, final ServiceListCallback<ServiceVO> callback) {
        // The result code is not checked; buildServiceGroups runs with whatever list arrives.
        SDKGlobal.getService(ServiceOnlineService.class).fetchServiceQueueList().setCallback(new RequestCallbackWrapper<List<ServiceQueue>>() {
            @Override
            public void onResult(int code, List<ServiceQueue> serviceQueues, Throwable exception) {
                buildServiceGroups(serviceQueues, logTag, callback);
            }

            @Override
            public void onException(Throwable exception) {
                super.onException(exception);
            }

            @Override
            public void onFailed(int code) {
                // A failure is only logged, so the callback is not called and the caller gets no
                // groups.
                super.onFailed(code);
                LogUtil.log(logTag, "failed : code = " + code);
            }
        });
    }

    public void buildServiceGroups(List<ServiceQueue> serviceQueues, String tag, ServiceListCallback<ServiceVO> callback) {
        // A null list returns without calling the callback.
        if (serviceQueues == null) {
            return;
        }
        int index;
        List<ServiceVO> serviceList = new ArrayList<>();
        Map<String, List<ServiceVO>> children = new HashMap<>();
        LogUtil.log(tag, serviceQueues.size() + "");
        // Ensures that only the first type -11 queue in list order starts checked.
        boolean hasChecked = false;
        for (index = 0; index < serviceQueues.size(); index++) {
            ServiceQueue serviceQueue = serviceQueues.get(index);

            ServiceVO.Builder builder = new ServiceVO.Builder();
            builder.setServiceQueue(serviceQueue);
            // Every top-level entry uses the blue background, and its title comes from the queue's
            // pname.
            builder.setBackgroundRes(R.drawable.service_bg_blue);
            builder.setTitle(serviceQueue.getPname());
            builder.setName(serviceQueue.getName());
            builder.setIntroduce(serviceQueue.getIntroduce());
            builder.setIcon(serviceQueue.getIcon());
            builder.setType(serviceQueue.getType());
            builder.setWorkTime(serviceQueue.getWorkTime());
            builder.setPriority(serviceQueue.getPriority());
            ServiceVO serviceVO = builder.build();
            String id = serviceQueue.getId();
            //set group
            final boolean isSingleHuman = serviceQueue.getType() == -11;
            String pid = serviceQueue.getPid();
            if (isSingleHuman) {
                if (hasChecked == false) {
                    serviceVO.setChecked(true);
                    hasChecked = true;
                }
                serviceList.add(serviceVO);
                // A repeated id replaces the earlier child list with a new empty one.
                children.put(id, new ArrayList<>());
            }
        }
        // Walks every queue again, including the type -11 ones, though only type -1 queues are
        // placed.
        for (index = 0; index < serviceQueues.size(); index++) {
            ServiceQueue serviceQueue = serviceQueues.get(index);
            // The default flag goes only to the queue at position 0 of the full list, whatever its
            // type.
            boolean firstDefaultFile = index == 0;
            int drawableId = R.drawable.service_bg_blue;
            // Backgrounds alternate by position in the full list: index 0 is blue, 1 is yellow, 2
            // is blue, counting queues that end up unused as well.
            if (index % 2 != 0) {
                drawableId = R.drawable.service_bg_yellow_ff7c00;
            }

            ServiceVO.Builder builder = new ServiceVO.Builder();
            builder.setServiceQueue(serviceQueue);
            builder.setBackgroundRes(drawableId);
            builder.setDefault(firstDefaultFile);
            // Unlike the first pass, the title here is the queue's own name and the announcement
            // is also set.
            builder.setTitle(serviceQueue.getName());
            builder.setName(serviceQueue.getName());
            builder.setIntroduce(serviceQueue.getIntroduce());
            builder.setIcon(serviceQueue.getIcon());
            builder.setType(serviceQueue.getType());
            builder.setAnnouncement(serviceQueue.getAnnouncement());
            builder.setWorkTime(serviceQueue.getWorkTime());
            builder.setPriority(serviceQueue.getPriority());
            ServiceVO serviceVO = builder.build();
            String id = serviceQueue.getId();
            //set group
            final boolean isGroupHuman = serviceQueue.getType() == -1;
            String pid = serviceQueue.getPid();
            if (isGroupHuman) {
                // A type -1 queue whose pid matches no type -11 id is dropped. For example, pid
                // "A" with no type -11 queue of id "A" appears nowhere.
                if (children.containsKey(pid)) {
                    List<ServiceVO> sonList = children.get(pid);
                    if (sonList != null) {
                        sonList.add(serviceVO);
                    }
                }
            }
        }
        // Called once the list is non-null, even when empty, in which case both collections are
        // empty.
        callback.onServiceGroupsLoaded(serviceList, children, tag);
    }
}
