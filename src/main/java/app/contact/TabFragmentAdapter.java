/*
 * Keeps a TabHost and a ViewPager on the same position: choosing a tab moves the pager, and
 * swiping the pager selects the tab. addTab must be called for each tab in display order, since
 * one list index serves both widgets. Each tab gets an empty content view, and the pager builds
 * its fragment from the stored class and arguments. On a tab change a registered listener receives
 * the previous and current tab tags, and destroy detaches both widgets.
 */
package app.contact;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.st500.R;
import com.zenlabex.android.endd.univerge.st.st500.helper.MainViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class TabFragmentAdapter extends FragmentPagerAdapter implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

	private Context context;
	private TabHost tabHost;
	private MainViewPager viewPager;
	/**
	 * Indexed by the same position as the TabHost tabs and the pager items; addTab appends to both
	 * and clearTabs empties both.
	 */
	private List<TabInfo> tabs = new ArrayList<TabInfo>();
	private final iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");
	private TabSwitchListener listener = null;
	public interface TabSwitchListener {
		void onTabSwitched(String prev, String cur);
	}
	static final class TabInfo {
		private final String tag;
		private final Class<?> fragmentClass;
		private final Bundle args;
		private final int itemId;

		TabInfo(String tag, Class<?> clazz, Bundle args, int itemId) {
			this.tag = tag;
			this.fragmentClass = clazz;
			this.args = args;
			this.itemId = itemId;
		}
	}
	/**
	 * Gives the TabHost a zero-size placeholder per tab, since the visible page comes from the
	 * ViewPager.
	 */
	static final class EmptyTabContentFactory implements TabHost.TabContentFactory {
		private final Context context;

		public EmptyTabContentFactory(Context context) {
			this.context = context;
		}

		@Override
		public View createTabContent(String tag) {
			View v = new View(context);
			v.setMinimumWidth(0);
			v.setMinimumHeight(0);
			return v;
		}
	}

	/**
	 * Read in onTabChanged before being overwritten; starting at 0 makes the first previous tag
	 * that of the first tab, or null while the list is empty.
	 */
	private int currentIndex;	// 前にいたタブ位置を記憶

	public TabFragmentAdapter(FragmentActivity activity, TabHost tabHost, MainViewPager viewPager) {
		super(activity.getSupportFragmentManager());
		this.context = activity;
		this.tabHost = tabHost;
		this.viewPager = viewPager;
		this.tabHost.setOnTabChangedListener(this);
		this.viewPager.setAdapter(this);
		this.viewPager.setOnPageChangeListener(this);

		// 初期化状態
		this.currentIndex = 0;
	}
	// interface ViewPager.OnPageChangeListener
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	@Override
	public void onPageSelected(int position) {
        // setCurrentTab fires onTabChanged when the tab index changes, which calls setCurrentItem
        // with the position the pager already shows.
        this.tabHost.setCurrentTab(position);

        // タブフォーカスをすべてのタブで消す
		ViewGroup vg = tabHost.getTabWidget();
		int tmp = vg.getDescendantFocusability();
		vg.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		vg.setDescendantFocusability(tmp);
	}
	@Override
	public void onPageScrollStateChanged(int state) {
	}
	// PagerAdapter
	@Override
	public int getCount() {
		return tabs.size();
	}
	@Override
	public Fragment getItem(int position) {
		TabInfo info = tabs.get(position);
		return Fragment.instantiate(context,info.fragmentClass.getName(), info.args);
	}
	@Override
	public long getItemId(int position) {
		TabInfo info = tabs.get(position);
		// FragmentPagerAdapter names its fragments from this id, so each tab needs a distinct
		// itemId.
		return info.itemId;
	}
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes each notifyDataSetChanged, which onTabChanged issues on every
		// switch, treat all current items as gone and place them again.
		return PagerAdapter.POSITION_NONE;
	}
	// interface TabHost.OnTabChangeListener
	@Override
	public void onTabChanged(String tag) {
		int position = this.tabHost.getCurrentTab();
		try {
			PagerAdapter adapter = viewPager.getAdapter();
			Objects.requireNonNull(adapter).notifyDataSetChanged();
		    viewPager.setCurrentItem(position);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Web用の処理
		String prevTag = null;
		// The bound check covers a list shrunk by clearTabs: a stale currentIndex then yields a
		// null previous tag rather than an IndexOutOfBoundsException.
		if (this.currentIndex < tabs.size()) {
			prevTag = tabs.get(this.currentIndex).tag;
		}
		this.currentIndex = position;
		if (listener != null) {
			String curTag = tabHost.getCurrentTabTag();
			// Example: previous web and current WEB is skipped because both match ignoring case; a
			// null previous tag, or any pair where one side is not web, is reported.
			if (curTag != null) {
				// Web → Web はスキップ
				if (prevTag == null || !(prevTag.equalsIgnoreCase("web") && curTag.equalsIgnoreCase("web"))) {
					listener.onTabSwitched(prevTag, curTag);
				}
			}
		}
	}

	public void addTab(TabHost.TabSpec spec, Class<?> clazz, Bundle args, int itemId) {
		try {
			spec.setContent(new EmptyTabContentFactory(context));
			String tag = spec.getTag();
			TabInfo info = new TabInfo(tag, clazz, args, itemId);
			tabs.add(info);
			tabHost.addTab(spec);
		} catch (Exception e) {
		    logger.e(e);
		}
	}

	/**
	 * Listeners are removed before the fields are nulled, so callbacks stop first; methods that
	 * touch tabs, tabHost or viewPager then throw NullPointerException.
	 */
	public void destroy() {
		this.tabHost.setOnTabChangedListener(null);
		this.tabHost = null;
		this.viewPager.setAdapter(null);
		this.viewPager.setOnPageChangeListener(null);
		this.viewPager = null;
		this.tabs.clear();
		this.tabs = null;
	}

	public void clearTabs() {
		this.tabHost.clearAllTabs();
		this.tabs.clear();
	}

    public void applyTabStyles() {
        try{
            ViewGroup vg = tabHost.getTabWidget();
            for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++)
                vg.getChildAt(i).setBackgroundResource(R.drawable.tab_selector);
        }catch (Exception e){
            logger.e(e);
        }
    }

	public void setTabSwitchListener(TabSwitchListener l) {
		this.listener = l;
	}
}
