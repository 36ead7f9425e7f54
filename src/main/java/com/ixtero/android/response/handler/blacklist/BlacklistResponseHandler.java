/*
 * Turns a successful contact list response into OnlineClientInfo objects, using each string as a
 * session id. It saves them through SessionStore and then passes the response to replyRequest with
 * no payload.
 */
package com.ixtero.android.response.handler.blacklist;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.contact.ContactListResponse;
import com.ixtero.android.core.SessionStore;
import com.ixtero.android.session.OnlineClientInfo;
import com.ixtero.android.response.handler.BaseResponseHandler;

import java.util.ArrayList;
import java.util.Iterator;

public final class BlacklistResponseHandler extends BaseResponseHandler
{
  public final void onResponse(Response response)
  {
    ContactListResponse contactListRes = (ContactListResponse)response;
    // On failure or an empty list nothing is saved; the request is still answered.
    if ((contactListRes.isSuccess()) && (contactListRes.getContacts().size() > 0))
    {
      ArrayList sessions = new ArrayList(contactListRes.getContacts().size());
      Iterator iterator = contactListRes.getContacts().iterator();
      while (true)
      {
        // Saving and the reply happen once, after the last id has been added.
        if (!iterator.hasNext())
        {
          SessionStore.saveSessions(sessions);
          replyRequest(response, null);
          break;
        }
        String sessionId = (String)iterator.next();
        OnlineClientInfo clientInfo = new OnlineClientInfo();
        clientInfo.setSessionId(sessionId);
        sessions.add(clientInfo);
      }
    } else
    replyRequest(response, null);
  }
}
