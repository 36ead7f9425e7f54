/*
 * Builds outgoing IMMessageImpl objects ready for MsgService.sendMessage. Every public factory
 * goes through create, which stamps a random UUID, the current account as sender, Out direction,
 * sending status and the SDK clock's time. The file-based factories first fill a FileAttachment
 * subclass through setFile. Nothing is sent or stored here.
 */
package com.ixtero.android.sdk.msg;

import android.graphics.BitmapFactory;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.core.SDKTimeManager;
import com.ixtero.android.message.IMMessageImpl;
import com.ixtero.android.sdk.msg.attachment.FileAttachment;
import com.ixtero.android.sdk.msg.attachment.ImageAttachment;
import com.ixtero.android.sdk.msg.attachment.LocationAttachment;
import com.ixtero.android.sdk.msg.attachment.MsgAttachment;
import com.ixtero.android.sdk.msg.attachment.VideoAttachment;
import com.ixtero.android.sdk.msg.constant.MsgDirectionEnum;
import com.ixtero.android.sdk.msg.constant.MsgStatusEnum;
import com.ixtero.android.sdk.msg.constant.MsgTypeEnum;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.UUID;

/**
 * Makes new messages from this account to a session: a new uuid, outgoing, sending, timed now.
 * A file given is sent from its path; MsgService.sendMessage uploads it first.
 */
public final class MessageBuilder {
   /**
    * Only static factories; no instances are made.
    */
   private MessageBuilder() {
   }

   public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
      // A text message carries its text as content and has no attachment.
      IMMessageImpl msg = create(sessionId, sessionType, MsgTypeEnum.text, null);
      msg.setContent(text);
      return msg;
   }

   /**
    * The image's size in pixels is read from the file.
    */
   public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
      ImageAttachment attachment = new ImageAttachment();
      setFile(attachment, file, displayName);
      // With inJustDecodeBounds set, decodeFile reads only the image header and returns no bitmap.
      // It fills outWidth and outHeight without loading the pixels into memory.
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(file.getPath(), options);
      // outWidth and outHeight are -1 when the file cannot be decoded, so a missing or non-image
      // file gets 0 by 0 instead of negative sizes.
      attachment.setWidth(Math.max(options.outWidth, 0));
      attachment.setHeight(Math.max(options.outHeight, 0));
      return create(sessionId, sessionType, MsgTypeEnum.image, attachment);
   }

   public static IMMessage createFileMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
      FileAttachment attachment = new FileAttachment();
      setFile(attachment, file, displayName);
      return create(sessionId, sessionType, MsgTypeEnum.file, attachment);
   }

   /**
    * @param duration length in milliseconds
    */
   public static IMMessage createVideoMessage(String sessionId, SessionTypeEnum sessionType, File file, long duration,
                                              int width, int height, String displayName) {
      VideoAttachment attachment = new VideoAttachment();
      setFile(attachment, file, displayName);
      // Duration, width and height are stored as given; nothing is read from the video file.
      attachment.setDuration(duration);
      attachment.setWidth(width);
      attachment.setHeight(height);
      return create(sessionId, sessionType, MsgTypeEnum.video, attachment);
   }

   public static IMMessage createLocationMessage(String sessionId, SessionTypeEnum sessionType, double latitude,
                                                 double longitude, String address) {
      // The coordinates and address go straight into the attachment; the message has no file.
      return create(sessionId, sessionType, MsgTypeEnum.location, new LocationAttachment(latitude, longitude, address));
   }

   /**
    * A tip shown in the session; the caller sets its content.
    */
   public static IMMessage createTipMessage(String sessionId, SessionTypeEnum sessionType) {
      // Neither content nor attachment is set.
      return create(sessionId, sessionType, MsgTypeEnum.tip, null);
   }

   private static void setFile(FileAttachment attachment, File file, String displayName) {
      // The path is whatever the File was built with. The size is file.length(), which is 0 for a
      // missing file.
      attachment.setPath(file.getPath());
      attachment.setSize(file.length());
      attachment.setDisplayName(displayName);
      // The extension comes from displayName when one is given, else from the file's own name:
      // "report.final.pdf" gives "pdf". A name with no dot leaves the extension unset.
      String name = displayName != null ? displayName : file.getName();
      int dot = name.lastIndexOf('.');
      if (dot >= 0) {
         attachment.setExtension(name.substring(dot + 1));
      }
   }

   private static IMMessageImpl create(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum type, MsgAttachment attachment) {
      IMMessageImpl msg = new IMMessageImpl();
      // The random UUID identifies the message; queryMessageListByUuidBlock looks messages up by
      // it.
      msg.setUuid(UUID.randomUUID().toString());
      msg.setSessionId(sessionId);
      msg.setSessionType(sessionType);
      // The sender is whichever account SDKGlobal reports when the message is built, not when it
      // is sent.
      msg.setFromAccount(SDKGlobal.currAccount());
      msg.setMsgType(type);
      msg.setDirect(MsgDirectionEnum.Out);
      msg.setStatus(MsgStatusEnum.sending);
      // The timestamp is the build time from SDKTimeManager; a message sent later keeps this time.
      msg.setTime(SDKTimeManager.getInstance().getCurrentTime());
      msg.setAttachment(attachment);
      return msg;
   }
}
