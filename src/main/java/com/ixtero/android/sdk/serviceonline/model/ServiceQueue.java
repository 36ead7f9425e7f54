package com.ixtero.android.sdk.serviceonline.model;

/**
 * A customer-service queue. Queues of type -11 are groups, and queues of type -1 sit under the
 * group whose id is their pid.
 */
public class ServiceQueue {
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

   public void setId(String id) {
      this.id = id;
   }

   public String getPid() {
      return this.pid;
   }

   public void setPid(String pid) {
      this.pid = pid;
   }

   public String getName() {
      return this.name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getPname() {
      return this.pname;
   }

   public void setPname(String pname) {
      this.pname = pname;
   }

   public int getType() {
      return this.type;
   }

   public void setType(int type) {
      this.type = type;
   }

   public String getIcon() {
      return this.icon;
   }

   public void setIcon(String icon) {
      this.icon = icon;
   }

   public String getIntroduce() {
      return this.introduce;
   }

   public void setIntroduce(String introduce) {
      this.introduce = introduce;
   }

   public String getAnnouncement() {
      return this.announcement;
   }

   public void setAnnouncement(String announcement) {
      this.announcement = announcement;
   }

   public String getWorkTime() {
      return this.workTime;
   }

   public void setWorkTime(String workTime) {
      this.workTime = workTime;
   }

   public int getPriority() {
      return this.priority;
   }

   public void setPriority(int priority) {
      this.priority = priority;
   }
}
