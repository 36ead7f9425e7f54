/*
 * Converts a successful item list response into RecentContact objects and hands the list to
 * RecentContactManager.
 */
package com.ixtero.android.response.handler.query;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.basic.ItemListResponse;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.http.recent.RecentContactManager;
import com.ixtero.android.net.http.recent.model.RecentContact;
import com.ixtero.android.response.handler.BaseResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话信息响应处理
 */
public final class RecentContactResponseHandler extends BaseResponseHandler {

	@Override
	public final void onResponse(Response response) {
		ArrayList<RecentContact> recentContacts = new ArrayList<RecentContact>();

		if (response.isSuccess()) {
			ItemListResponse recentContactRes = (ItemListResponse) response;
			List<FieldUpdateModel> items = recentContactRes.getItems();
			// Field indexes: 3 is the account, 2 the name, 1 the avatar and 4 the time, read as a
			// long.
			for (FieldUpdateModel fieldUpdateModel : items) {
				RecentContact recentContact = new RecentContact();
				recentContact.setAccount(fieldUpdateModel
						.getString(3));
				recentContact.setName(fieldUpdateModel.getString(2));
				recentContact.setAvatar(fieldUpdateModel.getString(1));
				recentContact.setTime(fieldUpdateModel.getLong(4));

				recentContacts.add(recentContact);
			}
		}

		// Also called when the response failed, in that case with an empty list.
		RecentContactManager.getInstance().saveRecentContacts(recentContacts);
	}
}
