/*
 * Defines the schema for the sticker database: the table and column name constants that
 * DbDataSourceNew uses in every query, and the create statements for the five tables.
 * SQLiteOpenHelper runs onCreate the first time the file is opened. It runs onUpgrade when
 * DATABASE_VERSION is higher than the stored version, and here that drops every table and
 * recreates it empty, so all cached data is lost. The class is package-private, so only code in
 * this package can reach the schema.
 */
package com.evnonex.global.stickers.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database Helper class to create a database
 * 
 * 
 */
class MyDbHelperNew extends SQLiteOpenHelper {
	
	private static final String DATABASE_NAME = "globalStickerDb";
	/**
	 * Raising this number makes the next open run onUpgrade, which wipes all stored rows.
	 */
	private static final int DATABASE_VERSION = 1;
	// Table names	
	 static final String TABLE_INFO = "infoSticker";
	static final String TABLE_IMAGES = "images";
	static final String TABLE_CATEGORY = "category";
	static final String TABLE_ADS = "ads";
	static final String TABLE_ADSLOCK = "addlock";
	// Columns of Table Imsages
	static final String IMAGES_CAT_ID="cat_id";
	static final String IMAGES_IMAGE_URL = "image_url";
	static final String IMAGES_IMAGE_TYPE = "image_type";
	static final String IMAGES_IMAGE_DATA = "image_data";
	// Columns of Table infoSticker
	static final String INFO_CAT_COUNT = "cat_count";
	static final String INFO_TYPE = "cat_type";
	static final String INFO_VERSION = "version";
	
	// Columns of Table category
	static final String CATEGORY_NAME = "cat_name";
	/**
	 * Has the same text as IMAGES_CAT_ID; both names refer to columns in different tables.
	 */
	static final String CATEGORY_ID = "cat_id";
	static final String CATEGORY_LOCK_TYPE = "lock_type";
	static final String CATEGORY_ICON_URL = "icon_url";
	static final String CATEGORY_BANNER_URL = "banner_url";
	static final String CATEGORY_PRODUCT_ID = "product_id";
	static final String CATEGORY_VERSION = "cat_version";
	static final String CATEGORY_ITEM_COUNT = "item_count";
	static final String CATEGORY_LOCK_STATUS = "lock_status";
	static final String CATEGORY_JSON = "json";
	
	static final String ADS_NAME = "name";
	static final String ADS_DESC = "desc";
	static final String ADS_DEST_URL = "dest_url";
	static final String ADS_PACKAGE_ID = "package_id";
	static final String ADS_PRIORITY = "priority";
	static final String ADS_ICON_URL = "ad_icon";
	static final String ADS_BANNER_URL ="ad_banner";
	/**
	 * The three addlock column names follow.
	 */
	static final String ADDLOCK_STATUS = "addlockstatus";
	static final String ADDLOCK_CAT_ID = "catid";
	static final String ADDLOCK_PACKAGE = "addlockPackage";
	
	/**
	 * SQLite column types are affinities, so the String that insertIntoInfoTable writes into the
	 * integer type column is still accepted.
	 */
	private static final String CREATE_TABLE_INFO = "create table "+TABLE_INFO+"( "+
			INFO_CAT_COUNT + " integer,"+ 
			INFO_TYPE + " integer," +
			INFO_VERSION + " text)";
	
	/**
	 * This table has no key, so it can hold several rows for one category id.
	 */
	private static final String CREATE_TABLE_ADDLOCK = "create table "+TABLE_ADSLOCK+
			"("+ADDLOCK_STATUS +" integer,"+
				ADDLOCK_CAT_ID +" integer,"+
				ADDLOCK_PACKAGE +" text)";
	
	private static final String CREATE_TABLE_ADS = "create table "+ TABLE_ADS +"("+
						ADS_NAME +" text,"+
						ADS_DEST_URL +" text,"+
						ADS_DESC +" text,"+
						ADS_PACKAGE_ID +" text,"+
						ADS_PRIORITY +" integer,"+
						ADS_ICON_URL +" text,"+
						ADS_BANNER_URL +" text"+
					")";
	
	/**
	 * An integer primary key is an alias for SQLite's rowid, so insert returns the category id
	 * itself; inserting category 7 returns 7.
	 */
	private static final String CREATE_TABLE_CATEGORY = "create table "+TABLE_CATEGORY+"("+
			CATEGORY_NAME + " text,"+ 
			CATEGORY_ID + " integer primary key," +
			CATEGORY_LOCK_TYPE + " integer,"+
			CATEGORY_ICON_URL + " text," +
			CATEGORY_BANNER_URL + " text,"+
			CATEGORY_PRODUCT_ID+" text,"+
			CATEGORY_VERSION + " text,"+
			CATEGORY_ITEM_COUNT + " integer,"+
			CATEGORY_LOCK_STATUS + " integer,"+
			CATEGORY_JSON + " text" +
			")";
	
	/**
	 * A text primary key is not a rowid alias, so insertImage gets a separate row number back, not
	 * the URL.
	 */
	private static final String CREATE_TABLE_IMAGES = "create table "+TABLE_IMAGES +"("+
														IMAGES_CAT_ID +" integer,"+
														IMAGES_IMAGE_URL +" text primary key,"+
														IMAGES_IMAGE_TYPE +" integer NOT NULL," +
														IMAGES_IMAGE_DATA +" blob NOT NULL"+
												")";
	/**
	 * Default Constructor
	 * 
	 * @param context
	 *            Context
	 */
	MyDbHelperNew(Context context) {
		// Does not open the file; that happens on the first getReadableDatabase or
		// getWritableDatabase call.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Is called first time a database is created. Creates all tables in a database.
	 * 
	 * 
	 * @param db
	 *            SQLite DB
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {		
		// None of these tables reference each other, so they can be created in any order.
		db.execSQL(CREATE_TABLE_INFO);
		db.execSQL(CREATE_TABLE_ADS);		
		db.execSQL(CREATE_TABLE_CATEGORY);		
		db.execSQL(CREATE_TABLE_IMAGES);
		db.execSQL(CREATE_TABLE_ADDLOCK);
	}

	/**
	 * Is called when a database is upgraded. Drops old tables and creates new empty tables.
	 * 
	 * @param db
	 *            SQLite DB
	 * @param oldVersion
	 *            Old version of an upgraded database
	 * @param newVersion
	 *            New version of an upgraded database
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// IF EXISTS lets the upgrade run even when a table is already missing.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_INFO);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_IMAGES);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORY);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ADS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ADSLOCK);
		onCreate(db);

	}
}
