/*
 * Lists the device's phone contacts under the dial pad and narrows them as digits are typed. The
 * constructor reads every phone entry once from the contacts provider into localContacts, adding a
 * digit string derived from the pinyin of each name. The Filter from getFilter searches that
 * snapshot and publishes its matches into list, which getCount, getItem and getView read. Each
 * filter pass also sets filterNum, which getView uses to highlight the typed digits, and taps on
 * rows, photos and call buttons go to the OnContactAction given to the constructor.
 */
package com.ralvalor.woxin.ui.dialpad;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Data;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normetix.R;
import com.ralvalor.woxin.contacts.SmartDialPrefix;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactAdapter extends BaseAdapter implements Filterable {
    /**
     * Row callbacks; the int that placeCall and photoClick receive is the contact's sourceID, not
     * the row position.
     */
    public interface OnContactAction {
        public void placeCall(int index, ContactNumber number);

        public void photoClick(int index, ContactNumber number);

        public void itemClick(ContactNumber number);
    }

    /**
     * Last constraint seen by the filter, written in performFiltering and read in getView; null
     * until the first filter pass.
     */
    private String filterNum;

    private OnContactAction contactActionListener = null;
    private List<ContactNumber> allContactList;
    /**
     * Rows currently shown. After a filter pass it holds the result list, and after an empty
     * constraint it is the localContacts object itself, so add and remove then also change the
     * snapshot the filter searches.
     */
    private List<ContactNumber> list;
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Read once, synchronously, in the constructor; changes to the address book made later are not
     * seen until a new adapter is built.
     */
    private ArrayList<ContactNumber> localContacts;

    public ContactAdapter(Context context, OnContactAction scl) {
        mInflater = LayoutInflater.from(context);
        list = new ArrayList<ContactNumber>();
        contactActionListener = scl;
        this.context = context;
        localContacts = getLocalContacts(context);

    }

    /**
     * The Phone table has one row per phone number, so a contact with two numbers yields two
     * ContactNumber entries, each with sourceID 0.
     */
    private ArrayList<ContactNumber> getLocalContacts(Context context) {

        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(uri, new String[] {
                Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID,
                Data.CONTACT_ID, }, null, null, null);
        ArrayList<ContactNumber> localContacts = new ArrayList<ContactNumber>();
        try {
            // Column indices follow the projection order: 1 name, 2 number, 3 photo id, 4 contact
            // id; column 0 is not read.
            while (cursor.moveToNext()) {
                String name = cursor.getString(1);
                String number = cursor.getString(2);
                String id = cursor.getString(3);
                long contactId = cursor.getLong(4);
                ContactNumber number_item = new ContactNumber();
                number_item.setContactId(contactId);
                number_item.setDisplayName(name);
                // Spaces are removed so typed digits can match by substring; for example "1381234"
                // is then found in a number stored as "138 1234 5678".
                number_item.setPhoneNumber(number.replaceAll(" ", ""));
                number_item.setPhotoId(id);
                number_item.setSourceID(0);
                if (!TextUtils.isEmpty(name)) {
                    // Only the first entry returned by generateNamePrefixes is kept as nameNumber.
                    // With an empty name, or a null or empty result, nameNumber stays null and the
                    // contact can match only by phone number.
                    String src = HanziToPinyin.getPinYin(name);
                    ArrayList<String> numbers = SmartDialPrefix
                            .generateNamePrefixes(src);
                    if (numbers != null && numbers.size() >= 1) {
                        number_item.setNameNumber(numbers.get(0));
                    }
                }
                localContacts.add(number_item);
            }

        } catch (Exception e) {
            // Any exception while reading rows ends the loop; the contacts built before it are
            // returned, and finally still closes the cursor.
            e.printStackTrace();
            return localContacts;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return localContacts;
    }

    public void add(ContactNumber data) {
        list.add(data);
    }

    /**
     * Makes list and allContactList the same object; the next filter pass replaces list with
     * matches taken from localContacts, not from this list.
     */
    public void assignment(List<ContactNumber> list) {
        this.allContactList = list;
        this.list = this.allContactList;
    }

    /**
     * Maps a keypad digit to its letters as on a standard phone keypad, so 2 gives a, b, c and 7
     * gives p, q, r, s. 0 gives an empty array, while 1 and any other value give null.
     */
    public char[] digit2Char(int i) {
        switch (i) {
        case 2:
            return new char[] { 'a', 'b', 'c' };

        case 3:
            return new char[] { 'd', 'e', 'f' };

        case 4:
            return new char[] { 'g', 'h', 'i' };

        case 5:
            return new char[] { 'j', 'k', 'l' };

        case 6:
            return new char[] { 'm', 'n', 'o' };

        case 7:
            return new char[] { 'p', 'q', 'r', 's' };

        case 8:
            return new char[] { 't', 'u', 'v' };

        case 9:
            return new char[] { 'w', 'x', 'y', 'z' };

        case 0:
            return new char[] {};

        default:
            return null;
        }
    }

    public List<ContactNumber> getAllContactList() {
        return this.list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            // Runs on the filter's worker thread; list itself changes only in publishResults, on
            // the main thread.
            @Override
            protected FilterResults performFiltering(CharSequence cs) {
                List<ContactNumber> newList = new ArrayList<ContactNumber>();
                // An empty constraint returns localContacts itself rather than a copy, so every
                // contact is shown.
                if (TextUtils.isEmpty(cs)) {
                    newList = localContacts;
                    filterNum = cs.toString();
                } else {
                    filterNum = cs.toString();
                    // A contact matches when the typed digits appear in order within nameNumber,
                    // or as one unbroken run in the phone number; each contact is added at most
                    // once. Typing "26", for example, keeps a contact whose nameNumber is "2364"
                    // and one whose number contains "26".
                    for (ContactNumber contact : localContacts) {
                        if (contact.getNameNumber() != null
                                && ismatch(contact.getNameNumber(), cs.toString())) {
                            newList.add(contact);
                            continue;
                        }

                        else if (contact.getPhoneNumber().indexOf(
                                cs.toString()) != -1) {
                            newList.add(contact);
                            continue;
                        }
                    }
                }

                FilterResults results = new FilterResults();
                results.values = newList;
                results.count = newList.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint,
                    FilterResults results) {
                // The results hold either the list built in performFiltering or, for an empty
                // constraint, localContacts.
                list = (List<ContactNumber>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public ContactNumber getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    // True when the characters of resu appear in source in the same order.
    private boolean ismatch(String source, String resu) {
        // An empty constraint never reaches this method, because performFiltering handles it
        // first.
        if (TextUtils.isEmpty(resu)) {
            return false;
        }
        char[] snC = resu.toCharArray();
        // Builds "^.*c1.*c2…$" with each character quoted, so it matches only itself. For
        // example, "26" gives "^.*2.*6.*$" (with 2 and 6 quoted), which matches "2364" but not
        // "6234".
        StringBuilder sb = new StringBuilder();
        sb.append("^");
        for (char c : snC) {
            sb.append(".*").append(Pattern.quote(String.valueOf(c)));
        }
        sb.append(".*$");
        Pattern pattern = Pattern.compile(sb.toString());
        Matcher matcher = pattern.matcher(source);
        return matcher.matches();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Child views are looked up only when a row is first inflated; a recycled row reuses the
        // ViewHolder stored in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.dial_contact_item, parent,
                    false);
            holder = new ViewHolder();
            holder.primary_action_view = (LinearLayout) convertView
                    .findViewById(R.id.primary_action_view);
            holder.quick_contact_photo = (ImageButton) convertView
                    .findViewById(R.id.quick_contact_photo);
            holder.name = (TextView) convertView
                    .findViewById(R.id.TvDialContactName);
            holder.pinyin = (TextView) convertView
                    .findViewById(R.id.TvPinyinAddr);
            holder.number = (TextView) convertView.findViewById(R.id.TvNumAddr);
            holder.localTag = (TextView) convertView
                    .findViewById(R.id.localTag);
            holder.secondary_action_icon = (Button) convertView
                    .findViewById(R.id.secondary_action_icon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Listeners are set again on every bind, so a recycled row acts on its new position; each
        // one reads list at click time.
        holder.primary_action_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contactActionListener != null) {
                    contactActionListener.itemClick(list.get(position));
                }
            }
        });

        holder.name.setText(list.get(position).getDisplayName());
        int sourceID = list.get(position).getSourceID();
        // sourceID 0 marks a contact read from the phone's address book. The two branches differ
        // only in the call icon and the tag text, and the tag is hidden in both.
        if (sourceID == 0) {
            holder.quick_contact_photo.setBackgroundResource(R.drawable.ic_contact);
            holder.secondary_action_icon.setBackgroundResource(R.drawable.ic_ab_dialer_helo_dark_def);

            holder.localTag.setText(context.getResources().getText(
                    R.string.phoneContact));
            holder.localTag.setVisibility(View.GONE);
            holder.quick_contact_photo
                    .setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (contactActionListener != null) {
                                contactActionListener.photoClick(
                                        list.get(position).getSourceID(),
                                        list.get(position));
                            }

                        }
                    });
        } else {
            holder.quick_contact_photo.setBackgroundResource(R.drawable.ic_contact);
            holder.secondary_action_icon.setBackgroundResource(R.drawable.ic_ab_dialer_helo_dark);

            holder.localTag.setText(context.getResources().getText(
                    R.string.groupContact));
            holder.localTag.setVisibility(View.GONE);
            holder.quick_contact_photo
                    .setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (contactActionListener != null) {
                                contactActionListener.photoClick(
                                        list.get(position).getSourceID(),
                                        list.get(position));
                            }

                        }
                    });
        }
        // Passes the sourceID read at bind time, so DialActivity.placeCall takes its phone-call
        // path for address-book contacts.
        holder.secondary_action_icon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (contactActionListener != null) {
                    contactActionListener.placeCall(sourceID, list.get(position));
                }
            }
        });

        // With no constraint the number is shown plain. Otherwise each occurrence of filterNum is
        // wrapped in red font markup and rendered by Html.fromHtml; for example, filter "13" on
        // "13913" colours both "13" runs on either side of the "9".
        if (filterNum == null || "".equals(filterNum)) {
            holder.pinyin.setVisibility(View.GONE);
            holder.number.setText(list.get(position).getPhoneNumber());
        } else {
            holder.pinyin.setVisibility(View.GONE);
            holder.number.setText(Html.fromHtml(list.get(position)
                    .getPhoneNumber()
                    .replace(filterNum, "<font color='#cc0000'>" + filterNum
                            + "</font>")));
        }

        return convertView;
    }

    /**
     * Does not call notifyDataSetChanged, so the view refreshes only when the caller or a later
     * filter pass triggers it.
     */
    public void remove(int position) {
        list.remove(position);
    }

    /**
     * Caches a row's child views so that findViewById runs only when the row is inflated.
     */
    private class ViewHolder {
        LinearLayout primary_action_view;
        ImageButton quick_contact_photo;
        TextView name;
        TextView pinyin;
        TextView number;
        TextView localTag;
        Button secondary_action_icon;
    }
}
