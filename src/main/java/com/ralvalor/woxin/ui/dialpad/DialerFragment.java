/*
 * Call-log screen: a CursorLoader with id 0 reads SipManager.CALLLOG_URI newest first and feeds
 * the cursor to a CallLogAdapter, switching between the list and an empty layout. The fragment
 * binds to SipService when created and unbinds when destroyed, keeping the binder in service only
 * while connected. It answers the adapter's callbacks: fetchCalls forces a reload, a long press
 * opens a reused dialog that deletes the given call-log ids, and a photo tap opens
 * DialDetailActivity for the parsed SIP user name. The options menu opens settings or deletes
 * every call-log row.
 */
package com.ralvalor.woxin.ui.dialpad;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.normetix.R;
import com.normetix.api.ISipService;
import com.normetix.api.SipManager;
import com.normetix.api.SipUri;
import com.normetix.service.SipService;
import com.normetix.utils.DialingFeedback;
import com.ralvalor.woxin.jingyuan.JingYuanBusiness;
import com.ralvalor.woxin.jingyuan.PersonBean;
import com.ralvalor.woxin.ui.calllog.CallLogAdapter;
import com.ralvalor.woxin.views.CustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 拨号界面
 */
public class DialerFragment extends Fragment implements View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor>, CallLogAdapter.CallFetcher, CallLogAdapter.OnCallLogAction {
    /**
     * SIP service binder; non-null only between onServiceConnected and either
     * onServiceDisconnected or onDestroy.
     */
    private ISipService service;
    private ListView listView;
    private RelativeLayout emptyLayout;
    private CallLogAdapter callLogAdapter;
    /**
     * Records whether onResume has already called initLoader for loader 0.
     */
    private boolean alreadyLoaded = false;
    /**
     * Built on the first long press and reused for every later one.
     */
    private CustomDialog delDialog;
    public LayoutInflater mInflater;
    /**
     * Created once in onCreateView, resumed there and paused in onDestroy.
     */
    private DialingFeedback dialFeedback;
    private ImageView dial;
    /**
     * Set in onAttach, which Android calls before onCreate, so bindService and onCreateView can
     * use it.
     */
    private Context context;

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the raw binder in the AIDL proxy used to call into the service.
            DialerFragment.this.service = ISipService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            DialerFragment.this.service = null;
        }
    };

    @Override
    public void fetchCalls() {
        // Loader 0 discards the current query and reloads the call log, or does so when it starts
        // again if the screen is stopped.
        getLoaderManager().getLoader(0).onContentChanged();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    /**
     * Only the dial pad button registers this listener, and a tap opens DialActivity.
     */
    public void onClick(View paramView) {
        if (paramView.getId() == R.id.btn_dial_pad)
        {
            startActivity(new Intent(this.context, DialActivity.class));
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // BIND_AUTO_CREATE starts SipService if needed; service stays null until the connection
        // callback arrives, so it cannot be relied on right after this call.
        context.bindService(new Intent(context, SipService.class), connection, Context.BIND_AUTO_CREATE);
    }

    public Loader<Cursor> onCreateLoader(int paramInt, Bundle paramBundle)
    {
        // Selects the call-log columns with no filter, sorted by date descending so the newest
        // call comes first.
        return new CursorLoader(this.context, SipManager.CALLLOG_URI, new String[] { "_id", "name", "numberlabel", "numbertype", "duration", "date", "new", "number", "type", "account_id" }, null, null, "date DESC");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.dialer_menu, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    public View onCreateView(LayoutInflater paramLayoutInflater, @Nullable ViewGroup paramViewGroup, @Nullable Bundle savedInstanceState)
    {
        // Inflated without a parent, so the XML root's layout parameters are not resolved against
        // a container.
        View localView = paramLayoutInflater.inflate(R.layout.dialer_digit, null);
        this.mInflater = LayoutInflater.from(this.context);
        this.listView = ((ListView)localView.findViewById(R.id.contactList));
        // The fragment is both the adapter's call fetcher and its action listener.
        this.callLogAdapter = new CallLogAdapter(this.context, this);
        this.callLogAdapter.setOnCallLogActionListener(this);
        this.listView.setAdapter(this.callLogAdapter);
        this.emptyLayout = ((RelativeLayout)localView.findViewById(R.id.empty_layout));
        dial = (ImageView)localView.findViewById(R.id.btn_dial_pad);
        dial.setVisibility(View.GONE);
        dial.setOnClickListener(this);
        // Keeps an existing feedback object when the view is recreated, then resumes it.
        if (this.dialFeedback == null) {
            this.dialFeedback = new DialingFeedback(((Activity)this.context), false);
        }
        this.dialFeedback.resume();

        return localView;
    }


    public void onDestroy()
    {
        try
        {
            // unbindService throws if the connection is not bound; the exception is swallowed so
            // the rest of teardown always runs.
            this.context.unbindService(this.connection);
        }
        catch (Exception localException) {}
        this.service = null;
        if (this.dialFeedback != null) {
            this.dialFeedback.pause();
        }
        super.onDestroy();
    }

    /**
     * paramText is the SIP contact text shown in the title and paramArrayOfLong holds the call-log
     * _id values the dialog deletes.
     */
    public void onItemLongClickListener(String paramText, final long[] paramArrayOfLong)
    {
        if (this.delDialog == null)
        {
            Window localWindow = getActivity().getWindow();
            localWindow.getAttributes();
            // Dialog width is the screen width minus talk_list_dialog_left on each side; for
            // example 1080 px with a 40 px margin gives 1000 px, with height fixed at 360.
            int width = localWindow.getWindowManager().getDefaultDisplay().getWidth();
            localWindow.getWindowManager().getDefaultDisplay().getHeight();

            float margin = getResources().getDimension(R.dimen.talk_list_dialog_left);
            this.delDialog = new CustomDialog(getActivity(),width - margin * 2.0F, 360.0F, R.layout.dialog_talk_del);
        }
        TextView localTextView = (TextView)this.delDialog.findViewById(R.id.txttitle);
        // The title shows the JingYuan person name for the parsed SIP user name, falling back to a
        // fixed prompt when no person or name is found.
        String name = SipUri.parseSipContact(paramText).userName;
        JingYuanBusiness business = new JingYuanBusiness(getActivity());
        PersonBean bean = business.getPersonInfo(name);
        if (bean != null && !TextUtils.isEmpty(bean.getName())) {
            localTextView.setText(bean.getName());
        } else {
            localTextView.setText("请选择操作");
        }

        ((LinearLayout)this.delDialog.findViewById(R.id.delLayout)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                List<Long> localArrayList = new ArrayList<>();
                long[] idArray = paramArrayOfLong;
                int length = idArray.length;
                for (int index = 0; index < length; index++) {
                    localArrayList.add(Long.valueOf(idArray[index]));
                }
                if (localArrayList.size() > 0) {
                    // Joins the ids into an IN list, so {3, 7} gives "_id IN (3, 7)"; an empty
                    // array deletes nothing but still dismisses the dialog.
                    String ids = TextUtils.join(", ", localArrayList);
                    DialerFragment.this.context.getContentResolver().delete(SipManager.CALLLOG_URI, "_id IN (" + ids + ")", null);
                }
                DialerFragment.this.delDialog.dismiss();
            }
        });
        this.delDialog.show();
    }

    public void onLoadFinished(Loader<Cursor> paramLoader, Cursor paramCursor)
    {
        // A null or empty cursor hides the list and shows the empty layout.
        if ((paramCursor == null) || (paramCursor.getCount() == 0))
        {
            this.listView.setVisibility(View.GONE);
            this.emptyLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            this.listView.setVisibility(View.VISIBLE);
            this.emptyLayout.setVisibility(View.GONE);
        }
        this.callLogAdapter.changeCursor(paramCursor);
    }

    public void onLoaderReset(Loader<Cursor> paramLoader)
    {
        // Drops the adapter's cursor on reset so it no longer holds one the loader is about to
        // close.
        this.callLogAdapter.changeCursor(null);
    }

    public boolean onOptionsItemSelected(MenuItem paramMenuItem)
    {
        if (paramMenuItem.getItemId() == R.id.contacts_action_settings)
        {
            // Opens settings by implicit action; startActivity throws if no activity handles it.
            startActivity(new Intent("com.ralvalor.action.setting"));
        }
        else if (paramMenuItem.getItemId() == R.id.call_logs_clear_all)
        {
            // A null selection deletes every row at CALLLOG_URI.
            this.context.getContentResolver().delete(SipManager.CALLLOG_URI, null, null);
        }
        // Returns false for every item, including the two handled ones.
        return false;
    }

    public void onPhotoClickListener(String paramText)
    {
        // Passes only the user part of the SIP contact as the detail screen's contact id.
        String userName = SipUri.parseSipContact(paramText).userName;
        startActivity(new Intent(this.context, DialDetailActivity.class).putExtra(DialDetailActivity.CONTACT_ID_FLAG, userName));
    }

    /**
     * 重写OnResume方法，加载通话记录
     */
    public void onResume()
    {
        super.onResume();
        // restartLoader runs on every resume and creates loader 0 the first time; initLoader then
        // finds that existing loader, so in practice it only sets alreadyLoaded.
        getLoaderManager().restartLoader(0, null, this);
        if (!this.alreadyLoaded)
        {
            getLoaderManager().initLoader(0, null, this);
            this.alreadyLoaded = true;
        }
    }

    /**
     * When target parses to a non-empty user name it returns without further action; a null or
     * empty target, or an empty user name, shows the voipCallError toast.
     */
    public void placeCall(String target, Long accountId) {
        if(!TextUtils.isEmpty(target)) {
            String userName = SipUri.parseSipContact(target).userName;
            if(!TextUtils.isEmpty(userName)) {
                return;
            }

            Toast.makeText(context, this.getText(R.string.voipCallError).toString(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, this.getText(R.string.voipCallError).toString(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Parses number as a SIP contact and forwards only a non-empty user name, which placeCall
     * parses again as its target.
     */
    public void viewDetails(int position, long[] ids, String number, Long accountId) {
        if(!TextUtils.isEmpty(number)) {
            SipUri.ParsedSipContactInfos infos = SipUri.parseSipContact(number);
            if(!TextUtils.isEmpty(infos.userName)) {
                this.placeCall(infos.userName, accountId);
            }
        }

    }
}
