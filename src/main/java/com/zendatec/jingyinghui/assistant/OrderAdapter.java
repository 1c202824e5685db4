/*
 * Backs an order list. It keeps a list of OrderEntity and binds each one to a recycled row through
 * a ViewHolder. Entries can be replaced, appended, updated or removed, and each change that alters
 * the list is followed by notifyDataSetChanged. Update and remove match by orderNo, ignoring case.
 * The showActions flag decides whether rows show the status text and the pay or complete button;
 * otherwise both are hidden.
 */
package com.zendatec.jingyinghui.assistant;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvotor.adapter.BaseListAdapter;
import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.photo.ResourceKeys;
import com.zendatec.jingyinghui.constants.Codes;
import com.zendatec.jingyinghui.common.AppUtils;

import java.util.ArrayList;

public final class OrderAdapter extends BaseListAdapter {
	private LayoutInflater inflater;
	/**
	 * Held by reference, not copied, so addOrders grows the very list passed to the constructor or
	 * to setOrders.
	 */
	private ArrayList<OrderEntity> orders;
    private Context context;
    /**
     * Fixed at construction; when false, every row hides its status and action views.
     */
    private boolean showActions;

	public OrderAdapter(Context context, ArrayList<OrderEntity> orders, boolean showActions) {
		this.inflater = LayoutInflater.from(context);
		this.orders = orders;
        this.context = context;
        this.showActions = showActions;
	}

	/**
	 * Swaps in the new list and redraws; a null list would make getCount throw on the next layout
	 * pass.
	 */
	public void setOrders(ArrayList<OrderEntity> orders) {
		this.orders = orders;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Appends in place, keeping order and any duplicates.
	 */
	public void addOrders(ArrayList<OrderEntity> orders) {
		this.orders.addAll(orders);
		this.notifyDataSetChanged();
	}

	/**
	 * Replaces the first entry whose orderNo matches, ignoring case, then redraws. For example,
	 * order "AB12" replaces an entry holding "ab12". With no match, nothing changes and no redraw
	 * happens. The given order's orderNo must not be null.
	 */
	public void updateOrder(OrderEntity order) {
	    int n = orders.size();
	    for (int i = 0; i < n; i++) {
	        OrderEntity origin = orders.get(i);
	        if (order.orderNo.equalsIgnoreCase(origin.orderNo)) {
	            orders.set(i, order);
	            this.notifyDataSetChanged();
	            break;
	        }
	    }
	}

	/**
	 * Removes only the first case-insensitive orderNo match. The loop stops right after remove, so
	 * the shifted indexes are never read. With no match, the list and the view stay unchanged.
	 */
	public void removeOrder(OrderEntity order) {
	    int n = orders.size();
	    for (int i = 0; i < n; i++) {
	        OrderEntity origin = orders.get(i);
	        if (order.orderNo.equalsIgnoreCase(origin.orderNo)) {
	            orders.remove(i);
	            this.notifyDataSetChanged();
	            break;
	        }
	    }
	}

	/**
	 * Holds a row's views in the row's tag, so findViewById runs once per inflated row rather than
	 * on every bind.
	 */
	class ViewHolder {
		/** 订单号 */
		private TextView orderNoText;
		/** 操作按钮 */
		private TextView actionText;
		/** 标题 */
		private TextView titleText;
        /** 子标题 */
        private TextView subtitleText;
		/** 描述 */
		private TextView descriptionText;
        /** 金额 */
        private TextView amountText;
		/** 时长 */
		private TextView durationText;
		/** 类型 */
		private TextView typeText;
		/** 价格 */
		private TextView moneyText;
		/** 备注 */
		private TextView remarkText;
        /** 订单状态 */
        private TextView statusText;
		
		private MaskImageView avatarImage;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift when an order is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final OrderEntity order = orders.get(position);
		ViewHolder holder;
		// A row is inflated only when no recycled view is offered; inflating with a null parent
		// drops the layout params of the item's root.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_order_list, null);

			holder.orderNoText = (TextView) convertView.findViewById(R.id.order_no);
			holder.actionText = (TextView) convertView.findViewById(R.id.action);
			holder.titleText = (TextView) convertView.findViewById(R.id.title);
			holder.subtitleText = (TextView) convertView.findViewById(R.id.subtitle);
			holder.descriptionText = (TextView) convertView.findViewById(R.id.order_description);
            holder.amountText = (TextView) convertView.findViewById(R.id.amount);
			holder.titleText = (TextView) convertView.findViewById(R.id.title);
			holder.durationText = (TextView) convertView.findViewById(R.id.duration);
			holder.typeText = (TextView) convertView.findViewById(R.id.type);
			holder.moneyText = (TextView) convertView.findViewById(R.id.money);
			holder.remarkText = (TextView) convertView.findViewById(R.id.remark);
			holder.statusText = (TextView) convertView.findViewById(R.id.status);
			holder.avatarImage = (MaskImageView) convertView.findViewById(R.id.avatar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

        // Visibility of the status and action views is set in both branches on every bind, because
        // a recycled row keeps its earlier visibility.
        if (showActions) {
            holder.statusText.setVisibility(View.VISIBLE);
            // A displayStatus other than 0, 1 or 2 leaves whatever text the recycled row showed
            // before.
            if (order.displayStatus == 0) {
                holder.statusText.setText(context.getString(R.string.order_closed));
            } else if (order.displayStatus == 1) {
                holder.statusText.setText(context.getString(R.string.order_canceled));
            } else if (order.displayStatus == 2) {
                holder.statusText.setText(context.getString(R.string.order_finished));
            }
    		// The action button is shown only for status 1, which offers pay, and 3, which
    		// offers complete; any other status hides it.
    		if (1 == order.status || 3 == order.status) {
    			holder.actionText.setVisibility(View.VISIBLE);
    			if (1 == order.status) {
    				holder.actionText.setText(context.getString(R.string.pay_order));
    			} else {
    				holder.actionText.setText(context.getString(R.string.i_completed));
    			}
    		} else {
    			holder.actionText.setVisibility(View.GONE);
    		}
        } else {
            holder.actionText.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.GONE);
        }

		// The avatar URL is built from the order's custId with fixed keys from ResourceKeys and
		// Codes, and is loaded again on every bind.
		String url = AppUtils.getAvatarUrl(ResourceKeys.firstKey, order.custId, Codes.codeA);
		holder.avatarImage.loadUrl(url);

		// Label and number are joined by a full-width colon; for example, order A123 shows the
		// order_no string, then ：A123.
		holder.orderNoText.setText(context.getString(R.string.order_no) + "：" + order.orderNo);
		
		holder.titleText.setText(order.title);
		
		// Subtitle, description and amount are hidden when null or empty and made visible
		// otherwise, so a recycled row never keeps another order's hidden state or old text.
		if (TextUtils.isEmpty(order.subtitle)) {
		    holder.subtitleText.setVisibility(View.GONE);
		} else {
    		holder.subtitleText.setVisibility(View.VISIBLE);
		    holder.subtitleText.setText(order.subtitle);
		}

		if (TextUtils.isEmpty(order.description)) {
			holder.descriptionText.setVisibility(View.GONE);
		} else {
			holder.descriptionText.setVisibility(View.VISIBLE);
			holder.descriptionText.setText(order.description);
		}

        if (TextUtils.isEmpty(order.amount)) {
            holder.amountText.setVisibility(View.GONE);
        } else {
            holder.amountText.setVisibility(View.VISIBLE);
            holder.amountText.setText(context.getString(R.string.amount) + order.amount);
        }

		// Reads as the duration label, startDate, the to label and endDate with no separators
		// added; a null date prints as "null".
		holder.durationText.setText(context.getString(R.string.duration) + order.startDate + context.getString(R.string.to) + order.endDate);
		
		holder.typeText.setText(context.getString(R.string.type) + "：" + order.categoryName);
		
		// price is appended as it is, with no formatting.
		holder.moneyText.setText(context.getString(R.string.money) + order.price);
		
		holder.remarkText.setText(order.memo);

        return convertView;
	}
}
