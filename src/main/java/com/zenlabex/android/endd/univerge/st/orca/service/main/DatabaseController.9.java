package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Helper that owns the app's SQLite handle and the call, IM and additional-service history tables.
 * Public methods are synchronized on this instance, so the shared dateFormat (SimpleDateFormat is
 * not thread-safe) and the history caches are only touched by one caller at a time.
 */
public class DatabaseController extends SQLiteOpenHelper {

	private SQLiteDatabase database;

	/** ログ処理. */
	iMeRuLogger logger = iMeRuLogger.getLogger("MainController");

	private boolean dbReady = true;

	/**
	 * Timestamps are stored as text in this pattern, e.g. 2024/03/05/14/07/09, so string order
	 * matches time order and ORDER BY trigger_time sorts rows by time. The zone is set to UTC only
	 * in initDatabase, so parsing before that uses the default zone.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy'/'MM'/'dd'/'HH'/'mm'/'ss''",
			MainControllerInfo.defaultLocale);
	/**
	 * Upper bound on unprotected IM history rows kept per profile; protected rows do not count
	 * toward it.
	 */
	private int maxHistoryCount = 500;

	/**
	 * Cached data.
	 */
	public List<Map<String, Object>> commonItemRows = new ArrayList<Map<String, Object>>();
	public List<Map<String, Object>> historyCache = new ArrayList<Map<String, Object>>();
	public List<Map<String, Object>> favoriteItemRows = new ArrayList<Map<String, Object>>();

	/**
	 * Records a sent IM for a profile and returns the stored row, or null if any step failed. If a
	 * row with the same historyId already exists (the same message received more than once), it is
	 * replaced and its protect flag carried over. All steps run in one transaction, so a failure
	 * rolls back the delete, the insert and the trimming together.
	 */
	public synchronized ImHistory insertImHistory(int profileId,
			String phoneNumber, String message, String sessionID, int historyId,
			int sendResult) {
		ImHistory sendMessage = new ImHistory();
		int oldProtect = 0;
		int maxHistoryId = 0;
		int deleteHistoryCount = 0;
		String triggerTime = this.currentUtcTimestamp();
		try {
			database.beginTransaction();
			// 置換すべきIMの履歴があるかcheck(多重受信時)
			String checkQuery = "SELECT history_id, protect FROM im_history WHERE profile_id = ? AND history_id = ?;";
			String[] checkValues = new String[2];
			checkValues[0] = Integer.toString(profileId);
			checkValues[1] = Integer.toString(historyId);
			Cursor checkCorsor = database.rawQuery(checkQuery, checkValues);
			/* Retrieves rows of data */
			if (checkCorsor.moveToFirst()) {
				// 既に対象の履歴が存在
				oldProtect = checkCorsor.getInt(1);
				checkCorsor.close();
				// The old row is deleted first; its protect value was read above, before the
				// cursor was closed, so the new row keeps that protection.
				int ret = database.delete("im_history",
						"profile_id = ? AND history_id = ?", checkValues);
				if (ret == 0) {
					logger.i("im_history delete\u3000by id\u3000is not found error");
				} else if (ret == -1) {
					logger.e("im_history delete\u3000by id error");
				}
			} else {
				checkCorsor.close();
			}

			// 最新のhistory_idをSELECT
			checkQuery = "SELECT history_id FROM im_history WHERE profile_id = ? ORDER BY trigger_time desc, history_id desc;";
			checkCorsor = database.rawQuery(checkQuery,
					new String[] { Integer.toString(profileId) });
			if (checkCorsor.moveToFirst()) {
				maxHistoryId = checkCorsor.getInt(0);
				// Wraps at the int limit: MAX_VALUE becomes 0 and then 1 after the increment, so
				// the id never overflows to a negative value.
				if (maxHistoryId == Integer.MAX_VALUE) {
					/* リミットを超えたら1に循環させる */
					maxHistoryId = 0;
				}
				maxHistoryId++;// 新しい履歴
			} else {
				// First message for this profile starts at id 1.
				maxHistoryId = 1;
			}
			checkCorsor.close();

			sendMessage.historyId = maxHistoryId;
			sendMessage.phoneNumber = phoneNumber;
			sendMessage.message = message;
			sendMessage.caller = 1;// 送信
			// Parsed from the same string that is stored, so the returned object and the database
			// row hold the same time.
			sendMessage.triggerTime = dateFormat.parse(triggerTime);
			sendMessage.sendResult = sendResult;
			sendMessage.protect = oldProtect;
			sendMessage.receiveCheck = 1;

			// 履歴に登録
			ContentValues values = new ContentValues();
			values.put("history_id", sendMessage.historyId);
			values.put("profile_id", profileId);
			values.put("phone_number", sendMessage.phoneNumber);
			values.put("caller", sendMessage.caller);
			values.put("send_result", sendMessage.sendResult);
			values.put("trigger_time", triggerTime);
			values.put("receive_check", sendMessage.receiveCheck);
			values.put("message", sendMessage.message);
			values.put("protect", sendMessage.protect);
			values.put("session_id", sessionID);
			values.put("multi_send_history_id", 0);

			long insertId = database.insert("im_history", null, values);

			// A failed insert nulls the result but does not stop the transaction; the trimming
			// below still runs and is committed.
			if (insertId == -1) {
				logger.e("insert error [" + values.toString() + "]");
				sendMessage = null;
			}

			// 保護されていない履歴が最大件数を超えた場合、超えた分を最も古いデータから削除する
			/* 最大件数の検出 */
			int deleteCount = 0;
			ArrayList<String[]> deleteAry = null;
			// Oldest first, with history_id as tie-breaker, so the first rows read are the ones to
			// drop. Example: 503 unprotected rows with a limit of 500 means the 3 oldest are
			// removed.
			checkQuery = "SELECT history_id FROM im_history WHERE profile_id = ? AND protect = 0 ORDER BY trigger_time asc, history_id asc;";
			checkCorsor = database.rawQuery(checkQuery,
					new String[] { Integer.toString(profileId) });
			if (checkCorsor.moveToFirst()) {
				/* 最大件数を超えている場合を判別 */
				deleteCount = checkCorsor.getCount();
				if (deleteCount > maxHistoryCount) {
					/* 最大件数を超えた分のデータを削除する */
					deleteCount -= maxHistoryCount;
					// Keys are collected first and deleted after the cursor is closed, so no rows
					// are deleted while the query that lists them is still being read.
					deleteAry = new ArrayList<String[]>();
					for (int loopCount = 0; loopCount < deleteCount; loopCount++) {
						String[] deleteProfileId = { Integer.toString(profileId),
								Integer.toString(checkCorsor.getInt(0)) };
						deleteAry.add(deleteProfileId);
						checkCorsor.moveToNext();
					}

				}
			}
			checkCorsor.close();

			/* 削除 */
			if (deleteAry != null) {
				deleteHistoryCount = deleteAry.size();
				logger.t("IMHistory max over delete ["
						+ deleteHistoryCount + "]");
				for (int count = 0; count < deleteHistoryCount; count++) {
					database.delete("im_history",
									"profile_id = ? AND history_id = ?",
									deleteAry.get(count));
				}
				deleteAry.clear();
			}

			database.setTransactionSuccessful();
		} catch (SQLException e) {
			logger.e("error [" + e.getMessage() + "]", e);
			sendMessage = null;
		} catch (Exception e) {
			logger.e("error", e);
			sendMessage = null;
		} finally {
			database.endTransaction();
		}
		return sendMessage;
	}

	/**
	 * Copies a new send result onto the IM row that matches the session id and returns that row
	 * with the new result. If no row matches, this returns null and nothing is committed. A parse
	 * or SQL error returns null, or the row built before the failure, without committing.
	 */
	public synchronized ImHistory updateImHistorySendResult(int profileId,
			String sessionID, int sendResult) {
		ImHistory sendMessage = null;
		try {
			database.beginTransaction();

			// 送信結果を反映する
			String checkQuery = "SELECT history_id, phone_number, caller, send_result, trigger_time, message, protect, receive_check FROM im_history WHERE profile_id = ? AND session_id = ?;";
			String[] checkValues = new String[2];
			checkValues[0] = Integer.toString(profileId);
			checkValues[1] = sessionID;
			Cursor checkCorsor = database.rawQuery(checkQuery, checkValues);
			if (checkCorsor.moveToFirst()) {
				sendMessage = new ImHistory();
				sendMessage.historyId = checkCorsor.getInt(0);
				sendMessage.phoneNumber = checkCorsor.getString(1);
				sendMessage.message = checkCorsor.getString(5);

				sendMessage.caller = checkCorsor.getInt(2);
				sendMessage.triggerTime = dateFormat.parse(checkCorsor.getString(4));
				sendMessage.sendResult = checkCorsor.getInt(3);
				sendMessage.protect = checkCorsor.getInt(6);
				sendMessage.receiveCheck = checkCorsor.getInt(7);
				checkCorsor.close();

				// 送信結果を更新
				ContentValues values = new ContentValues();
				values.put("send_result", sendResult);
				sendMessage.sendResult = sendResult;

				// Every row with this profile and session id is updated, but only the first one is
				// returned.
				long insertId = database.update("im_history", values,
						"profile_id = ? AND session_id = ?", checkValues);

				if (insertId == -1) {
					logger.e("update error [" + values.toString() + "]");
				}
			} else {
				checkCorsor.close();
				throw new ServiceException("select error");
			}
			database.setTransactionSuccessful();
		} catch (SQLException | ParseException e) {
			logger.e("error [" + e.getMessage() + "]", e);
		} catch (ServiceException e) {
			logger.e("error [" + e.getMessage() + "]");
			sendMessage = null;
		} finally {
			database.endTransaction();
		}
		return sendMessage;
	}

	/**
	 * Returns the lowest profile id from 1 to 20 that has no profile_item rows. It returns 21 when
	 * all 20 are taken and 0 on a database error, so callers must check the range.
	 */
	public synchronized int findFreeProfileId() {
		int profileId = 1;
		String countQuery =
				"SELECT item_id, value FROM profile_item WHERE profile_id = ? ORDER BY item_id;";
		Cursor idCorsor;
		try {
			do {
				idCorsor = database.rawQuery(countQuery,
						new String[] { Integer.toString(profileId) });
				boolean recordFlg = idCorsor.moveToFirst();
				idCorsor.close();
				if (recordFlg) {
					profileId++;
				} else {
					break;
				}
			} while (profileId <= 20);
		} catch (SQLiteException e) {
			logger.e("error [" + e.getMessage() + "]", e);
			profileId = 0;
		}
		return profileId;
	}

	/**
	 * Opens or creates the database and maps the result to a status code. 1 means ready, and the
	 * negative constants stand for downgrade failure, restore from backup, restore on open, and
	 * open error. Errors are caught as well as exceptions so a failure during creation returns -1
	 * instead of ending the service.
	 */
	public synchronized int initDatabase() {
		int dbOpenResult = 0;
		try {
			// DB生成、バージョン処理、READY設定
			dbOpenResult = prepareDatabase();

		} catch (MainControllerException e) {
			logger.e("Downgrade error [" + e.getMessage() + "]");
			// Downgrade error
			return -2147483390;

		} catch (Error e) {
			logger.e("createDefaultDataBase error [" + e.getMessage() + "]");
			return -1;

		} catch (Exception e) {
			logger.e("createDefaultDataBase Exception error", e);
			return -1;
		}
		if (dbOpenResult == 3) {
			logger.t("backup restore");
			return -2147483388;

		} else if (dbOpenResult == 4) {
			logger.e("backup open restore");
			return -2147483386;

		} else if (dbOpenResult == -1) {
			logger.e("open error");
			return -2147483389;

		}
		// 取得した日付は、UTCとして扱う
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		return 1;
	}

	/***
	 * 追加サービス結果取得.
	 * 
	 * @param profileId
	 *            プロファイルID
	 * @param serviceCode
	 *            サービスコード
	 * @return 追加サービス結果情報
	 */
	public synchronized EventRecord getAdditionalServiceHistory(int profileId,
			int serviceCode) {
		EventRecord eventInfo = null;
		String serviceName = "";
		serviceName = serviceNameAt(serviceCode);
		if (serviceName.length() > 0) {
			try {
				String whereClause = "profile_id = ? AND service_name = ?;";
				String[] selectArgs = new String[2];
				selectArgs[0] = Integer.toString(profileId);
				selectArgs[1] = serviceName;

				/* 履歴取得 */
				eventInfo = null;
				Cursor listCorsor = database.rawQuery(
						"SELECT service_name, execute_time, result, number "
								+ "FROM additionalservice_history WHERE "
								+ whereClause, selectArgs);

				/* Retrieves rows of data */
				if (listCorsor.moveToFirst()) {
					eventInfo = new EventRecord();
					eventInfo.title = listCorsor.getString(0);
					eventInfo.timestamp = dateFormat.parse(listCorsor
							.getString(1));
					eventInfo.level = listCorsor.getInt(2);
					eventInfo.message = listCorsor.getString(3);
				}
				listCorsor.close();
			} catch (SQLException | ParseException ex) {
				logger.e("error [" + ex.getMessage() + "]", ex);
				eventInfo = null;
			}
		}
		return eventInfo;
	}

	/***
	 * 音声着信履歴取得.
	 * 
	 * @param profileId
	 *            プロファイルID
	 * @return 音声着信履歴情報配列 取得されるレコードが0件(0件が正常値)の場合は、nullが返却されます。
	 */
	public synchronized CallHistory[] getCallHistories(int profileId) {
		CallHistory[] calls = null;
		try {
			/* 履歴取得 */
			String getCountQuery = "SELECT "
					+ "history_id, "
					+ "call_kind, x_ringer_info, phone_number, caller, is_answer, "
					+ "drop_type, status_code, trigger_time, connect_time, talk_time, "
					+ "display_name, kp_id, mode "
					+ "FROM call_history WHERE profile_id = ? AND drop_type != ? "
					+ "ORDER BY trigger_time desc, history_id desc;";

			String[] profileValue = { Integer.toString(profileId),
					Integer.toString(0) };

			Cursor historyCorsor = database.rawQuery(getCountQuery,
					profileValue);
			// get call histories

			/* Retrieves rows of data */
			if (historyCorsor.moveToFirst()) {

				int count = historyCorsor.getCount();
				calls = new CallHistory[count];
				for (int historyCount = 0; historyCount < count; historyCount++) {
					calls[historyCount] = new CallHistory();
					/* 各項目を取得 */
					calls[historyCount].historyId = historyCorsor.getInt(0);
					calls[historyCount].callKind = historyCorsor.getInt(1);
					calls[historyCount].xRingerInfo = historyCorsor.getString(2);
					calls[historyCount].phoneNumber = historyCorsor.getString(3);
					calls[historyCount].caller = historyCorsor.getInt(4);
					calls[historyCount].isAnswer = historyCorsor.getInt(5);
					calls[historyCount].dropType = historyCorsor.getInt(6);
					calls[historyCount].statusCode = historyCorsor.getInt(7);
					calls[historyCount].triggerTime = dateFormat.parse(historyCorsor
							.getString(8));
					/* DB(UTC)からの取得時なのでNullチェック可 */
					if ((null != historyCorsor.getString(9)) &&
							(0 < historyCorsor.getString(9).length())) {
						calls[historyCount].connectTime = dateFormat
								.parse(historyCorsor.getString(9));
					}
					calls[historyCount].talkTime = historyCorsor.getLong(10);
					calls[historyCount].displayName = historyCorsor.getString(11);
					calls[historyCount].flag = 0;
					calls[historyCount].kpId = historyCorsor.getString(12);
					calls[historyCount].mode = historyCorsor.getInt(13);
					historyCorsor.moveToNext();
				}
			}
			historyCorsor.close();
		} catch (SQLException | ParseException ex) {
			logger.e("error [" + ex.getMessage() + "]", ex);
			calls = null;
		}
		return calls;
	}

	/***
	 * 音声着信履歴取得.
	 * 
	 * @param profileId
	 *            プロファイルID
	 * @param callerNumber
	 *            相手方番号
	 * @return 音声着信履歴情報配列 取得されるレコードが0件(0件が正常値)の場合は、nullが返却されます。
	 */
	public synchronized CallHistory[] getCallHistoriesByNumber(int profileId, String callerNumber) {
		CallHistory[] calls = null;
		try {
			/* 履歴取得 */
			String getCountQuery = "SELECT "
					+ "history_id, "
					+ "call_kind, x_ringer_info, phone_number, caller, is_answer, "
					+ "drop_type, status_code, trigger_time, connect_time, talk_time, "
					+ "display_name, kp_id, mode "
					+ "FROM call_history WHERE profile_id = ? AND phone_number = ? AND drop_type != ? "
					+ "ORDER BY trigger_time desc, history_id desc;";

			String[] profileValue = { Integer.toString(profileId), callerNumber,
					Integer.toString(0) };

			Cursor historyCorsor = database.rawQuery(getCountQuery,
					profileValue);
			// get call histories

			/* Retrieves rows of data */
			if (historyCorsor.moveToFirst()) {

				int count = historyCorsor.getCount();
				calls = new CallHistory[count];
				for (int historyCount = 0; historyCount < count; historyCount++) {
					calls[historyCount] = new CallHistory();
					/* 各項目を取得 */
					calls[historyCount].historyId = historyCorsor.getInt(0);
					calls[historyCount].callKind = historyCorsor.getInt(1);
					calls[historyCount].xRingerInfo = historyCorsor.getString(2);
					calls[historyCount].phoneNumber = historyCorsor.getString(3);
					calls[historyCount].caller = historyCorsor.getInt(4);
					calls[historyCount].isAnswer = historyCorsor.getInt(5);
					calls[historyCount].dropType = historyCorsor.getInt(6);
					calls[historyCount].statusCode = historyCorsor.getInt(7);
					calls[historyCount].triggerTime = dateFormat.parse(historyCorsor
							.getString(8));
					/* DB(UTC)からの取得時なのでNullチェック可 */
					if ((null != historyCorsor.getString(9)) &&
							(0 < historyCorsor.getString(9).length())) {
						calls[historyCount].connectTime = dateFormat
								.parse(historyCorsor.getString(9));
					}
					calls[historyCount].talkTime = historyCorsor.getLong(10);
					calls[historyCount].displayName = historyCorsor.getString(11);
					calls[historyCount].flag = 0;

					calls[historyCount].kpId = historyCorsor.getString(12);

					calls[historyCount].mode = historyCorsor.getInt(13);
					historyCorsor.moveToNext();
				}
			}
			historyCorsor.close();
		} catch (SQLException | ParseException ex) {
			logger.e("error [" + ex.getMessage() + "]", ex);
			calls = null;
		}
		return calls;
	}

	/**
	 * deleteType 1 removes every IM row of the profile, protected ones included; any other value
	 * removes only the unprotected rows. Returns false only on a database error, so deleting zero
	 * rows still counts as success.
	 */
	public synchronized boolean deleteImHistory(int profileId, int deleteType) {
		try {
			int ret = 0;
			String[] values = new String[1];
			values[0] = Integer.toString(profileId);
			// 1: 保護された履歴も含めて全件削除
			if (deleteType == 1) {
				ret = database.delete("im_history", "profile_id = ?", values);
			} else {
				ret = database.delete("im_history",
						"profile_id = ? AND protect = 0", values);
			}
			if (ret == -1) {
				logger.e("im_history all_delete error");
				return false;
			}
		} catch (SQLException e) {
			logger.e("error [" + e.getMessage() + "]", e);
			return false;
		}
		return true;
	}

	/**
	 * Most recent call with caller = 1 and drop_type not 0, or null.
	 */
	public synchronized CallHistory getLatestCallHistory(int profileId) {
		CallHistory resultCallHist = null;
		try {
			String[] selectArgs = new String[2];
			selectArgs[0] = Integer.toString(profileId);
			selectArgs[1] = Integer.toString(0);
			/* 最新の履歴を1件取得 */
			String query = "SELECT history_id, call_kind, x_ringer_info, phone_number, caller, "
					+ "is_answer, drop_type, status_code, trigger_time, connect_time, talk_time, "
					+ "display_name, kp_id, mode "
					+ "FROM call_history WHERE profile_id = ? AND caller = 1 AND drop_type != ? "
					+ "ORDER BY trigger_time desc, history_id desc LIMIT 1;";
			Cursor historyCorsor = database.rawQuery(query, selectArgs);
			if (historyCorsor.moveToFirst()) {
				resultCallHist = new CallHistory();
				/* 各項目を取得 */
				resultCallHist.historyId = historyCorsor.getInt(0);
				resultCallHist.callKind = historyCorsor.getInt(1);
				resultCallHist.xRingerInfo = historyCorsor.getString(2);
				resultCallHist.phoneNumber = historyCorsor.getString(3);
				resultCallHist.caller = historyCorsor.getInt(4);
				resultCallHist.isAnswer = historyCorsor.getInt(5);
				resultCallHist.dropType = historyCorsor.getInt(6);
				resultCallHist.statusCode = historyCorsor.getInt(7);
				resultCallHist.triggerTime = dateFormat.parse(historyCorsor
						.getString(8));
				/* DB(UTC)からの取得時なのでNullチェック可 */
				if ((null != historyCorsor.getString(9)) &&
						(0 < historyCorsor.getString(9).length())) {
					resultCallHist.connectTime = dateFormat.parse(historyCorsor
							.getString(9));
				}
				resultCallHist.talkTime = historyCorsor.getLong(10);
				resultCallHist.displayName = historyCorsor.getString(11);
				resultCallHist.flag = 0;
				resultCallHist.kpId = historyCorsor.getString(12);

				resultCallHist.mode = historyCorsor.getInt(13);
			}
			historyCorsor.close();
		} catch (SQLException | ParseException ex) {
			logger.e("error [" + ex.getMessage() + "]", ex);
			resultCallHist = null;
		}
		return resultCallHist;

	}

	/**
	 * Databaseを閉じて、保持しているキャッシュをクリアする.
	 */
	public synchronized boolean closeAndClearCaches() {
		close();
		commonItemRows.clear();
		historyCache.clear();
		favoriteItemRows.clear();
		return true;
	}

	/**
	 * Databaseを閉じます.
	 */
	@Override
	public synchronized void close() {
		try {
			// The field is set to null after closing, so calling close twice is harmless. Any
			// other method used after that will fail on a null database.
			if (database != null) {
				if (database.isOpen()) {
					database.close();
				}
				database = null;
			}
		} catch (Exception e) {
			logger.e("Exception error", e);
		}
		super.close();
	}

	/**
	 * Deletes the bulk-send headers and their recipient numbers in one transaction. Both tables
	 * are cleared for the profile, or neither is.
	 */
	public synchronized boolean deleteMultiSendHistory(int profileId) {
		try {
			database.beginTransaction();

			// 一括送信の履歴と送信先番号を消す
			String[] selectArgs = new String[1];
			selectArgs[0] = Integer.toString(profileId);

			int ret = database.delete("im_multi_send_history", "profile_id = ?", selectArgs);
			if (ret == -1) {
				throw new ServiceException("im_multi_send_history delete\u3000by id error");
			}
			ret = database.delete("im_multi_send_history_number", "profile_id = ?", selectArgs);
			if (ret == -1) {
				throw new ServiceException("im_multi_send_history_number delete\u3000by id error");
			}

			database.setTransactionSuccessful();
		} catch (SQLException e) {
			logger.e("error [" + e.getMessage() + "]", e);
			return false;
		} catch (ServiceException e) {

			logger.e("error [" + e.getMessage() + "]");
			return false;
		} finally {
			database.endTransaction();
		}
		return true;
	}

	/**
	 * 指定のプロファイルのim_historyを新しい順に取得する.
	 * 
	 * @param profileId プロファイルID
	 * @return im_historyのレコードの配列 (0件の場合はnull)
	 */
	public synchronized ImHistory[] getImHistories(int profileId) {
		ImHistory[] ims = null;
		try {
			String getCountQuery = "SELECT "
					+ "history_id, phone_number, caller, send_result, "
					+ "trigger_time, message, protect, receive_check "
					+ "FROM im_history WHERE profile_id = ? "
					+ "ORDER BY trigger_time desc, history_id desc;";

			String[] profileValue = new String[1];
			profileValue[0] = Integer.toString(profileId);
			Cursor historyCorsor = database.rawQuery(getCountQuery,
					profileValue);

			// get Im histories
			/* Retrieves rows of data */
			if (historyCorsor.moveToFirst()) {
				int count = historyCorsor.getCount();
				ims = new ImHistory[count];
				for (int historyCount = 0; historyCount < count; historyCount++) {
					ims[historyCount] = new ImHistory();
					ims[historyCount].historyId = historyCorsor.getInt(0);
					ims[historyCount].phoneNumber = historyCorsor.getString(1);
					ims[historyCount].caller = historyCorsor.getInt(2);
					ims[historyCount].sendResult = historyCorsor.getInt(3);
					ims[historyCount].triggerTime = dateFormat.parse(historyCorsor
							.getString(4));
					ims[historyCount].message = historyCorsor.getString(5);
					ims[historyCount].protect = historyCorsor.getInt(6);
					ims[historyCount].receiveCheck = historyCorsor.getInt(7);

					historyCorsor.moveToNext();
				}
			}
			historyCorsor.close();
		} catch (SQLException | ParseException e) {
			logger.e("error [" + e.getMessage() + "]", e);
			ims = null;
		}
		return ims;
	}

	/**
	 * Marks a call as answered the first time it is reported. Later reports keep the original
	 * connect_time and return true without writing. A non-empty number replaces display_name.
	 * Returns false if the row does not exist.
	 */
	public synchronized boolean setCallConnected(int profileId, int historyId, String number) {
		String strDateTime = currentUtcTimestamp();
		boolean connected = false;
		try {
			database.beginTransaction();
			String[] values = new String[2];
			values[0] = Integer.toString(profileId);
			values[1] = Integer.toString(historyId);
			String checkQuery = "SELECT trigger_time, connect_time FROM call_history WHERE profile_id = ? AND history_id = ?;";
			Cursor checkCorsor = database.rawQuery(checkQuery, values);
			if (checkCorsor.moveToFirst()) {
				String sessionStartTime = checkCorsor.getString(1);
				logger.t("callSessionStartTime["
						+ sessionStartTime + "]");
				if ((sessionStartTime == null)
						|| (sessionStartTime.isEmpty())) {
					checkCorsor.close();
					ContentValues contentValues = new ContentValues();
					contentValues.put("connect_time", strDateTime);
					contentValues.put("is_answer", 1); // 応答あり

					if ((number != null) && (number.length() > 0)) {
						contentValues.put("display_name", number);
					}
					long update = database.update("call_history",
							contentValues,
							"profile_id = ? AND history_id = ?", values);
					if (update == -1) {
						logger.e("update error ["
								+ contentValues.toString() + "]");
					} else {
						connected = true;
					}
				} else {
					logger.t("Already connect update callSessionStartTime");
					checkCorsor.close();
					// Ending early skips setTransactionSuccessful, but nothing was written, so the
					// rollback in finally loses nothing.
					return true;
				}
			} else {
				checkCorsor.close();
				throw new ServiceException("select error");
			}

			database.setTransactionSuccessful();
		} catch (SQLException e) {
			logger.e("error [" + e.getMessage() + "]", e);
			return false;
		} catch (ServiceException e) {
			logger.e("error [" + e.getMessage() + "]");
			return false;
		} catch (Exception e) {
			logger.e("error [" + e.getMessage() + "]", e);
			return false;
		} finally {
			database.endTransaction();
		}
		return connected;
	}

}
