/*
 * Feeds a pinned-section country list from an ordered list of section keys and a map from each key
 * to its countries. Every count, item and header lookup first resolves a section position through
 * the key list and then looks the key up in the map. getSectionPosition and getPositionInSection
 * share a flat numbering in which each section takes one header slot before its items.
 */
package com.zendatec.jingyinghui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.views.PinnedSectionAdapter;
import com.selrelio.chat.common.tran.bean.Country;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Covers the default-locale case conversions used in the key comparisons and header letters.
 */
@SuppressLint("DefaultLocale")
public final class CountryListAdapter extends PinnedSectionAdapter {
	/**
	 * Fixes the section order, and every key must also be a map key, because lookups use the map
	 * result without a null check.
	 */
	private ArrayList<String> sectionKeys = new ArrayList<String>();
	private HashMap<String, ArrayList<Country>> countriesByKey = new HashMap<String, ArrayList<Country>>();

	public void setCountries(ArrayList<String> list,
			HashMap<String, ArrayList<Country>> maps) {
		this.sectionKeys = list;
		this.countriesByKey = maps;
		this.notifyDataSetChanged();
	}

	@Override
	public int computeSectionCount() {
		return this.countriesByKey == null ? 0 : this.countriesByKey.size();
	}

	@Override
	public int computeSectionItemCount(int sectionPosition) {
		return this.sectionKeys.size() > 0 ? this.countriesByKey
				.get(this.sectionKeys.get(sectionPosition)).size() : 0;
	}

	@Override
	public Object getSectionItem(int sectionPosition, int itemPosition) {
		String key = this.sectionKeys.get(sectionPosition);
		return this.countriesByKey.get(key).get(itemPosition);
	}

	@Override
	public View getItemView(int sectionPosition, int itemPosition,
			View convertView, ViewGroup viewGroup) {
		Country country = this.countriesByKey.get(
				this.sectionKeys.get(sectionPosition)).get(itemPosition);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.country_item, null);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.countryname);
			viewHolder.codeView = (TextView) convertView.findViewById(R.id.countrycode);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A null entry leaves a recycled row showing its previous text.
		if (country != null) {
			viewHolder.nameView.setText(country.name);
			viewHolder.codeView.setText("(" + country.code + ")");
		}

		return convertView;
	}

	final class ViewHolder {
		TextView nameView;
		TextView codeView;
	}

	@Override
	public View getPinnedHeaderView(int sectionPosition, View convertView,
			ViewGroup viewGroup) {
		LinearLayout layout;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) viewGroup.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (LinearLayout) inflater.inflate(R.layout.contact_item, null);
		} else {
			layout = (LinearLayout) convertView;
		}

		// "Support" gets a string resource, "Star" gets an empty header, and any other key shows
		// its first character upper-cased, so "abc" shows "A".
		if(this.sectionKeys.get(sectionPosition).equals("Support")) {
			((TextView)layout.findViewById(R.id.header)).setText(R.string.support);
		}
		else if(this.sectionKeys.get(sectionPosition).equals("Star")) {
			((TextView)layout.findViewById(R.id.header)).setText("");
		}
		else {
			((TextView)layout.findViewById(R.id.header)).setText(sectionKeys.get(sectionPosition).substring(0, 1).toUpperCase());			
		}

		return layout;
	}

	/**
	 * Matches on the first letter, ignoring case. With section A of 3 countries and section B of
	 * 2, key "b" skips A by adding 3 + 1 and returns 5, which is B's first item. No match gives
	 * -1.
	 */
	public int getSectionPosition(String key) {
		int position = 1;
		for (String section : this.sectionKeys) {
			if (section.toLowerCase().charAt(0) == key.toLowerCase().charAt(0)) {
				return position;
			}
			position += this.countriesByKey.get(section).size() + 1;
		}

		return -1;
	}

	/**
	 * Subtracts each whole section plus its header slot until index fits, and an index of 0 is
	 * then a header and gives null. With sizes 3 and 2, index 5 returns B's first country and
	 * index 4 returns null.
	 */
	public Country getPositionInSection(int index) {
		for (String section : this.sectionKeys) {
			if (this.countriesByKey.get(section).size() < index) {
				index -= this.countriesByKey.get(section).size() + 1;
				continue;
			}

			ArrayList<Country> tempList = this.countriesByKey.get(section);

			if (index > 0) {
				return tempList.get(index - 1);
			}

			break;
		}

		return null;
	}
}
