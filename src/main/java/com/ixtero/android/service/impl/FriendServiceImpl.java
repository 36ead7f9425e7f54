/*
 * Implements the friend service on top of one server-side contact group per user. Each write
 * method completes its InvocationTx at once with -1 when a local check fails. Otherwise it builds
 * a protobuf request, sends it asynchronously through the API service, and returns null. Its
 * Retrofit callback later updates FriendStore or FriendSettingsStore and completes the same
 * transaction. fetchFriends refreshes FriendCache and FriendSettingsStore from the group's members
 * and announces the result as a FriendChangedNotify event. The read methods answer from the cache,
 * the settings store or the local database and make no network call.
 */
package com.ixtero.android.service.impl;

import android.database.Cursor;
import android.text.TextUtils;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.database.DatabaseManager;
import com.ixtero.android.friend.FriendCache;
import com.ixtero.android.friend.FriendInfo;
import com.ixtero.android.friend.FriendStore;
import com.ixtero.android.event.EventDispatcher;
import com.ixtero.android.invocation.InvocationServiceBase;
import com.ixtero.android.invocation.InvocationTx;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.retrofitnetwork.entity.FetchFriendsReqProto;
import com.ixtero.android.retrofitnetwork.entity.FetchFriendsResProto;
import com.ixtero.android.retrofitnetwork.entity.FriendAddToBlackListReqProto;
import com.ixtero.android.retrofitnetwork.entity.FriendAddToBlackListResProto;
import com.ixtero.android.retrofitnetwork.entity.FriendCloseMsgNotifyReqProto;
import com.ixtero.android.retrofitnetwork.entity.FriendCloseMsgNotifyResProto;
import com.ixtero.android.retrofitnetwork.entity.FriendInviteMemberReqProto;
import com.ixtero.android.retrofitnetwork.entity.FriendInviteMemberResProto;
import com.ixtero.android.retrofitnetwork.entity.FriendKickMemberReqProto;
import com.ixtero.android.retrofitnetwork.entity.FriendKickMemberResProto;
import com.ixtero.android.retrofitnetwork.entity.FriendOpenMsgNotifyReqProto;
import com.ixtero.android.retrofitnetwork.entity.FriendOpenMsgNotifyResProto;
import com.ixtero.android.retrofitnetwork.entity.FriendRemoveFromBlackListReqProto;
import com.ixtero.android.retrofitnetwork.entity.FriendRemoveFromBlackListResProto;
import com.ixtero.android.retrofitnetwork.entity.FriendUpdateAliasReqProto;
import com.ixtero.android.retrofitnetwork.entity.FriendUpdateAliasResProto;
import com.ixtero.android.retrofitnetwork.entity.UserProto;
import com.ixtero.android.sdk.InvocationFuture;
import com.ixtero.android.sdk.RequestCallback;
import com.ixtero.android.sdk.friend.FriendService;
import com.ixtero.android.sdk.friend.constant.FriendFieldEnum;
import com.ixtero.android.sdk.friend.constant.FriendRelationship;
import com.ixtero.android.sdk.friend.constant.VerifyType;
import com.ixtero.android.sdk.friend.model.AddFriendData;
import com.ixtero.android.sdk.friend.model.Friend;
import com.ixtero.android.sdk.friend.model.FriendChangedNotify;
import com.ixtero.android.session.RequestDispatcher;
import com.ixtero.android.session.SdkSettings;
import com.ixtero.android.session.api.ApiClientProvider;
import com.ixtero.android.session.request.BaseRequest;
import com.ixtero.android.session.request.friend.UpdateFriendFieldRequest;
import com.ixtero.android.userinfo.FriendListProvider;
import com.ixtero.android.userinfo.FriendSettingsStore;
import com.ixtero.android.userinfo.UserInfoEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Friend operations are built on one contact group per user, whose id is the logged-in account
 * plus "_mycontactgroup". Adding or removing a friend invites or kicks a member of that group.
 * Local stores change only after the server answers with code 0. The transaction then gets 200,
 * the server's own code on any other answer, or -1 for a failed precondition or a response with an
 * error body. A request that doesn't reach the server ends with its exception.
 */
public class FriendServiceImpl extends InvocationServiceBase implements FriendService {
    /**
     * Accepting a request invites the requester into the caller's contact group; refusing one only
     * completes the transaction.
     */
    @Override
    public InvocationFuture<Void> ackAddFriendRequest(String account, boolean agree) {
        // Captured as final so that the asynchronous callback below can complete the same
        // transaction after this method has returned.
        final InvocationTx tx = getInvocationTx();
        // An account already cached with any relationship other than NOT_FRIEND fails with -1
        // whether the request is agreed or refused, and no request is sent.
        if (isMyFriend(account)) {
            tx.setResultCode(-1).processResult();
            return null;
        } else if (agree) {
            // For a logged-in account "alice" the group id is "alice_mycontactgroup", the same id
            // addFriend invites into and deleteFriend kicks from.
            String teamId = SDKGlobal.getLoginInfo().getAccount() + "_mycontactgroup";
            
            // One list feeds both the invite request and the store loop in the callback, so the
            // ids sent and the ids stored cannot differ.
            final List<String> userIds = new ArrayList<String>(1);
            userIds.add(account);
            
            //调用接口
            FriendInviteMemberReqProto.FriendInviteMemberReq.Builder builder = FriendInviteMemberReqProto.FriendInviteMemberReq.newBuilder();
            builder.setTeamId(teamId);
            builder.addAllUserIds(userIds);
            
            FriendInviteMemberReqProto.FriendInviteMemberReq req = builder.build();
            
            ApiClientProvider.getApiService().friendInviteMember(req,new Callback<FriendInviteMemberResProto.FriendInviteMemberRes>(){

				@Override
				public void onResponse(Call<FriendInviteMemberResProto.FriendInviteMemberRes> arg0,
						Response<FriendInviteMemberResProto.FriendInviteMemberRes> resp) {
					
					// A null Response, or one that carries an error body, completes the
					// transaction with -1 and leaves the local stores unchanged.
					if ((resp != null) && (resp.errorBody() == null)) {
                        FriendInviteMemberResProto.FriendInviteMemberRes ret = resp.body();
                        if (ret.getCode() == 0) {
                        	// Store failures are swallowed, so the caller still gets 200 once the
                        	// server has accepted the invite.
                        	try{
                        		for (String userId : userIds){
                        			FriendStore.addFriend(userId);
                        		}
                        		
                        	} catch (Exception e) {
                                
                            }
                        	
                        	tx.setResultCode(200).processResult();
                        } else {
                        	// A nonzero server code is passed through unchanged; a server answer
                        	// of 7 reaches the caller as result code 7.
                        	tx.setResultCode(ret.getCode()).processResult();
                        }
                    } else {
                    	 tx.setResultCode(-1).processResult();
                    }
					
				}

				@Override
				public void onFailure(Call<FriendInviteMemberResProto.FriendInviteMemberRes> arg0,
						Throwable arg1) {
					// Transport or conversion failures complete the transaction with the Throwable
					// in place of a result code.
					tx.setException(arg1).processResult();
				}
            	
            });
        } else {
            // A rejection needs no request: nothing is stored and the caller gets 200.
            tx.setResultCode(200).processResult();
        }
        
        // The outcome reaches the caller only through the transaction, never through this return
        // value.
        return null;
    }


    /**
     * Sends the same group invite as an accepted request, but writes the local friend record only
     * when the verify type is DIRECT_ADD. Any other verify type still sends the invite and reports
     * 200 with the store untouched.
     */
    @Override
    public InvocationFuture<Void> addFriend(AddFriendData data) {
        final InvocationTx tx = getInvocationTx();
        // Adding an account that is already a cached friend fails with -1 before any request is
        // built.
        if (isMyFriend(data.getAccount())) {
        	tx.setResultCode(-1).processResult();
            return null;
        }

        String teamId = SDKGlobal.getLoginInfo().getAccount() + "_mycontactgroup";
        
        final ArrayList<String> userIds = new ArrayList<String>(1);
        userIds.add(data.getAccount());
        
        // Read before the call so that the callback decides on the verify type of this request.
        final VerifyType verifyType = data.getVerifyType();
        
        //调用接口
        FriendInviteMemberReqProto.FriendInviteMemberReq.Builder builder = FriendInviteMemberReqProto.FriendInviteMemberReq.newBuilder();
        builder.setTeamId(teamId);
        builder.addAllUserIds(userIds);
        
        FriendInviteMemberReqProto.FriendInviteMemberReq req = builder.build();
        
        ApiClientProvider.getApiService().friendInviteMember(req,new Callback<FriendInviteMemberResProto.FriendInviteMemberRes>(){

			@Override
			public void onResponse(Call<FriendInviteMemberResProto.FriendInviteMemberRes> arg0,
					Response<FriendInviteMemberResProto.FriendInviteMemberRes> resp) {
				if ((resp != null) && (resp.errorBody() == null)) {
					FriendInviteMemberResProto.FriendInviteMemberRes ret = resp.body();
                    if (ret.getCode() == 0) {
                    	// For any verify type other than DIRECT_ADD the friend record is not
                    	// written here; FriendStore then changes only through another path.
                    	if (verifyType == VerifyType.DIRECT_ADD) {
                    		try{
                    			for (String userId : userIds){
                    				FriendStore.addFriend(userId);
                    			}
                    			
                    		} catch (Exception e) {
                    			
                    		}
                    	}
                    	
                    	tx.setResultCode(200).processResult();
                    } else {
                    	tx.setResultCode(ret.getCode()).processResult();
                    }
				} else {
					 // An HTTP error body or a null Response gives -1, as in the other write
					 // methods.
					 tx.setResultCode(-1).processResult();
				}
			}

			@Override
			public void onFailure(Call<FriendInviteMemberResProto.FriendInviteMemberRes> arg0,
					Throwable arg1) {
				tx.setException(arg1).processResult();
			}
        	
        });

        return null;
    }

    @Override
    public InvocationFuture<Void> addToBlackList(final String targetAccount) {
        final InvocationTx tx = getInvocationTx();
        // Blacklisting an account that FriendSettingsStore already lists fails with -1 without
        // contacting the server.
        if (isInBlackList(targetAccount)) {
        	tx.setResultCode(-1).processResult();
            return null;
        }

        String myAccount = SDKGlobal.getLoginInfo().getAccount();
        
        //调用接口
        FriendAddToBlackListReqProto.FriendAddToBlackListReq.Builder builder = FriendAddToBlackListReqProto.FriendAddToBlackListReq.newBuilder();
        // The request names the caller's own account as username and the target as userId;
        // removeFromBlackList and the notify requests use the same pairing.
        builder.setUsername(myAccount);
        builder.setUserId(targetAccount);
        
        FriendAddToBlackListReqProto.FriendAddToBlackListReq req = builder.build();
        
        ApiClientProvider.getApiService().friendAddToBlackList(req,new Callback<FriendAddToBlackListResProto.FriendAddToBlackListRes>(){

			@Override
			public void onResponse(Call<FriendAddToBlackListResProto.FriendAddToBlackListRes> arg0,
					Response<FriendAddToBlackListResProto.FriendAddToBlackListRes> resp) {
				 if ((resp != null) && (resp.errorBody() == null)) {
					 FriendAddToBlackListResProto.FriendAddToBlackListRes ret = resp.body();
                     if (ret.getCode() == 0) {
                     	try{
                     		// The local flag is set to true only after the server reports code 0,
                     		// and a store error does not change the 200 result.
                     		FriendSettingsStore.setBlackList(targetAccount,true);
                     		
                 		} catch (Exception e) {
                 			
                 		}
                     	
                         tx.setResultCode(200).processResult();
                     } else {
                     	 tx.setResultCode(ret.getCode()).processResult();
                     }
                 } else {
                	 tx.setResultCode(-1).processResult();
                 }
			}

			@Override
			public void onFailure(Call<FriendAddToBlackListResProto.FriendAddToBlackListRes> arg0,
					Throwable arg1) {
				tx.setException(arg1).processResult();
			}
        	
        });
        
        return null;
    }

    @Override
    public InvocationFuture<Void> deleteFriend(final String account) {
        final InvocationTx tx = getInvocationTx();
        // Only an account the cache holds as a friend can be deleted; for any other account the
        // result is -1.
        if (!isMyFriend(account)) {
        	tx.setResultCode(-1).processResult();
            return null;
        }

        String teamId = SDKGlobal.getLoginInfo().getAccount() + "_mycontactgroup";
        
        final ArrayList<String> userIds = new ArrayList<String>(1);
        userIds.add(account);
        
        //调用接口
        FriendKickMemberReqProto.FriendKickMemberReq.Builder builder = FriendKickMemberReqProto.FriendKickMemberReq.newBuilder();
        // Kicks the member from the same "<account>_mycontactgroup" group that the add paths
        // invite into.
        builder.setTeamId(teamId);
        builder.addAllUserIds(userIds);
        
        FriendKickMemberReqProto.FriendKickMemberReq req = builder.build();
        
        ApiClientProvider.getApiService().friendKickMember(req,new Callback<FriendKickMemberResProto.FriendKickMemberRes>(){

			@Override
			public void onResponse(Call<FriendKickMemberResProto.FriendKickMemberRes> arg0,
					Response<FriendKickMemberResProto.FriendKickMemberRes> resp) {
				 if ((resp != null) && (resp.errorBody() == null)) {
					 FriendKickMemberResProto.FriendKickMemberRes ret = resp.body();
                     if (ret.getCode() == 0) {
                     	try{
                     		for (String userId : userIds){
                     			// The record is removed locally only after server code 0;
                     			// exceptions are swallowed and 200 is still reported.
                     			FriendStore.removeFriend(userId);
                     		}
                     		
                 		} catch (Exception e) {
                 		}
                 		
                         tx.setResultCode(200).processResult();
                     } else {
                     	 tx.setResultCode(ret.getCode()).processResult();
                     }
                 } else {
                	 tx.setResultCode(-1).processResult();
                 }
			}

			@Override
			public void onFailure(Call<FriendKickMemberResProto.FriendKickMemberRes> arg0,
					Throwable arg1) {
				tx.setException(arg1).processResult();
			}
        	
        });
        
        return null;
    }


    @Override
    public InvocationFuture<List<Friend>> fetchFriends() {
    	
    	// The returned transaction is discarded, and neither callback below completes one, so
    	// results travel only by the dispatched event.
    	InvocationServiceBase.getInvocationTx();
    	
    	String teamId = SDKGlobal.getLoginInfo().getAccount() + "_mycontactgroup";
        
        //调用接口
        FetchFriendsReqProto.FetchFriendsReq.Builder builder = FetchFriendsReqProto.FetchFriendsReq.newBuilder();
        // The contact-group id is sent in the pId field of the fetch request.
        builder.setPId(teamId);
        
        FetchFriendsReqProto.FetchFriendsReq req = builder.build();
        
        ApiClientProvider.getApiService().fetchFriends(req,new Callback<FetchFriendsResProto.FetchFriendsRes>(){

			@Override
			public void onResponse(Call<FetchFriendsResProto.FetchFriendsRes> arg0,
					Response<FetchFriendsResProto.FetchFriendsRes> resp) {
				if ((resp != null) && (resp.errorBody() == null)) {
					 FetchFriendsResProto.FetchFriendsRes ret = resp.body();
					 // An empty body ends the callback with no cache write, no update time and no
					 // event.
					 if (ret == null)
                         return;
					 
					 List<UserProto.User> uList = ret.getUsersList();
	                 List<Friend> friends = new ArrayList<Friend>();
	                 List<Friend> friendsWithTeam = new ArrayList<Friend>();
	                 List<String> withouTeams = new ArrayList<String>();
	                 List<UserInfoEntity> userInfos = new ArrayList<UserInfoEntity>();
	                 
	                 for (UserProto.User aU:uList){
	                     // The caller's own entry is skipped, so the logged-in user is not listed
	                     // among their friends.
	                     if (aU.getUsername().equals((SDKGlobal.currAccount()))){
	                         continue;
	                     }
	                     
	                     FriendInfo aF = FriendInfo.fromUser(aU);
	                     UserInfoEntity userInfo = UserInfoEntity.fromUser(aU);
	                     
	                     userInfos.add(userInfo);
	                     friends.add(aF);
	                     // A type of 0 sends only the account to withouTeams, and any other type
	                     // sends the full FriendInfo to friendsWithTeam. Both kinds are still
	                     // cached. For example, users of types 0 and 2 give one account and one
	                     // friend.
	                     if (aF.getType().intValue() == 0) {
	                         withouTeams.add(aF.getAccount());
	                     } else{
	                         friendsWithTeam.add(aF);
	                     }
	                 }
	                 
	                 // If every returned user was the caller, the caches are not written, yet the
	                 // update time is still set and the event is dispatched with two empty lists.
	                 if (friends.size() > 0) {
	                     try {
	                         FriendCache.saveFriends(friends);
	                     } catch (Exception e) {
	                         
	                     }
	                 }
	                 
	                 if (userInfos.size() > 0){
	                     // User profiles are saved alongside the friend records, one
	                     // UserInfoEntity per cached friend.
	                     FriendSettingsStore.saveUserInfos(userInfos);
	                 }
	                 
	                 // The update time is recorded after the stores are written and before
	                 // listeners hear of the change.
	                 SdkSettings.setFriendsUpdateTime(System.currentTimeMillis());
	                 EventDispatcher.dispatch(new FriendChangedNotify(friendsWithTeam, withouTeams));
				}
			}

			// A failed fetch is ignored: no event, no update time, and the caches keep their
			// previous contents.
			@Override
			public void onFailure(Call<FetchFriendsResProto.FetchFriendsRes> arg0,
					Throwable arg1) {
			}
        	
        });
        
        // The returned future passes any callback registered on it to notifyCallback.
        return callback -> notifyCallback(callback);
    }

    @Override
    public List<String> getBlackList() {
        // Answered entirely from local data with no server call.
        return FriendListProvider.getBlackAccounts();
    }

    @Override
    public List<String> getFriendAccounts() {
        // Builds SELECT account FROM friend where flag!='0', so rows whose flag is 0 are left out
        // of the result.
        String sql = String.format("SELECT account FROM %s where flag!='%d'", "friend", Integer.valueOf(0));
        
        Cursor cursor = null;
        // A query that throws leaves the cursor null, and the method then returns an empty list
        // rather than propagating the error.
        try {
            cursor = DatabaseManager.getInstance().getReadableDatabase().query(sql);
        } catch (Exception e) {
        }
        
        if (cursor == null)
            return new ArrayList<String>();

        // The list is sized from the cursor's row count, and column 0 is the only selected column,
        // account.
        List<String> accounts = new ArrayList<String>(cursor.getCount());
        while (cursor.moveToNext()) {
            accounts.add(cursor.getString(0));
        }
        
        // The cursor is closed here once all rows are read.
        if (!cursor.isClosed()) {
            cursor.close();
        }
        
        return accounts;
    }
    
    @Override
    public Friend getFriendByAccount(String account) {
        // Reads the in-memory cache, not the database queried by getFriendAccounts.
        return FriendCache.findFriend(account);
    }

    @Override
    public List<Friend> getFriends() {
        // A null cache result becomes an empty list, so callers never receive null from this
        // method.
        List<Friend> friends = FriendCache.getAllFriends();
        if (friends == null)
            return new ArrayList<Friend>();
        
        return friends;
    }

    @Override
    public List<String> getMuteList() {
        return FriendListProvider.getMuteAccounts();
    }

    @Override
    public boolean isInBlackList(String account) {
        return FriendSettingsStore.isBlackListed(account);
    }

    @Override
    public boolean isMyFriend(String account) {
    	// The cached Friend is cast to FriendInfo to reach its relationship; a missing entry
    	// yields null.
    	FriendInfo friend = (FriendInfo) FriendCache.findFriend(account);
        // A cached entry whose relationship is NOT_FRIEND counts as not a friend, the same as an
        // account absent from the cache.
        return (friend != null) && (friend.getRelationship() != FriendRelationship.NOT_FRIEND);
    }

    @Override
    public boolean isNeedMessageNotify(String account) {
        return FriendSettingsStore.isNeedNotify(account);
    }

    @Override
    public InvocationFuture<Void> removeFromBlackList(final String targetAccount) {
        final InvocationTx tx = getInvocationTx();
        // Removing an account that is not blacklisted fails with -1 without contacting the server.
        if (!isInBlackList(targetAccount)) {
        	tx.setResultCode(-1).processResult();
            return null;
        }


        String myAccount = SDKGlobal.getLoginInfo().getAccount();
        
        //调用接口
        FriendRemoveFromBlackListReqProto.FriendRemoveFromBlackListReq.Builder builder = FriendRemoveFromBlackListReqProto.FriendRemoveFromBlackListReq.newBuilder();
        builder.setUsername(myAccount);
        builder.setUserId(targetAccount);
        
        FriendRemoveFromBlackListReqProto.FriendRemoveFromBlackListReq req = builder.build();
        
        ApiClientProvider.getApiService().friendRemoveFromBlackList(req,new Callback<FriendRemoveFromBlackListResProto.FriendRemoveFromBlackListRes>(){

			@Override
			public void onResponse(Call<FriendRemoveFromBlackListResProto.FriendRemoveFromBlackListRes> arg0,
					Response<FriendRemoveFromBlackListResProto.FriendRemoveFromBlackListRes> resp) {
				 if ((resp != null) && (resp.errorBody() == null)) {
					 FriendRemoveFromBlackListResProto.FriendRemoveFromBlackListRes ret = resp.body();
                     if (ret.getCode() == 0) {
                    	 try{
                         		// The local flag is cleared only after server code 0, the mirror
                         		// of addToBlackList.
                         		FriendSettingsStore.setBlackList(targetAccount,false);
                         		
                     	} catch (Exception e) {
                     			
                     	}
                         tx.setResultCode(200).processResult();
                     } else {
                     	 tx.setResultCode(ret.getCode()).processResult();
                     }
                 } else {
                	 tx.setResultCode(-1).processResult();
                 }
			}

			@Override
			public void onFailure(Call<FriendRemoveFromBlackListResProto.FriendRemoveFromBlackListRes> arg0,
					Throwable arg1) {
				tx.setException(arg1).processResult();
			}
        	
        });
        
        
        return null;
    }

    @Override
    public InvocationFuture<Void> setMessageNotify(final String targetAccount, final boolean doNotify) {
        final InvocationTx tx = getInvocationTx();
        // Asking for notifications that are already on fails with -1, so a request goes out only
        // when the setting would change.
        if (doNotify && isNeedMessageNotify(targetAccount)) {
        	tx.setResultCode(-1).processResult();
            return null;
        }
        // Turning notifications off when they are already off also fails with -1.
        if (!doNotify && !isNeedMessageNotify(targetAccount)) {
        	tx.setResultCode(-1).processResult();
            return null;
        }
        
        String myAccount = SDKGlobal.getLoginInfo().getAccount();
        
        //调用接口
        if (doNotify){
	        // The open and close paths use separate request types but handle responses in the same
	        // way.
	        FriendOpenMsgNotifyReqProto.FriendOpenMsgNotifyReq.Builder builder = FriendOpenMsgNotifyReqProto.FriendOpenMsgNotifyReq.newBuilder();
	        builder.setUsername(myAccount);
	        builder.setUserId(targetAccount);
	        
	        FriendOpenMsgNotifyReqProto.FriendOpenMsgNotifyReq req = builder.build();
	        
	        ApiClientProvider.getApiService().friendOpenMsgNotify(req,new Callback<FriendOpenMsgNotifyResProto.FriendOpenMsgNotifyRes>(){
	
				@Override
				public void onResponse(Call<FriendOpenMsgNotifyResProto.FriendOpenMsgNotifyRes> arg0,
						Response<FriendOpenMsgNotifyResProto.FriendOpenMsgNotifyRes> resp) {
					 if ((resp != null) && (resp.errorBody() == null)) {
						 FriendOpenMsgNotifyResProto.FriendOpenMsgNotifyRes ret = resp.body();
	                     if (ret.getCode() == 0) {
	                    	 try{
	                    		 // doNotify is true on this path, so the stored setting becomes
	                    		 // "notify".
	                    		 FriendSettingsStore.setNeedNotify(targetAccount,doNotify);
	                    		 
	                    	} catch (Exception e) {
	                    			
	                    	}
	                    	 tx.setResultCode(200).processResult();
	                     } else {
	                     	 tx.setResultCode(ret.getCode()).processResult();
	                     }
	                 } else {
	                	 tx.setResultCode(-1).processResult();
	                 }
				}
	
				@Override
				public void onFailure(Call<FriendOpenMsgNotifyResProto.FriendOpenMsgNotifyRes> arg0,
						Throwable arg1) {
					tx.setException(arg1).processResult();
				}
	        	
	        });
        } else {
	        // Reached only when doNotify is false and notifications are currently on.
	        FriendCloseMsgNotifyReqProto.FriendCloseMsgNotifyReq.Builder builder = FriendCloseMsgNotifyReqProto.FriendCloseMsgNotifyReq.newBuilder();
	        builder.setUsername(myAccount);
	        builder.setUserId(targetAccount);
	        
	        FriendCloseMsgNotifyReqProto.FriendCloseMsgNotifyReq req = builder.build();
        	
        	ApiClientProvider.getApiService().friendCloseMsgNotify(req,new Callback<FriendCloseMsgNotifyResProto.FriendCloseMsgNotifyRes>(){

				@Override
				public void onResponse(
						Call<FriendCloseMsgNotifyResProto.FriendCloseMsgNotifyRes> arg0,
						Response<FriendCloseMsgNotifyResProto.FriendCloseMsgNotifyRes> resp) {
					if ((resp != null) && (resp.errorBody() == null)) {
						FriendCloseMsgNotifyResProto.FriendCloseMsgNotifyRes ret = resp.body();
	                    if (ret.getCode() == 0) {
	                    	 try{
	                    		 // doNotify is false here, so the stored setting becomes "do not
	                    		 // notify".
	                    		 FriendSettingsStore.setNeedNotify(targetAccount,doNotify);
	                    		 
	                    	} catch (Exception e) {
	                    			
	                    	}
	                    	 tx.setResultCode(200).processResult();
	                     } else {
	                     	 tx.setResultCode(ret.getCode()).processResult();
	                     }
	                 } else {
	                	 tx.setResultCode(-1).processResult();
	                 }
				}

				@Override
				public void onFailure(
						Call<FriendCloseMsgNotifyResProto.FriendCloseMsgNotifyRes> arg0,
						Throwable arg1) {
					tx.setException(arg1).processResult();
				}
        		
        	});
        }

        return null;
    }


    @Override
    public InvocationFuture<Void> updateFriendFields(final String account, Map<FriendFieldEnum, Object> fields) {
    	final InvocationTx tx = getInvocationTx();
        // Only cached friends can be updated; for anyone else the result is -1 and no field is
        // examined.
        if (!isMyFriend(account)) {
        	tx.setResultCode(-1).processResult();
            return null;
        }

        String myAccount = SDKGlobal.getLoginInfo().getAccount();
        
        // Each key is checked when the loop reaches it. An undefined key or a mistyped value
        // throws IllegalArgumentException after the requests for keys already visited have been
        // sent.
        for (final FriendFieldEnum field : fields.keySet()) {
            if (field == FriendFieldEnum.undefined) {
                throw new IllegalArgumentException("undefined friend field");
            } else if (!field.getFieldType().isInstance(fields.get(field))) {
                throw new IllegalArgumentException("type of FriendFieldEnum." + field.name() + " wrong, should be " + field.getFieldType().getName());
            } else {
                // Alias changes go through the REST API. Every other field goes as an
                // UpdateFriendFieldRequest through RequestDispatcher.
                if (field == FriendFieldEnum.ALIAS) {
                	final String alias = ((String) fields.get(field));
                	
                	 //调用接口
                	FriendUpdateAliasReqProto.FriendUpdateAliasReq.Builder builder = FriendUpdateAliasReqProto.FriendUpdateAliasReq.newBuilder();
            	    builder.setUsername(myAccount);
            	    builder.setUserId(account);
            	    // The alias is sent in the request and, after success, written to the local
            	    // store under the field's tag.
            	    builder.setAlias(alias);
            	        
            	    FriendUpdateAliasReqProto.FriendUpdateAliasReq req = builder.build();
            	        
            	    ApiClientProvider.getApiService().friendUpdateAlias(req,new Callback<FriendUpdateAliasResProto.FriendUpdateAliasRes>(){

						@Override
						public void onResponse(Call<FriendUpdateAliasResProto.FriendUpdateAliasRes> arg0,
								Response<FriendUpdateAliasResProto.FriendUpdateAliasRes> resp) {
							if ((resp != null) && (resp.errorBody() == null)) {
								FriendUpdateAliasResProto.FriendUpdateAliasRes ret = resp.body();
	                            if (ret.getCode() == 0) {
	                            	FieldUpdateModel model = new FieldUpdateModel();
	                            	// tag 4 holds the friend's account
	                                model.setField(4, account);
	                                // The alias is stored under the tag from field.getValue(),
	                                // next to the account tag set just above.
	                                model.setField(field.getValue(), alias);
	                                try {
	                                    // A store failure is swallowed, so the caller still gets
	                                    // 200 once the server has accepted the alias.
	                                    FriendStore.updateField(model);
	                                } catch (Exception e) {
	                                }
	                               
	                                
	                                tx.setResultCode(200).processResult();
	                            } else {
	                            	 tx.setResultCode(ret.getCode()).processResult();
	                            }
	                        } else {
	                        	tx.setResultCode(-1).processResult();
	                        }
						}

						@Override
						public void onFailure(Call<FriendUpdateAliasResProto.FriendUpdateAliasRes> arg0,
								Throwable arg1) {
							tx.setException(arg1).processResult();
						}
            	    	
            	    });
                } else {
                	// Each non-alias field gets its own model and request, keyed by the same
                	// friend account.
                	FieldUpdateModel model = new FieldUpdateModel();
                    model.setField(4, account);
                	
                	String value = FriendStore.toJsonString((Map) (fields.get(field)));
                    // The value is added only for a Map-typed field whose JSON is non-empty;
                    // otherwise the request carries just the account tag.
                    if ((field.getFieldType() == Map.class) && !TextUtils.isEmpty(value)) {
                        model.setField(field.getValue(), value);
                    }
                    
                    BaseRequest req = new UpdateFriendFieldRequest(model);
                    // The request is bound to a transaction from a new getInvocationTx call, and
                    // RequestDispatcher completes it.
                    req.setTransaction(getInvocationTx());
                    RequestDispatcher.getInstance().dispatch(req);
                }
            }
            
        }

        // Both paths report their results asynchronously through transactions, never through this
        // return value.
        return null;
    }
    
    // The fetched friends are delivered through FriendChangedNotify, not through the callback.
    private static void notifyCallback(RequestCallback callback) {
    	
    }
}
