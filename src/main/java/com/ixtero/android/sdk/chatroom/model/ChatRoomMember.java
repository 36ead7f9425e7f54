/*
 * Holds one member's state in a chat room as a plain bean with no checks between fields. Every
 * flag starts false, every number 0, and every reference null.
 */
package com.ixtero.android.sdk.chatroom.model;

import com.ixtero.android.sdk.chatroom.constant.MemberType;

import java.util.Map;

public class ChatRoomMember {
   private String roomId;

   private String account;

   /**
    * Null until set, unlike MemberType.typeOfValue, which never returns null; code reading this
    * field must allow for null.
    */
   private MemberType memberType;

   private int memberLevel;

   private String nick;

   private String avatar;

   /**
    * The setter stores the caller's map by reference, so later changes to that map show here.
    */
   private Map<String, Object> extension;

   private long enterTime;

   private boolean online;

   /**
    * inBlackList, muted, valid and tempMuted are independent fields. Nothing here keeps muted,
    * tempMuted, tempMuteDuration and mutedTime in step with each other.
    */
   private boolean inBlackList;

   private boolean muted;

   private boolean valid;

   private long updateTime;

   private boolean tempMuted;

   /**
    * No unit is fixed by this class; the value is kept exactly as set.
    */
   private long tempMuteDuration;

   private long mutedTime;

   public String getRoomId() {
      return this.roomId;
   }

   public void setRoomId(String roomId) {
      this.roomId = roomId;
   }

   public String getAccount() {
      return this.account;
   }

   public void setAccount(String account) {
      this.account = account;
   }

   public MemberType getMemberType() {
      return this.memberType;
   }

   /**
    * Accepts null, which leaves the member with no type.
    */
   public void setMemberType(MemberType memberType) {
      this.memberType = memberType;
   }

   public int getMemberLevel() {
      return this.memberLevel;
   }

   public void setMemberLevel(int memberLevel) {
      this.memberLevel = memberLevel;
   }

   public String getNick() {
      return this.nick;
   }

   public void setNick(String nick) {
      this.nick = nick;
   }

   public String getAvatar() {
      return this.avatar;
   }

   public void setAvatar(String avatar) {
      this.avatar = avatar;
   }

   public Map<String, Object> getExtension() {
      return this.extension;
   }

   public void setExtension(Map<String, Object> extension) {
      this.extension = extension;
   }

   public long getEnterTime() {
      return this.enterTime;
   }

   public void setEnterTime(long enterTime) {
      this.enterTime = enterTime;
   }

   public boolean isOnline() {
      return this.online;
   }

   public void setOnline(boolean online) {
      this.online = online;
   }

   public boolean isInBlackList() {
      return this.inBlackList;
   }

   public void setInBlackList(boolean inBlackList) {
      this.inBlackList = inBlackList;
   }

   public boolean isMuted() {
      return this.muted;
   }

   public void setMuted(boolean muted) {
      this.muted = muted;
   }

   public boolean isValid() {
      return this.valid;
   }

   public void setValid(boolean valid) {
      this.valid = valid;
   }

   public long getUpdateTime() {
      return this.updateTime;
   }

   public void setUpdateTime(long updateTime) {
      this.updateTime = updateTime;
   }

   public boolean isTempMuted() {
      return this.tempMuted;
   }

   public void setTempMuted(boolean tempMuted) {
      this.tempMuted = tempMuted;
   }

   public long getTempMuteDuration() {
      return this.tempMuteDuration;
   }

   public void setTempMuteDuration(long tempMuteDuration) {
      this.tempMuteDuration = tempMuteDuration;
   }

   public long getMutedTime() {
      return this.mutedTime;
   }

   public void setMutedTime(long mutedTime) {
      this.mutedTime = mutedTime;
   }
}
