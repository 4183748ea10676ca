package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.content.Context;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;

/**
 * Thin wrapper over DatabaseController. Every method checks for a null helper, logs an error and
 * returns a fallback, either -1 or null, instead of throwing.
 */
public class DatabaseFacade {

	/*****
	 * MainControllerの参照を保持する
	 ****/
	private MainController mainController = null;

	Context context = null;

	DatabaseController dbController = null;

	iMeRuLogger logger = iMeRuLogger.getLogger("MainController");


	/****************************************
	 *　DatabaseFacadeのConstractor
	 ****************************************/
	public DatabaseFacade(MainController mainController, Context context, DatabaseController dbController)
	{
		this.mainController = mainController;
		this.context = context;
		this.dbController = dbController;
	}


	/**
	 * This calls deleteFavoriteItemsByProfile for the given profileId. It
	 * returns the helper's result, or -1 when there is no helper.
	 */
	public int deleteFavoriteItemsByProfile(int profileId)
	{
		int ret = -1;
		if (this.dbController != null) {
			ret = this.dbController.deleteFavoriteItemsByProfile(profileId);
		}else{
			logger.e("DBControll is null error");
		}
		return ret;
	}


	/**
	 * This calls deleteFavoriteItem for the record. It returns the helper's
	 * result, or -1 when there is no helper.
	 */
	public int deleteFavoriteItem(ProfileRecord favoriteItem)
	{
		int ret = -1;
		if (this.dbController != null) {
			ret  = this.dbController.deleteFavoriteItem(favoriteItem);
		}else{
			logger.e("DBControll is null error");
		}
		return ret;
	}


	/****************************************
	 * お気に入りを取得するメソッド
	 * @return お気に入りの配列
	 ****************************************/
	public ProfileRecord[] loadFavoriteItems(int profileId)
	{

		// Stays null when there is no helper, so callers must check for null before they use the
		// array.
		ProfileRecord[] ret = null;

		if(this.dbController != null){
			ret = this.dbController.loadFavoriteItems(profileId);
		}else{

			logger.e("DBControll is null error");
		}

		return ret;
	}

	/****************************************
	 * プロファイルID、連絡先IDを
	 * 指定して、お気に入りを検索して配列で取得する
	 * @param profileId
	 * @param contactId
	 * @return ProfileRecord型の配列
	 ****************************************/
	public ProfileRecord[] loadFavoriteItemsByContact(int profileId, long contactId)
	{
		// Stays null when there is no helper. Callers must check for null.
		ProfileRecord[] ret = null;

		if (dbController != null) {
			ret = this.dbController.loadFavoriteItemsByContact(profileId, contactId);
		} else {
			logger.e("DBControll is null error");
		}

		return ret;
	}




	/****************************************
	 * バージョン番号を取得するためのメソッド
	 * @return バージョン番号
	 ****************************************/
	public int getVersion()
	{
		// Fixed at 1. No database is queried.
		return 1;
	}


	/****************************************
	 * お気に入りを追加するメソッド
	 ****************************************/
	public int addFavoriteItem(ProfileRecord newItem)
	{
		int ret = -1;
		if (this.dbController != null) {
			ret = this.dbController.addFavoriteItem(newItem);
		} else {
			logger.e("DBControll is null error");
		}

		return ret;
	}



	/****************************************
	 * お気に入りの表示順の保存
	 ****************************************/
	public int updateFavoriteDisplayIndexes(int profileId, ProfileRecord[] sortedList)
	{
		// Passes the list order straight to updateFavoriteDisplayIndexes. It returns -1 when there
		// is no helper.
		int ret = -1;

		if (dbController != null){
			ret = dbController.updateFavoriteDisplayIndexes(profileId,  sortedList);
		} else {
			logger.e("DBControll is null error");
		}

		return ret;
	}
}
