/*
 * Shows the favorite entries in a filterable list and passes the number of a tapped entry to the
 * host activity so it can place a call. The host activity is bound in onAttach and does two jobs:
 * it creates the loader and it receives the call. onCreateView builds the list, adapter and
 * progress bar, and reloadFavorites then restarts loader 0. When the load ends, onLoadFinished
 * stores a copy of the result, gives another copy to the adapter and reapplies any search text.
 * Every path that reads contacts first checks the contact permission; without it the view shows
 * only a notice.
 */
package app.contacts.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.history.DragFavoriteAdapter;

import com.zenlabex.android.endd.univerge.st.orca.service.common.ModelInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.common.contact.FavoriteViewItem;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.PermissionUtil;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.st500.ImPhoneBookActivity;
import com.zenlabex.android.endd.univerge.st.st500.R;

import java.util.ArrayList;

/**
 * 連絡先（お気に入り一覧）フラグメントです。
 *
 */
public class FavoriteListFragment2 extends Fragment
		implements LoaderManager.LoaderCallbacks<ArrayList<FavoriteViewItem>> {
	private static final iMeRuLogger LOG = iMeRuLogger.getLogger("iMeRuUI");
	/**
	 * お気に入り一覧取得ローダインターフェースです。
	 */
	public interface FavoriteLoaderProvider {

		/**
		 * Called from onCreateLoader with the id and args given to the LoaderManager; this
		 * fragment always passes id 0 and null args.
		 */
		Loader<ArrayList<FavoriteViewItem>> createFavoriteLoader(int id, Bundle bundle);
	}
	/**
	 * お気に入り電話かけインターフェースです。
	 */
	public interface OnFavoriteCallListener {

		/***
		 * 電話をかけます。
		 */
		void callNumber(String number);
	}
	/**
	 * リストビューです。
	 */
	private ListView favoriteListView;
	/**
	 * プログレスバーです。
	 */
	private ProgressBar progressBar;
	/**
	 * アダプタです。
	 */
	private DragFavoriteAdapter favoriteAdapter;
	/**
	 * フィルタです。
	 */
	private String queryText;
	/**
	 * Set back to 0 on every search text change; no other code in this class reads it.
	 */
	public int queryOffset = 0;
	/**
	 * フィルタの有無
	 */
	private boolean hasQuery = false;
	/**
	 * The last loaded result, as a shallow clone of the loader's list; it is null before the first
	 * load and after onDestroy.
	 */
	private ArrayList<FavoriteViewItem> favoriteItems;
	/**
	 * 連絡先情報読み込みロークラスです。
	 */
	FavoriteLoaderProvider loaderProvider;
	/**
	 * Bound to the main looper so the visibility changes posted by setListShown run on the UI
	 * thread.
	 */
	final Handler uiHandler = new Handler(Looper.getMainLooper());
	/**
	 * True from setListShown(false) until onLoadFinished clears it; the posted runnable reads it
	 * to decide whether to show the progress bar.
	 */
	boolean listLoading = false;
	private ConstraintLayout detailArea = null;
	private OnFavoriteCallListener favoriteCallListener = null;
	/**
	 * Set in onCreate from ModelInfo.isGT890; when true, onCreateView applies a weight to the
	 * detail area.
	 */
	private boolean isLargeScreen = false;

	/**
	 * 詳細エリアのレイアウト値を設定します。
	 */
	private void setDetailAreaPercent(float haba) {
		// detailArea must be non-null and its params must be ConstraintLayout params, otherwise
		// the cast throws; onCreateView passes 0.0 as the weight.
		ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) detailArea.getLayoutParams();
		params.horizontalWeight = haba;
		detailArea.setLayoutParams(params);
	}

	/**
	 * Marks loading at once but changes visibility later on the main thread; if the progress bar
	 * or list is still null when the runnable runs, nothing happens, which is the case on the
	 * permission-denied path.
	 */
	private void setListShown(boolean shown) {
		LOG.t("setListShown Start.");
		if (!shown) {
			listLoading = true;
		}

		this.uiHandler.post(new Runnable() {
			public void run() {
				if ((FavoriteListFragment2.this.progressBar != null)
						&& (FavoriteListFragment2.this.favoriteListView != null)) {
					LOG.i("setListShown(" + shown + ")...");
					if (shown) {
						FavoriteListFragment2.this.favoriteListView.setVisibility(View.VISIBLE);
						FavoriteListFragment2.this.progressBar.setVisibility(View.GONE);
					} else if (listLoading) {
						LOG.i("ProgressBar VISIBLE.");
						FavoriteListFragment2.this.favoriteListView.setVisibility(View.GONE);
						FavoriteListFragment2.this.progressBar.setVisibility(View.VISIBLE);
					} else {
						LOG.i("ProgressBar no action.");
					}
				}
			}
		});
	}

	/**
	 * An empty callback instance; registerPhoneBookListener stores it in the host's
	 * selectionCallback field.
	 */
	private final ImPhoneBookActivity.SelectionCallback phoneBookListener = new ImPhoneBookActivity.SelectionCallback() {
	};

	private void registerPhoneBookListener() {
		LOG.i("called");

		FragmentActivity activity = getActivity();
		// Only an ImPhoneBookActivity host gets the callback; any other host is left untouched.
		if ((activity instanceof ImPhoneBookActivity)) {
			((ImPhoneBookActivity) activity).selectionCallback = this.phoneBookListener;
		}
	}

	private ArrayList<FavoriteViewItem> copyList(ArrayList<FavoriteViewItem> inList) {
		// clone is shallow: the new list holds the same FavoriteViewItem objects, and inList must
		// be non-null.
		ArrayList<FavoriteViewItem> outList = (ArrayList) inList.clone();

		return outList;
	}

	private void reloadFavorites() {
		LOG.t("reload Start.");
		// Without permission the reload does nothing at all. With it, restartLoader drops any
		// existing loader 0 and builds a new one through onCreateLoader.
		if (PermissionUtil.checkPermissionContactAndUseAddressBook(
				getActivity().getApplicationContext())) {
			setListShown(false);

			LoaderManager.getInstance(this).restartLoader(0, null, this);
		}
	}

	public void onLoaderReset(Loader<ArrayList<FavoriteViewItem>> loader) {
		LOG.t("onLoaderReset Start.");
		// Clears the adapter so it stops holding the result of the reset loader.
		if (PermissionUtil.checkPermissionContactAndUseAddressBook(
				getActivity().getApplicationContext())) {
			if (this.favoriteAdapter != null) {
				this.favoriteAdapter.setData(null);
			}
		}
	}

	public Loader<ArrayList<FavoriteViewItem>> onCreateLoader(int id, Bundle args) {
		LOG.t("onCreateLoader");
		return loaderProvider.createFavoriteLoader(id, args);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		LOG.t("onActivityCreated Start.");
		super.onActivityCreated(savedInstanceState);

		// A non-null "query" argument fixes the search text; the options menu and its search view
		// are set up only when there is no such argument.
		Bundle bundle = getArguments();
		if (bundle != null) {
			String query = bundle.getString("query");
			if (query != null) {
				this.hasQuery = true;
				this.queryText = query;
			}
		}
		if (!this.hasQuery) {
			setHasOptionsMenu(true);
		}

		if (PermissionUtil.checkPermissionContactAndUseAddressBook(
				getActivity().getApplicationContext())) {
			// initLoader reuses an existing loader 0 and creates one only if there is none.
			LoaderManager.getInstance(this).initLoader(0, null, this);
		}
		LOG.t("onActivityCreated End.");
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		LOG.t("onAttach Start.");
		// The host must implement FavoriteLoaderProvider. It is also cast to
		// OnFavoriteCallListener, and that cast throws ClassCastException if the host lacks it.
		if ((activity instanceof FavoriteLoaderProvider)) {
			this.loaderProvider = ((FavoriteLoaderProvider) activity);
			favoriteCallListener = ((OnFavoriteCallListener) activity);
		} else {
			throw new IllegalStateException("Activity must implement fragment's callbacks.");
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LOG.t("onCreate Start.");
		isLargeScreen = ModelInfo.isGT890(getContext());
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		LOG.t("onCreateOptionsMenu() Start.");

		// 権限が許可されている場合のみ、メニューの取得
		if (PermissionUtil.checkPermissionContactAndUseAddressBook(
				getActivity().getApplicationContext())) {

			// The search view is looked up in the activity's layout, not in this fragment's view.
			SearchView searchView = (SearchView) getActivity().findViewById(R.id.search_view);
			// If StringHelper.isNotNullAndNone rejects the text, the filter and the search field
			// are cleared. Otherwise the stored text is put back and submitted.
			if (!StringHelper.isNotNullAndNone(this.queryText)) {
				this.queryText = null;
				if (this.favoriteAdapter != null) {
					this.favoriteAdapter.getFilter().filter(null);
				}
				searchView.setQuery("", false);
				LOG.t("mCurFilter setQuery");
				searchView.clearFocus();
			} else {
				searchView.setQuery(this.queryText, true);
			}
			searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

				public boolean onQueryTextSubmit(String query) {
					LOG.t("onQueryTextSubmit [" + query + "]");
					return false;
				}

				public boolean onQueryTextChange(String newText) {
					LOG.t("onQueryTextChange [" + newText + "]");

					FavoriteListFragment2.this.queryOffset = 0;
					// Empty text becomes null, so filter(null) shows every row and onLoadFinished
					// does not reapply a filter.
					FavoriteListFragment2.this.queryText = (TextUtils.isEmpty(newText)
							? null
							: newText);

					LOG.t("mCurFilter[" + FavoriteListFragment2.this.queryText + "]");

					FavoriteListFragment2.this.favoriteAdapter.getFilter().filter(
							FavoriteListFragment2.this.queryText);
					return true;
				}
			});
			// Loads again after the search state is set, so the new data is filtered by the
			// current text.
			reloadFavorites();
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LOG.t("onCreateView Start.");
		View v = inflater.inflate(R.layout.fragment_favorite, container, false);

		// 権限が許可されていない場合、その旨表示
		if (PermissionUtil.checkPermissionContactAndUseAddressBook(
				getActivity().getApplicationContext())) {
			this.favoriteListView = ((ListView) v.findViewById(R.id.contacts_listview));
			this.favoriteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v2, int position, long id) {
					LOG.t("onItemClick Start. position=" + position);
					try {
						SearchView actionView = (SearchView) getActivity().findViewById(R.id.search_view);
						actionView.setVisibility(View.GONE);
						actionView.invalidate();

						FavoriteViewItem item = favoriteAdapter.getItem(position);

						// The row is read from the adapter, the source the list displays. Any
						// exception, for example a missing search view, is logged and no call is
						// made.
						favoriteCallListener.callNumber(item.getNumber());

					} catch (Exception ex) {
						LOG.e("error", ex);
					}
				}
			});
			ArrayList<FavoriteViewItem> emptylist = new ArrayList<FavoriteViewItem>();
			// The adapter starts with one blank placeholder item, which the first onLoadFinished
			// replaces through setData.
			emptylist.add(new FavoriteViewItem());
			this.favoriteAdapter = new DragFavoriteAdapter(getActivity().getApplicationContext(), emptylist);
			this.favoriteAdapter.setDialHidden(true);
			this.favoriteListView.setAdapter(this.favoriteAdapter);

			TextView emptyView = (TextView) v.findViewById(android.R.id.empty);
			this.favoriteListView.setEmptyView(emptyView);
			emptyView.setVisibility(View.VISIBLE);

			this.progressBar = ((ProgressBar) v.findViewById(R.id.progressbar));

			registerPhoneBookListener();
			reloadFavorites();
		}
		else {
			// In the permission-denied branch only the notice is set up; the adapter and progress
			// bar stay null, so later reloads and setListShown calls do nothing.
			this.favoriteListView = ((ListView) v.findViewById(R.id.contacts_listview));
			TextView notUse = (TextView) v.findViewById(android.R.id.empty);
			notUse.setText(R.string.contact_not_use);
			notUse.setVisibility(View.VISIBLE);
		}
		// On a large screen the detail area is found and given weight 0.0, if the layout has one.
		if (isLargeScreen) {
			// 連絡先一覧の幅を設定
			if (v != null) {
				detailArea = v.findViewById(R.id.favoriteFragmentDetailArea);
				if (detailArea != null) {
					setDetailAreaPercent(0.0F);
				}
			}
		}
		LOG.t("onCreateView End.");
		return v;
	}

	/**
	 * Drops the adapter and the data; after this getFavoriteItems throws, because favoriteItems is
	 * null.
	 */
	public void onDestroy() {
		LOG.t("onDestroy Start.");
		super.onDestroy();
		if (this.favoriteListView != null) {
			this.favoriteListView.setAdapter(null);
			this.favoriteListView = null;
		}
		this.favoriteAdapter = null;
		this.favoriteItems = null;
		LOG.t("onDestroy End.");
	}

	public void onLowMemory() {
		LOG.t("onLowMemory Start.");
		super.onLowMemory();
	}

	public void onResume() {
		LOG.t("onResume Start.");
		super.onResume();
		// Reloads every time the fragment resumes, which shows the progress bar again until the
		// load ends.
		reloadFavorites();
		LOG.t("onResume End.");
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public ArrayList<FavoriteViewItem> getFavoriteItems() {
		// Returns a new list, so callers can change it without touching favoriteItems; it throws
		// if nothing has loaded yet.
		return new ArrayList(this.favoriteItems);
	}

	public void onLoadFinished(Loader<ArrayList<FavoriteViewItem>> loader,
			ArrayList<FavoriteViewItem> data) {
		LOG.t("onLoadFinished Start.");

		if (PermissionUtil.checkPermissionContactAndUseAddressBook(
				getActivity().getApplicationContext())) {
			// Stored before the adapter check, so getFavoriteItems works even when no adapter
			// exists.
			this.favoriteItems = copyList(data);
			if (this.favoriteAdapter != null) {
				ArrayList<FavoriteViewItem> items = getFavoriteItems();
				this.favoriteAdapter.setData(items);
				// Both branches apply the same test. setData has replaced the data, so any
				// non-empty queryText is applied again. For example, with the text "ab", a reload
				// first shows the full list and then filter("ab") narrows it.
				if (!this.hasQuery) {
					if ((this.queryText != null) && (this.queryText.length() > 0)) {
						this.favoriteAdapter.getFilter().filter(this.queryText);
					}
				} else if ((this.queryText != null) && (this.queryText.length() > 0)) {
					this.favoriteAdapter.getFilter().filter(this.queryText);
				}
				if (this.progressBar != null) {
					// Clearing listLoading makes any setListShown(false) post that has not yet run
					// leave the views alone.
					this.listLoading = false;
					this.progressBar.setVisibility(View.GONE);
				}
			}
		}
	}
}
