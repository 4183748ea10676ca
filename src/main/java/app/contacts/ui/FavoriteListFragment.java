/*
 * Displays favorite entries delivered by a loader that the host activity creates, and lets the
 * user search them, mark entries for removal, delete them all, or drag them into a new order. The
 * host activity must implement both FavoriteDataSource (loader, removal, sort commit, delete-all,
 * dialing) and FavoriteFragmentHost (menu visibility, starting the detail screen), or onAttach
 * throws. The int field mode (0 normal, 1 delete, 2 sort) is switched only through changeMode and
 * decides which toolbar shows, what a row tap does and how onLoadFinished restores the list.
 * Loaded data flows through onLoadFinished into the DragFavoriteAdapter with the current search
 * filter reapplied; each edit is sent to the data source and followed by reload, which restarts
 * loader 0.
 */
package app.contacts.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.zenlabex.android.endd.univerge.st.orca.service.common.contact.ContactItem;
import com.zenlabex.android.endd.univerge.st.orca.service.common.contact.FavoriteViewItem;
import com.zenlabex.android.endd.univerge.st.orca.service.common.customview.MultiLanguageTextView;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.PermissionUtil;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ArrayParcel;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ProfileListInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ProfileRecord;
import com.zenlabex.android.endd.univerge.st.st500.ContactDetailActivity;
import com.zenlabex.android.endd.univerge.st.st500.MainActivity;
import com.zenlabex.android.endd.univerge.st.st500.R;
import com.zenlabex.android.endd.univerge.st.st500.customview.DragFavoriteListView;

import app.contact.BitmapCache;
import app.contact.ContactUtil;
import app.dialog.ConfirmDialogFragment;
import app.history.DragFavoriteAdapter;

import java.util.ArrayList;

/**
 * 外線番号リスト一覧フラグメントクラス
 */
public class FavoriteListFragment extends Fragment 
						 implements LoaderManager.LoaderCallbacks<ArrayList<FavoriteViewItem>> 
						          , DragFavoriteAdapter.FavoriteActionListener
{
	/**
	 * Shared logger; every lifecycle step and user action below writes trace or info lines through
	 * it.
	 */
	private static final iMeRuLogger LOGGER = iMeRuLogger.getLogger("iMeRuUI");
	/**
	 * Current search text, or null when no search is active; set by the SearchView listener,
	 * reapplied after each load and after the select-all click, and kept across a trip to the
	 * detail screen when mPendingRestore is set.
	 */
	private String mCurFilter;

    /** アダプタ.  */
	private DragFavoriteAdapter mAdapter;
	/** リストビュー */
	private DragFavoriteListView mListView = null;
    /** 進捗バー. */
	private ProgressBar mProgressBar = null;
	/**
	 * 外線番号リスト一覧フラグメント操作コールバック.
	 */
	public interface FavoriteDataSource extends DialogClickListener
	{
	    /**
	     * ローダ生成. 
	     * @param id ID
	     * @param args 引数
	     * @return ローダ
	     */
		Loader<ArrayList<FavoriteViewItem>> createFavoriteLoader(int id, Bundle args);
		/**
		 * 外線番号リスト削除.
		 * @param profileRecord プロファイルデータ
		 * @return 処理結果
		 */
		int removeFavorite(ProfileRecord profileRecord);

		/**
		 * Returns the profile used to narrow the contact data shown on the detail screen when
		 * profile filtering is on; a null result makes the row tap fall back to the unfiltered
		 * contact data list.
		 */
		public ArrayParcel getCurrentProfile();
        
        /**
         * 外線番号リスト移動順序変更.
         * @param profileRecords プロファイルレコード
         * @return 処理結果
         */
	    public int commitSortOrder(ProfileRecord[] profileRecords);
	    /**
	     * 外線番号リスト全件削除.　
	     * @return 処理結果
	     */
	    public int deleteAllFavorites();
	}
	/**
	 * Callbacks into the host activity for the options menu and for opening the detail screen;
	 * changeMode uses the three menu methods to show the delete and search items only while sort
	 * mode is active.
	 */
	public interface FavoriteFragmentHost
	{
		/**
		 * Asks the host to rebuild its menu so the visibility set by the two calls below takes
		 * effect.
		 */
		public void refreshMenu();
		
		/**
		 * Shows or hides the host's delete menu item.
		 */
		public void setDeleteVisible(boolean visible);

		/**
		 * Shows or hides the host's search menu item.
		 */
		public void setSearchVisible(boolean visible);
		
		/**
		 * Starts the detail screen for a tapped row; the intent carries the contact under the
		 * extra key CONTACTINFO.
		 */
		public void startDetailActivity(Intent intent);
	}
	
    /** リスト選択ビュー位置. */
	public int mViewPosition = 0;
	
    /** 処理モード.  <br /><br />
    * 0:通常
    * 1:項目削除
    * 2:リスト並び替え
    */
	private int mode = 0;
    /** ハンドラ. */
    final Handler handler = new Handler(Looper.getMainLooper());

    /** 項目削除ツールバー.  */
	ConstraintLayout 	mRemoveOrCancelArea = null;
    /** リスト並び替えツールバー.  */
	ConstraintLayout 	mSortArea = null;
    /** 全件有効/無効チェックボックス.  */
	CheckBox 			mCheckAllBox = null;
	/** メニューツールバー高さ.  */
	int toolbarOffset = 0;

	/** リソース. */
    private Resources    	mResources = null;
    /**
     * Height in pixels the menu guideline is moved to so the delete or sort toolbar becomes
     * visible; set once in onCreate from computeDpOffset.
     */
    private int				favoriteOffset = 0;
    
    /** データソースインターフェース. */
    private FavoriteDataSource mDataSource;
    /**
     * Host activity as FavoriteFragmentHost, assigned in onAttach and used from changeMode, the
     * options menu and row taps.
     */
    private FavoriteFragmentHost mFragmentHost;
    
    /**
	 * 外線番号リスト選択解除処理.
	 */
    private void clearSearch() 
    {
    	// Every step runs inside the try so that a missing search view or a null adapter is only
    	// logged and the mode change that called this still goes on.
    	try
    	{
    		// Clearing the stored filter first keeps a later onLoadFinished from reapplying the
    		// old search.
    		mCurFilter = null; 
     		mAdapter.getFilter().filter(null);
     		SearchView searchView = (SearchView)getActivity().findViewById(R.id.search_view);
     		// Passing false empties the query without submitting it; the query text listener may
     		// still receive the change and filter with null.
     		searchView.setQuery("", false);
     		searchView.clearFocus();
     		searchView.setVisibility(View.GONE);
     		searchView.invalidate();
    	}
    	catch (Exception e)
    	{
    		LOGGER.logException(e);
    	}
    }
    /**
     * 40dp をピクセルに換算.
     * @return ピクセル数
     */
    private int computeDpOffset() 
    {
        // Converts 40dp to pixels and truncates; for example density 2.625 gives 105.0, so 105,
        // and density 1.5 gives 60.
        float ret = mResources.getDisplayMetrics().density * 40f;
        return (int)ret;
    }

    /**
     * リストビュー再読み込み.
     * @param restart お気に入りをクリアしてから読み込む
     */
    private void reload(boolean restart) 
    {
    	// Reloads the list by restarting loader 0, showing the progress bar until onLoadFinished;
    	// with restart true the cached favorites in MainController are cleared first so the loader
    	// reads fresh data.
    	LOGGER.logTrace("reload() Start.");
    	// パーミッションが許可されていない場合何もせず終了
        if(!PermissionUtil.checkPermissionContactAndUseAddressBook(getActivity().getApplicationContext()))
        {
            // Without the contacts permission nothing is loaded, the progress bar is not shown and
            // the list keeps what it has.
            return;
        }

        // Marks the progress bar as wanted before the restart, so the posted runnable knows
        // whether a load is still pending when it runs.
        setListShown(false);
        if (restart)
        {
        	MainController.clearFavorite();
        }
        // restartLoader drops the previous loader's data and calls onCreateLoader again, unlike
        // initLoader in onActivityCreated, which reuses an existing loader with the same id 0.
        LoaderManager.getInstance(this).restartLoader(0, null, this);
    }
    /**
     * 進捗状況更新.
     * @param shown true:外線番号リストを表示し、進捗状況を非表示にする
     *      false:進捗状況を表示し、外線番号リストを非表示にする
     */
    private  void setListShown(boolean shown) 
    {
    	// Swaps list and progress bar visibility on the main thread through handler; calls before
    	// onCreateView has set both views do nothing.
    	LOGGER.logInfo("setListShown() Start. [" + shown +"]");
    	// The flag is set here, outside the post, so an onLoadFinished that runs before the posted
    	// runnable can clear it and stop the progress bar from appearing after the data is already
    	// shown.
    	if (!shown) mProgressVisible = true;
    	handler.post(new Runnable() 
		{
			public void run() {
				// Both views are null before onCreateView and mListView again after onDestroy, so
				// the posted work is skipped then.
				if (null != mProgressBar && null != mListView)
				{
					LOGGER.logInfo("setListShown(" + shown+")...");

					if(shown) {
						mListView.setVisibility(View.VISIBLE);
						mProgressBar.setVisibility(View.GONE);
					} else {
				    	// mProgressVisibleがfalseなら処理終了
				    	if(mProgressVisible) {
							LOGGER.logInfo("ProgressBar VISIBLE.");
							mListView.setVisibility(View.GONE);
							mProgressBar.setVisibility(View.VISIBLE);
				    	} else {
							LOGGER.logInfo("ProgressBar no action.");
				    	}
					}
				}
			}       	
 		});
    }
    
    /**
     * Registers list callbacks on the activity when it is a MainActivity; any other host gets
     * none, so tab changes and main-load notifications never reach this fragment.
     */
    private void setupMainCallback() 
    {
    	Activity a = getActivity();
    	if (a instanceof MainActivity)
    	{
    		((MainActivity)a).favoriteCallback = new MainActivity.ContactListView()
    		{

				@Override
				public void onTabChanged(String newTab, String oldTab) 
				{				
					LOGGER.logTrace("onTabChanged");
					// A new tab starts at the top with no search, so the saved position and filter
					// are dropped and the search box is emptied without submitting.
					mViewPosition = 0;
					
					mCurFilter = null;
					SearchView sv = (SearchView)getActivity().findViewById(R.id.search_view);
					if (null != sv)
					{
						sv.setQuery("", false);
						sv.clearFocus();
					}
					LOGGER.logTrace("mCurFilter["+mCurFilter+"]");
				}

				@Override
				public void clearList()
				{
			    	// Scrolls back to the first row; only in sort mode does it also leave sort
			    	// mode and reload without clearing the cached favorites.
			    	LOGGER.logTrace("onSearch() ["+mode+"]");
			    	mViewPosition = 0;
			    	mListView.setSelection(0);

			    	if (USE_HISTORY_EDIT_AS_CONTACT_CANCEL == mode)
			    	{
			    		changeMode(0);
				    	reload(false);
			    	}
				}
				
				@Override
				public void onMainLoadFinished()
				{
					// Only a resumed fragment reloads; otherwise the main load finishing is
					// ignored here.
					if(isResumed()) {
						LOGGER.logTrace("onMainLoadFinished() -> reload()");
						reload(true);
					}
				}

				@Override
				public boolean onBackKeyDown() {
					// Returning false leaves back key handling to the activity.
					return false;
				}

				@Override
				public void clearContactList() {
					
				}

				@Override
				public void onCreateTab() {
					
				}

				@Override
				public void onHide() {
					
				}

				@Override
				public void collapseSearch() {
					
				}
    	    };
    		
    	}
    }

    /**
     * 全選択/全選択解除処理.
     * @param checked true:全選択 false:全選択解除 
     */
	void setCheckAllState(boolean checked)
	{
		// The checkbox is null before onCreateView, so the exception is logged instead of thrown.
		try
    	{
			mCheckAllBox.setChecked(checked);
		}
		catch (Exception e)
        {
		    LOGGER.logException(e);
        }
    }
    /**
     * 全選択/全選択解除更新.
     */
    void updateCheckAllState()
    {
	    // Checks the select-all box when every item is marked for removal; the first unmarked item
	    // returns at once and leaves the box as it is, since unchecking is done by the callers.
	    try
		{
    		ArrayList<FavoriteViewItem> list = mAdapter.getItems();
    		if (null == list)
    		{
    			return;
    		}
    		for (FavoriteViewItem item:list)
        	{
    			if (item.isRemove() == false)
    			{
    				return;
    			}
        	}
			// Reached only after the loop found no item with isRemove false.
			setCheckAllState(true);
		}
		catch (Exception e)
        {
		    LOGGER.logException(e);
        }
    }
    /**
     * 進捗状況の表示フラグ.
     */
	boolean mProgressVisible = false;

	/** 詳細画面からの復帰時に検索条件を復元するフラグ. */
	private boolean mPendingRestore = false;

    /**
     * Receives the loader result: copies it into the adapter, reapplies any search, hides the
     * progress bar, then either gives the drag list its offset in sort mode or restores the saved
     * scroll position in other modes.
     */
    @Override
    public void onLoadFinished(Loader<ArrayList<FavoriteViewItem>> loader, 
    								ArrayList<FavoriteViewItem> data) 
    {
    	// data is dereferenced here for its size, so the loader must never deliver null.
    	LOGGER.logTrace("onLoadFinished Start. size["+data.size()+"]");
        if(PermissionUtil.checkPermissionContactAndUseAddressBook(getActivity().getApplicationContext()))
        {
	    	if (null != mAdapter)
	    	{
	    		// The adapter gets its own list object, separate from the one the loader
	    		// delivered; the items in it are shared.
	    		ArrayList<FavoriteViewItem> items = new ArrayList<FavoriteViewItem>(data);
		    	mAdapter.setData(items);
		    	if (null != mCurFilter && mCurFilter.length() > 0)
		        {
		    		// setData replaces the adapter contents without the filter, so an active
		    		// search is applied again to the new data.
		    		mAdapter.getFilter().filter(mCurFilter);
		        }
	    	}
	    	
	    	if (null != mProgressBar)
	    	{
	    		// Clearing the flag here makes any still pending setListShown(false) runnable skip
	    		// showing the progress bar.
	    		mProgressVisible = false;
		    	mProgressBar.setVisibility(View.GONE);
	    	}
        }
    	if (USE_HISTORY_EDIT_AS_CONTACT_CANCEL == mode)
    	{
	    	// In sort mode the drag list is given the toolbar height plus the 40dp toolbar offset,
	    	// so drag positions are measured against both bars.
	    	int actionbarHeight = this.getActivity().findViewById(R.id.tool_bar).getHeight();				
			mListView.setActionBarHeight(actionbarHeight+toolbarOffset);
		}
    	else
    	{
	    	try
	    	{
				if (null != mListView)
				{
					// The list's handler is null while its view is not attached to a window, in
					// which case the position is not restored.
					Handler h = mListView.getHandler();
			    	if (null != h)
			    	{
			    		// The 100 ms delay lets the list lay out the new rows before scrolling;
			    		// position 0 needs no scroll and is skipped.
			    		h.postDelayed(new Runnable()
		    			{
		    				public void run()
		    				{
		    					try
		    					{
		    						if (null != mListView  && mViewPosition > 0)
		    						{
		    							mListView.setSelection(mViewPosition);
		    						}
		    					}
		    					catch (Exception e)
		    					{
		    						LOGGER.logErrorWithCause("ListView.setSelection error",e);
		    					}
		    				}
		    			}, 100L);
			    	}
				}
			}
			catch (Exception e)
	    	{
				LOGGER.logException(e);
	    	}
    	}
    	LOGGER.logTrace("onLoadFinished End.");
    }
    
    //-----------------------------------------------------------------------------------------
    //
    // モード変更
   	// Delete/Sort/Search無し      mode = 0
   	// Delete/全件/個別チェック     mode = 1
   	// ソート                    mode = 2 
   	//
   	//-----------------------------------------------------------------------------------------
    /** 項目削除モード.  */
	static final private int USE_HISTORY_EDIT_AS_CONTACT = 1;
	/** リスト並び替えモード.  */
	static final private int USE_HISTORY_EDIT_AS_CONTACT_CANCEL = 2;
	/** メニューアニメーション.  */
    ConstraintLayout menuAnimationRoot = null;
    /** アドレス帳利用フラグ. */
	int addressBookMode = 1;

    /**
	 * リスト処理モード開始/解除.
	 * @param mode 処理モード
	 */
	public void changeMode(int mode)
	{
		// Enters the given mode; a call with the current mode returns at once and changes nothing,
		// including menu visibility.
		if (this.mode == mode)
		{
			return;
		}
		// The mode is stored before the switch, and reset below when there is nothing to delete or
		// sort.
		this.mode = mode; /* 処理モードを保存 */

		
		// The guideline position is edited on a copy of the current constraints and applied to
		// menuAnimationRoot, which moves the toolbar area in or out.
		ConstraintSet constraintSet = new ConstraintSet();
		constraintSet.clone(menuAnimationRoot);
		
		ArrayList<FavoriteViewItem> items = mAdapter.getItems();

		// Any mode change ends the search and unchecks the select-all box first.
		clearSearch();
		setCheckAllState(false);
		
		switch (mode)
		{
	   		case USE_HISTORY_EDIT_AS_CONTACT_CANCEL:
	   			// Sort mode needs at least one item; with none the toolbars are left untouched and
	   			// the mode is reset to 0 below.
	   			if(null != items  && 0 < items.size())
	   			{
			        // Moves the guideline down by favoriteOffset, 40dp, to reveal the sort
			        // toolbar.
			        constraintSet.setGuidelineBegin(R.id.favorite_menu_guideline, favoriteOffset);
			        constraintSet.applyTo(menuAnimationRoot);
					mRemoveOrCancelArea.setVisibility(View.GONE);
					mAdapter.setDeleteMode(false);
				    mSortArea.setVisibility(View.VISIBLE);
				    mAdapter.setSortMode(true);
				    
			        // Reloads without clearing cached favorites so the list is redrawn in sort
			        // mode; onLoadFinished then sets the drag offset because mode is 2.
			        reload(false);
	   			}
		    	break;
	   		case 0:
				mSortArea.setVisibility(View.GONE);
				// Guideline at 0 hides both toolbars; sort and delete flags are cleared on both
				// the list and the adapter.
				constraintSet.setGuidelineBegin(R.id.favorite_menu_guideline, 0);
				constraintSet.applyTo(menuAnimationRoot);
				mListView.setSortMode(false);
				mAdapter.setSortMode(false);
				mAdapter.setDeleteMode(false);
			    mRemoveOrCancelArea.setVisibility(View.GONE);
		    	break;
	   		case USE_HISTORY_EDIT_AS_CONTACT:
	   			// Delete mode likewise needs at least one item; it shows the remove/cancel toolbar
	   			// and turns on per-row removal marks.
	   			if(null != items  && 0 < items.size())
	   			{
			        constraintSet.setGuidelineBegin(R.id.favorite_menu_guideline, favoriteOffset);
			        constraintSet.applyTo(menuAnimationRoot);
			        mSortArea.setVisibility(View.GONE);
					mListView.setSortMode(false);
					mAdapter.setSortMode(false);
					mAdapter.setDeleteMode(true);
				    mRemoveOrCancelArea.setVisibility(View.VISIBLE);
	   			}
		    	break;
		}
		
		// With an empty or null item list the stored mode falls back to 0 whatever was requested,
		// so the menu below is set for normal mode.
		if(null == items || 0 == items.size())
		{
			this.mode = 0;
		}
		
		// The host shows its delete and search menu items only in sort mode and hides them in the
		// other two modes.
		if (USE_HISTORY_EDIT_AS_CONTACT_CANCEL == this.mode)
		{
    		mFragmentHost.setDeleteVisible(true);
    		mFragmentHost.setSearchVisible(true);
    		mFragmentHost.refreshMenu();
		}
		else
		{
			mFragmentHost.setDeleteVisible(false);
    		mFragmentHost.setSearchVisible(false);
    		mFragmentHost.refreshMenu();
		}
		
	}
	
    /**
     * When the loader is reset the adapter is emptied, if the permission still holds and the
     * adapter exists.
     */
    @Override
    public void onLoaderReset(Loader<ArrayList<FavoriteViewItem>> loader) 
    {
    	int addressBookMode = GuiPreferenceHelper.getUseAddressBook(getActivity().getApplicationContext());
    	LOGGER.logTrace("onLoaderReset Start. ["+addressBookMode+"]");
        if(PermissionUtil.checkPermissionContactAndUseAddressBook(getActivity().getApplicationContext()))
        {
	    	if (null != mAdapter)
	    	{
	            mAdapter.setData(null);
	    	}
        }
    }
 

    /**
     * Loader creation is delegated to the host's data source; id and args pass through unchanged.
     */
    @Override
    public Loader<ArrayList<FavoriteViewItem>> onCreateLoader(int id, Bundle args) 
    {
    	LOGGER.logTrace("onCreateLoader");
		return mDataSource.createFavoriteLoader(id, args);
	}
    
    //=====================================================
    //
    //	外線番号リスト削除処理
    //
    //=====================================================
    
    /**
	 * 発信 (a tap on the row's call button).
	 */  
	@Override
	public void onCallClick(String number)  
	{
		// Each row action is forwarded to the data source with the row's number, so dialing is
		// handled by the host activity.
		mDataSource.onDialClick(number);
	}
    
    /**
	 * 発信 (a long press on the call button).
	 */  
	@Override
	public void onCallLongClick(String number)  
	{
		mDataSource.onFragmentDialLongClick(number);
	}
	
    /**
	 * ビデオ発信.
	 */  
	@Override
	public void onVideoCallClick(String number)  
	{
		mDataSource.onFragmentVideoDialClick(number);
	}

	/**
	 * IM.
	 * @param displayName 表示名
	 * @param number 番号
	 * @param photoId 写真ID
	 */  
	@Override
	public void onImClick(String displayName, String number, int photoId)  
	{
		// Passes the display name, number and photo id to the host's IM handler.
		mDataSource.onImButtonClick(displayName, number, photoId);
	}
	
	//=====================================================
	//
	//   リスト並び替えタップ
	//
	//=====================================================
	/**
	 * 外線番号リストタップ処理.
	 * @param touched タップフラグ
	 */
    @Override
    public void onReorderTouch(boolean touched) 
    {
    	// Called by the adapter when the reorder handle is pressed or released; dragging on the
    	// list is enabled only while the handle is held.
    	LOGGER.logTrace("onFavoriteReorderTouch("+ touched+")");
		mListView.setSortMode(touched);
    }
    
	/**
	 * 処理モード更新.
	 * @param checked true:削除対象 false:削除キャンセル
	 */
	@Override
	public void setChecked(boolean checked) 
	{
		// Called by the adapter when a row's removal mark changes: clearing any mark unchecks
		// select-all, and setting one checks it only if all rows are now marked.
		if(!checked)
		{
			try
			{
				setCheckAllState(checked);
			}
			catch (Exception e)
            {
			    LOGGER.logException(e);
            }
		}
		else
		{
			updateCheckAllState();
		}
		
	}
	

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) 
    {
    	LOGGER.logTrace("onActivityCreated Start.");
        super.onActivityCreated(savedInstanceState);
        
        // オプションメニューを利用する
        setHasOptionsMenu(true);

        // initLoader reuses loader 0 if it already exists, so a recreated view gets the previous
        // result without a new load; without the permission no loader is started.
        if(PermissionUtil.checkPermissionContactAndUseAddressBook(getActivity().getApplicationContext()))
        {
	        // Prepare the loader.  Either re-connect with an existing one,
	        // or start a new one.
	        LoaderManager.getInstance(this).initLoader(0, null, this);
        }
        LOGGER.logTrace("onActivityCreated End.");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAttach(Activity activity) 
    {
    	// Both interfaces are checked separately and both must be implemented by the activity, or
    	// attaching fails with IllegalStateException.
    	LOGGER.logTrace("onAttach Start.");
        super.onAttach(activity);
        // ホスト Activity のコールバックをセット
        if (!(activity instanceof FavoriteDataSource)) 
        {
			throw new IllegalStateException("Activity must implement fragment's callbacks.");
		}

		mDataSource = (FavoriteDataSource) activity;
		
		if (!(activity instanceof FavoriteFragmentHost)) 
        {
			throw new IllegalStateException("Activity must implement fragment's callbacks.");
		}

		mFragmentHost = (FavoriteFragmentHost) activity;
		LOGGER.logTrace("onAttach End.");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	// Reads resources and registers the main callbacks; mResources must be set before
    	// computeDpOffset, which reads the display metrics from it.
    	LOGGER.logTrace("onCreate Start.");

        super.onCreate(savedInstanceState);

        mResources = this.getResources();
        
        // Every new fragment instance starts scrolled to the top.
        mViewPosition = 0;

        TypedValue typedValue = new TypedValue();
        mResources.getValue(R.dimen.fragment_detail_layout_weight_visible, typedValue, true);
        
        setupMainCallback();
        
        favoriteOffset = computeDpOffset ();
        
        LOGGER.logTrace("onCreate End.");
    }
    
    //=====================================================
    //
    //	オプションメニュー選択時コール
    //
    //=====================================================
    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) 
    {
    	// Builds three menu items (delete all, delete selected, sort), restores or clears the
    	// search, installs the query listener and resets to normal mode; all of it only when the
    	// permission check passes.
    	LOGGER.logTrace("onCreateOptionsMenu() Start.");
    	LOGGER.logTrace("onCreateOptionsMenu Start. ["+GuiPreferenceHelper.getUseAddressBook(this.getContext())+"]");
        if(PermissionUtil.checkPermissionContactAndUseAddressBook(getActivity().getApplicationContext()))
        {
	        menu.add(getActivity().getString(R.string.menu_favorite_delete_all)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

	            @Override
	            public boolean onMenuItemClick(MenuItem item) 
	            {
	            	// Delete-all asks for confirmation; only the positive button deletes
	            	// everything through the data source and reloads with the cache cleared.
	            	ConfirmDialogFragment dlg = new ConfirmDialogFragment();
	            	dlg.setTitleId(R.string.confirm_delete_favorite_title);
	            	dlg.setMessageId(R.string.confirm_delete_favorite_all);
	            	dlg.setPositiveButton(new DialogInterface.OnClickListener()
	            	{
	            		public void onClick(
	            			DialogInterface dialog, int which) 
	            		{
	            			LOGGER.logTrace("onClick DeleteAll Start.");
	            			mDataSource.deleteAllFavorites();
	            			reload(true);
	            		}
	            	});
	            	dlg.show(getActivity().getSupportFragmentManager(), "all");
	            	
	                // Returning false from these click listeners does not consume the selection.
	                return false;
	            }
	        });			        
	        menu.add(getActivity().getString(R.string.menu_favorite_delete_selection)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
	
	            @Override
	            public boolean onMenuItemClick(MenuItem item) 
	            {
	            	// Enters delete mode; with an empty list changeMode leaves the mode at 0.
	            	changeMode(USE_HISTORY_EDIT_AS_CONTACT);
	                return false;
	            }
	        });
	        menu.add(getActivity().getString(R.string.menu_favorite_sort)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
	
	            @Override
	            public boolean onMenuItemClick(MenuItem item) 
	            {
	            	// Enters sort mode, which reloads the list once the toolbar is shown.
	            	changeMode(USE_HISTORY_EDIT_AS_CONTACT_CANCEL);
	                return false;
	            }
	        });
	        
	        LOGGER.logTrace("mCurFilter["+mCurFilter+"]");
        	SearchView searchView = (SearchView)getActivity().findViewById(R.id.search_view);
   			// mPendingRestore is set only when a row opened the detail screen, so a search is
   			// restored on returning from there; submitting the query with true reruns the filter.
   			if (mPendingRestore && StringHelper.isNotNullAndNone(mCurFilter))
			{
				mFragmentHost.setSearchVisible(true);
				searchView.setQuery(mCurFilter, true);
				searchView.setVisibility(View.VISIBLE);
				searchView.invalidate();
			}
			else
			{
				 // In every other case the search is dropped and the search item hidden.
				 mCurFilter = null;
			
				 searchView.setQuery("", false);
				 LOGGER.logTrace("mCurFilter setQuery");
				 searchView.clearFocus();
				 mFragmentHost.setSearchVisible(false);
			}
   			
	   		// The restore is used once; later menu rebuilds clear the search.
	   		mPendingRestore = false;

        	searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() 
        	{
        		public boolean onQueryTextChange(String query){
        			LOGGER.logTrace("onQueryTextChange ["+query+"]");
                    // Every keystroke resets the saved position and filters the adapter; empty
                    // text becomes null so the full list shows.
                    mViewPosition = 0;
                    mCurFilter = !TextUtils.isEmpty(query) ? query : null;
            	    LOGGER.logTrace("mCurFilter[" + mCurFilter + "]");
                    // Returning true marks the change as handled here.
                    mAdapter.getFilter().filter(mCurFilter); //adapterの設定
                    return true;
        		}
        	
        	    public boolean onQueryTextSubmit(String query){
        		LOGGER.logTrace("onQueryTextSubmit ["+query+"]");
        		// Returning false lets the SearchView handle the submit itself.
        		return false;
        		}
        	});

            // Resets to normal mode; when the mode is already 0 the call returns at once, which
            // leaves a restored search in place.
            changeMode(0);
        }        
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) 
    {
    	// Inflates the layout and finds the toolbars; with the permission it wires every button,
    	// creates the adapter and list, otherwise it only shows an empty-list message.
    	LOGGER.logTrace("onCreateView Start.");
    	View blankView = inflater.inflate(R.layout.fragment_favorite, container, false);
    	// 1:選択キャンセルボタン
   	 	mRemoveOrCancelArea = (ConstraintLayout) blankView.findViewById(R.id.favorite_remove_or_cancel);
	    // リスト並び替えツールバー
	   	mSortArea = (ConstraintLayout) blankView.findViewById(R.id.favorite_sort_area);
	    // 全件/個別チェックボックス
	    mCheckAllBox = (CheckBox) blankView.findViewById(R.id.contact_check_all);
	    // Root whose guideline changeMode moves to show or hide the toolbars.
	    menuAnimationRoot = (ConstraintLayout) blankView.findViewById(R.id.menu_animation_root);
	

		// Read from preferences for the log line below.
		addressBookMode = GuiPreferenceHelper.getUseAddressBook(blankView.getContext());
    	LOGGER.logTrace("onCreateView Start. ["+addressBookMode+"]");
        if(PermissionUtil.checkPermissionContactAndUseAddressBook(getActivity().getApplicationContext()))
        {
		    mCheckAllBox.setOnClickListener(new View.OnClickListener() 
		    {
		        @Override
		        public void onClick(View v) 
		        {   
		        	// Select-all click: marks or unmarks every item for removal to match the box,
		        	// then rebuilds the adapter data.
		        	boolean isChecked = ((CheckBox)v).isChecked();
		        	
		        	LOGGER.logTrace("onCheckedChanged [" + isChecked + "]");
		        	ArrayList<FavoriteViewItem> list = mAdapter.getItems();
		        	ArrayList<FavoriteViewItem> slist = mAdapter.getItems();
		        	if (null != slist)
		        	{
		        		if (slist.size() > 0 && null != list && list.size() > 0)
		        		{
			        		ArrayList<FavoriteViewItem> items = new ArrayList<FavoriteViewItem>();
			        		// 全件無選択に変更 下記同じ.
			        		if (list.size() == slist.size())
			        		{
			        			for (int i=0; i<slist.size(); i++)
			    				{
			            			LOGGER.logTrace("["+slist.get(i).displayName+"] [" + isChecked + "]");
			            			slist.get(i).setRemove(isChecked);
			            			items.add(slist.get(i));
			    				}
			        		}
			        		else
			        		{
			        			boolean currentChecked = false;

			        			for (int i=0; i<list.size(); i++)
			    				{
			        				currentChecked = false;
			        				int j=0;
			        				for (j=0; j<slist.size(); j++)
			        				{
			        					if ( list.get(i).number.equals(slist.get(j).number) && list.get(i).favorite_type == slist.get(j).favorite_type)
			        					{
			        						currentChecked = true;
			        						break;
			        					}
			        				}
			        				
			        				if (currentChecked)
			        				{
			        					LOGGER.logTrace("["+list.get(i).displayName+"] [" + isChecked + "]");
			        					list.get(i).setRemove(isChecked);
			        					items.add(list.get(i));
			        				}
			        				else
			        				{
			        					LOGGER.logTrace("["+list.get(i).displayName+"]");
			        					list.get(i).setRemove(false);
			        					items.add(list.get(i));
			        				}
			    				}
			        		}
			    		
	            			// The rebuilt list replaces the adapter data, so the search filter is
	            			// applied again afterwards.
	            			mAdapter.setData(items);
		        		}
		        	}
		            
		            if (null != mCurFilter && mCurFilter.length() > 0)
		            {
		                mAdapter.getFilter().filter(mCurFilter); //adapterの設定
		            }
		            
		            // Invalidating forces every visible row to redraw its mark.
		            mAdapter.notifyDataSetInvalidated();
		        }
		    });
		    
		    LinearLayout sendArea = (LinearLayout)blankView.findViewById(R.id.favorite_remove_selected_area);
		    sendArea.setOnClickListener(new View.OnClickListener() 
		    {
	            @Override
	            public void onClick(View v) 
	            {
	            	// Remove-selected: leaves delete mode first, then sends one removal per marked
	            	// item and reloads with the cache cleared so the removals show.
	            	changeMode(0);
	            	ArrayList<FavoriteViewItem> list = mAdapter.getItems();
	            	if (null != list)
	            	{
		        		for (int i=0; i<list.size(); i++)
		        		{
		        			FavoriteViewItem item = list.get(i);
		        			if (item.isRemove()) 
		        			{
		        				// 項目選択済み.
		        				LOGGER.logTrace("Remove favorite [" + item.getDisplayName() +"]");
		        				// Each record identifies the favorite by its id as a string in
		        				// name, its favorite type in status, its unique id in path and its
		        				// profile id in accountId.
		        				ProfileRecord profileRecord = new ProfileRecord();
		        				profileRecord.name = String.valueOf(item.getId());
		        				profileRecord.status = item.getFavoriteType();
		        				profileRecord.path = item.getUniqueId();
		        				profileRecord.accountId = item.getProfile_id();
		        				
		        				mDataSource.removeFavorite(profileRecord);
		        			}
		        		}
		        		// 変更を反映させるためローダーをリストア
		        		reload(true);
	            	}
	            }
		    });
		    // 選択解除
		    MultiLanguageTextView sendCancelArea = (MultiLanguageTextView)blankView.findViewById(R.id.favorite_cancel_area);
		    // Cancel leaves delete mode without removing anything.
		    sendCancelArea.setOnClickListener(new View.OnClickListener() 
		    {
	            @Override
	            public void onClick(View v) 
	            {
	            	changeMode(0);
	            }
		    });
		    // リスト並び替え　確定
		    MultiLanguageTextView sendSortArea = (MultiLanguageTextView)blankView.findViewById(R.id.favorite_sort_commit_area);
	        sendSortArea.setOnClickListener(new View.OnClickListener() 
		    {
	            @Override
	            public void onClick(View v) 
	            {
	            	// Sort commit: one record per item in the current adapter order, with mode
	            	// holding the position; for displayed items A, B, C the records carry mode 0,
	            	// 1 and 2.
	            	ArrayList<FavoriteViewItem> list = mAdapter.getItems();
	            	ProfileRecord profileRecords[] = new ProfileRecord[list.size()];
	            	int cnt = 0;
	        		for (FavoriteViewItem item:list)
		        	{
	        			LOGGER.logTrace("Commit [" + item.getUniqueId() +"]");
	        			ProfileRecord profileRecord = new ProfileRecord();
	    				profileRecord.mode = cnt;
	        			profileRecord.name = String.valueOf(item.getId());
	    				profileRecord.status = item.getFavoriteType();
	    				profileRecord.path = item.getUniqueId();
	    				profileRecord.accountId = item.getProfile_id();
	        			profileRecords[cnt++] = profileRecord;
		        	}
	        		
	        		// コールバック送信
	        		mDataSource.commitSortOrder(profileRecords);

	            	changeMode(0);
	            	// 並び替えを反映させるためローダーをリストア
	            	reload(true);
	            }
		    });
		    // リスト並び替え　取消
		    MultiLanguageTextView sendSortCancelArea = (MultiLanguageTextView) blankView.findViewById(R.id.favorite_sort_cancel_area);
	        // Sort cancel only returns to normal mode; the order shown before the drag returns
	        // with the next load.
	        sendSortCancelArea.setOnClickListener(new View.OnClickListener() 
		    {
	            @Override
	            public void onClick(View v) 
	            {
	            	changeMode(0);

	            }
		    });
	        
	     // 選択リストの作成
	        mListView = (DragFavoriteListView) blankView.findViewById(R.id.contacts_listview);

	        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position,
	                    long id) {
	            	LOGGER.logTrace("onItemClick Start. position=" + position);
	            	try {
		            	// A row tap does nothing in sort mode, toggles the removal mark in delete
		            	// mode and opens the detail screen in normal mode.
		            	switch (mode) {
		            	case USE_HISTORY_EDIT_AS_CONTACT_CANCEL: 
			                // 並び替えモードでは何もしない
			            	break;

		            	case USE_HISTORY_EDIT_AS_CONTACT:
		            		// Delete mode: the tapped item is matched by number and favorite type
		            		// and its mark flipped; all other items are copied unchanged into the
		            		// new list.
		            		BitmapCache.clearCache();
		            		ArrayList<FavoriteViewItem> list = mAdapter.getItems();
		            		if (null != list)
		            		{
		                		ArrayList<FavoriteViewItem> items = new ArrayList<FavoriteViewItem>();
		                		FavoriteViewItem item = mAdapter.getItem(position);
		        				for (int i=0; i<list.size(); i++)
		        				{
		        					if (list.get(i).number.equals(item.number) && list.get(i).favorite_type == item.favorite_type)
		        					{
	    								boolean isChecked = !item.isRemove();
	    							    try
		        					    {
	    									if (!isChecked)
	    									{
	    										// Unmarking one row means not all rows are marked,
	    										// so the select-all box is unchecked at once.
	    										setCheckAllState(false);
	    									}
			        					}
			        					catch (Exception e)
			        		            {
			        					    LOGGER.logException(e);
			        		            }
		        						item.setRemove(isChecked);
			        					items.add(item);
		        					}
		        					else
		        					{
		        						items.add(list.get(i));
		        					}
		        				}
		
		            			mAdapter.setData(items);
		            			// Rechecks select-all after the new data is set, in case this tap
		            			// marked the last row.
		            			updateCheckAllState();
		            		}
		                	break;

		            	default:
		            		// クリックされた連絡先の詳細画面を表示する
		            		SearchView searchView = (SearchView)getActivity().findViewById(R.id.search_view);
		            		// The search box is hidden before leaving; the query stays in
		            		// mCurFilter for the restore on return.
		            		searchView.setVisibility(View.GONE);
		            		searchView.invalidate();
		            		FavoriteViewItem item = mAdapter.getItem(position);
         	                Intent i;
							i = new Intent(getActivity().getApplicationContext(),
							                   ContactDetailActivity.class);
				            ContactItem contactItem = new ContactItem();
				            contactItem.setId(item.getId());
				            contactItem.setDisplayName(item.getDisplayName());
				            contactItem.setDisplayNameForSearch(item.getDisplayNameForSearch());
				            contactItem.setPhoneticName(item.getPhoneticName());
				            contactItem.setPhoneticNameForSearch(item.getPhoneticNameForSearch());
				            contactItem.setCompanyName(item.getCompanyName());
				            // The job name and contact data list are looked up through ContactUtil
				            // by the item id rather than taken from the row.
				            contactItem.setJobName(ContactUtil.getJobName(getContext(), item.getId()));
				            contactItem.setPhotoPath(item.getPhotoPath());
				            contactItem.setPhotoId(item.getPhotoId());
				            /* プロファイル絞り込みが有効な場合は現在のプロファイルで絞り込む */
				            if(null != MainController.getAppState() && MainController.getAppState().reservation4 == 1) {
				            	ArrayParcel profile = mDataSource.getCurrentProfile();
				            	if(null != profile) {
				            		//現状選択されているプロファイルに紐づくidだけ表示するようにする
					            	contactItem.setContactDataList(ContactUtil.getFilteredContactDataList(getContext(), item.getId(), profile));
				            	}else {
				            		//現状選択されているプロファイルがない場合allで表示するようにする
					            	contactItem.setContactDataList(ContactUtil.getContactDataList2(getContext(), item.getId()));
				            	}
				            }else {
				            	//従来どおりの処理
					            contactItem.setContactDataList(ContactUtil.getContactDataList2(getContext(), item.getId()));
				            }
					      
					        // 一度キャッシュを削除
					        BitmapCache.clearCache();
		                    i.putExtra("CONTACTINFO", contactItem);
		                    mFragmentHost.startDetailActivity(i);
		                    // Set after starting the detail screen so the next options menu build
		                    // restores the search and the next load scrolls back to this row.
		                    mPendingRestore = true;
			                mViewPosition = position;
			            	LOGGER.logTrace("SAVE mViewPosition["+mViewPosition+"]");
		                	break;
		            	}
	            	}
	            	catch (Exception e)
	            	{
	            		LOGGER.logErrorWithCause("error",e);
	            	}

	            }

	        });
	        // The adapter starts with one empty placeholder item until the loader delivers real
	        // data.
	        ArrayList<FavoriteViewItem> items = new ArrayList<FavoriteViewItem>();
	        items.add(new FavoriteViewItem());
	        // アダプタの作成
	        this.mAdapter = new DragFavoriteAdapter(getActivity().getApplicationContext(), items);
	        // Registers this fragment for the adapter's row callbacks: dial, video, IM, reorder
	        // touch and check changes.
	        this.mAdapter.setOnFavoriteDialClickListener2(this);
	        
	        // アダプタセット
	        mListView.setAdapter(mAdapter);
	        
	        TextView empty = (TextView) blankView.findViewById(android.R.id.empty);
	        // The empty view is shown by the list whenever the adapter has no rows.
	        mListView.setEmptyView(empty);
	        empty.setVisibility(View.VISIBLE);

	        mProgressBar = (ProgressBar) blankView.findViewById(R.id.progressbar);
	        
	        // Same 40dp value as favoriteOffset, added to the toolbar height in sort mode.
	        toolbarOffset = (int)(mResources.getDisplayMetrics().density * 40f);
        }
        else
        {
            // Without the permission no adapter is created and no listeners are set, so mAdapter
            // stays null.
            mListView = (DragFavoriteListView) blankView.findViewById(R.id.contacts_listview);
            TextView empty = (TextView) blankView.findViewById(android.R.id.empty);

            // The message depends on whether the data source reports any profiles: with at least
            // one, the not-in-use text; otherwise the empty-favorites text.
            ProfileListInfo item[] = mDataSource.getProfileList();
            if(item != null && item.length > 0) {
            	empty.setText(R.string.contact_not_use);
            }else {
            	empty.setText(R.string.empty_favorite);
            }
            empty.setVisibility(View.VISIBLE);
        }
        LOGGER.logTrace("onCreateView End.");
        return blankView;
    }

    @Override
    public void onDestroy() 
    {
    	LOGGER.logTrace("onDestroy Start.");
        super.onDestroy();
        // Detaches the adapter from the list and drops both references; handlers that run after
        // this find them null.
        if (null != mListView)
        {
        	mListView.setAdapter(null);
        	mListView = null;
        }
		mAdapter = null;
		LOGGER.logTrace("onDestroy End.");
    }


    @Override
    public void onDetach() 
    {
    	LOGGER.logTrace("onDetach Start.");
        super.onDetach();
        
        LOGGER.logTrace("onDetach End.");
    }
    
    @Override
    public void onLowMemory() 
    {
        LOGGER.logTrace("onLowMemory Start.");
        super.onLowMemory();
    }

    @Override
    public void onResume() 
    {
        // Resuming does not reload by itself; a reload comes from onMainLoadFinished, which
        // requires the fragment to be resumed.
        LOGGER.logTrace("onResume Start.");
        super.onResume();
        LOGGER.logTrace("onResume End.");
    }

}
