package net.calvatro.android.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.calvatro.android.account.ResultDispatcher;
import net.calvatro.android.push.AccountInfo;

/**
 * 本机保存的账号列表：点账号名发 what=1（填入），点删除发 what=2
 */
public class AccountAdapter extends BaseAdapter {

    /**
     * Bundle keys for the row position in what=1 and what=2 messages.
     */
    public static final String KEY_FILL_INDEX = "fill_index";
    public static final String KEY_DELETE_INDEX = "delete_index";

    private final Context context;
    private final Handler handler;
    private final List<AccountInfo> accounts;

    public AccountAdapter(Context context, Handler handler, List<AccountInfo> accounts) {
        this.context = context;
        this.handler = handler;
        this.accounts = accounts;
    }

    @Override
    public int getCount() {
        // The list is kept as passed in, not copied. Changes to it show after
        // notifyDataSetChanged.
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is built on every call, and convertView is not reused.
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        AccountInfo account = accounts.get(position);
        TextView nameView = new TextView(context);
        nameView.setText(ResultDispatcher.resolveUsername(account.getUsername(), account.getAuthType()));
        nameView.setPadding(20, 20, 20, 20);
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the index captured when the row was built, not the account itself.
                send(1, KEY_FILL_INDEX, position);
            }
        });
        // Width 0 with weight 1 lets the name take all the space left beside the delete mark.
        row.addView(nameView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView deleteView = new TextView(context);
        deleteView.setText("×");
        deleteView.setPadding(20, 20, 20, 20);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(2, KEY_DELETE_INDEX, position);
            }
        });
        row.addView(deleteView);
        return row;
    }

    private void send(int what, String key, int position) {
        // The message comes from this handler, so sendToTarget delivers it back to the same
        // handler.
        Message msg = handler.obtainMessage(what);
        msg.getData().putInt(key, position);
        msg.sendToTarget();
    }
}
