/*
 * Pages the known TVs from the ConnectingManager singleton for a ViewPager, six per
 * SearchPagerItemView, so TV index i sits on page i / 6 in slot i % 6. The constructor builds the
 * pages from the current list, and addTV and updateTV pass later changes on to the pages. Each
 * page's click listener turns its slot back into the global index before calling the adapter's
 * OnItemClickedListener. selectTV marks one slot on one page and clears the slot on every other
 * page.
 */
package com.zenrevo.remote.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zenrevo.remote.beans.ConnectingManager;
import com.zenrevo.remote.beans.SearchedTV;
import com.zenrevo.remote.view.SearchPagerItemView;

import java.util.ArrayList;
import java.util.List;

public class TVsAdapter extends PagerAdapter {
	private Context context;
	private List<SearchPagerItemView> mViewList = new ArrayList<SearchPagerItemView>();
	private OnItemClickedListener onItemClickedListener;

	public OnItemClickedListener getOnItemClickedListener() {
		return onItemClickedListener;
	}

	public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
		this.onItemClickedListener = onItemClickedListener;
	}

	public TVsAdapter(Context context) {
		super();

		this.context = context;

		// Starts a new page at every sixth TV and adds each TV to the last page, so 14 TVs give
		// pages holding 6, 6 and 2.
		for (int i = 0; i < ConnectingManager.instance().getKnownList().size(); i++) {
			if (i % 6 == 0) {
				final SearchPagerItemView pagerItemView = new SearchPagerItemView(context);
				// The page index is captured when the page is created, so a click on slot 3 of
				// page 2 reports 2 * 6 + 3 = 15.
				final int pagerIndex = mViewList.size();
				pagerItemView.setOnItemClickedListener(new SearchPagerItemView.OnItemClickedListener() {
					@Override
					public void onItemClicked(int position) {
						if(onItemClickedListener != null) {
							onItemClickedListener.onItemClicked(pagerIndex * 6 + position);
						}
					}
				});
				mViewList.add(pagerItemView);
			}
			mViewList.get(mViewList.size() - 1).addTV(ConnectingManager.instance().getKnownList().get(i));
		}
	}

	/**
	 * Returns null instead of throwing when the position is outside the known list.
	 */
	public SearchedTV getTV(int position) {
		SearchedTV tv = null;
		try {
			tv = ConnectingManager.instance().getKnownList().get(position);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		return tv;
	}

	public void selectTV(int idx) {
		int pidx = -1;
		int page = 0;
		// A negative idx leaves page 0 with slot -1, so every page is told -1 and nothing stays
		// selected; idx 8 selects slot 2 on page 1.
		if (idx >= 0) {
			page = idx / 6;
			pidx = idx % 6;
		}
		for (int i = 0; i < mViewList.size(); i++) {
			if (page == i) {
				mViewList.get(i).selectTV(pidx);
			} else {
				mViewList.get(i).selectTV(-1);
			}
		}
	}

	public void updateTV(SearchedTV tv) {
		for (int i = 0; i < ConnectingManager.instance().getKnownList().size(); i++) {
			// Matches by id, so the TV passed in may be a different object from the one in the
			// list.
			if (ConnectingManager.instance().getKnownList().get(i).id.compareTo(tv.id) == 0) {
				int page = i / 6;
				int itemIndex = i % 6;
				mViewList.get(page).updateTV(tv);
				break;
			}
		}
	}
	
	public void addTV(SearchedTV tv) {
		// Expects tv to be in the known list already, because the page count is taken from that
		// list: with 7 entries ceil(7 / 6.0) = 2 exceeds one page, so a second page is created
		// before tv is appended to it.
		int newPageCnt = (int)Math.ceil(ConnectingManager.instance().getKnownList().size() / 6.0);
		if (newPageCnt > mViewList.size()) {
			final SearchPagerItemView pagerItemView = new SearchPagerItemView(context);
			final int pagerIndex = mViewList.size();
			pagerItemView.setOnItemClickedListener(new SearchPagerItemView.OnItemClickedListener() {
				@Override
				public void onItemClicked(int position) {
					if(onItemClickedListener != null) {
						onItemClickedListener.onItemClicked(pagerIndex * 6 + position);
					}
				}
			});
			mViewList.add(pagerItemView);
		}
		mViewList.get(mViewList.size() - 1).addTV(tv);
	}

	public void clear() {
		// Drops every page; getItemPosition then returns -2, PagerAdapter.POSITION_NONE, so the
		// ViewPager removes its pages on the next notifyDataSetChanged.
		mViewList.clear();
		System.gc();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The page view itself serves as the key object, which isViewFromObject compares by
		// identity.
		container.addView(mViewList.get(position));
		return mViewList.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((SearchPagerItemView) object);
	}

	@Override
	public int getCount() {
		return mViewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return object == view;
	}

	@Override
	public int getItemPosition(Object object) {
		if(mViewList.size() == 0) {
			return -2;
		}
		return super.getItemPosition(object);
	}
	
	public interface OnItemClickedListener {
		void onItemClicked(int position);
	}
}
