/*
 * Holds one department node as a serializable bean. pid links it to its parent, so the tree is
 * rebuilt by matching each pid to a department id.
 */
package com.ixtero.android.sdk.depart.model;

import java.io.Serializable;

/**
 * A department. pid is the id of its parent; the root department's id is "0".
 */
public class IxteRoDepartInfo implements Serializable {
   private String id;

   private String name;

   private String pid;

   /**
    * Kept exactly as set; nothing in this class orders departments by it.
    */
   private long priority;

   public String getId() {
      return this.id;
   }

   public void setId(String id) {
      this.id = id;
   }

   public String getName() {
      return this.name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getPid() {
      return this.pid;
   }

   public void setPid(String pid) {
      this.pid = pid;
   }

   public long getPriority() {
      return this.priority;
   }

   public void setPriority(long priority) {
      this.priority = priority;
   }
}
