/*
 * Lists city names in the order given and works out each name's first letter once in the
 * constructor. getView uses those letters to show a header only where a run of equal letters
 * starts, and getPositionForSection finds the first row for a letter by scanning them. Latin
 * initials are used as they are; Chinese characters take the first letter of their pinyin from
 * pinyin4j.
 */
package com.sollero.chuangfubao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollero.chuangfubao.R;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 城市列表：保持服务器返回的顺序（列表位置即区域列表的下标），每行前面按首字母分组显示字母标题。
 */
public class CityListAdapter extends BaseAdapter {

	private Context context;
	private String[] cityNames;
	/** 每个城市名的首字母（大写），汉字取拼音首字母，其他字符为 # */
	public String[] first;
	private ViewHolder holder;

	public CityListAdapter(Context context, String[] cityNames) {
		this.context = context;
		this.cityNames = cityNames;
		// Computed once here so binding rows and the section lookup never repeat the pinyin
		// conversion.
		first = new String[cityNames.length];
		for (int i = 0; i < cityNames.length; i++) {
			first[i] = getFirstLetter(cityNames[i]);
		}
	}

	/** 取名称的首字母：字母直接大写，汉字用pinyin4j取拼音首字母，取不到时为 # */
	private static String getFirstLetter(String name) {
		// Each name must be non-empty, since charAt(0) throws on an empty string.
		char c = Character.toUpperCase(name.charAt(0));
		if (c >= 'A' && c <= 'Z') {
			return String.valueOf(c);
		}
		String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
		// A character with no pinyin, such as a digit, gets a null array and so the # group; for a
		// character with several readings the first reading decides the letter.
		return pinyin == null ? "#" : pinyin[0].substring(0, 1).toUpperCase();
	}

	@Override
	public int getCount() {
		return cityNames.length;
	}

	@Override
	public Object getItem(int position) {
		return cityNames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.contact_item, null);
			holder.tvCatalog = (TextView) convertView
					.findViewById(R.id.contactitem_catalog);
			holder.tvNick = (TextView) convertView
					.findViewById(R.id.contactitem_nick);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 只在首字母与上一行不同时显示字母标题
		String catalog = first[position];
		// Rows are not sorted here, so a letter can head more than one group: first letters B, A,
		// B give a header on all three rows.
		if (position == 0 || !catalog.equals(first[position - 1])) {
			holder.tvCatalog.setVisibility(View.VISIBLE);
			holder.tvCatalog.setText(catalog);
		} else {
			holder.tvCatalog.setVisibility(View.GONE);
		}
		holder.tvNick.setText(cityNames[position]);

		return convertView;
	}

	/**
	 * 返回第一个首字母等于 section 的行，没有则返回 -1。
	 */
	public int getPositionForSection(char section) {
		char s = Character.toUpperCase(section);
		// Returns the first match in list order; comparing charAt(0) works because each entry
		// holds one character.
		for (int i = 0; i < first.length; i++) {
			if (first[i].charAt(0) == s) {
				return i;
			}
		}
		return -1;
	}

	public static class ViewHolder {
		TextView tvCatalog;
		TextView tvNick;
	}
}
