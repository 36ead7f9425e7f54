/*
 * Shared static map keyed by a queue's pid as a decimal string; cacheQueues empties and refills
 * it, and ContactHelper empties it on logout.
 */
package com.teldadex.sdk.uikit.contact.data.provider;

import com.teldadex.sdk.uikit.contact.data.model.ServiceMemberItem;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 客服队列缓存：业务分组 id 到其下的客服队列，客服选择器的查询写入，分组页读取
 */
public class ServiceMemberCache {

    public static final Map<String, List<ServiceMemberItem>> membersById = new ConcurrentHashMap<>();
}
