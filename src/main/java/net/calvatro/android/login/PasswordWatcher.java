/*
 * Strips unwanted characters from the fragment's password box on every edit, using the fragment's
 * own filter, then enables the login button only while both the name and password boxes hold text.
 */
package net.calvatro.android.login;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordWatcher implements TextWatcher {

    final LoginFragment fragment;

    PasswordWatcher(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = this.fragment.passwordBox.getText().toString();
        String newText = this.fragment.stripInvalidChars(text);
        if(!text.equals(newText)) {
            this.fragment.passwordBox.setText(newText);
            // Replacing the text loses the user's cursor position, so the cursor is put after the
            // last character.
            this.fragment.passwordBox.setSelection(newText.length());
        }

        // When the button is null, only the stripping runs.
        if(this.fragment.loginButton != null) {
            if(this.fragment.nameBox.getText().length() > 0 && this.fragment.passwordBox.getText().length() > 0) {
                this.fragment.loginButton.setEnabled(true);
            } else {
                this.fragment.loginButton.setEnabled(false);
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
