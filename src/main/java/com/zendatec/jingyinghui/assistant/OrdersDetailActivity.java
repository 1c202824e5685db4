/*
 * Order detail screen: it reads an OrderEntity from the order extra, finishing if there is none,
 * and fills a header that sits at the top of the applicant list. The order's applicants are then
 * loaded with a keyed ApplyCustListRequest handled by OrderDetailLoadCallback. The from extra sets
 * the mode: myorder shows the bottom bar, while mytask hides it and turns off selection.
 * refreshView redraws everything from the current order, and runs again when a child screen
 * returns an updated order, which is also passed back to the caller. Static helpers open a user's
 * profile, show a confirmation dialog and submit order completion.
 */
package com.zendatec.jingyinghui.assistant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.photo.ResourceKeys;
import com.zendatec.jingyinghui.activity.talk.UserDetailActivity;
import com.zendatec.jingyinghui.activity.task.CompanyAuthApplyActivity;
import com.zendatec.jingyinghui.activity.task.ShareInfo;
import com.zendatec.jingyinghui.constants.Codes;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.personal.MeDetailActivity;
import com.zendatec.jingyinghui.widget.MessageDialog;

import java.math.BigDecimal;
import java.util.ArrayList;

public class OrdersDetailActivity extends SlideActivity {

	private TextView orderNoText;
	private TextView orderTimeText;
	private TextView addressText;
	private TextView freightText;
	private TextView priceText;
	private TextView scoreText;
	private TextView statusText;
	private TextView tagText;
	private MaskImageView productImage;
	private TextView countText;
	private TextView actionText;
	private ImageView statusIconLeft;
	private ImageView statusIconRight;
	private View statusBarLeft;
	private View statusBarRight;
	private Button actionButton;
	private TextView contactText;
	private LinearLayout bottomLayout;
	private ListView taskListView;
	OrderTaskAdapter taskAdapter;
	/**
	 * Value of the from extra: myorder and mytask change the layout and the adapter's rows, while
	 * anything else, including null, keeps the defaults.
	 */
	private String fromPage;
	/**
	 * Starts true and is cleared in mytask mode or when the order reaches status 3 or higher; it
	 * is never set back to true.
	 */
	private boolean canSelect = true;
	private View headerView;
	/**
	 * Unrounded price times quantity from the last updateTotalPrice call with a positive quantity.
	 */
	double totalPrice = 0;
	TextView quantityText;
	private TextView totalPriceText;

	OrderEntity order;
	View loadingView;
	ArrayList<ShareInfo> taskList = new ArrayList<ShareInfo>();
	private Object requestTag = new Object();
	Handler handler = new OrderDetailHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JingYingHuiApplication.addActivity(this);
		setContentView(R.layout.activity_orders_detail);
		Intent i = getIntent();
		// A missing extra and a null order both finish the screen; the return keeps onCreate from
		// reaching code that dereferences order.
		if (i != null && i.hasExtra("order")) {
			order = (OrderEntity) getIntent()
					.getSerializableExtra("order");
			if (order == null) {
				finish();
				return;
			}
			fromPage = getIntent().getStringExtra("from");

			// The header is inflated without a parent and becomes the list's header, so its
			// widgets are found on headerView while the bottom-bar widgets come from the activity
			// layout.
			headerView = LayoutInflater.from(this).inflate(
					R.layout.list_item_order_header, null);

			((TextView) findViewById(R.id.title))
					.setText(R.string.order_task_submit_title);

			loadingView = findViewById(R.id.loading_layout);

			orderNoText = (TextView) headerView.findViewById(R.id.order_no);
			orderTimeText = (TextView) headerView.findViewById(R.id.order_time);
			tagText = (TextView) headerView.findViewById(R.id.order_tag);
			addressText = (TextView) headerView.findViewById(R.id.order_address);
			freightText = (TextView) headerView
					.findViewById(R.id.order_freight);
			orderTimeText = (TextView) headerView.findViewById(R.id.order_time);
			countText = (TextView) headerView.findViewById(R.id.order_count);
			priceText = (TextView) headerView.findViewById(R.id.order_price);
			scoreText = (TextView) headerView.findViewById(R.id.order_score);
			statusText = (TextView) headerView.findViewById(R.id.order_status);
			
			productImage = (MaskImageView) headerView
					.findViewById(R.id.user_avatar);
			actionButton = (Button) findViewById(R.id.order_action_button);
			actionText = (TextView) findViewById(R.id.publishtask_text);
			statusIconLeft = (ImageView) headerView
					.findViewById(R.id.status_icon_left);
			statusIconRight = (ImageView) headerView
					.findViewById(R.id.status_icon_right);
			statusBarLeft = headerView
					.findViewById(R.id.status_bar_left);
			statusBarRight = headerView
					.findViewById(R.id.status_bar_right);
			contactText = (TextView)findViewById(R.id.order_contact_detail);
			quantityText = (TextView)findViewById(R.id.order_quantity_detail);
			totalPriceText = (TextView)findViewById(R.id.order_total_price_detail);
			bottomLayout = (LinearLayout)findViewById(R.id.bottom_layout);
			
			if("myorder".equals(fromPage)){
				bottomLayout.setVisibility(View.VISIBLE);
			}else if("mytask".equals(fromPage)){
				bottomLayout.setVisibility(View.GONE);
				canSelect = false;
			}

			taskListView = (ListView) findViewById(R.id.order_task_list);
			// The header is added before refreshView sets the adapter, which older ListView
			// versions require.
			taskListView.addHeaderView(headerView);

			productImage.loadUrl(AppUtils
					.getAvatarUrl(ResourceKeys.firstKey, order.custId,
							Codes.avatarCode));

			// Runs before the applicant list is loaded, so the adapter starts with an empty list.
			refreshView();

			actionText.setOnClickListener(new PublishTaskClickListener(this));
			findViewById(R.id.home_title_leftImage).setOnClickListener(new CloseOrderClickListener(this));
			actionButton.setOnClickListener(new OrderActionClickListener(this));
			productImage.setOnClickListener(new OrdersDetailCopyClickListener(this));
			taskListView.setOnItemClickListener(new OrdersDetailItemClickListener(this));

			// Keyed with requestTag so onDestroy can cancel the applicant load.
			loadingView.setVisibility(View.VISIBLE);
			ApplyCustListRequest req = new ApplyCustListRequest(order.orderNo);
			TaskManager.getInstance().executeKeyed(
					requestTag,
					new TextTaskBuilder(req)
							.setMode(0),
					new OrderDetailLoadCallback(
							this));
		} else {
			finish();
		}
	}

	/**
	 * Redraws the header, bottom bar and adapter state from the current order, then recomputes the
	 * total. It runs at creation and again for each updated order returned to this screen.
	 */
	final void refreshView() {
		// Status 3 or higher disables selection, and nothing here re-enables it.
		if(order.status >= 3){
			canSelect = false;
		}
		// Later calls keep the existing adapter and its items, only passing in the new canSelect.
		if (taskAdapter == null) {
			taskAdapter = new OrderTaskAdapter(this,
					new ArrayList<ShareInfo>(), canSelect);
			taskListView.setAdapter(taskAdapter);
		} else {
			taskAdapter.setCanSelect(canSelect);
		}

		if (order.score > 0) {
			actionText.setVisibility(View.GONE);
		}

		// Statuses 1 and 5 show first-step icons, both bars grey and a recycle button. Status 5
		// then hides the button, and only myorder mode relabels the action text as edit.
		if (1 == order.status
				|| 5 == order.status) {
			statusIconLeft.setImageResource(R.drawable.bg_icon_jiedan_1);
			statusIconRight.setImageResource(R.drawable.bg_icon_jiedan_3_1);
			statusBarLeft.setBackgroundColor(getResources().getColor(
					R.color.orders_grey_e0e0e0));
			statusBarRight.setBackgroundColor(getResources().getColor(
					R.color.orders_grey_e0e0e0));
			actionButton.setText(R.string.order_recycle);
			actionButton
					.setBackgroundResource(R.drawable.btn_24px_888888_oval);
			if ("myorder".equals(fromPage)) {
				actionText.setText(getResources().getString(R.string.order_edit));
			}
			if (5 == order.status) {
				actionButton.setVisibility(View.GONE);
			}
		} else if (3 == order.status) {
			// Status 3: left bar blue, a checking button, and the action text hidden.
			statusIconLeft.setImageResource(R.drawable.bg_icon_jiedan_2);
			statusIconRight.setImageResource(R.drawable.bg_icon_jiedan_3_1);
			statusBarLeft.setBackgroundColor(getResources().getColor(
					R.color.orders_blue_00CEF4));
			statusBarRight.setBackgroundColor(getResources().getColor(
					R.color.orders_grey_e0e0e0));
			actionButton.setText(R.string.order_checking);
			actionButton
					.setBackgroundResource(R.drawable.btn_20px_red_oval);
			actionText.setVisibility(View.GONE);
		} else if (4 == order.status) {
			// Status 4: both bars blue and both controls hidden. Other statuses leave these views
			// as they were.
			statusIconLeft.setImageResource(R.drawable.bg_icon_jiedan_2);
			statusIconRight.setImageResource(R.drawable.bg_icon_jiedan_3_2);
			statusBarLeft.setBackgroundColor(getResources().getColor(
					R.color.orders_blue_00CEF4));
			statusBarRight.setBackgroundColor(getResources().getColor(
					R.color.orders_blue_00CEF4));
			actionButton.setVisibility(View.GONE);
			actionText.setVisibility(View.GONE);
		}

		orderNoText.setText(getString(R.string.order_no) + "：" + order.orderNo);
		orderTimeText.setText(order.createDate);
		if (TextUtils.isEmpty(order.tag)) {
			tagText.setVisibility(View.GONE);
		} else {
			tagText.setVisibility(View.VISIBLE);
			tagText.setText(order.tag);
		}
		if(TextUtils.isEmpty(order.address)){
			addressText.setVisibility(View.GONE);
		}else{
			addressText.setVisibility(View.VISIBLE);
			addressText.setText(order.address);
		}
		
		if (TextUtils.isEmpty(order.freight)) {
			freightText.setVisibility(View.GONE);
		} else {
			freightText.setVisibility(View.VISIBLE);
			freightText.setText(getString(R.string.order_freight_title)
					+ order.freight);
		}
		// Shows applyCount and personCount between their labels, e.g. the number label, 2, the
		// need label, 5.
		countText.setText(getString(R.string.order_number)
				+ order.applyCount + getString(R.string.order_need_task)
				+ order.personCount);
		priceText.setText(getString(R.string.order_price) + "："
				+ order.price);
		scoreText.setText(getString(R.string.order_score_title)
				+ order.score);
		statusText.setText(order.statusDesc);
		contactText.setText(order.contact);
		quantityText.setText(order.quantity+"");
		updateTotalPrice();
	}

	/**
	 * The logged-in user's own id opens CompanyAuthApplyActivity when the stored user type is 6,
	 * otherwise MeDetailActivity. Any other id opens UserDetailActivity with custId as an extra.
	 * custId must be non-null because equals is called on it.
	 */
	static void openUserDetail(OrdersDetailActivity activity, String custId) {
		Intent intent = new Intent();
		if (custId.equals(JingYingHuiApplication.appPrefs.getCustId())) {
			if (JingYingHuiApplication.appPrefs.getUserType() == 6) {
				intent.setClass(activity, CompanyAuthApplyActivity.class);
			} else {
				intent.setClass(activity, MeDetailActivity.class);
			}
		} else {
			intent.putExtra("custId", custId);
			intent.setClass(activity, UserDetailActivity.class);
		}
		activity.startActivity(intent);
	}

	/**
	 * Positive button goes to OrdersDetailConfirmDialogListener and negative to a dismiss
	 * listener; the dialog is made non-cancelable right after it is shown.
	 */
	static void showConfirmDialog(OrdersDetailActivity activity) {
		String confirmText = activity.getResources().getString(R.string.confirm);
		String cancelText = activity.getResources().getString(R.string.cancel);
		MessageDialog.Builder builder = new MessageDialog.Builder(activity);
		builder.setTitle(R.string.tip);
		builder.setMessage(activity.getResources().getString(R.string.order_confirm_message));
		builder.setPositiveButton(confirmText, new OrdersDetailConfirmDialogListener(activity));
		builder.setNegativeButton(cancelText, new OrdersDetailDismissClickListener());
		builder.create().show();
		builder.getDialog().setCancelable(false);
	}

	/**
	 * Shows the loading layout and sends SubmitOrderCompleteRequest for the current order number.
	 * It is started by URL without requestTag, so onDestroy does not cancel it;
	 * OrderUpdateCallback gets the reply.
	 */
	static void confirmOrder(OrdersDetailActivity activity) {
		activity.loadingView.setVisibility(View.VISIBLE);
		SubmitOrderCompleteRequest req = new SubmitOrderCompleteRequest(activity.order.orderNo);
		TaskManager.getInstance().executeByUrl(
				new TextTaskBuilder(req).setMode(0),
				new OrderUpdateCallback(activity));
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// Codes 100 and 200 that carry an order replace the current one and redraw the screen. The
		// order is then passed back with RESULT_OK under the same order key that
		// MyOrdersListActivity reads for code 100. Without data nothing happens, not even the
		// superclass call.
		if (data != null) {
			if ((requestCode == 100 || requestCode == 200)
					&& data.hasExtra("order")) {
				order = (OrderEntity) data
						.getSerializableExtra("order");
				refreshView();
				Intent i = new Intent();
				i.putExtra("order", order);
				setResult(RESULT_OK, i);
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		TaskManager.getInstance().cancelTask(requestTag);
		requestTag = null;
		super.onDestroy();
		JingYingHuiApplication.removeActivity(this);
	}
	
	/**
	 * Rows for the order's applicants. Each ShareInfo's title serves as the customer id for the
	 * avatar and the self check. Its content is the shown name, withImage is the checked state,
	 * and withLink is the flag that picks the comment label.
	 */
	public final class OrderTaskAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		ArrayList<ShareInfo> items;
		Context context;
		/**
		 * Read on each bind to get the current order status.
		 */
		OrdersDetailActivity owner = OrdersDetailActivity.this;
		private boolean canSelect;

		public OrderTaskAdapter(final Context context,
				final ArrayList<ShareInfo> items, boolean canSelect) {
			inflater = LayoutInflater.from(context);
			this.items = items;
			this.context = context;
			this.canSelect = canSelect;
		}

		/**
		 * Notifies the list so every row's check box takes the new enabled state.
		 */
		public final void setCanSelect(boolean canSelect) {
			this.canSelect = canSelect;
			notifyDataSetChanged();
		}

		/**
		 * Keeps the given list itself, not a copy, and redraws.
		 */
		public final void setItems(ArrayList<ShareInfo> items) {
			this.items = items;
			notifyDataSetChanged();
		}

		@Override
		public final int getCount() {
			return items.size();
		}

		@Override
		public final Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}
		
		final class TaskItemHolder{
			TextView nameText;
			TextView hintText;
			TextView statusText;
			MaskImageView avatarView;
			ImageView checkBox;
		}

		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent) {

			ShareInfo info = items.get(position);
			TaskItemHolder holder;

			// Rows are inflated once and then reused; the holder stored as the tag saves repeated
			// view lookups.
			if (convertView == null) {
				holder = new TaskItemHolder();
				
				convertView = inflater.inflate(R.layout.list_item_order_checklist, null);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.list_item_name);
				holder.statusText = (TextView) convertView
						.findViewById(R.id.list_item_status);
				holder.hintText = (TextView) convertView
						.findViewById(R.id.list_item_hint);
				holder.checkBox = (ImageView) convertView
						.findViewById(R.id.check_image);
				holder.avatarView = (MaskImageView) convertView
						.findViewById(R.id.user_avatar);
				convertView.setTag(holder);
			} else {
				holder = (TaskItemHolder)convertView.getTag();
			}
			
			holder.avatarView.loadUrl(AppUtils
					.getAvatarUrl(ResourceKeys.firstKey, info.title,
							Codes.avatarCode));
			holder.nameText.setText(info.content);
			// Every bind resets the checked state, enabled state and position tag, since a reused
			// view still holds the previous row's values.
			holder.checkBox.setSelected(info.withImage);
			holder.checkBox.setEnabled(canSelect);
			holder.checkBox.setTag(position);
			// Status 4 in mytask mode: checked rows show the check box, except the user's own row
			// with withLink set, which shows the comment label instead; unchecked rows show
			// neither. Status 4 in other modes: checked rows show the hint and a label picked by
			// withLink, and unchecked rows show none. Any other status shows the check box and
			// hides the label.
			if (owner.order.status == 4) {
				if ("mytask".equals(fromPage)) {
					if (info.withImage) { 
						holder.checkBox.setVisibility(View.VISIBLE);
						holder.statusText.setVisibility(View.GONE);
						
						if(info.withLink && info.title.equals(JingYingHuiApplication.appPrefs.getCustId())){
							holder.checkBox.setVisibility(View.GONE);
							holder.statusText.setVisibility(View.VISIBLE);
							holder.statusText.setText(context.getString(R.string.order_task_comment));
						}
					}else{
						holder.statusText.setVisibility(View.GONE);
						holder.checkBox.setVisibility(View.GONE);
					}
				} else {
					holder.checkBox.setVisibility(View.GONE);
					holder.statusText.setVisibility(View.VISIBLE);

					if (info.withImage) {
						holder.hintText.setVisibility(View.VISIBLE);
						
						if(info.withLink){
							holder.statusText.setText(context.getString(R.string.order_task_comment));
						}else{
							holder.statusText.setText(context.getString(R.string.order_give_comment));
						}
					}else{
						holder.hintText.setVisibility(View.GONE);
						holder.statusText.setVisibility(View.GONE);
						holder.checkBox.setVisibility(View.GONE);
					}
				}
			} else {
				holder.statusText.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.VISIBLE);
			}

			holder.statusText.setTag(position);
			holder.hintText.setTag(position);
			// Fresh listeners on every bind tie each reused view to its current item. The comment
			// and hint listeners get only the adapter, so they depend on the position tags set
			// above.
			holder.checkBox.setOnClickListener(new OrderItemCheckListener(this, info)); 
			holder.statusText.setOnClickListener(new CommentClickListener(this));
			holder.hintText.setOnClickListener(new GiveTipClickListener(this));
			
			return convertView;
		}
	}
	
	final void updateTotalPrice(){
		if(order.quantity > 0){
			totalPrice = AppUtils.toDouble(order.price)*order.quantity;
			double scTotalPrice = new BigDecimal(totalPrice).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
			totalPriceText.setText("¥"+scTotalPrice);
		}else{
			// A quantity of zero or less shows ¥0.0 and leaves totalPrice at its previous value.
			totalPriceText.setText("¥0.0");
		}
	}
}
