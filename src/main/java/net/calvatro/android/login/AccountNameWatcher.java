/*
 * Reacts to edits in the login name box. It keeps the login button's enabled state in step with
 * both fields, or filters the name through the fragment when there is no login button. After each
 * edit it fills or clears the password from a stored account. It reads and writes the fragment's
 * package-private views, so those views must be bound before the watcher is attached.
 */
package net.calvatro.android.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import net.calvatro.android.account.AccountManager;
import net.calvatro.android.push.AccountInfo;

class AccountNameWatcher implements TextWatcher {

    final LoginFragment fragment;

    AccountNameWatcher(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The button is enabled only while both the name box and the password box hold text.
        if(this.fragment.loginButton != null) {
            if(this.fragment.nameBox.getText().length() > 0 && this.fragment.passwordBox.getText().length() > 0) {
                this.fragment.loginButton.setEnabled(true);
            } else {
                this.fragment.loginButton.setEnabled(false);
            }
        } else {
            String text = this.fragment.nameBox.getText().toString();
            String newText = this.fragment.stripInvalidChars(text);
            // The name is rewritten only when filtering changed it, because setText runs this
            // watcher again; the cursor is then moved to the end.
            if(!text.equals(newText)) {
                this.fragment.nameBox.setText(newText);
                this.fragment.nameBox.setSelection(newText.length());
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        String name = s.toString();
        // A name that matches an account with a remembered password gets that password and a
        // ticked remember box. Any other name, including an empty one, clears the password box.
        if(!TextUtils.isEmpty(name)) {
            AccountInfo account = AccountManager.getInstance(this.fragment.getActivity().getApplicationContext()).findByUserName(name);
            if(account != null && account.isRememberPassword()) {
                this.fragment.passwordBox.setText(account.getPassword());
                this.fragment.rememberCheckBox.setChecked(true);
                return;
            }
        }

        this.fragment.passwordBox.setText("");
    }
}
