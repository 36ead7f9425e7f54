/*
 * Holds the avatar view that SelectedContactAdapter keeps on each reused row.
 */
package com.teldadex.sdk.uikit.contact_selector.adapter;

import com.teldadex.sdk.uikit.common.ui.imageview.HeadImageView;

class ItemViewHolder {
    HeadImageView avatar;
}
