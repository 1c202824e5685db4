/*
 * Flattens sections into one ListView list in which each section takes one header row followed by
 * its item rows. Subclasses supply the section count, the per-section item counts, the items and
 * the views. The adapter maps each flat position to a section index and a position within that
 * section, and sends header rows to getPinnedHeaderView and the other rows to getItemView. Counts
 * and per-position lookups are cached, and both notify methods clear every cache, so subclasses
 * must call one of them after their data changes.
 */
package com.zendatec.jingyinghui.views;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

abstract public class PinnedSectionAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter {
    private SparseArray<Integer> sectionIndexCache = new SparseArray<Integer>();
    private SparseArray<Integer> itemIndexCache = new SparseArray<Integer>();
    private SparseArray<Integer> rowCountCache = new SparseArray<Integer>();
    private int cachedCount = -1;
    private int cachedSectionCount = -1;

	/**
	 * Adds each section's item count plus one header row; sections of 2 and 3 items give 3 + 4 = 7
	 * rows. The total stays cached until a notify call resets it to -1.
	 */
	public final int getCount() {
		int total = 0;
		if (cachedCount < 0) {
			int numberOfSections = getSectionCount();
			for (int i = 0; i < numberOfSections; i++) {
				int itemCount = getSectionItemCount(i);
				total += itemCount + 1; // Add the number of items and +1 to account for the section header.
			}
			cachedCount = total;
		} else {
			total = cachedCount;
		}
		return total;
	}

	public final Object getItem(int pos) {
		int sIndex = getHeaderId(pos);
		int subIndex = getPositionInSection(pos);
		return getSectionItem(sIndex, subIndex);
	}

	public final long getItemId(int pos) {
		final int sectionIndex = getHeaderId(pos);
		final int positionInSection = getPositionInSection(pos);
        long itemId = 0;
		return itemId;
	}

	public final View getView(int pos, View convertView, ViewGroup parent) {
		int sIndex = getHeaderId(pos);
		if (isPinnedPosition(pos)) {
			return getPinnedHeaderView(sIndex, convertView, parent);
		} else {
			int subIndex = getPositionInSection(pos);
			return getItemView(sIndex, subIndex, convertView, parent);
		}
	}

	/**
	 * Header rows are type 1 and item rows type 0, matching the two types declared below, so
	 * recycled header views only go back into header rows.
	 */
	public final int getItemViewType(int pos) {
		if (isPinnedPosition(pos)) {
			int sIndex = getHeaderId(pos);
			return 1;
		} else {
			int sectionIndex = getHeaderId(pos);
			int positionInSection = getPositionInSection(pos);
			return 0;
		}
	}

	public final int getViewTypeCount() {
		return 2;
	}

	@Override
	public final int getHeaderId(int pos) {
		Integer cached = sectionIndexCache.get(pos);
		
		if (cached == null) {
			int rawPosition = 0;
			int numberOfSections = getSectionCount();
			for (int i = 0; i < numberOfSections; i++) {
				int itemCount = getSectionItemCount(i);
				int firstPositionInNextSection = rawPosition + itemCount + 1;
				if (pos >= rawPosition && pos < firstPositionInNextSection)
				{
					sectionIndexCache.put(pos, Integer.valueOf(i));
					return i;
				}
				rawPosition = firstPositionInNextSection;
			}
			return 0;
		} else {
			return cached;
		}
	}

	/**
	 * Uses the same walk as getHeaderId and then subtracts the header row, so a header position
	 * yields -1 and a section's first item yields 0. With sections of 2 and 3 items, position 5
	 * gives 5 - 3 - 1 = 1. A position past the last row returns 0 uncached.
	 */
	private int getPositionInSection(int pos) {
		Integer cached = itemIndexCache.get(pos);
		int result = 0;
		if (cached == null) {
			int rawPosition = 0;
			int numberOfSections = getSectionCount();
			for (int i = 0; i < numberOfSections; i++) {
				int itemCount = getSectionItemCount(i);
				int firstPositionInNextSection = rawPosition + itemCount + 1;
				if (pos >= rawPosition && pos < firstPositionInNextSection)
				{
					result = pos - rawPosition - 1;
					itemIndexCache.put(pos, result);
					return result;
				}
				rawPosition = firstPositionInNextSection;
			}
			return result;
		} else {
			return cached;
		}
	}

	@Override
	public final boolean isPinnedPosition(int pos) {
		boolean r = false;
		int total = 0;
		int numberOfSections = getSectionCount();
		for (int i = 0; i < numberOfSections; i++) {
			if (pos == total) {
				r = true;
				break;
			}
			if (pos < total) {
				break;
			}
			int itemCount = getSectionItemCount(i);
			total += itemCount + 1; // increase the total.
		}
		return r;
	}

	/**
	 * The caches are cleared before observers are notified, because the list queries counts and
	 * positions again right after the notification and would otherwise get the old layout.
	 */
	public void notifyDataSetChanged() {
		sectionIndexCache.clear();
		itemIndexCache.clear();
		rowCountCache.clear();
		cachedCount = -1;
		cachedSectionCount = -1;
		super.notifyDataSetChanged();
	}

	public void notifyDataSetInvalidated() {
		sectionIndexCache.clear();
		itemIndexCache.clear();
		rowCountCache.clear();
		cachedCount = -1;
		cachedSectionCount = -1;
		super.notifyDataSetInvalidated();
	}

	/**
	 * Counts are cached per section index, so a count changed by the subclass is picked up only
	 * after a notify call.
	 */
	private int getSectionItemCount(int sectionIndex) {
		Integer cached = rowCountCache.get(sectionIndex);
		if (cached != null) {
			return cached;
		} else {
			int count = computeSectionItemCount(sectionIndex);
			rowCountCache.put(sectionIndex, count);
			return count;
		}
	}

	private int getSectionCount() {
		if (cachedSectionCount >= 0) {
			return cachedSectionCount;
		} else {
			cachedSectionCount = computeSectionCount();
			return cachedSectionCount;
		}
	}

	/**
	 * Return the total number of sections
	 */
	public abstract int computeSectionCount();

	/**
	 * Return the number of rows in a section (excluding header rows).
	 */
	public abstract int computeSectionItemCount(int sectionIndex);

	/**
	 * Return the object at the specified indexes - use positionInSection to get the item at the specific row in the section.
	 * 
	 * @param sectionIndex
	 * @param positionInSection
	 */
	public abstract Object getSectionItem(int sectionIndex, int positionInSection);

	/**
	 * Return a view to display a section header.
	 * 
	 * @return A view representing the section header.
	 */
	@Override
	public abstract View getPinnedHeaderView(int index, View current, ViewGroup parent);

	/**
	 * Return a view to display an item - this can be any view.
	 * 
	 * @return A view for the specified item.
	 */
	public abstract View getItemView(int sectionIndex, int positionInSection, View current, ViewGroup parent);
}
