package com.brinoto.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.brinoto.AppContext;
import com.brinoto.prefs.Preferences;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.OutputStream;

/**
 * Collects the phone contacts added since the last upload (raw contact id above the stored one)
 * into an internal file for "contacts/upload": a JSON array of {"name", "mobile"}.
 */
public class ImportContantUtil {
    public static final String FILE_NAME = "contacts_upload.json";

    /** The file name, or null when there is nothing new or the contacts cannot be read. */
    public String startUpdate(Context context) {
        if (context == null) {
            context = AppContext.getContext();
        }
        Preferences prefs = Preferences.get(context);
        int lastId = prefs.getLastRawContactId();
        int maxId = lastId;
        int count = 0;
        Cursor cursor = null;
        OutputStream out = null;
        try {
            cursor = context.getContentResolver().query(Phone.CONTENT_URI,
                    new String[] {Phone.RAW_CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER},
                    Phone.RAW_CONTACT_ID + ">?", new String[] {String.valueOf(lastId)}, Phone.RAW_CONTACT_ID);
            if (cursor == null) {
                return null;
            }
            out = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
            JsonGenerator json = new JsonFactory().createGenerator(out);
            json.writeStartArray();
            while (cursor.moveToNext()) {
                maxId = Math.max(maxId, cursor.getInt(0));
                String mobile = NumberUtils.getMobileNumber(cursor.getString(2));
                if (!TextUtils.isEmpty(mobile)) {
                    json.writeStartObject();
                    json.writeStringField("name", cursor.getString(1));
                    json.writeStringField("mobile", mobile);
                    json.writeEndObject();
                    count++;
                }
            }
            json.writeEndArray();
            json.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            FileUtils.closeQuietly(out);
        }
        prefs.setLastRawContactId(maxId);
        return count == 0 ? null : FILE_NAME;
    }
}
