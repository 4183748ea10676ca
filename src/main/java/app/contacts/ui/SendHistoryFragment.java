/*
 * Shows the history of multi-send messages in a list loaded through a loader that the host
 * activity creates. The user can open an entry's recipients, delete the whole history, or select
 * entries for deletion. The host, bound in onAttach as HistoryActionListener, builds the loader,
 * deletes entries and opens details. onCreateView wires up the list, the check-all box and the
 * remove/cancel bar, then reloadHistory restarts loader 0 and onLoadFinished gives the adapter a
 * copy of the result. In remove mode each entry's sent flag serves as its selection mark; the tap
 * handler, the check-all box and setChecked keep the box and the marks in step before the remove
 * button deletes every marked entry.
 */
package app.contacts.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.transition.Fade;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.dialog.ConfirmDialogFragment;
import app.entity.MultiSendEntry;
import app.history.SendHistoryAdapter;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.st500.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SendHistoryFragment extends Fragment
		implements LoaderManager.LoaderCallbacks<ArrayList<MultiSendEntry>>,
		SendHistoryAdapter.HistoryCheckListener {
	/**
	 * 送信履歴取得ローダインターフェースです。
	 */
	public interface HistoryActionListener {
		/**
		 * 送信履歴取得のLoaderを生成します。
		 */
		Loader<ArrayList<MultiSendEntry>> createHistoryLoader(int id, Bundle args);

		/**
		 * 履歴データを一つ削除します。
		 *
		 * @param id 履歴のキー
		 */
		boolean deleteHistoryItem(int id);

		/**
		 * 履歴削除が可能かどうかを判定します。
		 *
		 * @return 履歴削除が可能かどうか
		 */
		boolean canManageHistory();

		/**
		 * 送信先ごとの履歴詳細を開きます。
		 */
		void openHistoryDetail(String[] recipients);

		/**
		 * 送信履歴の削除を確認します。
		 */
		boolean isDeleteConfirmed();
	}
	private ListView historyListView;
	/**
	 * アダプタです。
	 */
	private SendHistoryAdapter historyAdapter;
	/**
	 * The last loaded result, as a shallow clone. The tap handlers index it by list position, so
	 * it must have at least as many elements as the rows shown.
	 */
	private List<MultiSendEntry> historyItems;
	private ProgressBar progressBar;
	private TextView emptyView;
	/**
	 * The bar holding the remove and cancel buttons; setActionAreaState(0) shows it and
	 * setActionAreaState(1) hides it.
	 */
	private LinearLayout removeOrCancelArea = null;
	/**
	 * Measured once on the first layout pass; no other code in this class reads it.
	 */
	private int removeAreaHeight = 0;
	final Handler uiHandler = new Handler(Looper.getMainLooper());
	boolean listLoading = false;
	private iMeRuLogger LOG = iMeRuLogger.getLogger("iMeRuUI");
	private HistoryActionListener historyListener = null;
	/**
	 * The scene root that setActionAreaState animates when the bar appears or disappears.
	 */
	ConstraintLayout animationRoot = null;

	/**
	 * Looks up the box in the activity's layout. Any failure, such as no activity or no view, is
	 * logged and ignored.
	 */
	private void setCheckAllChecked(boolean checked) {
		try {
			CheckBox checkAll = (CheckBox) getActivity().findViewById(R.id.im_history_check_all);
			checkAll.setChecked(checked);
		} catch (Exception e) {
			LOG.e(e);
		}
	}

	/**
	 * Shallow clone: the new list holds the same entry objects, and inList must be non-null.
	 */
	private ArrayList<MultiSendEntry> copyList(ArrayList<MultiSendEntry> inList) {
		ArrayList<MultiSendEntry> outList = (ArrayList) inList.clone();

		return outList;
	}

	private void updateCheckAllState() {
		try {
			ArrayList<MultiSendEntry> entries = this.historyAdapter.getItems();
			if (entries != null) {
				Iterator<MultiSendEntry> iterator = entries.iterator();
				// 全件チェック済みの場合のみ全選択をオンにする
				do {
					if (!iterator.hasNext()) {
						setCheckAllChecked(true);
						return;
					}
				} while (iterator.next().isSent());
			}
		} catch (Exception e) {
			LOG.e(e);
		}
	}

	/**
	 * Unlike the favorites list, there is no permission check: it always shows the progress bar
	 * and restarts loader 0, which runs onCreateLoader again.
	 */
	private void reloadHistory() {
		LOG.t("reload Start.");
		setListShown(false);
		LoaderManager.getInstance(this).restartLoader(0, null, this);
	}

	/**
	 * Marks loading at once and changes visibility later on the main thread. If onLoadFinished has
	 * already cleared listLoading when the runnable runs, the views are left alone.
	 */
	private void setListShown(boolean shown) {
		LOG.t("setListShown Start.");
		if (!shown) {
			this.listLoading = true;
		}

		this.uiHandler.post(new Runnable() {
			public void run() {
				if ((SendHistoryFragment.this.progressBar != null)
						&& (SendHistoryFragment.this.historyListView != null)) {
					SendHistoryFragment.this.LOG.i("setListShown(" + shown + ")...");
					if (shown) {
						SendHistoryFragment.this.historyListView.setVisibility(View.VISIBLE);
						SendHistoryFragment.this.progressBar.setVisibility(View.GONE);
					} else if (SendHistoryFragment.this.listLoading) {
						SendHistoryFragment.this.LOG.i("ProgressBar VISIBLE.");
						SendHistoryFragment.this.historyListView.setVisibility(View.GONE);
						SendHistoryFragment.this.progressBar.setVisibility(View.VISIBLE);
					} else {
						SendHistoryFragment.this.LOG.i("ProgressBar no action.");
					}
				}
			}
		});
	}

	public ArrayList<MultiSendEntry> getHistoryItems() {
		// A new list on each call, so the adapter never shares historyItems itself; it throws if
		// nothing has loaded yet.
		return new ArrayList(this.historyItems);
	}

	public void onLoadFinished(Loader<ArrayList<MultiSendEntry>> loader,
			ArrayList<MultiSendEntry> data) {
		LOG.t("onLoadFinished() Start.");
		// data must be non-null, or copyList throws.
		this.historyItems = copyList(data);
		if (this.historyAdapter != null) {
			ArrayList<MultiSendEntry> items = getHistoryItems();
			this.historyAdapter.setItems(items);
			if (this.progressBar != null) {
				this.listLoading = false;
				// Clearing listLoading turns any setListShown(false) post still pending into a
				// no-op.
				this.progressBar.setVisibility(View.GONE);
			}

			this.historyAdapter.notifyDataSetChanged();
		}
	}

	public void setActionAreaState(int state) {
		LOG.t("setHistoryTabArea(" + state + ") Start.");
		try {
			Fade fade = new Fade();
			fade.setDuration(300L);
			// A null transition makes TransitionManager use its default one. State 0 shows the
			// bar, state 1 hides it, and any other value changes nothing. Failures, such as a null
			// bar after onDestroy, are logged.
			TransitionManager.beginDelayedTransition(animationRoot, null);
			switch (state) {
			case 0:
				removeOrCancelArea.setVisibility(View.VISIBLE);
				break;
			case 1:
				removeOrCancelArea.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			LOG.e(e);
		}
	}

	public void onLoaderReset(Loader<ArrayList<MultiSendEntry>> loader) {
		LOG.t("onLoaderReset() Start.");
		if (this.historyAdapter != null) {
			// Clears the adapter so it stops holding the result of the reset loader.
			this.historyAdapter.setItems(null);
		}
	}

	public Loader<ArrayList<MultiSendEntry>> onCreateLoader(int id, Bundle args) {
		LOG.t("onCreateLoader() Start.");
		// Uses the host bound in onAttach; it is null after onDetach.
		return this.historyListener.createHistoryLoader(id, args);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LOG.i("onActivityCreated Start.");
		setHasOptionsMenu(true);
		// initLoader reuses an existing loader 0 and creates one only if there is none.
		LoaderManager.getInstance(this).initLoader(0, null, this);
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		LOG.i("onAttach() Start.");
		// The host must implement HistoryActionListener, or attaching fails with
		// IllegalStateException.
		if ((activity instanceof HistoryActionListener)) {
			this.historyListener = ((HistoryActionListener) activity);
		} else {
			throw new IllegalStateException("Activity must implement fragment's callbacks.");
		}
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		LOG.i("onCreateOptionsMenu() Start.");
		// Both menu items are added only when the host reports that history can be managed.
		if ((this.historyListener != null) && (this.historyListener.canManageHistory())) {
			MenuItem item = menu.add(SendHistoryFragment.this.getActivity().getString(R.string.menu_delete_all));
			item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				public boolean onMenuItemClick(MenuItem item) {
					ConfirmDialogFragment dialog = new ConfirmDialogFragment();
					dialog.setTitleId(R.string.confitm_delete_history_title);
					dialog.setMessageId(R.string.confitm_delete_history_all);
					dialog.setPositiveButton(new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Goes ahead only if the host's isDeleteConfirmed returns true; the
							// local list is then cleared and a reload fetches what remains.
							if (SendHistoryFragment.this.historyListener.isDeleteConfirmed()) {
								SendHistoryFragment.this.historyItems.clear();
								SendHistoryFragment.this.historyAdapter.notifyDataSetInvalidated();
								SendHistoryFragment.this.reloadHistory();
							}
						}
					});
					dialog.show(SendHistoryFragment.this.getActivity().getSupportFragmentManager(), "all");

					// Returning false lets the menu's normal item handling continue.
					return false;
				}
			});
			MenuItem selectItem = menu.add(SendHistoryFragment.this.getActivity().getString(R.string.menu_favorite_delete_selection));
			selectItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				public boolean onMenuItemClick(MenuItem item) {
					ArrayList<MultiSendEntry> entries = SendHistoryFragment.this.historyAdapter.getItems();
					// Remove mode starts only when the adapter holds at least one entry.
					if ((entries != null) && (entries.size() > 0)) {
						SendHistoryFragment.this.setActionAreaState(0);
						SendHistoryFragment.this.historyAdapter.setRemoveMode(true);
						SendHistoryFragment.this.historyAdapter.notifyDataSetInvalidated();
					}

					return false;
				}
			});
			// 0 is SHOW_AS_ACTION_NEVER, which keeps "delete all" in the overflow menu.
			MenuItemCompat.setShowAsAction(item, 0);

			// Each time the menu is built the screen returns to normal mode: the bar is hidden,
			// the box unchecked, remove mode ended and the list reloaded. historyAdapter must
			// already exist, so onCreateView must have run.
			setActionAreaState(1);
			setCheckAllChecked(false);
			this.historyAdapter.setRemoveMode(false);
			reloadHistory();
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LOG.i("onCreateView() Start.");
		View v = inflater.inflate(R.layout.fragment_im_send_history, container, false);

		animationRoot = v.findViewById(R.id.menu_animation_root);
		historyListView = ((ListView) v.findViewById(R.id.imsendhistory_history_listview));
		historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v2, int position, long id) {
				// Reads historyItems by position, so that list must line up with the rows shown.
				MultiSendEntry entry = SendHistoryFragment.this.historyItems.get(position);
				if (SendHistoryFragment.this.historyAdapter != null) {
					if (SendHistoryFragment.this.historyAdapter.isRemoveMode()) {
						ArrayList<MultiSendEntry> entries = SendHistoryFragment.this.historyAdapter.getItems();
						if (entries != null) {
							ArrayList<MultiSendEntry> items = new ArrayList();
							// Rebuilds the list with the entry at position toggled and every other
							// entry unchanged, then hands the new list to the adapter.
							for (int i = 0; i < entries.size(); i++) {
								if (i == position) {
									boolean checked = !entry.isSent();
									SendHistoryFragment.this.LOG.t("checked[" + checked + "]");
									// Unmarking any entry clears the box. Marking one leaves it to
									// updateCheckAllState: with three entries, two of them marked,
									// marking the third turns the box on.
									if (!checked) {
										try {
											SendHistoryFragment.this.setCheckAllChecked(false);
										} catch (Exception e) {
											SendHistoryFragment.this.LOG.e(e);
										}
									}
									entry.setSent(checked);
									items.add(entry);
								} else {
									SendHistoryFragment.this.LOG.t("ORG[" + entries.get(i).isSent() + "]");
									items.add(entries.get(i));
								}
							}
							SendHistoryFragment.this.historyAdapter.setItems(items);

							SendHistoryFragment.this.updateCheckAllState();
						}
					} else {
						// Outside remove mode a tap opens the detail view for that entry's
						// recipients, if a host is attached.
						MultiSendEntry entry2 = SendHistoryFragment.this.historyAdapter.getItem(position);
						String[] recipients = entry2.recipients;
						if (SendHistoryFragment.this.historyListener != null) {
							SendHistoryFragment.this.historyListener.openHistoryDetail(recipients);
						}
					}
				}
			}
		});
		// A long press toggles the entry's failed flag whatever the mode. Returning true consumes
		// the event, so no click follows it.
		historyListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View v2, int position, long id) {
				MultiSendEntry entry = SendHistoryFragment.this.historyItems.get(position);
				if (SendHistoryFragment.this.historyAdapter != null) {
					ArrayList<MultiSendEntry> entries = SendHistoryFragment.this.historyAdapter.getItems();
					if (entries != null) {
						ArrayList<MultiSendEntry> items = new ArrayList();
						for (int i = 0; i < entries.size(); i++) {
							if (i == position) {
								boolean checked = !entry.isFailed();
								SendHistoryFragment.this.LOG.t("checked[" + checked + "]");

								entry.setFailed(checked);
								items.add(entry);
							} else {
								SendHistoryFragment.this.LOG.t("ORG[" + entries.get(i).isFailed() + "]");
								items.add(entries.get(i));
							}
						}
						SendHistoryFragment.this.historyAdapter.setItems(items);
					}
				}
				return true;
			}
		});
		ArrayList<MultiSendEntry> emptylist = new ArrayList();
		// The adapter starts with one blank placeholder entry, which the first onLoadFinished
		// replaces.
		emptylist.add(new MultiSendEntry());
		this.historyAdapter = new SendHistoryAdapter(getActivity().getApplicationContext(), emptylist);
		this.historyAdapter.setCheckListener(this);
		this.historyAdapter.setRemoveMode(false);
		this.historyListView.setAdapter(this.historyAdapter);

		this.removeOrCancelArea = ((LinearLayout) v.findViewById(R.id.im_history_remove_or_cancel_area));
		// INVISIBLE keeps the bar in the layout so it can be measured. The first global layout
		// records its height, sets it to GONE, and removes the listener so this runs only once.
		this.removeOrCancelArea.setVisibility(View.INVISIBLE);
		this.removeOrCancelArea.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				SendHistoryFragment.this.removeAreaHeight = SendHistoryFragment.this.removeOrCancelArea.getHeight();
				SendHistoryFragment.this.removeOrCancelArea.setVisibility(View.GONE);

				SendHistoryFragment.this.removeOrCancelArea.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});
		CheckBox checkAll = (CheckBox) v.findViewById(R.id.im_history_check_all);
		// Uses a click listener, so only user taps run this and setCheckAllChecked from code does
		// not. Every entry's sent flag is set to the box's new state.
		checkAll.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				boolean isChecked = ((CheckBox) v).isChecked();
				SendHistoryFragment.this.LOG.t("onCheckedChanged [" + isChecked + "]");
				ArrayList<MultiSendEntry> entries = SendHistoryFragment.this.historyAdapter.getItems();
				if ((entries != null) && (entries.size() > 0)) {
					ArrayList<MultiSendEntry> items = new ArrayList();
					for (int i = 0; i < entries.size(); i++) {
						entries.get(i).setSent(isChecked);
						items.add(entries.get(i));
					}
					SendHistoryFragment.this.historyAdapter.setItems(items);

					SendHistoryFragment.this.updateCheckAllState();
				}
				// The list is refreshed even when it is empty.
				SendHistoryFragment.this.historyAdapter.notifyDataSetInvalidated();
			}
		});
		LinearLayout removeArea = (LinearLayout) v.findViewById(R.id.im_history_remove_selected_area);
		// Ends remove mode, asks the host to delete each marked entry by its id, ignores the
		// boolean results, then reloads to show what remains.
		removeArea.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SendHistoryFragment.this.setActionAreaState(1);
				SendHistoryFragment.this.historyAdapter.setRemoveMode(false);
				ArrayList<MultiSendEntry> entries = SendHistoryFragment.this.historyAdapter.getItems();
				if ((entries != null) && (entries.size() > 0)) {
					MultiSendEntry entry;
					for (int i = 0; i < entries.size(); i++) {
						entry = entries.get(i);
						if (entry.isSent()) {
							SendHistoryFragment.this.historyListener.deleteHistoryItem(entry.id);
						}
					}
				}
				SendHistoryFragment.this.reloadHistory();
			}
		});
		LinearLayout cancelArea = (LinearLayout) v.findViewById(R.id.im_history_cancel_area);
		// Clears the box and ends remove mode; the reload then gives the adapter the loader's new
		// result in place of the marked items.
		cancelArea.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SendHistoryFragment.this.setCheckAllChecked(false);
				SendHistoryFragment.this.setActionAreaState(1);

				SendHistoryFragment.this.historyAdapter.setRemoveMode(false);
				SendHistoryFragment.this.reloadHistory();
			}
		});
		this.progressBar = ((ProgressBar) v.findViewById(R.id.imsendhistory_progressbar));
		this.emptyView = ((TextView) v.findViewById(R.id.imsendhistory_empty));
		this.historyListView.setEmptyView(this.emptyView);

		// reloadHistory calls setListShown(false) again, so the progress bar stays up until the
		// first load ends.
		setListShown(false);

		reloadHistory();

		return v;
	}

	public void onDestroy() {
		LOG.t("onDestroy() Start.");
		super.onDestroy();
		// Unbinds the adapter and drops view and data references; the tap handlers and
		// getHistoryItems need these to be non-null.
		if (this.historyListView != null) {
			this.historyListView.setAdapter(null);
			this.historyListView = null;
		}
		this.historyAdapter = null;
		this.historyItems = null;
		this.removeOrCancelArea = null;
	}

	public void onDetach() {
		super.onDetach();
		LOG.i("onDetach() Start.");
		// Drops the host reference taken in onAttach.
		this.historyListener = null;
	}

	public void onLowMemory() {
		LOG.t("onLowMemory Start.");
		super.onLowMemory();
	}

	public void onResume() {
		LOG.t("onResume() Start.");
		super.onResume();
		// Reloads every time the fragment resumes.
		reloadHistory();
	}

	/**
	 * Callback from the adapter when a row's mark changes: false clears the box, and true checks
	 * whether every entry is now marked.
	 */
	public void setChecked(boolean isChecked) {
		if (!isChecked) {
			try {
				setCheckAllChecked(isChecked);
			} catch (Exception e) {
				LOG.e(e);
			}
		} else {
			updateCheckAllState();
		}
	}
}
