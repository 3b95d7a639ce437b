package net.calvatro.android.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import net.calvatro.android.api.RegisterAlertListener;
import net.calvatro.android.util.ResourceUtil;

/**
 * 注册账号：账号、密码、记住密码，确认后交给 RegisterAlertListener
 */
public class AccountDialog extends Dialog implements View.OnClickListener {

    private final RegisterAlertListener listener;
    final EditText nameBox;
    final EditText passwordBox;
    final CheckBox rememberBox;
    final Button registerButton;

    public AccountDialog(Activity activity, RegisterAlertListener listener) {
        super(activity);
        this.listener = listener;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        nameBox = new EditText(activity);
        nameBox.setHint(ResourceUtil.getString(activity, "calvatro_input_account_hints", ""));
        layout.addView(nameBox);
        passwordBox = new EditText(activity);
        passwordBox.setHint(ResourceUtil.getString(activity, "calvatro_input_account_password", ""));
        passwordBox.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(passwordBox);
        rememberBox = new CheckBox(activity);
        rememberBox.setText(ResourceUtil.getString(activity, "calvatro_remember_password", "记住密码"));
        rememberBox.setChecked(true);
        layout.addView(rememberBox);
        registerButton = new Button(activity);
        registerButton.setText(ResourceUtil.getString(activity, "calvatro_register", "注册"));
        registerButton.setOnClickListener(this);
        layout.addView(registerButton);
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        String name = nameBox.getText().toString();
        String password = passwordBox.getText().toString();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(getContext(), ResourceUtil.getString(getContext(), "calvatro_input_account_hints", ""), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(getContext(), ResourceUtil.getString(getContext(), "calvatro_input_account_password", ""), Toast.LENGTH_SHORT).show();
        } else {
            dismiss();
            listener.onRegister(name, password, rememberBox.isChecked());
        }
    }
}
