/*
 * Shows a dropdown under etNumber listing the accounts stored through MCDBAdapter, in reverse
 * database order. Picking a row fills etNumber with the account and etPassword with its stored
 * password. A row's delete button removes the account from the list and from the database, and
 * closes the popup once no rows remain. act, etNumber and etPassword must be set before
 * showSelectNumberDialog, which reads all three.
 */
package com.jaldavel.zeussdk.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaldavel.zeussdk.bean.MCUserAccountBean;
import com.jaldavel.zeussdk.db.MCDBAdapter;
import com.jaldavel.zeussdk.utils.MCInflaterUtil;

import java.util.ArrayList;
import java.util.List;

public class MCAccountPopWindow implements AdapterView.OnItemClickListener{
	
	/**
	 * Holds the account names in display order; showSelectNumberDialog replaces it with a reversed
	 * copy, and the delete handler shrinks it.
	 */
	private List<String> numbers = new ArrayList<String>();
	public EditText etNumber,etPassword;
	

	private PopupWindow popupWindow;
	private NumbersAdapter adapter;
	
	public Activity act;
	
	
	
	class NumbersAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return numbers.size();
		}

		@Override
		public Object getItem(int position) {
			return numbers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			//定义StringBuffer存放用户名
			final StringBuffer account = new StringBuffer("");
			NumberViewHolder holder = null;
			if (convertView == null) {
				holder = new NumberViewHolder();
				convertView = LayoutInflater.from(act).inflate(
						MCInflaterUtil.getIdByName(act, "layout", "mc_item_spinner_numbers"), null);
				holder.tvNumber = convertView
						.findViewById(MCInflaterUtil.getIdByName(act,
								"id", "tv_number"));
				holder.ibDelete = convertView
						.findViewById(MCInflaterUtil.getIdByName(act,
								"id", "ib_delete"));
				convertView.setTag(holder);
			} else {
				holder = (NumberViewHolder) convertView.getTag();
			}
			holder.tvNumber.setText(numbers.get(position));

			//获取account
			account.append(holder.tvNumber.getText().toString().trim());

			// The position stored in the tag at bind time is read back in onClick to choose which
			// list entry to remove.
			holder.ibDelete.setTag(Integer.valueOf(position));
			holder.ibDelete
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							final int position = (Integer) v.getTag();
							// The int overload removes by index, not by matching a string.
							numbers.remove(position);
							adapter.notifyDataSetChanged();
							//调用DBAdpter的删除方法，实现对本地存储用户信息的删除
							MCDBAdapter dbAdapter = new MCDBAdapter(act);
							dbAdapter.open();
							// The database row is deleted by the captured display text, which was
							// trimmed, not by the list entry itself.
							dbAdapter.deleteByAccount(account.toString());
							dbAdapter.close();
							if (numbers.size() == 0) {

								popupWindow.dismiss();

							}

						}
					});
			return convertView;
		}

	}

	public void showSelectNumberDialog() {
		//获取本地保存的用户名
		MCDBAdapter dbAdapter = new MCDBAdapter(act);
		dbAdapter.open();
		try {
			ArrayList<MCUserAccountBean> dataFromDBArrayList = dbAdapter.getAllData();
			//从DBAdapter中获取的list更新numbers列表，用于生成用户名下拉列表
			numbers.clear();
			for (MCUserAccountBean accountBean : dataFromDBArrayList){
				numbers.add(accountBean.account);
			}

			// With no stored accounts, no popup is created; the database is closed before
			// returning because the close after the try is skipped.
			if (numbers.size() <= 0) {
				dbAdapter.close();
				return;
			}
			List<String> tmp = new ArrayList<String>();
			for (int i = 0; i < numbers.size(); i++) {
				// Reverses the order, e.g. [a, b, c] becomes [c, b, a], so the last row returned
				// by getAllData shows first.
				tmp.add(i, numbers.get(numbers.size() - 1 - i));
			}
			numbers = tmp;
		} catch (Exception e) {
			// After an exception, the popup is still built from whatever numbers holds at that
			// point.
			e.printStackTrace();
		}
		dbAdapter.close();
		ListView lv = new ListView(act);
		lv.setBackgroundResource(MCInflaterUtil.getIdByName(act, "drawable", "mc_spinner_listview_bg"));
		lv.setVerticalScrollBarEnabled(false);
		lv.setDividerHeight(0);
		lv.setDivider(null);
		lv.setOnItemClickListener(this);
		adapter = new NumbersAdapter();
		lv.setAdapter(adapter);

		// The window is 4 px narrower than etNumber and 200 px tall; with the 2 px x-offset below
		// it sits centred under the field, shifted up 5 px.
		popupWindow = new PopupWindow(lv,etNumber.getWidth()-4, 200);
		//点击窗口以外消失
		popupWindow.setOutsideTouchable(true);
		// A non-null background lets touches outside the window dismiss it on older Android
		// releases.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.showAsDropDown(etNumber, 2, -5);
		
	}

	public class NumberViewHolder {

		TextView tvNumber;
		ImageButton ibDelete;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		etNumber.setText(numbers.get(position));
		String password = null;
		//选择了某个用户名后，在numbers列表中选取对应的用户名，获取账号
		//在DBAdapter中调用getOneData方法，以account为参数获取该account的password
		MCDBAdapter dbAdapter = new MCDBAdapter(act);
		dbAdapter.open();
		try {
			MCUserAccountBean dataBean = dbAdapter.getOneData(numbers.get(position));
			// If getOneData returns null, the resulting exception is caught and password stays
			// null, which setText shows as an empty field.
			password = dataBean.password;

		} catch (Exception e) {
			e.printStackTrace();
			password = null;
		}
		dbAdapter.close();
		etPassword.setText(password);
		popupWindow.dismiss();
	}

}
