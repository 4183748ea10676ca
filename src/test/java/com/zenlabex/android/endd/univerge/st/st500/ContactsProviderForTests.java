/*
 * Tests call install first, which clears the app's stored contacts and favourites and registers a
 * new provider. onCreate builds the schema, add writes a contact with its phone row and raises a
 * change notice, and query maps each URI shape to a table and WHERE clause before adding any
 * selection from the caller. Writes through the resolver change nothing; only add changes the
 * data.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The phone's contacts in tests: a content provider for the "com.android.contacts" authority (the
 * ContactsContract provider is not part of Robolectric), keeping contacts and their phone numbers
 * in an in-memory SQLite database under ContactsContract's column names, and answering the URIs
 * the app queries: contacts (all, by id, filtered by name), data and phones (all, filtered by
 * number).
 */
public class ContactsProviderForTests extends ContentProvider {

    /**
     * Made in onCreate and lives as long as this provider, so each install starts with no
     * contacts.
     */
    private SQLiteDatabase db;

    /**
     * Registers a new, empty provider for the authority. The app keeps the contacts and favourites
     * it read in static fields, which outlive a test as they would not outlive the app's process:
     * they start empty, as in a new process.
     */
    public static ContactsProviderForTests install() {
        MainController.clearContacts();
        MainController.clearFavorite();
        return Robolectric.setupContentProvider(ContactsProviderForTests.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database that is never written to disk.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, phonetic_name TEXT,"
                + " photo_id INTEGER, photo_uri TEXT, custom_ringtone TEXT, starred INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, mimetype TEXT,"
                + " data1 TEXT, data2 INTEGER, data3 TEXT, data4 TEXT, data15 BLOB)");
        // The view joins each data row to its contact, so queries on data can also return columns
        // such as display_name.
        db.execSQL("CREATE VIEW view_data AS SELECT data.*, display_name, phonetic_name, photo_id, photo_uri,"
                + " custom_ringtone FROM data JOIN contacts ON data.contact_id = contacts._id");
        return true;
    }

    /** Adds a contact with one mobile number, as the phone's contacts app does; returns its id. */
    public long add(String name, String number) {
        ContentValues contact = new ContentValues();
        contact.put("display_name", name);
        // _id is an INTEGER PRIMARY KEY, so the ids count up from 1 in order of adding.
        long id = db.insert("contacts", null, contact);
        ContentValues phone = new ContentValues();
        phone.put("contact_id", id);
        phone.put("mimetype", Phone.CONTENT_ITEM_TYPE);
        phone.put("data1", number);
        // data2 holds the phone type, here mobile.
        phone.put("data2", Phone.TYPE_MOBILE);
        db.insert("data", null, phone);
        // Only the contacts URI is notified, even though a data row was also written.
        getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        return id;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        List<String> args = new ArrayList<>();
        String table;
        String where;
        if ("contacts".equals(path.get(0))) {
            table = "contacts";
            // For example, contacts/5 becomes _id = 5.
            if (path.size() == 2) {
                where = "_id = ?";
                args.add(path.get(1));
            } else if (path.size() == 3 && "filter".equals(path.get(1))) {
                where = "display_name LIKE ?";
                // For example, contacts/filter/Bo becomes display_name LIKE %Bo%, which SQLite
                // matches without regard to case for ASCII letters.
                args.add("%" + path.get(2) + "%");
            } else {
                where = null;
            }
        } else if ("data".equals(path.get(0))) {
            table = "view_data";
            // Covers both data/phones and data/phones/filter/<number>.
            if (path.size() >= 2 && "phones".equals(path.get(1))) {
                where = "mimetype = ?";
                args.add(Phone.CONTENT_ITEM_TYPE);
                if (path.size() == 4 && "filter".equals(path.get(2))) {
                    where += " AND data1 = ?";
                    args.add(path.get(3));
                }
            } else if (path.size() == 2) {
                where = "contact_id = ?";
                args.add(path.get(1));
            } else {
                where = null;
            }
        } else {
            // Only contacts and data URIs are answered; any other first segment gets a null
            // cursor.
            return null;
        }
        if (selection != null) {
            where = where == null ? selection : "(" + where + ") AND (" + selection + ")";
            if (selectionArgs != null) {
                args.addAll(Arrays.asList(selectionArgs));
            }
        }
        return db.query(table, projection, where, args.toArray(new String[0]), null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // Gives the single-contact type whatever the URI.
        return ContactsContract.Contacts.CONTENT_ITEM_TYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes through the resolver are ignored; tests add contacts with add.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
