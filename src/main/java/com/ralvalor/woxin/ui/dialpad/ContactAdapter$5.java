/*
 * Filter that fetches loose matches for the typed query from DialerDatabaseHelper and hands them
 * to the adapter. Android runs performFiltering on a worker thread and publishResults on the UI
 * thread.
 */
package com.ralvalor.woxin.ui.dialpad;

import android.widget.Filter;

import com.ralvalor.woxin.dialer.database.DialerDatabaseHelper;

import java.util.ArrayList;

class ContactAdapter$5 extends Filter {
    final ContactAdapter adapter;

    ContactAdapter$5(ContactAdapter adapter) {
        this.adapter = adapter;
    }

    protected Filter.FilterResults performFiltering(CharSequence constraint) {
        String query = constraint.toString();
        ArrayList looseMatches = DialerDatabaseHelper.getInstance(ContactAdapter._access$200(this.adapter)).getLooseMatches(query);
        Filter.FilterResults results = new Filter.FilterResults();
        results.values = looseMatches;
        results.count = looseMatches.size();
        return results;
    }

    protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
        // A null result still replaces the stored list, but only a non-null one triggers
        // notifyDataSetChanged.
        ContactAdapter._access$002(this.adapter, (ArrayList)results.values);
        if(ContactAdapter._access$000(this.adapter) != null) {
            this.adapter.notifyDataSetChanged();
        }

    }
}
