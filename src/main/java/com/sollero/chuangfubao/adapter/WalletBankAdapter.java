/*
 * Lists the user's bank cards with bank name, the card number as the model returns it, the account
 * holder and the bank icon, all read by position from the caller's list. Icons load through the
 * loader and display options passed in, so placeholders and caching follow the caller's
 * configuration.
 */
package com.sollero.chuangfubao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollero.chuangfubao.R;
import com.sollero.chuangfubao.model.WalletBankModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 用户的银行卡列表：银行图标、银行名称、卡号（部分隐藏）和开户名。
 */
public class WalletBankAdapter extends BaseAdapter {

	private List<WalletBankModel> list;
	private ViewHolder holder;
	private Context context;

	ImageLoader mImageLoader;
	DisplayImageOptions mOptions;

	public WalletBankAdapter(Context context, List<WalletBankModel> list,
			ImageLoader _imageLoader, DisplayImageOptions _options) {
		this.list = list;
		this.context = context;

		mImageLoader = _imageLoader;
		mOptions = _options;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated only when no recycled view is offered; the ViewHolder tag keeps the
		// icon and three text views for reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_wallet_bank_item, null);
			holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.tv_bank_name = (TextView) convertView
					.findViewById(R.id.tv_bank_name);
			holder.tv_bank_card = (TextView) convertView
					.findViewById(R.id.tv_bank_card);
			holder.tv_bank_card_name = (TextView) convertView
					.findViewById(R.id.tv_bank_card_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_bank_name.setText(list.get(position).getBankName());
		// Shows the model's getCardNoS value rather than a number formatted here, so any hiding of
		// digits happens in the model.
		holder.tv_bank_card.setText(list.get(position).getCardNoS());
		holder.tv_bank_card_name.setText(list.get(position).getCardUser());
		// The icon is requested on every bind, so a reused row shows this card's bank icon or the
		// configured placeholder.
		mImageLoader.displayImage(list.get(position).getImageUrl(),
				holder.iv_img, mOptions);

		return convertView;
	}

	public static class ViewHolder {
		ImageView iv_img;
		TextView tv_bank_name, tv_bank_card, tv_bank_card_name;
	}
}
