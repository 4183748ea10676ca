/*
 * Binds call log entries to the rows of a list view. getView reuses rows through a ViewHolder and
 * picks the name and number text, the type icon, a two-line time stamp, the checkbox and the dial
 * button for each entry. For ordinary numbers it can resolve a contact name on a NameLoadThread,
 * which caches the result in nameCache and posts it back to the main thread. The row count is a
 * field that only notifyDataSetChanged and notifyDataSetInvalidated refresh, so any change to
 * entries must be followed by one of them, as setData2 does.
 */
package app.history;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.contact.CallUiUtils;
import app.contact.ContactUtil;
import app.entity.CallLogEntry;

import android.util.LruCache;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.SettingKey;
import com.zenlabex.android.endd.univerge.st.st500.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 通話履歴リスト用アダプタークラス
 * 
 */
public class CallHistoryAdapter extends ArrayAdapter<CallLogEntry> {

	/**
	 * Used for the layout inflater, the content resolver for contact lookups and DateUtils
	 * formatting.
	 */
	private Context context = null;
	/**
	 * Holds the same list object handed to the ArrayAdapter superclass. setData2 refills it in
	 * place so both keep pointing at one list.
	 */
	private ArrayList<CallLogEntry> entries = null;
	/**
	 * getView replaces this with an "HH:mm" format before it formats each row's time, so that is
	 * the pattern that gets shown.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault());
	private iMeRuLogger logger = null;

	/**
	 * Receives checkbox ticks and dial button clicks. Each use is null-checked, so rows work
	 * before a listener is set.
	 */
	private EmergencyCallListener listener;
	/**
	 * When true, nurse call names are split on "[NL]" markers and at most the first three pieces
	 * are joined with spaces.
	 */
	private boolean compactLines = false;
	/**
	 * Reused on every bind to read the current year, so getView's synchronized lock also keeps
	 * this shared instance consistent.
	 */
	private Calendar calendar = null;
	private Resources resources = null;

	/**
	 * Maps the key phoneNumber + name to the text shown as the name. NameLoadThread writes it on
	 * worker threads and getView reads it on the UI thread.
	 */
	private LruCache<String, String> nameCache;

	/**
	 * 電話履歴画面リスト項目
	 */
	static class ViewHolder {
		/**
		 * Child views of one row, stored as the row's tag so a recycled row skips findViewById.
		 */
		TextView countView = null;
		TextView nameView = null;
		TextView numberView = null;
		ImageView typeIcon = null;
		TextView timeView = null;
		TextView messageView = null;
		ImageView dialButton = null;
		CheckBox checkBox = null;
	}

	/**
	 * 電話履歴画面リスト項目構築用スレッド <br>
	 * 名前解決用スレッド
	 */
	class NameLoadThread extends Thread {
		/**
		 * Bound to the main looper so that view updates made after the lookup run on the UI
		 * thread.
		 */
		private Handler handler;
		private TextView nameView;
		private TextView numberView;
		/**
		 * The same string is written to nameView's tag. The result is applied only while the tag
		 * still matches, so a row recycled for another entry is not overwritten.
		 */
		private String tag;
		private String number = null;
		private String displayName = null;

		/**
		 * Runs on the calling thread and shows the raw number as a placeholder. For phoneNumber
		 * "201" and a null name, the tag becomes "201null" because string concatenation turns null
		 * into "null".
		 */
		public NameLoadThread(TextView nameView, TextView numberView, CallLogEntry entry) {
			try {
				nameView.setText(entry.phoneNumber);
				nameView.setVisibility(View.VISIBLE);
				nameView.setTag(entry.phoneNumber + entry.name);
				numberView.setText(null);
				numberView.setVisibility(View.INVISIBLE);
				this.nameView = nameView;
				this.numberView = numberView;
				this.tag = entry.phoneNumber + entry.name;
				handler = new Handler(Looper.getMainLooper());
			} catch (Exception e) {
				logger.logErrorWithCause("NameLoadThread error.", e);
			}
		}

		/**
		 * 名前解決用のキーを設定する
		 * 
		 * @param lookupKeys
		 *            番号, 名前, メモ
		 */
		public void setLookupKeys(final String... lookupKeys) {
			// A null or empty array leaves number null. run then skips the query and posts a task
			// that changes nothing.
			if (lookupKeys != null && lookupKeys.length > 0) {
				this.number = lookupKeys[0];
				// Reads index 2 whenever the array is non-empty, so callers must pass all three
				// keys (number, name, displayName) or this throws ArrayIndexOutOfBoundsException. displayName
				// takes precedence over name.
				if (lookupKeys[2] != null && !lookupKeys[2].isEmpty()) {
					this.displayName = lookupKeys[2];
				} else if (lookupKeys[1] != null && !lookupKeys[1].isEmpty()) {
					this.displayName = lookupKeys[1];
				}
			}
		}

		/**
		 * Runs on the worker thread. Only the posted Runnable touches views.
		 */
		public void run() {
			String queryName = null;
			try {
				if (number != null) {
					// A contact name wins over displayName or name; whichever is found first is cached so
					// later rows skip the lookup.
					queryName = ContactUtil.findDisplayNameByPhone(context.getContentResolver(), number);
					if (queryName != null) {
						// 名前解決が取れた場合は、キャッシュ登録
						putCachedName(tag, queryName);
					} else if (displayName != null) {
						// displayName があればキャッシュ登録
						putCachedName(tag, displayName);
					} else if (number != null) {
						// number をキャッシュ登録
						putCachedName(tag, number);
					}
				}
			} catch (Exception e) {
				logger.logErrorWithCause("NameLoadThread error", e);
			}

			// Copies into final locals so the anonymous Runnable can capture them.
			final String finalNumber = number;
			final String finalDisplayName = displayName;
			final String finalTag = tag;
			final String finalQueryName = queryName;
			// 結果をviewと同期して表示する
			handler.post(new Runnable() {

				@Override
				public void run() {
					try {
						// If no contact was found, the row falls back to displayName. When only
						// the number is known, nothing changes, because the constructor already
						// shows it.
						if (finalQueryName != null) {
							// 一旦ViewのTagを対比して一致した場合だけ設定する
							if (finalTag.equals(nameView.getTag())) {
								// A contact name equal to the number, such as "201" for "201",
								// would just repeat itself, so the number line is hidden.
								if (finalQueryName.equals(finalNumber)) {
									// 名前が番号と同じ場合は番号欄を非表示にする
									logger.logTrace("NameLoadThread Number [" + finalNumber + "]");
									nameView.setText(finalQueryName);
									numberView.setText(null);
									numberView.setVisibility(View.INVISIBLE);
								} else {
									logger.logTrace("NameLoadThread Result[" + finalQueryName + "] Number ["
											+ finalNumber + "]");
									nameView.setText(finalQueryName);
									numberView.setText(finalNumber);
									numberView.setVisibility(View.VISIBLE);
								}
							}
						} else if (finalDisplayName != null && finalTag.equals(nameView.getTag())) {
							logger.logTrace("NameLoadThread Display-Name[" + finalDisplayName + "] Number ["
									+ finalNumber + "]");
							nameView.setText(finalDisplayName);
							numberView.setText(finalNumber);
							numberView.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						logger.logErrorWithCause("NameLoadThread run error", e);
					}
				}
			});
		}
	}

	/**
	 * 名前解決キャッシュ情報追加処理
	 * 
	 * @param number
	 *            キャッシュキー
	 * @param name
	 *            表示名
	 */
	private void putCachedName(String number, String name) {
		// The first value stored for a key wins and later values are ignored. A name cached once
		// stays until the LruCache evicts it.
		if (getCachedName(number) == null) {
			this.nameCache.put(number, name);
		}
	}

	/**
	 * 名前解決キャッシュ情報取得処理
	 * 
	 * @param number
	 *            キャッシュキー
	 * @return 表示名、未登録の場合は null
	 */
	private String getCachedName(String number) {
		// LruCache returns null for a key that is absent. Callers treat null and empty strings as
		// a cache miss.
		return this.nameCache.get(number);
	}

	/* ナースコールの色 */
	private int getNurseCallColor(int durationSec) {
		int color;
		switch (durationSec) {
		case 2:
			color = R.color.orca_nurse_call_02_yellow;
			break;
		case 3:
			color = R.color.orca_nurse_call_03_white;
			break;
		case 4:
			color = R.color.orca_nurse_call_04_blue;
			break;
		case 5:
			color = R.color.orca_nurse_call_05_cyan;
			break;
		case 6:
			color = R.color.orca_nurse_call_06_green;
			break;
		case 7:
			color = R.color.orca_nurse_call_07_light_green;
			break;
		case 8:
			color = R.color.orca_nurse_call_08_orange;
			break;
		case 9:
			color = R.color.orca_nurse_call_09_pink;
			break;
		case 10:
			color = R.color.orca_nurse_call_10_magenta;
			break;
		case 11:
			color = R.color.orca_nurse_call_11_purple;
			break;
		case 1:
			color = R.color.orca_nurse_call_01_red;
			break;
		default:
			color = R.color.orca_nurse_call_01_red;
			break;
		}
		return color;
	}

	/**
	 * コンストラクタ
	 * 
	 * @param context
	 *            コンテキスト
	 * @param objects
	 *            オブジェクト
	 * @param compactLines
	 *            コンパクト行ラッピングフラグ
	 */
	public CallHistoryAdapter(Context context, List<CallLogEntry> objects, boolean compactLines) {
		// A resource id of 0 is fine because getView is overridden and inflates its own layout.
		super(context, 0, objects);
		this.context = context;
		// This cast throws ClassCastException unless the caller passes an ArrayList.
		this.entries = (ArrayList<CallLogEntry>) objects;
		this.logger = iMeRuLogger.getLogger("iMeRuUI");
		this.compactLines = compactLines;
		this.resources = context.getResources();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// getMemoryClass is in megabytes. With 64, memHalf is 64*1024*200 = 13,107,200 and the
		// cache holds at most 1,638,400 entries, because LruCache counts each entry as 1 by
		// default.
		int memClass = am.getMemoryClass();
		int memHalf = memClass * 1024 * 200;
		this.nameCache = new LruCache<String, String>(memHalf / 8);
		// Uses the locale from the resources configuration so the year lookup follows the app's
		// locale.
		this.calendar = Calendar.getInstance(resources.getConfiguration().locale);
	}

	/**
	 * 電話履歴一覧をゲットします。
	 * 
	 * @return ArrayList{@code <CallLogEntry>} 電話履歴一覧
	 */
	public synchronized ArrayList<CallLogEntry> getEntries() {
		// Returns the live backing list, not a copy. Callers that change it must call
		// notifyDataSetChanged.
		return this.entries;
	}

	// リストの件数
	int count = 0;

	/**
	 * Returns the cached count rather than entries.size(). It stays 0 until the first notify call,
	 * and it goes stale if entries changes without one.
	 */
	@Override
	public int getCount() {
		return count;
	}

	@Override
	public synchronized View getView(int position, View convertView, ViewGroup parent) {
		View listItem = convertView;
		ViewHolder holder;
		// convertView is null only when the list has no row to recycle. Otherwise the holder comes
		// from the row's tag.
		if (listItem == null) {
			// set view
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			listItem = inflater.inflate(R.layout.listview_history_item, null);
			TextView countView = (TextView) listItem.findViewById(R.id.history_count);
			TextView nameView = (TextView) listItem.findViewById(R.id.history_name);
			TextView numberView = (TextView) listItem.findViewById(R.id.history_number);
			ImageView typeIcon = (ImageView) listItem.findViewById(R.id.history_type);
			TextView timeView = (TextView) listItem.findViewById(R.id.history_time);
			TextView messageView = (TextView) listItem.findViewById(R.id.history_nurse_call_message);
			ImageView dialButton = (ImageView) listItem.findViewById(R.id.history_dial);
			CheckBox checkBox = (CheckBox) listItem.findViewById(R.id.history_check_id);
			holder = new ViewHolder();
			holder.countView = countView;
			holder.nameView = nameView;
			holder.numberView = numberView;
			holder.typeIcon = typeIcon;
			holder.timeView = timeView;
			holder.messageView = messageView;
			holder.dialButton = dialButton;
			holder.checkBox = checkBox;
			listItem.setTag(holder);
		} else {
			holder = (ViewHolder) listItem.getTag();
		}
		try {
			// set data
			final CallLogEntry entry = entries.get(position);
			if (entry != null) {
				// 電話履歴の情報を取得します。
				String name = entry.name;
				// The number shown in the row comes from phoneNumber, not from entry.name.
				String number = entry.phoneNumber;
				String message = entry.displayName;
				// A non-zero ringer id parsed from xRingerInfo marks the entry as a nurse call,
				// which changes the name text, icon, message and dial permission below.
				boolean isNurseCall = (CallUiUtils.parseCallRingerId(entry.xRingerInfo) != 0);
				int type = entry.caller;
				// Clears the tag so that a pending lookup for the entry this recycled row showed
				// before cannot match. A new NameLoadThread sets it again.
				holder.nameView.setTag(null);

				// 名前・番号を表示する
				if (StringHelper.isNotNullAndNone(number) && !StringHelper.isGroupCallOperator(number)) {
					if (isNurseCall) {
						// 表示対象名前をデフォルト
						String dispName = number;
						StringBuilder sb = new StringBuilder();
						if (StringHelper.isNotNullAndNone(name)) {
							if (this.compactLines) {
								// The "[NL]" brackets are escaped as regex. "A[NL]B[NL]C[NL]D"
								// becomes "A B C", and a name with no marker stays whole.
								String[] lines = name.split("\\[NL\\]", 0);
								int count = lines.length;
								if (3 < count) {
									count = 3;
								}
								for (int i = 0; i < count; i++) {
									if (i > 0) {
										sb.append(" ");
									}
									sb.append(lines[i]);
								}
							} else {
								sb = new StringBuilder(name);
							}
						}
						if (StringHelper.isNotNullAndNone(sb.toString())) {
							holder.nameView.setText(sb.toString());
							holder.numberView.setText(dispName);
							holder.numberView.setVisibility(View.VISIBLE);
						} else {
							holder.nameView.setText(dispName);
							holder.numberView.setVisibility(View.INVISIBLE);
						}
					} else {
						// アドレス帳使用設定が 1 または 3 の場合のみ名前解決を行う
						int remoteMode = GuiPreferenceHelper.getUseAddressBook(listItem.getContext());
						if (1 == remoteMode || 3 == remoteMode) {
							// A cache hit is applied at once with no thread. This is the same
							// display rule that NameLoadThread uses for a contact result.
							String cachedName = getCachedName(entry.phoneNumber + entry.name);
							if (cachedName != null && !cachedName.isEmpty()) {
								if (cachedName.equals(number)) {
									holder.nameView.setText(cachedName);
									holder.numberView.setText(null);
									holder.numberView.setVisibility(View.INVISIBLE);
								} else {
									holder.nameView.setText(cachedName);
									holder.numberView.setText(number);
									holder.numberView.setVisibility(View.VISIBLE);
								}
							} else {
								// Each cache miss starts a new thread, so fast scrolling past
								// uncached numbers can start many lookups at once.
								NameLoadThread loader = new NameLoadThread(holder.nameView, holder.numberView, entry);
								// 番号・名前・メモを名前解決用に設定する
								loader.setLookupKeys(number, entry.name, entry.displayName);
								loader.start();
							}
						} else {
							// 名前解決せずに番号を表示する
							holder.nameView.setText(number);
							holder.numberView.setText(null);
							holder.numberView.setVisibility(View.INVISIBLE);
						}
					}

				} else {
					// Checks are made in order: recall type 4, then group operator, then the
					// "Operator" memo, then anonymous for non-nurse calls, and last nurse call
					// text.
					if (type == 4) {
						// 「再呼出」を表示
						holder.nameView.setText(R.string.history_recall);
					} else if (StringHelper.isGroupCallOperator(number)) {
						// グループ呼出オペレータの場合は番号を表示
						holder.nameView.setText(number);
					} else if (message != null && message.equals("Operator")) {
						// メモがオペレータ呼出だった場合
						holder.nameView.setText(R.string.history_operator);
					} else if (isNurseCall == false) {
						// Non-nurse entries with an empty number get the anonymous label.
						holder.nameView.setText(R.string.history_anonymous);
					} else {
						String dispName = number;
						StringBuilder destination = new StringBuilder();
						if (StringHelper.isNotNullAndNone(name)) {
							if (this.compactLines) {
								String[] lines = name.split("\\[NL\\]", 0);
								int count = lines.length;
								if (3 < count) {
									count = 3;
								}

								for (int i = 0; i < count; i++) {
									if (i > 0) {
										destination.append(" ");
									}
									destination.append(lines[i]);
								}
							} else {
								destination = new StringBuilder(name);
							}
						}

						if (StringHelper.isNotNullAndNone(destination.toString())) {
							holder.nameView.setText(destination.toString());
							holder.numberView.setText(dispName);
							holder.numberView.setVisibility(View.VISIBLE);
						} else {
							holder.nameView.setText(entry.displayName);
							holder.numberView.setVisibility(View.INVISIBLE);
						}
					}
					// 番号は非表示
					holder.numberView.setVisibility(View.INVISIBLE);
				}
				// 回数を表示する
				int eventCount = entry.count;
				// The badge appears only for counts above 1. The message text read here is left
				// over from this row's previous bind, and the nurse-call block below sets its
				// final visibility.
				if (eventCount > 1) {
					if (!StringHelper.isNotNullAndNone(holder.messageView.getText().toString())) {
						holder.messageView.setVisibility(View.INVISIBLE);
					}
					holder.countView.setText(String.valueOf(eventCount));
					holder.countView.setVisibility(View.VISIBLE);
				} else {
					holder.countView.setText(null);
					holder.countView.setVisibility(View.GONE);
				}

				// 種別アイコンを表示する
				boolean bngTypeImg = false;
				// For caller 2 or 4, an answered call shows the incoming icon, dropType 7 or 11
				// shows rejected, and anything else shows missed. Caller 1 shows outgoing or
				// failed. Other caller values leave the icon as it was.
				if (isNurseCall == false) {
					// Clear the nurse call message.
					bngTypeImg = false;
					holder.messageView.setVisibility(View.GONE);
					holder.messageView.setText("");
					if (entry.caller == 2 || entry.caller == 4) {
						if (entry.isAnswer == 1) {
							holder.typeIcon.setImageResource(R.drawable.history_icon_incoming_call_image);
						} else {
							if (entry.dropType == 7) {
								holder.typeIcon.setImageResource(R.drawable.history_icon_rejected_call_image);
							} else if (entry.dropType == 11) {
								holder.typeIcon.setImageResource(R.drawable.history_icon_rejected_call_image);
							} else {
								holder.typeIcon.setImageResource(R.drawable.history_icon_missed_call_image);
							}
						}
					} else if (entry.caller == 1) {
						if (entry.isAnswer == 1) {
							holder.typeIcon.setImageResource(R.drawable.history_icon_outgoing_call_image);
						} else {
							holder.typeIcon.setImageResource(R.drawable.history_icon_outgoing_fail_image);
						}
					}
					// No icon background color.
					holder.typeIcon.setBackgroundResource(R.color.orca_transparent);

				} else {
					// Records a nurse call so the dial permission check below can apply the nurse
					// call setting.
					bngTypeImg = true;
					holder.typeIcon.setImageResource(R.drawable.history_icon_nurse_call_vector);
					// nurseCallColor selects the background colour; values outside 1 to 11 fall back
					// to red.
					holder.typeIcon.setBackgroundResource(getNurseCallColor(entry.nurseCallColor));
					if (StringHelper.isNotNullAndNone(entry.nurseCallMessage)) {
						holder.messageView.setVisibility(View.VISIBLE);
						holder.messageView.setText(entry.nurseCallMessage);
					} else {
						holder.messageView.setVisibility(View.GONE);
						holder.messageView.setText("");
					}
				}

				// 日付を表示する
				timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

				// getYear counts from 1900. Entries from the current year omit the year, and older
				// ones show it.
				long date = entry.getDate().getTime();
				// set calendar to current system time for year comparison
				calendar.setTimeInMillis(System.currentTimeMillis());
				// add 1900 to getYear result because getYear counts years from
				// 1900
				if (calendar.get(Calendar.YEAR) == (entry.getDate().getYear() + 1900)) {
					// The "\r\n" puts the date and the time on separate lines of the same
					// TextView.
					holder.timeView.setText(String.format("%s\r\n%s", DateUtils.formatDateTime(context, date,
							DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE),
							timeFormat.format(entry.getDate())));
				} else {
					holder.timeView.setText(String.format(
							"%s\r\n%s",
							DateUtils.formatDateTime(context, date, DateUtils.FORMAT_ABBREV_ALL
									| DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE
									| DateUtils.FORMAT_SHOW_YEAR), timeFormat.format(entry.getDate())));
				}

				// 選択モードの場合 チェックボックスを表示する
				if (selectMode) {
					holder.dialButton.setImageResource(R.drawable.list_item_button_call_layout_bg_sort_mode);
					holder.checkBox.setVisibility(View.VISIBLE);
				} else {
					holder.dialButton.setImageResource(R.drawable.list_item_button_call_layout_bg_transparent);
					holder.checkBox.setVisibility(View.GONE);
				}

				// 背景色変更
				if (entry.isDeleted()) {
					// Entries flagged as deleted get the selected colour. Every other entry resets
					// to white, so recycled rows don't keep a stale highlight.
					listItem.setBackgroundColor(resources.getColor(R.color.orca_list_selected_color));
				} else {
					listItem.setBackgroundColor(resources.getColor(R.color.orca_main_color_white));
				}

				/**
				 * リスト選択
				 */
				holder.checkBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener is set again on each bind so it captures this row's current
						// entry, not the one the recycled row showed before.
						boolean isChecked = ((CheckBox) v).isChecked();
						entry.setSelected(isChecked);
						if (listener != null) {
							listener.setChecked(isChecked);
						}
					}
				});
				// setChecked does not fire the click listener, so restoring the tick from the
				// entry doesn't write back to it or notify the listener.
				holder.checkBox.setChecked(entry.isSelected());

				// ナースコールの場合は発信許可チェックを行う
				boolean isPermitted = true;
				// The setting is read on every bind. If it is absent or empty, dialing is allowed
				// (1). A non-numeric value makes parseInt throw, which the outer catch logs,
				// ending the bind early.
				String allowDial = MainController.getSettingValue(MainController.getUseProfileId(),
						SettingKey._AllowNurseCallHistoryDial.getCode());
				int allowDialVal = 1;
				if (StringHelper.isNotNullAndNone(allowDial)) {
					allowDialVal = Integer.parseInt(allowDial);
				}

				// 発信ボタンの表示可否
				if (StringHelper.isNotNullAndNone(number) && !StringHelper.isGroupCallOperator(number)) {
					if (bngTypeImg) {
						if (allowDialVal == 0) {
							isPermitted = false;
						} else {
							isPermitted = true;
						}
					}
				} else {
					isPermitted = false;
				}

				// The click handlers pass the entry's raw phoneNumber, not the resolved name.
				if (isPermitted) {
					holder.dialButton.setVisibility(View.VISIBLE);
					holder.dialButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (listener != null) {
								listener.onCallClick(entry.phoneNumber);
							}
						}
					});
					holder.dialButton.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							if (listener != null) {
								listener.onCallLongClick(entry.phoneNumber);
							}
							return true;
						}
					});
				} else {
					// When hidden, the button keeps the handlers from an earlier bind, but an
					// invisible view receives no touches.
					holder.dialButton.setVisibility(View.INVISIBLE);
				}

				// In select mode taps should toggle checkboxes, so the dial button ignores clicks
				// and long clicks.
				if (selectMode) {
					holder.dialButton.setClickable(false);
					holder.dialButton.setLongClickable(false);
				} else {
					holder.dialButton.setClickable(true);
					holder.dialButton.setLongClickable(true);
				}
			}
		} catch (Exception e) {
			// Logs only the exception text. Whatever was bound before the failure stays on the
			// row.
			logger.logError(e.toString());
		}
		return listItem;
	}

	/**
	 * Read by getView on each bind. Changing it shows up only after the list is redrawn.
	 */
	private boolean selectMode = false;

	public boolean isSelectMode() {
		return selectMode;
	}

	/**
	 * 電話履歴ListViewの非同期表示のDataChangeを行う
	 */
	public synchronized void setData2(ArrayList<CallLogEntry> entries) {
		// The incoming list is copied into the existing one, so the superclass keeps the same
		// reference. A null argument simply empties the list.
		this.logger.logTrace("setData() Start.");
		this.entries.clear();
		if (entries != null) {
			this.entries.addAll(entries);
		}
		// Wakes any thread waiting in wait() on this adapter. The call is legal because the method
		// holds the adapter's lock.
		notifyAll();
		notifyDataSetChanged();
	}

	public void setCompactLines(boolean compactLines) {
		// Applies to rows bound after the next refresh. Rows already on screen keep their text.
		this.compactLines = compactLines;
	}

	public void setListener(EmergencyCallListener listener) {
		this.listener = listener;
	}

	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
	}

	@Override
	public void notifyDataSetChanged() {
		this.logger.logTrace("notifyDataSetChanged() Start.");
		// This is the only place, together with notifyDataSetInvalidated, that refreshes the count
		// getCount returns.
		this.count = this.entries.size();
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		this.count = this.entries.size();
		super.notifyDataSetInvalidated();
	}

}
