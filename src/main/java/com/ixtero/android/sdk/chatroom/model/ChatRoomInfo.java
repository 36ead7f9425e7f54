/*
 * Holds a chat room's details as a plain bean. validFlag and mute are stored as raw integers but
 * read back only as booleans, so callers set numbers and test flags.
 */
package com.ixtero.android.sdk.chatroom.model;

import java.util.Map;

public class ChatRoomInfo {
   private String roomId;

   private String name;

   private String announcement;

   private String broadcastUrl;

   private String creator;

   /**
    * Raw flag; only 1 counts as valid, so 0, 2 or -1 all read as invalid through isValid.
    */
   private int validFlag;

   /**
    * Null until set. The setter stores the caller's map by reference, so later changes to that map
    * show here.
    */
   private Map<String, Object> extension;

   private int onlineUserCount;

   /**
    * Raw flag like validFlag; isMute is true only for 1.
    */
   private int mute;

   public String getRoomId() {
      return this.roomId;
   }

   public void setRoomId(String roomId) {
      this.roomId = roomId;
   }

   public String getName() {
      return this.name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getAnnouncement() {
      return this.announcement;
   }

   public void setAnnouncement(String announcement) {
      this.announcement = announcement;
   }

   public String getBroadcastUrl() {
      return this.broadcastUrl;
   }

   public void setBroadcastUrl(String broadcastUrl) {
      this.broadcastUrl = broadcastUrl;
   }

   public String getCreator() {
      return this.creator;
   }

   public void setCreator(String creator) {
      this.creator = creator;
   }

   /**
    * True only when the valid flag is 1.
    */
   public boolean isValid() {
      return this.validFlag == 1;
   }

   /**
    * No getter returns the raw value, so any value other than 1 comes back only as false.
    */
   public void setValidFlag(int validFlag) {
      this.validFlag = validFlag;
   }

   public Map<String, Object> getExtension() {
      return this.extension;
   }

   public void setExtension(Map<String, Object> extension) {
      this.extension = extension;
   }

   public int getOnlineUserCount() {
      return this.onlineUserCount;
   }

   public void setOnlineUserCount(int onlineUserCount) {
      this.onlineUserCount = onlineUserCount;
   }

   /**
    * True only when the mute flag is 1.
    */
   public boolean isMute() {
      return this.mute == 1;
   }

   public void setMute(int mute) {
      this.mute = mute;
   }
}
