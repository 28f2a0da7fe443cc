/*
 * Shows each ContactEntity of the given list as a contact_item row with its name and phone. The
 * list is used directly, so a change to it reaches the screen only after the adapter is told the
 * data changed.
 */
package com.talrivel.survey.client.android.self.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrivel.survey.c.android.self.R;
import com.talrivel.survey.c.android.self.entity.ContactEntity;

import java.util.List;

/**
 * Lists contacts by name and phone; the items are the ContactEntity rows.
 */
public class ContactAdapter extends BaseAdapter {

	private List<ContactEntity> contacts;
	private Context context;

	public ContactAdapter(List<ContactEntity> contacts, Context context) {
		this.contacts = contacts;
		this.context = context;
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an id follows the row's place, not the contact, if the
		// list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is offered and inflates only when there is none. Passing
		// false keeps the new row from being attached to the parent, which the list does itself.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.contact_item, parent, false);
		}
		ContactEntity contact = contacts.get(position);
		((TextView) convertView.findViewById(R.id.contact_name)).setText(contact.getName());
		((TextView) convertView.findViewById(R.id.contact_phone)).setText(contact.getPhone());
		return convertView;
	}
}
