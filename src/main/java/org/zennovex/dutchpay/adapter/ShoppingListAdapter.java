/*
 * Shows each shopping item as a row with its number, name, price, quantity and total, plus a bar
 * image when its check value is nonzero. A row's edit icon opens a dialog that either applies the
 * edited values or deletes the item. Every data change runs the overridden notifyDataSetChanged,
 * which also tells the fragment's listener to re-sum and re-insert the list.
 */
package org.zennovex.dutchpay.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.zennovex.dutchpay.R;
import org.zennovex.dutchpay.fragment.ShoppingListFragment;
import org.zennovex.dutchpay.model.ShoppingItem;
import org.zennovex.dutchpay.view.ShoppingItemInputView;

public class ShoppingListAdapter extends ArrayAdapter<ShoppingItem> {

	private Activity mActivity;
	private ShoppingListFragment.OnShoppingDataChangedListener mOnShoppingDataChangedListener;

	public ShoppingListAdapter(Activity activity, int resource,
							   List<ShoppingItem> objects, ShoppingListFragment.OnShoppingDataChangedListener onShoppingDataChangedListener) {
		super(activity, resource, objects);
		mActivity = activity;
		mOnShoppingDataChangedListener = onShoppingDataChangedListener;
	}

	private Activity getActivity() {
		return mActivity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ShoppingItem item = getItem(position);
		// Writes the row's current index into the item, so its position field follows the
		// displayed order.
		item.setPosition(position);

		// Rows are recycled: a layout is inflated only when convertView is null, so every view
		// below is reset for each item.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.row_shopping_list, parent, false);
		}

		TextView tv_position, tv_name, tv_price, tv_qty, tv_sum;
		ImageView iv_bar;

		tv_position = convertView.findViewById(R.id.drag_handle);
		tv_name = convertView.findViewById(R.id.textView_name);
		tv_price = convertView.findViewById(R.id.textView_price);
		tv_qty = convertView.findViewById(R.id.textView_qty);
		tv_sum = convertView.findViewById(R.id.textView_sum);
		iv_bar = convertView.findViewById(R.id.imageView_bar);

		tv_position.setText(String.valueOf(position + 1));
		tv_name.setVisibility(View.VISIBLE);
		// An empty name hides the name view. getName must not return null, or this equals call
		// throws.
		if (item.getName().equals("")) {
			tv_name.setVisibility(View.GONE);
		} else {
			tv_name.setVisibility(View.VISIBLE);
		}
		tv_name.setText(item.getName());
		tv_price.setText(String.format("%,d", item.getPrice()));
		tv_qty.setText(String.format("%,d", item.getQty()));
		// Example: a price of 1500 and a qty of 3 show a total of 4,500, with a grouping
		// separator.
		tv_sum.setText(String.format("%,d", (item.getPrice() * item.getQty())));
		if(item.getCheck() == 0) {
			iv_bar.setVisibility(View.GONE);
		} else {
			iv_bar.setVisibility(View.VISIBLE);
		}

		convertView.findViewById(R.id.imageView_edit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				final ViewGroup layout = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.sub_view_input_shopping_item, null);
				// Wraps the inflated form together with this row's item; getInfo supplies the
				// values that are applied on confirm.
				final ShoppingItemInputView shoppingItemInputView = new ShoppingItemInputView(layout, item);

				new AlertDialog.Builder(getActivity())
						.setTitle("수정하기")
						.setNegativeButton("취소", null)
						.setPositiveButton("확인", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								item.setShoppingItem(shoppingItemInputView.getInfo());
								// setShoppingItem changes the item in place, which the adapter
								// cannot detect on its own. This call redraws the list and also
								// runs the listener's sum and re-insert.
								notifyDataSetChanged();
							}
						}).setNeutralButton("삭제", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ArrayAdapter.remove notifies by default, so the listener's sum and
						// re-insert also run after a delete.
						remove(item);
					}
				}).setView(layout).create().show();
			}
		});
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// The listener is optional; when it is null, only the list view is refreshed.
		if(mOnShoppingDataChangedListener != null) {
			mOnShoppingDataChangedListener.sumShoppingListItem();
			mOnShoppingDataChangedListener.reInsertShoppingListItem();
		}
	}
}
