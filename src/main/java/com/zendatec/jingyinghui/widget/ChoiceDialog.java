/*
 * Builds bottom-anchored choice dialogs and holds small decoding helpers. Each static show
 * overload puts a layout into a Dialog styled R.style.MMAlert, pins it to the bottom with an
 * animation, lets an outside touch cancel it, shows it and then sizes it to full width. It then
 * wires listeners that receive the dialog and, for choices, the caller's callback. The instance
 * part moves children removed from a LinearLayout into two recycle lists, which clearViews
 * empties. The remaining statics read little-endian bytes and UTF-8 text, and turn org.json arrays
 * into participant and Long lists.
 */
package com.zendatec.jingyinghui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.byl.datepicker.wheelview.WheelView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.adapter.DictionaryListAdapter;
import com.zendatec.jingyinghui.callbacks.DictionariesListener;
import com.zendatec.jingyinghui.callbacks.IndexSelectListener;
import com.zendatec.jingyinghui.entities.Dictionaries;
import com.zendatec.jingyinghui.entities.StringIntPair;
import com.selrelio.model.GroupTalkParticipant;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChoiceDialog {

	/**
	 * Created lazily by collectView and null until the first removed child lands in them;
	 * removeChildViews fills them and clearViews empties them.
	 */
	private List<View> centerViews;
	private List<View> otherViews;
	private WheelView imageView;

	public ChoiceDialog(WheelView wd) {
		imageView = wd;
	}

	public ChoiceDialog() {
	}

	/**
	 * 
	 * @Description: 删除View
	 * @param layout
	 * @param offset
	 * @return int
	 */
	public final int removeChildViews(LinearLayout layout, int offset) {
		// i is the slot being examined and only advances when a child is kept, because
		// removeViewAt shifts the next child into slot i; k counts every child examined, so it
		// stays the child's original position.
		for (int i = 0, k = 0; i < layout.getChildCount();) {
			// When the call on k returns true the child is kept and i moves on; otherwise the
			// child is removed and recycled.
			if (!com.byl.datepicker.wheelview.a.a(k)) {
				View child = layout.getChildAt(i);
				int count = WheelView.a().a();
				// Removed children whose original position k lies in [0, count) go to centerViews;
				// all others go to otherViews.
				if (k >= 0 && k < count)
					centerViews = collectView(child, centerViews);
				else {
					// 收集多出来的View
					WheelView.d();
					otherViews = collectView(child, otherViews);
				}
				layout.removeViewAt(i);
				// Only removals at slot 0 raise offset, so it grows by the number of leading
				// children dropped: with k 0 and 1 removed and k 2 kept, offset grows by 2, while
				// a removal after a kept child leaves it unchanged.
				if (i == 0)
					offset++;
			} else {
				i++;
			}
			k++;
		}

		return offset;
	}

	/**
	 * 
	 * @Description: 回收View
	 * @param view
	 * @param views
	 * @return List<View>
	 */
	private static List<View> collectView(View view, List<View> views) {
		// The list is made on first use, so callers must store the returned reference back into
		// their field.
		if (views == null)
			views = new LinkedList<View>();
		views.add(view);
		return views;
	}

	public final void clearViews() {
		if (centerViews != null)
			centerViews.clear();
		if (otherViews != null)
			otherViews.clear();
	}

	public String passThrough(String jsonStr) {
		return jsonStr;
	}

	/** 转换字节码 */
	public static int bytesToInt(byte[] b) {
		// Reads b[0..3] little-endian with b[0] lowest, e.g. {0x01, 0x02, 0, 0} gives 0x0201 =
		// 513; masking with 0xff stops negative bytes from sign-extending, arrays shorter than 4
		// throw ArrayIndexOutOfBoundsException and extra bytes are ignored.
		return b[0] & 0xff | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16
				| (b[3] & 0xff) << 24;
	}

	public static long bytesToLong(byte[] bRefArr) {
		long iOutcome = 0;
		byte bLoop = 0;
		for (int i = 0; i < 8; i++) { // 将每个Byte依次搬移到相应的位置
			bLoop = bRefArr[i];
			// Byte i goes to bits 8*i, so bRefArr[0] is least significant; 0xFFL widens to long
			// before the shift, so the 56-bit shift for i = 7 is not done in 32-bit int; at least
			// 8 bytes are required.
			iOutcome += (bLoop & 0xFFL) << (8 * i);
		}

		return iOutcome;
	}

	public static String bytesToString(byte[] raw) {
		String strReturn = null;
		try {
			// If the charset name is rejected, the exception is only printed and null is returned.
			strReturn = new String(raw, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return strReturn;
	}

	public static GroupTalkParticipant parseParticipant(JSONObject one) {
		GroupTalkParticipant b = new GroupTalkParticipant();
		b.name = one.optString("cust_name");
		// cust_id is read as text and parsed, so a non-numeric value makes Long.valueOf throw
		// NumberFormatException, which also aborts parseParticipants.
		b.custId = Long.valueOf(one.optString("cust_id"));
		b.schoolName = one.optString("school_name");
		return b;
	}

	public static ArrayList<GroupTalkParticipant> parseParticipants(
			JSONArray arr) {
		ArrayList<GroupTalkParticipant> ll = new ArrayList<GroupTalkParticipant>();
		for (int i = 0; i < arr.length(); i++) {
			// Entries that are not JSON objects come back null and are skipped, so the result can
			// be shorter than arr.
			JSONObject one = arr.optJSONObject(i);
			if (one != null) {
				ll.add(parseParticipant(one));
			}
		}

		return ll;
	}

	public static ArrayList<Long> parseLongs(JSONArray arr) {
		ArrayList<Long> l = new ArrayList<Long>();
		for (int i = 0; i < arr.length(); i++) {
			// An entry that can't be read as a long becomes 0, so the list always has arr.length()
			// elements.
			l.add(arr.optLong(i, 0));
		}
		return l;
	}

	/**
	 * 确认框
	 */
	public static void show(Context context, boolean showBalance,
			final IndexSelectListener l) {
		final Dialog d = new Dialog(context, R.style.MMAlert);
		d.setContentView(R.layout.dialog_takephoto);
		final Window window = d.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.MMAnimBottom); // 添加动画
		d.setCanceledOnTouchOutside(true);
		d.show();
		window.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		// btn_takephoto reports 1, btn_pickphoto 2 and btn_cancel 3 through l; each listener calls
		// back first and then dismisses the dialog.
		Button alipayButton = (Button) d.findViewById(R.id.btn_takephoto);
		Button wechatButton = (Button) d.findViewById(R.id.btn_pickphoto);
		Button balanceButton = (Button) d.findViewById(R.id.btn_cancel);

		// The balance button appears only when showBalance is true.
		if (!showBalance) {
			balanceButton.setVisibility(View.GONE);
		} else {
			balanceButton.setVisibility(View.VISIBLE);
		}

		RelativeLayout rl = (RelativeLayout) d.findViewById(R.id.rl_layout);
		TextView tv_name = ((TextView) d.findViewById(R.id.tv_name));
		View diver = d.findViewById(R.id.diver);
		// This overload never shows a title, so the title and its divider are always hidden.
		tv_name.setVisibility(View.GONE);
		diver.setVisibility(View.GONE);

		// Any touch on rl_layout dismisses the dialog at once, while the title's listener consumes
		// touches on the title itself.
		rl.setOnTouchListener(new DismissOnTouchListener(d));
		tv_name.setOnTouchListener(new ConsumePayTitleTouchListener());
		alipayButton.setOnClickListener(new SelectOneClickListener(l, d));
		wechatButton.setOnClickListener(new SelectTwoClickListener(l, d));
		balanceButton.setOnClickListener(new SelectThreeClickListener(l, d));
	}

	/**
	 * 字典
	 * 
	 * @param context
	 * @param list
	 * @param l
	 */
	public static void show(Context context,
			ArrayList<Dictionaries> list, final DictionariesListener l) {
		final Dialog d = new Dialog(context, R.style.MMAlert);
		d.setContentView(R.layout.choice_investdiction);
		final Window window = d.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.MMAnimBottom); // 添加动画
		d.setCanceledOnTouchOutside(true);
		d.show();
		window.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		final TextView tv_cancel = (TextView) d.findViewById(R.id.tv_cancel);
		MyGridView listView = (MyGridView) d.findViewById(R.id.gridView);

		DictionaryListAdapter adapter = new DictionaryListAdapter(list, context);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new DictionaryItemListener(d, l));

		// The cancel text is handed only the dialog, not l.
		tv_cancel.setOnClickListener(new DismissClickListener(d));
	}

	/**
	 * @Description: 弹出选择框
	 * @param context
	 * @param titleRes
	 * @param pairs
	 * @param l
	 * @return void
	 */
	public static void show(final Context context, int titleRes,
			ArrayList<StringIntPair> pairs, final IndexSelectListener l) {
		final Dialog d = new Dialog(context, R.style.MMAlert);
		d.setContentView(R.layout.choice_school);
		final Window window = d.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.MMAnimBottom); // 添加动画
		d.setCanceledOnTouchOutside(true);
		d.show();
		window.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		final TextView tv_cancel = (TextView) d.findViewById(R.id.tv_cancel);
		ListView listView = (ListView) d.findViewById(R.id.iv_headicon);

		RelativeLayout rl = (RelativeLayout) d.findViewById(R.id.rl_layout);
		TextView tv_name = ((TextView) d.findViewById(R.id.tv_name));
		View diver = d.findViewById(R.id.diver);

		// -1 means no title, so the title and divider are hidden; any other value is read as a
		// string resource id.
		if (titleRes == -1) {
			tv_name.setVisibility(View.GONE);
			diver.setVisibility(View.GONE);
		} else {
			tv_name.setText(context.getString(titleRes));
			tv_name.setVisibility(View.VISIBLE);
			diver.setVisibility(View.VISIBLE);
		}
		rl.setOnTouchListener(new DismissTouchListener(d));
		tv_name.setOnTouchListener(new ConsumeTouchListener());
		// Each pair's key becomes a row label and its value an icon resource.
		IconTextAdapter adapter = new IconTextAdapter(pairs, context);
		listView.setAdapter(adapter);

		// List items report their zero-based position, unlike the 1-based buttons of
		// the confirm dialog.
		listView.setOnItemClickListener(new DismissItemClickListener(d, l));

		tv_cancel.setOnClickListener(new DismissChoiceListClickListener(d));
	}

	/**
	 * Keeps the caller's list by reference without copying, so later changes to it show up after
	 * notifyDataSetChanged.
	 */
	public static final class IconTextAdapter extends BaseAdapter {

		private ArrayList<StringIntPair> itemArrayList = null;
		private Context context;

		public IconTextAdapter(ArrayList<StringIntPair> arrayList,
				Context context) {
			super();
			itemArrayList = arrayList;
			this.context = context;
		}

		@Override
		public final Object getItem(int i) {
			return getEntity(i);
		}

		@Override
		public final int getCount() {
			return itemArrayList.size();
		}

		private StringIntPair getEntity(int i) {
			return itemArrayList.get(i);
		}

		@Override
		public final long getItemId(int i) {
			// The row position doubles as the item id.
			return i;
		}

		@Override
		public final View getView(int i, View conView, ViewGroup viewgroup) {

			ViewHolder holder = null;
			final StringIntPair entity = getEntity(i);
			// A row is inflated only when no recycled view is offered; its label and icon are
			// cached in a ViewHolder tag that recycled rows reuse.
			if (null == conView) {
				holder = new ViewHolder();

				// Inflated with no parent, so the inflater applies no layout params from the row's
				// root.
				conView = LayoutInflater.from(context).inflate(
						R.layout.fragment_skill_list_item, null);

				holder.label = (TextView) conView.findViewById(R.id.label);
				holder.icon = (ImageView) conView.findViewById(R.id.icon);

				conView.setTag(holder);

			} else {
				holder = (ViewHolder) conView.getTag();
			}

			// value -1 hides the icon and any other value is used as a drawable resource id;
			// visibility is set every time because a recycled row may have had its icon hidden.
			if (entity.value == -1) {
				holder.icon.setVisibility(View.GONE);
			} else {
				holder.icon.setVisibility(View.VISIBLE);
				holder.icon.setImageResource(entity.value);
			}

			holder.label.setText(entity.key);

			return conView;
		}

		final class ViewHolder {
			private TextView label;
			private ImageView icon;
		}
	}
}
