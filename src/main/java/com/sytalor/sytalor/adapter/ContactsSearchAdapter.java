/*
 * Builds each row of a contacts search result list, showing a student's name and avatar and wiring
 * three buttons: one opens the phone dialer, one opens an SMS composer and one opens the in-app
 * chat screen for the student's account. setSearchString stores a keyword and asks the list to
 * redraw, and getView then colors the first match of that keyword inside each name. A null or
 * empty keyword shows the plain name. Each bind captures the row's student as a final local and
 * replaces all three listeners, so a reused view always acts on the entry at its current position.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.activity.XueshijiaChatActivity;
import com.sytalor.sytalor.customView.CircleImageView;
import com.sytalor.sytalor.entity.contactsList.ContactsStudent;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ContactsSearchAdapter extends BaseListAdapter<ContactsStudent> {

	/**
	 * Current search text; null or empty turns highlighting off for every row.
	 */
	private String Keyword;

	public ContactsSearchAdapter(Context context, List<ContactsStudent> items) {
		super(context, items);
	}

	/**
	 * Asks the list to rebind its visible rows so the highlight follows the new keyword at once.
	 */
	public void setSearchString(String key) {
		Keyword = key;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView view = null;

		final ContactsStudent student = (ContactsStudent) getItems().get(position);

		// A new holder is built and the layout inflated whenever no tagged recycled view is
		// available.
		if (convertView == null || convertView.getTag() == null) {
			view = new HolderView();
			convertView = getLayoutInflater().inflate(
					R.layout.item_grouplist_child_layout, null);
			view.userIcon = (CircleImageView) convertView.findViewById(R.id.iv_head);
			view.userName = (TextView) convertView.findViewById(R.id.user_name);
			view.call = (TextView) convertView.findViewById(R.id.call);
			view.sms = (TextView) convertView.findViewById(R.id.sms);
			view.easeui = (TextView) convertView.findViewById(R.id.easeui);
		} else {
			view = (HolderView) convertView.getTag();
		}
		// This check comes first so no span or builder is created while nothing is being searched.
		if (Keyword == null || "".equals(Keyword)) {
			view.userName.setText(student.userName);
		} else {
			SpannableStringBuilder builder = new SpannableStringBuilder(
					student.userName);
			ForegroundColorSpan yellowSpan = new ForegroundColorSpan(
					Color.parseColor("#017DE1"));
			// Highlight the first occurrence of the search keyword
			if(student.userName.contains(Keyword)){
				// The span runs from the keyword's first index to that index plus its length; for
				// the name "Wang Lei" and keyword "Lei" that is 5 to 8. The contains guard keeps
				// indexOf from returning -1 here, and EXCLUSIVE_EXCLUSIVE leaves text inserted at
				// either edge uncolored.
				builder.setSpan(yellowSpan, student.userName.indexOf(Keyword),student.userName.indexOf(Keyword) +Keyword.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			view.userName.setText(builder);
		}

		ImageLoader.getInstance().displayImage(student.sIcon, view.userIcon,
				DisplayImageOptionsUtils.configUserIcon());

		view.call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:" + student.account));
				// NEW_TASK lets this start even when the adapter's context is not an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// startActivity throws when no app can handle the intent; the catch turns that
				// into a long toast instead of a crash.
				try {
					m_context.startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(m_context, "电话拨打失败", Toast.LENGTH_LONG)
							.show();
				}
			}
		});

		view.sms.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Uri smsToUri = Uri.parse("smsto:" + student.account);
				Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				// An empty sms_body extra opens the composer with no prefilled text.
				sendIntent.putExtra("sms_body", "");
				try {
					m_context.startActivity(sendIntent);
				} catch (Exception e) {
					Toast.makeText(m_context, "短信发送失败", Toast.LENGTH_LONG)
							.show();
				}
			}
		});

		view.easeui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(m_context,
						XueshijiaChatActivity.class);
				// The student's account goes out as "userId" with chattype 1; unlike the dial and
				// SMS handlers, this start has no try/catch.
				intent.putExtra("userId", student.account);
				intent.putExtra("chattype", 1);
				m_context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Caches the row's child views so they can be reached without findViewById.
	 */
	private class HolderView {
		private CircleImageView userIcon;
		private TextView userName;
		private TextView call, sms, easeui;
	}

}
