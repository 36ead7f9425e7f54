/*
 * Sends, stores, queries, revokes and searches chat messages, and handles attachment transfer and
 * push registration. Each public operation takes its InvocationTx from the base class when called
 * and ends it once, from whichever callback finishes the work. A sent message moves through these
 * steps: stored as sending, optional upload, server send, then sent(). sent() saves the final
 * status, refreshes the recent session and raises observeMsgStatus. Downloads share the static
 * downloading set so one message uuid is never fetched twice at once, and every end of a download
 * goes through downloaded(), which frees that uuid. Queries read MessageStore synchronously and
 * end the tx before returning.
 */
package com.ixtero.android.service.impl;

import android.text.TextUtils;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.msg.ItemBaseResponse;
import com.ixtero.android.invocation.InvocationServiceBase;
import com.ixtero.android.invocation.InvocationTx;
import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.message.IMMessageImpl;
import com.ixtero.android.message.MessageCenter;
import com.ixtero.android.message.MessageStore;
import com.ixtero.android.message.MsgMapCodec;
import com.ixtero.android.net.http.transfer.DownloadTask;
import com.ixtero.android.net.http.transfer.TransferListener;
import com.ixtero.android.net.http.transfer.TransferManager;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.retrofitnetwork.entity.RegistPushPlatformReqProto;
import com.ixtero.android.retrofitnetwork.entity.RegistPushPlatformResProto;
import com.ixtero.android.retrofitnetwork.interfaceimpl.ConfigureRetrofitProviderImpl;
import com.ixtero.android.sdk.AbortableFuture;
import com.ixtero.android.sdk.InvocationFuture;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.attachment.FileAttachment;
import com.ixtero.android.sdk.msg.attachment.MsgAttachmentParser;
import com.ixtero.android.sdk.msg.constant.AttachStatusEnum;
import com.ixtero.android.sdk.msg.constant.MsgDirectionEnum;
import com.ixtero.android.sdk.msg.constant.MsgStatusEnum;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.AttachmentProgress;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.msg.model.QueryDirectionEnum;
import com.ixtero.android.sdk.msg.model.RecentContact;
import com.ixtero.android.sdk.search.model.MsgIndexRecord;
import com.ixtero.android.sdk.team.model.IMMessageFilter;
import com.ixtero.android.session.RequestDispatcher;
import com.ixtero.android.session.callback.ResponseCallback;
import com.ixtero.android.session.request.msg.MessageRequest;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Messages are kept in the account's database (MessageStore) and go over the link (sid 7);
 * MessageCenter handles what arrives and keeps the recent sessions. Attachment files are uploaded
 * through NosServiceImpl before their message is sent and downloaded with the TransferManager.
 */
public class MsgServiceImpl extends InvocationServiceBase implements MsgService {

    private static final String TAG = "MsgServiceImpl";

    /** Uuids of the messages whose attachment is being downloaded. */
    private static final Set<String> downloading = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    /**
     * Retrofit client used only by registerPushPlatform.
     */
    private final ConfigureRetrofitProviderImpl configure = new ConfigureRetrofitProviderImpl();

    /**
     * The message is stored as sending and shown in its recent session; an attachment file
     * without url is uploaded first (404 when its local file is gone). The future gets 200 or the
     * failure code of the upload or of the server, and observeMsgStatus the message with its final
     * status.
     */
    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        // Taken before any asynchronous step, because the upload and send callbacks end it later.
        final InvocationTx tx = getInvocationTx();
        // Only messages of this SDK's IMMessageImpl type are accepted; any other implementation
        // makes the cast throw ClassCastException.
        final IMMessageImpl msg = (IMMessageImpl) message;
        if (TextUtils.isEmpty(msg.getFromAccount())) {
            msg.setFromAccount(SDKGlobal.currAccount());
        }
        msg.setDirect(MsgDirectionEnum.Out);
        msg.setStatus(MsgStatusEnum.sending);
        // Saved and put in the recent session before anything goes out, so the message is visible
        // at once, even while its attachment uploads.
        MessageStore.save(msg);
        MessageCenter.updateRecent(msg);

        final FileAttachment file = msg.getAttachment() instanceof FileAttachment ? (FileAttachment) msg.getAttachment() : null;
        // The upload is skipped for a message with no file attachment, or whose file already has a
        // url, as after a successful upload followed by a resend.
        if (file == null || !TextUtils.isEmpty(file.getUrl())) {
            send(msg, tx);
            return null;
        }
        String path = file.getPath();
        // Only a null path fails here. A path to a file that does not exist reaches
        // NosServiceImpl.upload, which also answers 404.
        if (path == null) {
            msg.setAttachStatus(AttachStatusEnum.fail);
            sent(msg, MsgStatusEnum.fail, tx, 404);
            return null;
        }
        // Marked transferring and stored before the upload starts, so queries and observers see
        // that state.
        msg.setAttachStatus(AttachStatusEnum.transferring);
        MessageStore.updateAttachment(msg);
        // guessContentTypeFromName gives null for an unknown extension, and upload then sends
        // application/octet-stream.
        NosServiceImpl.upload(new File(path), URLConnection.guessContentTypeFromName(path), new NosServiceImpl.UploadListener() {
            @Override
            public void onProgress(long transferred, long total) {
                // Runs on the upload's thread, and progress is reported under the message's uuid.
                MessageCenter.notify("observeAttachmentProgress", new AttachmentProgress(msg.getUuid(), transferred, total));
            }

            @Override
            public void onDone(int code, NosServiceImpl.Uploaded result) {
                // A failed upload marks both the attachment and the message as failed. The future
                // gets the upload's code, for example 404 or RES_OFFLINE.
                if (code != 200) {
                    msg.setAttachStatus(AttachStatusEnum.fail);
                    sent(msg, MsgStatusEnum.fail, tx, code);
                    return;
                }
                // The server's url, md5 and size replace the local values and are saved before
                // sending, so a resend of this message skips the upload.
                file.setUrl(result.url);
                file.setMd5(result.md5);
                file.setSize(result.size);
                msg.setAttachStatus(AttachStatusEnum.transferred);
                MessageStore.save(msg);
                send(msg, tx);
            }
        });
        return null;
    }

    /** Sends the message (7/1); the reply carries its server time and id. */
    private static void send(final IMMessageImpl msg, final InvocationTx tx) {
        // MsgMapCodec encodes the whole message, including the attachment url, into a field map.
        MessageRequest request = new MessageRequest(MessageRequest.CID_SEND, MsgMapCodec.toMap(msg));
        RequestDispatcher.get().send(new ResponseCallback(request) {
            @Override
            public void onResponse(Response response) {
                if (!response.isSuccess()) {
                    sent(msg, MsgStatusEnum.fail, tx, response.getResCode());
                    return;
                }
                FieldUpdateModel item = response instanceof ItemBaseResponse ? ((ItemBaseResponse) response).getItem() : null;
                // The server time replaces the local time only when it is positive. The server id
                // is taken whenever the reply carries an item.
                if (item != null && item.getLong(MsgMapCodec.TAG_TIME) > 0) {
                    msg.setTime(item.getLong(MsgMapCodec.TAG_TIME));
                }
                if (item != null) {
                    msg.setServerId(item.getLong(MsgMapCodec.TAG_SERVER_ID));
                }
                sent(msg, MsgStatusEnum.success, tx, 200);
            }
        });
    }

    /**
     * Every send ends here. The status is saved, the recent session refreshed and observers told
     * before the future completes, so stored state is already current when the caller hears back.
     */
    private static void sent(IMMessageImpl msg, MsgStatusEnum status, InvocationTx tx, int code) {
        msg.setStatus(status);
        MessageStore.save(msg);
        MessageCenter.updateRecent(msg);
        MessageCenter.notify("observeMsgStatus", msg);
        tx.setResultCode(code).processResult();
    }

    @Override
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        MessageCenter.setChatting(account, sessionType);
    }

    /**
     * The server keeps no thumbnails, so both kinds fetch the file into getPathForSave(). A file
     * already there is not fetched again; a download already running for the message is not
     * started twice.
     */
    @Override
    public AbortableFuture<Void> downloadAttachment(IMMessage message, boolean thumb) {
        final InvocationTx tx = getInvocationTx();
        final IMMessageImpl msg = (IMMessageImpl) message;
        // Only file attachments can be downloaded; anything else ends with 404 and no state
        // change.
        if (!(msg.getAttachment() instanceof FileAttachment)) {
            tx.setResultCode(404).processResult();
            return null;
        }
        final FileAttachment file = (FileAttachment) msg.getAttachment();
        String path = file.getPathForSave();
        // A file already at the save path counts as downloaded without network use. It still
        // passes through downloaded(), so observers see transferred.
        if (path != null && new File(path).isFile()) {
            downloaded(msg, AttachStatusEnum.transferred, tx, 200);
            return null;
        }
        // Without a save path or a url there is nothing to fetch, so the result is 404.
        if (path == null || TextUtils.isEmpty(file.getUrl())) {
            downloaded(msg, AttachStatusEnum.fail, tx, 404);
            return null;
        }
        // A second call for a uuid already in flight returns without ending its own tx. Only the
        // first caller's future receives the result.
        if (!downloading.add(msg.getUuid())) {
            return null;
        }
        msg.setAttachStatus(AttachStatusEnum.transferring);
        MessageStore.updateAttachment(msg);
        MessageCenter.notify("observeMsgStatus", msg);
        TransferManager.getInstance().submit(new DownloadTask(file.getUrl(), path, new TransferListener() {
            // Starts from the size recorded on the attachment; onTotalSize replaces it with the
            // size the transfer reports.
            private long total = file.getSize();
            // Starts at -1 so the first progress call is always reported.
            private long reported = -1;

            @Override
            public void onStart() {
            }

            @Override
            public void onTotalSize(long size) {
                total = size;
            }

            @Override
            public void onTransferProgress(long transferred) {
                // Progress is reported once per whole percent: total 2000 and transferred 1010
                // give 50. With an unknown total the percent is -1, and every call is reported.
                long percent = total > 0 ? transferred * 100 / total : -1;
                if (percent != reported || percent < 0) {
                    reported = percent;
                    MessageCenter.notify("observeAttachmentProgress", new AttachmentProgress(msg.getUuid(), transferred, total));
                }
            }

            @Override
            public void onCompleted() {
                downloaded(msg, AttachStatusEnum.transferred, tx, 200);
            }

            // onFailed ends with 404 and onError with RES_OFFLINE; both free the uuid through
            // downloaded().
            @Override
            public void onFailed() {
                downloaded(msg, AttachStatusEnum.fail, tx, 404);
            }

            @Override
            public void onError() {
                downloaded(msg, AttachStatusEnum.fail, tx, RequestDispatcher.RES_OFFLINE);
            }
        }));
        return null;
    }

    private static void downloaded(IMMessageImpl msg, AttachStatusEnum status, InvocationTx tx, int code) {
        // The uuid is removed first, so a new download of the message can start as soon as this
        // one has ended.
        downloading.remove(msg.getUuid());
        msg.setAttachStatus(status);
        MessageStore.updateAttachment(msg);
        MessageCenter.notify("observeMsgStatus", msg);
        tx.setResultCode(code).processResult();
    }

    @Override
    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        return MessageStore.queryByUuids(uuids);
    }

    /**
     * An anchor with time 0 stands for now: the newest messages of its session.
     */
    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        List<IMMessage> list = new ArrayList<>();
        if (limit > 0) {
            // Long.MAX_VALUE makes every stored message of the session older than the anchor. For
            // example, an anchor with time 0 and limit 20 returns the 20 newest. A limit of 0 or
            // below gives an empty list.
            long time = anchor.getTime() > 0 ? anchor.getTime() : Long.MAX_VALUE;
            list = MessageStore.queryOlder(anchor.getSessionId(), anchor.getSessionType(), time, anchor.getUuid(), limit);
        }
        if (asc) {
            // asc reverses the order in which MessageStore.queryOlder returned the messages.
            Collections.reverse(list);
        }
        getInvocationTx().setSuccessResult(list).processResult();
        return null;
    }

    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        // Answered synchronously from the local store.
        getInvocationTx().setSuccessResult(MessageStore.queryRecents()).processResult();
        return null;
    }

    @Override
    public void deleteRecentServiceOnlineContact(RecentContact recent) {
        // A contact lacking an id or a session type is ignored without error.
        if (recent == null || TextUtils.isEmpty(recent.getContactId()) || recent.getSessionType() == null) {
            return;
        }
        MessageStore.deleteRecent(recent.getContactId(), recent.getSessionType());
    }

    @Override
    public void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        MessageStore.clearSession(account, sessionType);
    }

    @Override
    public void saveMessageToLocalEx(IMMessage message, boolean notify, long time) {
        IMMessageImpl msg = (IMMessageImpl) message;
        // A time of 0 or below keeps the message's own time.
        if (time > 0) {
            msg.setTime(time);
        }
        MessageStore.save(msg);
        MessageCenter.updateRecent(msg);
        if (notify) {
            // With notify, the message alone is raised on observeReceiveMessage as a one-element
            // list.
            MessageCenter.notify("observeReceiveMessage", Collections.singletonList(message));
        }
    }

    @Override
    public void saveMessageToLocalNotSaveMsg(IMMessage message, boolean notify) {
        // Only the recent session is updated; the message itself is not stored.
        MessageCenter.updateRecent((IMMessageImpl) message);
        if (notify) {
            MessageCenter.notify("observeReceiveMessage", Collections.singletonList(message));
        }
    }

    @Override
    public InvocationFuture<Void> revokeMessage(final IMMessage message) {
        final InvocationTx tx = getInvocationTx();
        FieldUpdateModel map = new FieldUpdateModel();
        // The server identifies the message to revoke by its uuid, session type and session id.
        map.put(MsgMapCodec.TAG_UUID, message.getUuid());
        map.put(MsgMapCodec.TAG_SESSION_TYPE, message.getSessionType().getValue());
        map.put(MsgMapCodec.TAG_TO, message.getSessionId());
        RequestDispatcher.get().send(new ResponseCallback(new MessageRequest(MessageRequest.CID_REVOKE, map)) {
            @Override
            public void onResponse(Response response) {
                // The local copy is deleted only after the server accepts. The future always gets
                // the server's result code.
                if (response.isSuccess()) {
                    MessageStore.delete(message.getUuid());
                }
                tx.setResultCode(response.getResCode()).processResult();
            }
        });
        return null;
    }

    @Override
    public InvocationFuture<List<MsgIndexRecord>> searchAllSession(String keyword, int limit) {
        List<MsgIndexRecord> records = new ArrayList<>();
        // An empty keyword gives an empty list.
        if (!TextUtils.isEmpty(keyword)) {
            Map<String, IMMessage> newest = new LinkedHashMap<>();
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (IMMessage msg : MessageStore.search(keyword)) {
                // Hits are grouped per session by type value and session id. The first hit of a
                // session stands for it, and the LinkedHashMaps keep sessions in first-hit order.
                // For example, hits A1, B1, A2 give records A (A1, 2) and B (B1, 1).
                String key = msg.getSessionType().getValue() + "/" + msg.getSessionId();
                if (!newest.containsKey(key)) {
                    newest.put(key, msg);
                }
                Integer count = counts.get(key);
                counts.put(key, count == null ? 1 : count + 1);
            }
            for (Map.Entry<String, IMMessage> e : newest.entrySet()) {
                // A limit of 0 or below means no limit. The counts still cover every hit of each
                // returned session.
                if (limit > 0 && records.size() >= limit) {
                    break;
                }
                records.add(new MsgIndexRecord(e.getValue(), counts.get(e.getKey()), keyword));
            }
        }
        getInvocationTx().setSuccessResult(records).processResult();
        return null;
    }

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        MsgMapCodec.setCustomParser(parser);
    }

    @Override
    public void registerIMMessageFilter(IMMessageFilter filter) {
        MessageCenter.setFilter(filter);
    }

    /**
     * Sent to v1/auth/registpushplatform; the future gets 200 when the reply's code is 0, else
     * that code, the HTTP status, or RequestDispatcher.RES_OFFLINE when the server can't be
     * reached.
     */
    @Override
    public InvocationFuture<Void> registerPushPlatform(String platform, String token, String deviceId, int mode) {
        final InvocationTx tx = getInvocationTx();
        RegistPushPlatformReqProto.RegistPushPlatformReq req = RegistPushPlatformReqProto.RegistPushPlatformReq.newBuilder()
                .setPlatform(platform == null ? "" : platform)
                .setToken(token == null ? "" : token)
                .setDeviceId(deviceId == null ? "" : deviceId)
                .setMode(mode)
                .build();
        configure.registPushPlatform(req, new Callback<RegistPushPlatformResProto.RegistPushPlatformRes>() {
            @Override
            public void onResponse(Call<RegistPushPlatformResProto.RegistPushPlatformRes> call,
                                   retrofit2.Response<RegistPushPlatformResProto.RegistPushPlatformRes> response) {
                RegistPushPlatformResProto.RegistPushPlatformRes res = response.body();
                if (!response.isSuccessful() || res == null) {
                    // A 2xx reply without a body is reported as RES_OFFLINE; a non-2xx reply is
                    // reported with its HTTP status.
                    tx.setResultCode(response.isSuccessful() ? RequestDispatcher.RES_OFFLINE : response.code()).processResult();
                } else {
                    // The reply uses 0 for success, which is mapped to 200; any other code, for
                    // example 5, passes through unchanged.
                    tx.setResultCode(res.getCode() == 0 ? 200 : res.getCode()).processResult();
                }
            }

            @Override
            public void onFailure(Call<RegistPushPlatformResProto.RegistPushPlatformRes> call, Throwable t) {
                LogWrapper.info(TAG, "registpushplatform failed: " + t);
                tx.setResultCode(RequestDispatcher.RES_OFFLINE).processResult();
            }
        });
        return null;
    }
}
