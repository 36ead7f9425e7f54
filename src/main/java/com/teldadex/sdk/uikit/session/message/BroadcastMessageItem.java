/*
 * Renders a broadcast-attachment message as a card with a title, body text, an optional thumbnail
 * and a "see detail" row. The detail row opens an in-app browser after session and account values
 * are filled into its URL. bindContent looks up its views itself on every bind, so findViews stays
 * empty. It branches on whether the session id equals the fixed "notice_broadcast" id, and
 * isCenteredMessage uses the same test to center those items. Thumbnails go through loadThumb,
 * which sizes the view with adjustThumbSize before loading a file path or the default drawable.
 */
package com.teldadex.sdk.uikit.session.message;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.teldadex.sdk.uikit.DrawableIds;
import com.teldadex.sdk.uikit.IdRes;
import com.teldadex.sdk.uikit.LayoutIds;
import com.teldadex.sdk.uikit.StringResources;
import com.teldadex.sdk.uikit.cache.AppCache;
import com.teldadex.sdk.uikit.common.ui.imageview.MsgThumbImageView;
import com.teldadex.sdk.uikit.support.util.image.BitmapLoader;
import com.teldadex.sdk.uikit.support.util.image.BitmapUtils;
import com.teldadex.sdk.uikit.support.util.sys.ScreenUtil;
import com.teldadex.sdk.uikit.common.util.string.StringUtil;
import com.ixtero.android.SDKGlobal;
import com.ixtero.android.SDKSharedPreferences;
import com.ixtero.android.sdk.msg.attachment.BroadcastAttachment;
import com.ixtero.android.sdk.msg.attachment.ImageAttachment;
import com.ixtero.android.sdk.msg.attachment.VideoAttachment;
import com.ixtero.android.sdk.msg.constant.AttachStatusEnum;
import com.ixtero.android.sdk.msg.constant.MsgTypeEnum;

import java.io.File;

/**
 * 广播类通知类型消息ViewHolder
 */
public class BroadcastMessageItem extends BaseMessageViewHolder {

    /**
     * Width bound for the thumbnail, 0.9375 of the screen width; on a 1080 px screen
     * (int)(1080*0.9375) = 1012. The loadAsPath calls also pass it as the height bound.
     */
    public static int thumbMaxWidth() {
        return (int) (ScreenUtil.screenWidth * 0.9375);
    }

    /**
     * Height bound, used only when fitting the display size; it is half of thumbMaxWidth, so a
     * 1080 px screen gives (int)(1080*0.46875) = 506.
     */
    public static int thumbMaxHeight() {
        return (int) (ScreenUtil.screenWidth * 0.46875);
    }

    @Override
    protected void bindContent() {

        // The container is made visible on every bind, while the title, image and detail row
        // visibilities are set per branch below.
        LinearLayout message_broadcast_layout = (LinearLayout) findViewById(IdRes.message_broadcast_layout);
        message_broadcast_layout.setVisibility(View.VISIBLE);
        final TextView broadcast_title = (TextView) findViewById(IdRes.broadcast_title);
        TextView broadcast_content = (TextView) findViewById(IdRes.broadcast_content);
        LinearLayout broadcast_see_detail_layout = (LinearLayout) findViewById(IdRes.broadcast_see_detail_layout);
        TextView broadcast_see_detail = (TextView) findViewById(IdRes.broadcast_see_detail);
        MsgThumbImageView broadcast_img = (MsgThumbImageView) findViewById(IdRes.broadcast_img);

        String sessionId = message.getSessionId();
        // The cast requires a BroadcastAttachment, which the factory's registry guarantees for
        // this holder; any other attachment type throws ClassCastException here.
        BroadcastAttachment attachment = (BroadcastAttachment) message.getAttachment();
        final String theme = attachment.getTheme();
        com.blankj.utilcode.util.LogUtils.a("content : " + message.getContent() + " theme : " + theme);
        // Ordinary sessions show the title and text. Tapping the text does something only when the
        // message config exists and has enableDing set; otherwise the tap is ignored.
        if (attachment != null && !"notice_broadcast".equals(sessionId)) {
            broadcast_title.setVisibility(View.VISIBLE);
            broadcast_title.setText(theme);
            broadcast_content.setText(message.getContent());
            broadcast_content.setOnClickListener(v -> {
                if (message != null) {
                    if (message.getConfig() != null) {
                        if (message.getConfig().enableDing) {//钉消息
                            String targetUrl = AppCache.getInstance().getServerAddress() + "/detail";
                            // The DING detail URL carries the current access token and the message
                            // uuid as query parameters, and the browser is opened with request
                            // code 128.
                            String url = targetUrl + "?token=" + SDKSharedPreferences.getInstance().getAccessToken() + "&uri=" + message.getUuid();
                            ARouter.getInstance().build("/app/DINGMsgBrowserActivity")
                                    .withString("url", url)
                                    .withString("title", context.getString(StringResources.ding_message))
                                    .navigation((Activity) context, 128);
                        }
                    }
                }
            });
        } else if ("notice_broadcast".equals(sessionId) && attachment != null) {
            // Notice-broadcast sessions pick the thumbnail source in order: thumb path, then local
            // path (loaded with deleteSource true), then a placeholder while the attachment is
            // fetched.
            broadcast_content.setText(message.getContent());
            broadcast_img.setVisibility(View.VISIBLE);
            String path = attachment.getPath();
            String thumbPath = attachment.getThumbPath();
            String uri = attachment.getUrl();
            if (!TextUtils.isEmpty(thumbPath)) {
                loadThumb(broadcast_img, thumbPath, false);
            } else if (!TextUtils.isEmpty(path)) {
                loadThumb(broadcast_img, path, true);
            } else {
                // With no local file, the placeholder is shown first. A transferred, def or fail
                // status then triggers downloadAttachmentIfNeeded, and any other status loads the
                // remote URL directly if one exists.
                loadThumb(broadcast_img, null, false);

                if (message.getAttachStatus() == AttachStatusEnum.transferred || message.getAttachStatus() == AttachStatusEnum.def || message.getAttachStatus() == AttachStatusEnum.fail) {
                    downloadAttachmentIfNeeded();
                } else {
                    if (!TextUtils.isEmpty(uri)) {
                        broadcast_img.loadAsPath(false, uri, message.getUuid(), thumbMaxWidth(), thumbMaxWidth(), getDefaultBackground());
                    }
                }
                // This branch shows the title and hides the image again, so a notice broadcast
                // without a local file ends up as title plus text only.
                broadcast_title.setVisibility(View.VISIBLE);
                broadcast_title.setText(theme);
                broadcast_img.setVisibility(View.GONE);
            }
        }

        // The detail link applies to both branches. ixtero_session_id is replaced with the encoded
        // access token, &clienttype=1 is appended, and ixtero_user_name is replaced with the
        // current account. For example, "h?s=ixtero_session_id" becomes "h?s=<encoded
        // token>&clienttype=1".
        String detailUrl = attachment.getDetailUrl();
        com.blankj.utilcode.util.LogUtils.a("detailUrl : " + detailUrl);
        if (!TextUtils.isEmpty(detailUrl)) {
            detailUrl = detailUrl.replace("ixtero_session_id", StringUtil.encodeSessionId(SDKSharedPreferences.getInstance().getAccessToken()));
            detailUrl = detailUrl + "&clienttype=1";
            if (detailUrl.contains("ixtero_user_name")) {
                detailUrl = detailUrl.replace("ixtero_user_name", SDKGlobal.currAccount());
            }
        }

        // A non-empty URL shows the detail row. A "#authtoken" marker is then replaced with the
        // raw access token, not the encoded one used above.
        if (!TextUtils.isEmpty(detailUrl)) {
            broadcast_see_detail_layout.setVisibility(View.VISIBLE);
            if (detailUrl.contains("#authtoken"))
                detailUrl = detailUrl.replace("#authtoken", SDKSharedPreferences.getInstance().getAccessToken());
            // The URL is copied to a final local so that the anonymous listener can capture it.
            final String finalUrl = detailUrl;
            broadcast_see_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title defaults to the theme, with null turned into an empty string. A
                    // theme containing the fixed file phrase switches both the title and the route
                    // to the file preview activity. forced_closure is always true, and the request
                    // code is 125.
                    String title = com.blankj.utilcode.util.StringUtils.null2Length0(theme);
                    String url = "/app/WebBrowserActivity";
                    if (theme != null && theme.contains("文件更新")) {
                        title = "文件预览";
                        url = "/app/FileOnlinePreviewActivity";
                    }
                    ARouter.getInstance().build(url)
                            .withString("url", finalUrl)
                            .withString("title", title)
                            .withBoolean("forced_closure", true)
                            .navigation((Activity) BroadcastMessageItem.this.context, 125);

                }
            });
        } else {
            // Hidden explicitly so that a holder bound earlier to a message with a link does not
            // keep showing that row.
            broadcast_see_detail_layout.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getContentResId() {
        return LayoutIds.nim_message_item_broadcast;
    }

    @Override
    protected boolean isCenteredMessage() {
        // Only notice-broadcast messages report true; every other session reports false.
        String sessionId = message.getSessionId();
        return "notice_broadcast".equals(sessionId);
    }

    /**
     * The view is sized before loading so the image fills the computed box. A null path shows the
     * default drawable, and deleteSource is passed straight through to loadAsPath.
     */
    private void loadThumb(MsgThumbImageView broadcast_img, String path, boolean deleteSource) {
        adjustThumbSize(broadcast_img, path);
        if (path != null) {
            broadcast_img.loadAsPath(deleteSource, path, message.getUuid(), thumbMaxWidth(), thumbMaxWidth(), getDefaultBackground());
        } else {
            broadcast_img.loadAsResource(DrawableIds.nim_image_default, getDefaultBackground());
        }
    }

    /**
     * 调整缩略图大小。
     */
    private void adjustThumbSize(MsgThumbImageView broadcast_img, String path) {
        // Bounds come first from decoding the file. If decoding fails or the path is null, the
        // attachment's width and height are used, but only for image and video message types. When
        // bounds stay null, the view size is left unchanged.
        int[] bounds = null;
        File thumbFile = path != null ? new File(path) : null;
        if (thumbFile != null) {
            bounds = BitmapLoader.decodeBound(thumbFile);
        }
        if (bounds == null) {
            // 无法从文件读取尺寸时，从附件读取
            if (message.getMsgType() == MsgTypeEnum.image) {
                // 直接从 image attachment 读
                ImageAttachment imageAttachment = (ImageAttachment) message.getAttachment();
                bounds = new int[]{imageAttachment.getWidth(), imageAttachment.getHeight()};
            } else if (message.getMsgType() == MsgTypeEnum.video) {
                // 直接从 video attachment 读
                VideoAttachment videoAttachment = (VideoAttachment) message.getAttachment();
                bounds = new int[]{videoAttachment.getWidth(), videoAttachment.getHeight()};
            }
        }

        if (bounds != null) {
            // BitmapUtils fits the source bounds inside thumbMaxWidth × thumbMaxHeight, and the
            // result sets the image view's size.
            BitmapUtils.SizeInfo sizeInfo = BitmapUtils.getThumbnailDisplaySize(bounds[0], bounds[1], thumbMaxWidth(),
                    thumbMaxHeight());
            setViewsSize(sizeInfo.width, sizeInfo.height, broadcast_img);
        }
    }

    /**
     * 0 is the background resource passed to every load call in this class.
     */
    private int getDefaultBackground() {
        return 0;
    }

    @Override
    protected void findViews() {

    }

    /**
     * Both bubble backgrounds return 0, the same value TextMessageItem uses.
     */
    @Override
    protected int getLeftBubbleBackground() {
        return 0;
    }

    @Override
    protected int getRightBubbleBackground() {
        return 0;
    }
}
