/*
 * Saves a name and phone number to the device contacts after asking for contact permissions.
 * saveToContacts asks for READ_CONTACTS and WRITE_CONTACTS, and only when both are granted does it
 * look the number up through the phone filter URI. insertContact runs when no match is found or
 * when the first match reports no phone number, and a toast reports the result. A denied request
 * does nothing.
 */
package com.teldadex.sdk.uikit.session.helper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;

/**
 * 保存联系人到系统通讯录
 */
public class ContactHelper {

    /**
     * The raw contact row is inserted first because both data rows need its id; the name row and
     * the mobile phone row then link to it. An empty name falls back to the phone number, e.g.
     * ("", "13800000000") saves a contact named 13800000000.
     */
    private static void insertContact(Context context, String contactName, String contactPhone) {
        // 联系人名字
        String name = TextUtils.isEmpty(contactName) ? contactPhone : contactName;
        // 联系人号码
        String number = contactPhone;

        ContentValues values = new ContentValues();
        Uri rawContactUri = context.getContentResolver().insert(RawContacts.CONTENT_URI, values);
        long rawContactId = ContentUris.parseId(rawContactUri);
        // The same ContentValues is reused for all three inserts, so it is cleared before each new
        // row.
        values.clear();

        values.put(Data.RAW_CONTACT_ID, rawContactId);
        values.put(Data.MIMETYPE, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        values.put(CommonDataKinds.StructuredName.GIVEN_NAME, name);
        context.getContentResolver().insert(Data.CONTENT_URI, values);
        values.clear();

        values.put(Data.RAW_CONTACT_ID, rawContactId);
        values.put(Data.MIMETYPE, CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        values.put(CommonDataKinds.Phone.NUMBER, number);
        values.put(CommonDataKinds.Phone.TYPE, CommonDataKinds.Phone.TYPE_MOBILE);
        context.getContentResolver().insert(Data.CONTENT_URI, values);
        ToastUtils.showShort("已保存!");
    }


    @SuppressLint("WrongConstant")
    public static void saveToContacts(Context context, String contactName, String contactPhone) {
        PermissionUtils permissionUtils = PermissionUtils.permission(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        permissionUtils.callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                // Queries contacts whose numbers match contactPhone, reading only the
                // HAS_PHONE_NUMBER column.
                Uri uri = Uri.parse("content://com.android.contacts/data/phones/filter/" + contactPhone);
                // has_phone_number 是否含有电话号码
                Cursor cursor = context.getContentResolver().query(uri,
                        new String[]{CommonDataKinds.Phone.HAS_PHONE_NUMBER}, null, null, null);
                // With no match the contact is inserted. With a match, only the first row is
                // checked: an empty or "0" value still inserts, and any other value shows the
                // already-exists toast.
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        //是否有电话   0 没有  1有
                        String hasNumber = cursor.getString(0);
                        if(TextUtils.isEmpty(hasNumber)) {
                            insertContact(context, contactName, contactPhone);
                        } else if ("0".equals(hasNumber)) {
                            insertContact(context, contactName, contactPhone);
                        } else {
                            ToastUtils.showShort("该电话号码已存在!");
                        }
                    }
                } else {
                    insertContact(context, contactName, contactPhone);

                }
                // Reached on every branch, so the cursor is closed whether or not a contact was
                // inserted.
                cursor.close();
            }

            @Override
            public void onDenied() {
            }
        });
        // The callback is registered before the request is made, so the permission result reaches
        // it.
        permissionUtils.request();
    }
}
