/*
 * Runs when the user confirms deleting a saved account. It clears the login fields if they show
 * that account, then removes the account from storage and from the fragment's list at the stored
 * index. It then refreshes the drop-down, shows a toast, and starts a user-info lookup for the
 * removed name, storing it as the fragment's task.
 */
package net.calvatro.android.login;

import android.content.DialogInterface;

import net.calvatro.android.util.ResourceUtil;
import net.calvatro.android.account.AccountManager;
import net.calvatro.android.account.GameRoleManager;
import net.calvatro.android.push.AccountInfo;

class DeleteAccountListener implements DialogInterface.OnClickListener {

    final LoginFragment fragment;
    final AccountInfo account;
    final int index;

    DeleteAccountListener(LoginFragment fragment, AccountInfo account, int index) {
        this.fragment = fragment;
        this.account = account;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The fields are cleared only when the name box holds exactly this username, so deleting a
        // different entry leaves the current input alone.
        if(account.getUsername().equals(this.fragment.nameBox.getText().toString())) {
            this.fragment.nameBox.setText("");
            this.fragment.passwordBox.setText("");
            this.fragment.nameBox.setSelection(this.fragment.nameBox.getText().length());
            this.fragment.passwordBox.setSelection(this.fragment.passwordBox.getText().length());
        }

        AccountManager.getInstance(this.fragment.getActivity().getApplication()).removeAccount(account);
        // The index is the list position captured when the dialog was built; the account list and
        // its adapter update together through notifyDataSetChanged.
        this.fragment.accounts.remove(index);
        this.fragment.accountAdapter.notifyDataSetChanged();
        this.fragment.showToast(ResourceUtil.getString(this.fragment.getContext(), "calvatro_delete_success_text", "删除成功"));
        this.fragment.task = GameRoleManager.getInstance(this.fragment.getActivity()).getUserInfo(account.getUsername());
    }
}
