/*
 * Carries the force-push flag, the text to push and the accounts to push to; it is filled through
 * its setters and attached with IMMessage.setMemberPushOption.
 */
package com.ixtero.android.sdk.msg.model;

import java.io.Serializable;
import java.util.List;

/**
 * Push to chosen team members, such as the ones a message mentions, even when they muted the
 * team.
 */
public class MemberPushOption implements Serializable {
   private static final long serialVersionUID = 1L;

   private boolean forcePush;
   private String forcePushContent;
   private List<String> forcePushList;

   public void setForcePush(boolean forcePush) {
      this.forcePush = forcePush;
   }

   public void setForcePushContent(String forcePushContent) {
      this.forcePushContent = forcePushContent;
   }

   /**
    * The caller's list reference is stored, not copied, so later changes to that list show up in
    * this option.
    */
   public void setForcePushList(List<String> forcePushList) {
      this.forcePushList = forcePushList;
   }
}
