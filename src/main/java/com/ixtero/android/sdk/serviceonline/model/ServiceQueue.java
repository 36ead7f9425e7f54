/*
 * One entry of the queue list. Group entries have type -11 and member queues have type -1, so a
 * caller builds the tree by attaching each type -1 queue to the group whose id equals its pid.
 */
package com.ixtero.android.sdk.serviceonline.model;

/**
 * A customer-service queue. Queues of type -11 are groups, and queues of type -1 sit under the
 * group whose id is their pid.
 */
public class ServiceQueue {
   /**
    * Matched against pid: a queue with pid "g1" sits under the group whose id is "g1".
    */
   private String id;

   private String pid;

   private String name;

   private String pname;

   private int type;

   private String icon;

   private String introduce;

   private String announcement;

   private String workTime;

   private int priority;

   public String getId() {
      return this.id;
   }

   public String getPid() {
      return this.pid;
   }

   public String getName() {
      return this.name;
   }

   public String getPname() {
      return this.pname;
   }

   public int getType() {
      return this.type;
   }

   public String getIcon() {
      return this.icon;
   }

   public String getIntroduce() {
      return this.introduce;
   }

   public String getAnnouncement() {
      return this.announcement;
   }

   public String getWorkTime() {
      return this.workTime;
   }

   public int getPriority() {
      return this.priority;
   }
}
