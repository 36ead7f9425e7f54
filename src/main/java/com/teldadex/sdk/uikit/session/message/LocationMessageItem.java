/*
 * Shows a location message as a fixed background image with the address text below or over it, and
 * opens a map on tap through UiKitHelper's service provider. findViews caches the two views, and
 * bindContent sizes both from a bound computed at half the screen width. onContentClick reads the
 * coordinates from the same LocationAttachment.
 */
package com.teldadex.sdk.uikit.session.message;

import android.widget.TextView;

import com.teldadex.sdk.uikit.DrawableIds;
import com.teldadex.sdk.uikit.IdRes;
import com.teldadex.sdk.uikit.LayoutIds;
import com.teldadex.sdk.uikit.UiKitHelper;
import com.teldadex.sdk.uikit.common.ui.imageview.MsgThumbImageView;
import com.teldadex.sdk.uikit.support.util.image.BitmapUtils;
import com.teldadex.sdk.uikit.support.util.sys.ScreenUtil;
import com.ixtero.android.sdk.msg.attachment.LocationAttachment;

/**
 * 位置消息Viewholder。
 */
public class LocationMessageItem extends BaseMessageViewHolder {
    public MsgThumbImageView thumbImage;
    public TextView addressView;

    public static int thumbMaxWidth() {
        return (int) (ScreenUtil.screenWidth * 0.5);
    }

    @Override
    protected void bindContent() {
        LocationAttachment attachment = (LocationAttachment) message.getAttachment();
        addressView.setText(attachment.getAddress());

        // BitmapUtils derives the width and height from the thumbMaxWidth length and the
        // background drawable.
        int size[] = BitmapUtils.getBoundWithLength(thumbMaxWidth(), DrawableIds.nim_location_bk, true);
        int width = size[0];
        int height = size[1];

        setViewsSize(width, height, thumbImage);
        // The address view is as wide as the image and 38% as tall; a 200 px image height gives
        // (int)(200*0.38) = 76 px.
        setViewsSize(width, (int) (height * 0.38), addressView);

        thumbImage.loadAsResource(DrawableIds.nim_location_bk, DrawableIds.nim_message_item_round_bg);
    }

    @Override
    protected int getContentResId() {
        return LayoutIds.nim_message_item_location;
    }

    @Override
    protected void findViews() {
        thumbImage = (MsgThumbImageView) rootView.findViewById(IdRes.message_item_location_image);
        addressView = (TextView) rootView.findViewById(IdRes.message_item_location_address);
    }

    @Override
    protected void onContentClick() {
        // Without a service provider the tap is ignored. openMap receives the longitude before the
        // latitude.
        if (UiKitHelper.getServiceProvider() != null) {
            LocationAttachment attachment = (LocationAttachment) message.getAttachment();
            UiKitHelper.getServiceProvider().openMap(context, attachment.getLongitude(), attachment.getLatitude(), attachment.getAddress());
        }
    }
}
