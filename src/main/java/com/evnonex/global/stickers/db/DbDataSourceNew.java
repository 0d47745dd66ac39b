/*
 * Stores and reads the sticker app's categories, image blobs, ads, version info and per-category
 * unlock records in one SQLite database. Each public method gets its own handle from the helper,
 * runs one query or write, and in most cases closes that handle before returning, so callers need
 * no open or close step around a call. The replace-style methods (updateAdsTable, updateInfoTable)
 * first delete every row of their table and then insert fresh rows. Unlocking works through the
 * addlock table: unLockCategory adds a status-1 row, lockCategory and lockAllCategory delete rows,
 * and isCategoryLockStatusUnlocked reads them back.
 */
package com.evnonex.global.stickers.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.evnonex.global.stickers.model.Ads_ModelNew;
import com.evnonex.global.stickers.model.ImageModelNew;
import com.evnonex.global.stickers.model.MasterCategoryNew;
import com.evnonex.global.stickers.model.StickerItemNew;

import java.util.ArrayList;

public class DbDataSourceNew {
	/**
	 * Owns the database file and creates the tables on first use; every method gets its handle
	 * from here.
	 */
	private MyDbHelperNew dbHelper;
	/**
	 * Handle of the current call only; each method overwrites it and most close it before
	 * returning, so it is not valid between calls.
	 */
	private SQLiteDatabase sqlite;
	/**
	 * Projection used by getImagesByCatId.
	 */
	private String[] IMAGES_TABLE_COLUMNS = new String[] {MyDbHelperNew.IMAGES_CAT_ID, MyDbHelperNew.IMAGES_IMAGE_URL, MyDbHelperNew.IMAGES_IMAGE_TYPE, MyDbHelperNew.IMAGES_IMAGE_DATA};
	/**
	 * Default Constructor
	 * 
	 * @param context
	 *            Context
	 */
	public DbDataSourceNew(Context context) {
		dbHelper = new MyDbHelperNew(context);
	}

	/**
	 * Does nothing; each operation opens the database itself.
	 * 
	 * @throws SQLException
	 *             If opening a database failed
	 */
	public void openDatabase() throws SQLException {
	}

	/**
	 * Closes a database.
	 */
	public void closeDatabase() {
		try {
			// Closing the helper also closes any database it still holds; a failure here is only
			// printed.
			this.dbHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Writes one ad row; an insert error is printed rather than thrown, so the caller gets no sign
	 * of failure. updateAdsTable calls this once per ad, and each call opens and closes the
	 * database again.
	 */
	public void insertIntoAdsTable(Ads_ModelNew amn){
		try {
			this.sqlite = dbHelper.getWritableDatabase();
			// create a map of values, using column names as the key
			if (sqlite != null) {
				ContentValues cv = new ContentValues();
				cv.put(MyDbHelperNew.ADS_NAME, amn.getName());
				cv.put(MyDbHelperNew.ADS_DESC, amn.getDescription());
				cv.put(MyDbHelperNew.ADS_DEST_URL, amn.getDestination_url());
				cv.put(MyDbHelperNew.ADS_PACKAGE_ID, amn.getPackage_id());
				cv.put(MyDbHelperNew.ADS_PRIORITY, amn.getPriority());
				cv.put(MyDbHelperNew.ADS_ICON_URL, amn.getIcon_url());
				cv.put(MyDbHelperNew.ADS_BANNER_URL, amn.getBanner_url());
				try {
					sqlite.insert(MyDbHelperNew.TABLE_ADS, null, cv);
				} catch (Exception e) {
					e.printStackTrace();
				}
				sqlite.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns ads sorted by priority, lowest first, because ORDER BY with no direction is
	 * ascending: priorities 3, 1, 2 come back as 1, 2, 3. An empty table gives null, not an empty
	 * list.
	 */
	public ArrayList<Ads_ModelNew> getAdsInAscendingOrder(){
		this.sqlite = dbHelper.getReadableDatabase();
		Cursor cur;
		ArrayList<Ads_ModelNew> adsList = null;
		if(sqlite!= null){
			cur = sqlite.query(MyDbHelperNew.TABLE_ADS, new String[] {MyDbHelperNew.ADS_NAME, MyDbHelperNew.ADS_DEST_URL,MyDbHelperNew.ADS_DESC, MyDbHelperNew.ADS_PACKAGE_ID, MyDbHelperNew.ADS_PRIORITY, MyDbHelperNew.ADS_ICON_URL, MyDbHelperNew.ADS_BANNER_URL}, null, null, null, null, MyDbHelperNew.ADS_PRIORITY);
			if (cur.moveToFirst()) {
				adsList = new ArrayList<>();
				do {
					Ads_ModelNew amn = new Ads_ModelNew();
					amn.setName(cur.getString(cur.getColumnIndex(MyDbHelperNew.ADS_NAME)));
					amn.setDestination_url(cur.getString(cur.getColumnIndex(MyDbHelperNew.ADS_DEST_URL)));
					amn.setDescription(cur.getString(cur.getColumnIndex(MyDbHelperNew.ADS_DESC)));
					amn.setPackage_id(cur.getString(cur.getColumnIndex(MyDbHelperNew.ADS_PACKAGE_ID)));
					amn.setPriority(cur.getInt(cur.getColumnIndex(MyDbHelperNew.ADS_PRIORITY)));
					amn.setIcon_url(cur.getString(cur.getColumnIndex(MyDbHelperNew.ADS_ICON_URL)));
					amn.setBanner_url(cur.getString(cur.getColumnIndex(MyDbHelperNew.ADS_BANNER_URL)));
					adsList.add(amn);
				} while (cur.moveToNext());
			}
			cur.close();
			sqlite.close();
		}
		return adsList;
	}
	/**
	 * Replaces the whole ads table with the given array. With a null where clause, delete returns
	 * the number of rows removed, so the check passes whenever delete returns. A null array throws
	 * in the loop.
	 */
	public void updateAdsTable(Ads_ModelNew amns[]){
		this.sqlite = dbHelper.getWritableDatabase();
		if(sqlite!=null){
			int result = sqlite.delete(MyDbHelperNew.TABLE_ADS, null, null);
			if(result >= 0){
				for(Ads_ModelNew amn : amns){
					insertIntoAdsTable(amn);
				}
			}
		}
	}
	/**
	 * Inserts category count , category type and version in Info Table 
	 * @param cat_count
	 * @param type
	 * @param version
	 * @return
	 */
	public int insertIntoInfoTable(int cat_count , String type, String version){
	int flag = 0;
	this.sqlite = dbHelper.getWritableDatabase();
	try {
		ContentValues cv = new ContentValues();
		cv.put(MyDbHelperNew.INFO_CAT_COUNT, cat_count);
		cv.put(MyDbHelperNew.INFO_TYPE, type);
		cv.put(MyDbHelperNew.INFO_VERSION, version);
		if (sqlite != null) {
			try {
				flag = (int) sqlite.insert(MyDbHelperNew.TABLE_INFO, null, cv);
			} catch (Exception e) {
				e.printStackTrace();
			}
			sqlite.close();
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
	return flag;
}
	/*
	 * Remove all entries from adlock
	 */
	
	public void lockAllCategory(){
		this.sqlite = dbHelper.getWritableDatabase();
		if(sqlite!= null){
			sqlite.delete(MyDbHelperNew.TABLE_ADSLOCK, null, null);
			sqlite.close();
		}
	}
/**
 * Update Info Table
 * @param cat_count
 * @param type
 * @param version
 * @return
 */
	public int updateInfoTable(int cat_count, String type, String version) {
		int flag = 0;
		try {
			this.sqlite = dbHelper.getWritableDatabase();
			if (sqlite!=null) {
				int result = sqlite.delete(MyDbHelperNew.TABLE_INFO, null, null);
				if(result >= 0){
					ContentValues cv = new ContentValues();
					cv.put(MyDbHelperNew.INFO_CAT_COUNT, cat_count);
					cv.put(MyDbHelperNew.INFO_TYPE, type);
					cv.put(MyDbHelperNew.INFO_VERSION, version);
					if (sqlite != null) {
						try {
							flag = (int) sqlite.insert(MyDbHelperNew.TABLE_INFO, null, cv);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				sqlite.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
/**
 * retrieve version no from Info Sticker Table
 * @return
 */
	public String getVersionNameFromInfo() {
	// Takes the version from the first row the cursor returns and gives null when the table is
	// empty.
	this.sqlite = dbHelper.getReadableDatabase();
		Cursor cur;
		String version = null;
		if (sqlite != null) {
			cur = sqlite.query(MyDbHelperNew.TABLE_INFO,
					new String[] { MyDbHelperNew.INFO_VERSION }, null, null,
					null, null, null);
			if (cur.moveToFirst()) {
				version = cur.getString(cur
						.getColumnIndex(MyDbHelperNew.INFO_VERSION));
			}
			cur.close();
			sqlite.close();
		}
		return version;
	}
	/**
	 * Insert into Category
	 * @param mcn
	 * @return
	 */
	public int insertIntoCategory(MasterCategoryNew mcn) {
		int flag = 0;
		this.sqlite = dbHelper.getWritableDatabase();
		// create a map of values, using column names as the key
		if (sqlite != null) {
			try {
				ContentValues cv = new ContentValues();
				cv.put(MyDbHelperNew.CATEGORY_NAME, mcn.getCat_Name());
				cv.put(MyDbHelperNew.CATEGORY_ID, mcn.getCat_Id());
				cv.put(MyDbHelperNew.CATEGORY_LOCK_TYPE, mcn.getLock());
				cv.put(MyDbHelperNew.CATEGORY_ICON_URL, mcn.getIcon_Image());
				cv.put(MyDbHelperNew.CATEGORY_BANNER_URL, mcn.getBanner_Image());
				cv.put(MyDbHelperNew.CATEGORY_PRODUCT_ID, mcn.getInapp_product_id());
				cv.put(MyDbHelperNew.CATEGORY_VERSION, "");
				cv.put(MyDbHelperNew.CATEGORY_LOCK_STATUS, 0);
				cv.put(MyDbHelperNew.CATEGORY_ITEM_COUNT, mcn.getCount());
				cv.put(MyDbHelperNew.CATEGORY_JSON, "");
				try {
					flag = (int) sqlite.insert(MyDbHelperNew.TABLE_CATEGORY, null, cv);
				} catch (Exception e) {
					e.printStackTrace();
				}
				sqlite.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return flag;
	}

	/**
	 * Get All Categories in a table
	 * 
	 * @return
	 */
	public MasterCategoryNew[] getAllCategories() {
		this.sqlite = dbHelper.getWritableDatabase();
		Cursor cur = null;
		MasterCategoryNew[] mca = null;
		if (sqlite != null) {
			try {
				cur = sqlite.query(MyDbHelperNew.TABLE_CATEGORY, new String[] { MyDbHelperNew.CATEGORY_NAME,
						MyDbHelperNew.CATEGORY_ID, MyDbHelperNew.CATEGORY_LOCK_TYPE, MyDbHelperNew.CATEGORY_ICON_URL,MyDbHelperNew.CATEGORY_BANNER_URL, MyDbHelperNew.CATEGORY_LOCK_STATUS }, null, null, null, null, null);
				if (cur.getCount() > 0) {
					mca = new MasterCategoryNew[cur.getCount()];
					if (cur.moveToFirst()) {
						int i = 0;
						do {
							MasterCategoryNew mcn = new MasterCategoryNew();
							mcn.setCat_Name(cur.getString(cur
									.getColumnIndex(MyDbHelperNew.CATEGORY_NAME)));
							mcn.setCat_Id(cur.getInt(cur
									.getColumnIndex(MyDbHelperNew.CATEGORY_ID)));
							mcn.setLock(cur.getInt(cur
									.getColumnIndex(MyDbHelperNew.CATEGORY_LOCK_TYPE)));
							mcn.setIcon_Image(cur.getString(cur
									.getColumnIndex(MyDbHelperNew.CATEGORY_ICON_URL)));
							mcn.setBanner_Image(cur.getString(cur
									.getColumnIndex(MyDbHelperNew.CATEGORY_BANNER_URL)));
							mcn.setLock_Status(cur.getInt(cur.getColumnIndex(MyDbHelperNew.CATEGORY_LOCK_STATUS)));
							mca[i] = mcn;
							i++;
						} while (cur.moveToNext());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cur != null) {
					cur.close();
				}
			}
			sqlite.close();
		}
		return mca;
	}

	/**
	 * check if category is already present or not
	 * 
	 * @param cat_id
	 * @return
	 */
	public boolean isCategoryAvailable(int cat_id) {
		// True when at least one category row has this id; because the id is the primary key, that
		// means exactly one row.
		boolean available = false;
		this.sqlite = dbHelper.getReadableDatabase();
		Cursor cur = null;
		if (sqlite != null) {
			cur = sqlite.query(MyDbHelperNew.TABLE_CATEGORY, null,
					MyDbHelperNew.CATEGORY_ID + "=?",
					new String[] { String.valueOf(cat_id) }, null, null, null);
			if (cur.getCount() > 0) {
				available = true;
			}
			cur.close();
			sqlite.close();
		}
		return available;
	}
	/**
	 * 
	 * @param catId
	 * @param packageName
	 */
	public void unLockCategory(int catId, String packageName){
		// Adds an unlock row with status 1. No existing row is checked, so repeated calls add
		// duplicate rows for the same id; lockCategory removes them all.
		this.sqlite = dbHelper.getWritableDatabase();
		if (sqlite != null) {
			ContentValues cv = new ContentValues();
			cv.put(MyDbHelperNew.ADDLOCK_STATUS, 1);
			cv.put(MyDbHelperNew.ADDLOCK_CAT_ID, catId);
			cv.put(MyDbHelperNew.ADDLOCK_PACKAGE, packageName);
			try {
				sqlite.insert(MyDbHelperNew.TABLE_ADSLOCK, null, cv);
			} catch (Exception e) {
				e.printStackTrace();
			}
			sqlite.close();
		}
	}
	/**
	 * lock a category manually 
	 * @param catId
	 */
	public void lockCategory(int catId){
		this.sqlite = dbHelper.getWritableDatabase();
		if (sqlite != null) {
			sqlite.delete(MyDbHelperNew.TABLE_ADSLOCK, MyDbHelperNew.ADDLOCK_CAT_ID+" =?", new String[] { String.valueOf(catId) });
			sqlite.close();
		}
	}
	/**
	 * check adlock status for a catgory
	 * @param catId
	 * @return
	 */
	public boolean isCategoryLockStatusUnlocked(int catId){
		boolean res = false;
		this.sqlite = dbHelper.getReadableDatabase();
		Cursor cursor;
		if (sqlite != null) {
				cursor = sqlite.query(MyDbHelperNew.TABLE_ADSLOCK, new String[] {MyDbHelperNew.ADDLOCK_STATUS}, MyDbHelperNew.ADDLOCK_CAT_ID+"=?", new String[] { String.valueOf(catId) }, null, null, null);
				if(cursor.moveToFirst()){
					int status = cursor.getInt(cursor.getColumnIndex(MyDbHelperNew.ADDLOCK_STATUS));
					if(status == 1){
						res = true;
					}
				}				
				cursor.close();
			sqlite.close();
		}
		return res;
	}
	/**
	 * retrieve category lock type using Category Id
	 * 
	 * @param catId
	 * @return
	 */
	public int getCategoryLockType(int catId){
	// Returned as is when no category row matches or no handle was obtained.
	int lock_type = 11;
		this.sqlite = dbHelper.getReadableDatabase();
		Cursor cur;
		if (sqlite != null) {
			
				cur = sqlite.query(MyDbHelperNew.TABLE_CATEGORY, new String[] {MyDbHelperNew.CATEGORY_LOCK_TYPE}, MyDbHelperNew.CATEGORY_ID+"=?", new String[] { String.valueOf(catId) }, null, null, null);
			if (cur.moveToFirst()) {
				lock_type = cur.getInt(cur.getColumnIndex(MyDbHelperNew.CATEGORY_LOCK_TYPE));
			}
			cur.close();
			sqlite.close();
		}
		return lock_type;
	}

	public long insertImage(ImageModelNew imn) {
		// image_url is the primary key and type and data are NOT NULL, so a repeated URL or
		// missing bytes makes insert return -1. The method returns 0 when an exception is caught
		// before the insert.
		long flag = 0;
		try {
			this.sqlite = dbHelper.getWritableDatabase();
			// create a map of values, using column names as the key
			ContentValues cv = new ContentValues();
			cv.put(MyDbHelperNew.IMAGES_CAT_ID, imn.getCat_id());
			cv.put(MyDbHelperNew.IMAGES_IMAGE_URL, imn.getUrl());
			cv.put(MyDbHelperNew.IMAGES_IMAGE_TYPE, imn.getType());
			cv.put(MyDbHelperNew.IMAGES_IMAGE_DATA, imn.getImageBytes());
			if (sqlite != null) {
				try {
					flag = sqlite.insert(MyDbHelperNew.TABLE_IMAGES, null,
							cv);
				} catch (Exception e) {
					e.printStackTrace();
				}
				sqlite.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * Reports whether the images table holds at least one row, not whether the table exists.
	 */
	public boolean checkImagesTable() {
		boolean isTable = false;
		long count = 0;
		this.sqlite = dbHelper.getWritableDatabase();
		if (sqlite != null) {
			count = DatabaseUtils.queryNumEntries(sqlite,
					MyDbHelperNew.TABLE_IMAGES);
			sqlite.close();
		}
		if (count > 0) {
			isTable = true;
		}
		return isTable;
	}

	public byte[] getImageByUrl(String url) {
		// At most one row can match because image_url is the primary key; no match gives null.
		byte[] bytearray = null;
		this.sqlite = dbHelper.getReadableDatabase();
		if (sqlite != null) {
			Cursor cur = null;
			try {
				cur = sqlite.query(MyDbHelperNew.TABLE_IMAGES,
						new String[] { MyDbHelperNew.IMAGES_IMAGE_DATA },
						MyDbHelperNew.IMAGES_IMAGE_URL + "=?",
						new String[] { String.valueOf(url) }, null, null, null);
				if (cur.moveToFirst()) {
					bytearray = cur
							.getBlob(cur
									.getColumnIndex(MyDbHelperNew.IMAGES_IMAGE_DATA));
				}
			} finally {
				if (cur != null) {
					cur.close();
				}
			}
			sqlite.close();
		}
		return bytearray;
	}
	/**
	 * Retrieve all images of a perticular category and type(icon or normal category)
	 * @param cat_id
	 * @param type
	 * @return- StickerItem array 
	 */
	public StickerItemNew[] getImagesByCatId(int cat_id, int type) {
		StickerItemNew[] sia = null;
		this.sqlite = dbHelper.getReadableDatabase();
		if (sqlite != null) {
			Cursor cur = null;
			try {
				cur = sqlite.query(MyDbHelperNew.TABLE_IMAGES,
						IMAGES_TABLE_COLUMNS,
						MyDbHelperNew.IMAGES_CAT_ID + "=? and "+ MyDbHelperNew.IMAGES_IMAGE_TYPE+" =?",
						new String[] { String.valueOf(cat_id),String.valueOf(type) }, null, null, null);
				if (cur.moveToFirst()) {
					sia = new StickerItemNew[cur.getCount()];
					int i = 0;
					do {
						StickerItemNew sin = new StickerItemNew();
						sin.setItem_id(cur.getInt(cur.getColumnIndex(MyDbHelperNew.IMAGES_CAT_ID)));
						sin.setActualitem_url(cur.getString(cur
								.getColumnIndex(MyDbHelperNew.IMAGES_IMAGE_URL)));
						sin.setImageBytes(cur.getBlob(cur
								.getColumnIndex(MyDbHelperNew.IMAGES_IMAGE_DATA)));
						sia[i] = sin;
						i++;
					} while (cur.moveToNext());
				}
			} finally {
				if (cur != null) {
					cur.close();
				}
			}
			sqlite.close();
		}
		return sia;
	}

	public boolean deleteImagesAndCategoryTable() {
		// True only if both deletes removed at least one row; for example, 3 categories and 0
		// images give false even though the categories are gone.
		boolean check = false;
		this.sqlite = dbHelper.getWritableDatabase();
		if (sqlite != null) {
			int deletedCategories, deletedImages;
			deletedCategories = sqlite.delete(MyDbHelperNew.TABLE_CATEGORY, null, null);
			deletedImages = sqlite.delete(MyDbHelperNew.TABLE_IMAGES, null, null);
			sqlite.close();
			if (deletedCategories > 0 && deletedImages > 0) {
				check = true;
			}
		}
		return check;
	}
}
