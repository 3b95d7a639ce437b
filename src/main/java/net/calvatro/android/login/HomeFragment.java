package net.calvatro.android.login;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.calvatro.android.account.AccountManager;
import net.calvatro.android.account.ResultDispatcher;
import net.calvatro.android.push.AccountInfo;
import net.calvatro.android.util.ResourceUtil;

/**
 * 游戏已在角色中时重新登录后的页面：显示当前账号，确认后回到游戏
 */
public class HomeFragment extends BaseFragment {

    /**
     * Kept so onViewClick can tell clicks on this button from other views.
     */
    private Button enterButton;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView nameView = new TextView(getActivity());
        AccountInfo account = AccountManager.getInstance(getActivity()).getAccount();
        // With no stored account, the name view stays empty, but the confirm button is still
        // shown.
        if (account != null) {
            nameView.setText(ResultDispatcher.resolveUsername(account.getUsername(), account.getAuthType()));
        }
        layout.addView(nameView);
        enterButton = new Button(getActivity());
        enterButton.setText(ResourceUtil.getString(getActivity(), "calvatro_confirm", "确认"));
        // The fragment itself is the button's click listener.
        enterButton.setOnClickListener(this);
        layout.addView(enterButton);
        contentView = layout;
        return contentView;
    }

    @Override
    protected void onViewClick(View v) {
        if (v.equals(enterButton)) {
            // Confirming finishes the whole activity and does not just pop this fragment.
            getActivity().finish();
        }
    }
}
