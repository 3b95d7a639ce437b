/*
 * Drives the login screen. It inflates a layout for the current orientation, binds the views and
 * prefills them from the last stored account. It offers account login, trial login, Facebook
 * login, registration through a dialog, and a drop-down of saved accounts. Each login or register
 * request first registers this fragment with ResultDispatcher and keeps the returned task. Results
 * return through the listener callbacks as TaskMessage objects passed to sendMessage. On success,
 * onSessionMessage and onMessageResult post a result command and then either open HomeFragment or
 * finish the activity. Drop-down rows talk back through the Handler, and the helper watcher and
 * listener classes work directly on the package-private fields.
 */
package net.calvatro.android.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

import net.zenvenix.android.core.common.util.ThreadPoolHelper;
import net.calvatro.android.util.ResourceUtil;
import net.calvatro.android.util.TrialAccountFactory;
import net.calvatro.android.api.CalvatroActivity;
import net.calvatro.android.api.CalvatroSDKManager;
import net.calvatro.android.api.CalvatroSDKStatusCode;
import net.calvatro.android.api.RegisterAlertListener;
import net.calvatro.android.callback.LoginCallback;
import net.calvatro.android.controller.LoginController;
import net.calvatro.android.listener.RegisterListener;
import net.calvatro.android.listener.DismissListener;
import net.calvatro.android.listener.LoginListener;
import net.calvatro.android.account.AccountManager;
import net.calvatro.android.account.GameRoleManager;
import net.calvatro.android.account.ResultDispatcher;
import net.calvatro.android.widget.AccountAdapter;
import net.calvatro.android.widget.AccountDialog;
import net.calvatro.android.log.Logger;
import net.calvatro.android.push.AccountInfo;
import net.calvatro.android.push.command.Credentials;
import net.calvatro.android.push.command.AccountResultCommand;
import net.calvatro.android.push.command.AccountResult;
import net.pt.utils.facebook.Util_FaceBook;

public class LoginFragment extends BaseFragment implements Handler.Callback,
        TextView.OnEditorActionListener, RegisterAlertListener, LoginListener, RegisterListener, DismissListener, LoginCallback {
    /**
     * Its callback is this fragment, so messages posted to it by the account adapter arrive in
     * handleMessage.
     */
    private Handler handler;
    private AccountDialog accountDialog;
    private View registerButton;
    private View rememberLayout;
    /**
     * The package-private views and lists are shared with AccountNameWatcher, PasswordWatcher and
     * DeleteAccountListener, which read and change them directly.
     */
    CheckBox rememberCheckBox;
    private View accountSelectButton;
    Button loginButton;
    EditText nameBox;
    EditText passwordBox;
    private View facebookLoginButton;
    private View trialDivider;
    private View trialLoginButton;
    private View passwordQuestionButton;
    AccountAdapter accountAdapter;
    /**
     * Built by loadAccounts only when at least one stored account exists. It stays null when the
     * list is empty or loading failed.
     */
    private PopupWindow accountPopup;
    private ListView accountList;
    /**
     * Shared with accountAdapter and DeleteAccountListener. Removing an entry here and then
     * calling notifyDataSetChanged is how the drop-down updates.
     */
    ArrayList<AccountInfo> accounts;
    private LoginController loginController;
    /**
     * Set from a successful result in onMessageResult, with its remember flag taken from the
     * checkbox at that moment.
     */
    public AccountInfo selectedAccount;
    /**
     * Holds the remember choice passed to onRegister.
     */
    private boolean rememberPassword;

    public LoginFragment() {
        // Handler(Callback) binds to the Looper of the thread that constructs the fragment.
        this.handler = new Handler(this);
    }

    /**
     * Copies the chosen drop-down entry into the form and then closes the popup. The name is set
     * before the password because changing the name runs AccountNameWatcher, which fills or clears
     * the password box. Setting the password afterwards makes the entry's own password win.
     */
    private void fillFields(int index) {
        if(this.nameBox != null) {
            this.nameBox.setText(this.accounts.get(index).getUsername());
            this.nameBox.setSelection(this.nameBox.getText().length());
        }

        if(this.passwordBox != null) {
            this.passwordBox.setText(this.accounts.get(index).getPassword());
            this.passwordBox.setSelection(this.passwordBox.getText().length());
        }

        if(this.rememberCheckBox != null) {
            this.rememberCheckBox.setChecked(this.accounts.get(index).isRememberPassword());
        }

        if(this.accountPopup != null) {
            this.accountPopup.dismiss();
        }

    }

    /**
     * Posts the outcome to ResultDispatcher under message id 769. Only request code 0 carries an
     * AccountResult holding the login type and the account; any other code sends just the message
     * text. Callers here pass login type 0 from onSessionMessage and 2 from onMessageResult.
     */
    private void sendRequest(int requestCode, String msg, int loginType, AccountInfo accountInfo) {
        AccountResultCommand command = new AccountResultCommand(CalvatroSDKManager.getShowLoginViewContext(), requestCode, msg, null);
        if(requestCode == 0) {
            AccountResult result = new AccountResult(command);
            result.setCode(loginType);
            result.setAccount(accountInfo);
            command.setData(result);
        }

        ResultDispatcher.postMessage(769, command);
    }

    /**
     * Registers this fragment as the login listener before authorize starts, so the result reaches
     * onLoginResult. The loading view is shown afterwards.
     */
    private void startRegisteredLogin(int type, String username, String password, int effectiveTime, String reactiveCode) {
        ResultDispatcher.setLoginListener(this);
        this.task = GameRoleManager.getInstance(this.getActivity()).authorize(type, username, password, effectiveTime, reactiveCode);
        this.showLoading();
    }

    // Keeps only printable ASCII characters, dropping spaces and control characters
    String stripInvalidChars(String src) {
        char[] chars = src.toCharArray();
        String newString = "";

        for(int index = 0; index < chars.length; ++index) {
            char c = chars[index];
            // Only codes 33 to 126 pass the check. For example, " Ab-1\t" becomes "Ab-1": the
            // space (32) and the tab (9) are dropped. Anything above 126, such as accented
            // letters, is dropped too.
            if(c > 32 & c <= 126) {
                newString = newString + c;
            }
        }

        return newString;
    }

    /**
     * Captures the account now and hands both it and its index to DeleteAccountListener, which
     * acts only on the positive button; cancel has no listener. The message is the confirm text
     * followed by the username and a question mark.
     */
    private void confirmDelete(final int index) {
        final AccountInfo account = this.accounts.get(index);
        (new AlertDialog.Builder(this.getActivity())).setTitle(ResourceUtil.getString(this.getContext(), "calvatro_delete_account_hints", "删除账号")).setMessage(ResourceUtil.getString(this.getContext(), "calvatro_delete_account_confirm", "确定删除账号") + account.getUsername() + "？").setNegativeButton(ResourceUtil.getString(this.getContext(), "calvatro_cancel", "取消"), null).setPositiveButton(ResourceUtil.getString(this.getContext(), "calvatro_confirm", "确认"), new DeleteAccountListener(this, account, index)).show();
    }

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    /**
     * The trial divider shares the Facebook button's visibility, so both show only when the
     * Facebook helper reports support and both are GONE otherwise.
     */
    private void bindFacebookViews() {
        if(this.contentView != null) {
            this.trialDivider = this.contentView.findViewById(ResourceUtil.getResourceId(this.getActivity(), "id", "calvatro_trial_divider"));
            this.facebookLoginButton = this.contentView.findViewById(ResourceUtil.getResourceId(this.getActivity(), "id", "calvatro_fb_login"));
            int visibility = View.GONE;
            if(Util_FaceBook.getInstance().isSupport()) {
                visibility = View.VISIBLE;
            }

            this.trialDivider.setVisibility(visibility);
            this.facebookLoginButton.setVisibility(visibility);
            if(this.facebookLoginButton != null) {
                this.facebookLoginButton.setOnClickListener(this);
            }
        }

    }

    /**
     * Looks up every view by resource name and prefills the form from the last stored account. If
     * reading that account fails, the error is logged and the fields stay empty.
     */
    private void bindViews() {
        if(this.contentView != null) {
            this.registerButton = this.contentView.findViewById(ResourceUtil.getResourceId(this.getActivity(), "id", "calvatro_register_btn"));
            this.rememberLayout = this.contentView.findViewById(ResourceUtil.getResourceId(this.getActivity(), "id",
                    "calvatro_remember_pw_layout"));
            this.rememberCheckBox = this.contentView.findViewById(ResourceUtil.getResourceId(this.getActivity(), "id", "calvatro_remember_pw_cb"));
            this.loginButton = this.contentView.findViewById(ResourceUtil.getResourceId(this.getActivity(), "id", "calvatro_login_btn"));
            this.trialLoginButton = this.contentView.findViewById(ResourceUtil.getResourceId(this.getActivity(), "id",
                    "calvatro_trial_login"));
            this.nameBox = this.contentView.findViewById(ResourceUtil.getResourceId(this.getActivity(), "id", "calvatro_name_box"));
            this.passwordBox = this.contentView.findViewById(ResourceUtil.getResourceId(this.getActivity(), "id", "calvatro_psw_box"));
            this.accountSelectButton = this.contentView.findViewById(ResourceUtil.getResourceId(this.getActivity(), "id",
                    "calvatro_account_select_btn"));
            this.passwordQuestionButton = this.contentView.findViewById(ResourceUtil.getResourceId(this.getActivity(), "id", "calvatro_psw_question"));
        }

        // Called even when contentView is null, because bindFacebookViews checks contentView
        // itself.
        this.bindFacebookViews();
        if(this.loginButton != null) {
            this.loginButton.setEnabled(true);
        }

        AccountInfo account = null;

        try {
            account = AccountManager.getInstance(this.getActivity()).getLastAccount();
        } catch (Exception exception) {
            Logger.error(exception);
        }

        if(this.nameBox != null && account != null) {
            this.nameBox.setText(account.getUsername());
            this.nameBox.setSelection(this.nameBox.getText().length());
        }

        if(this.passwordBox != null) {
            if(account != null) {
                this.passwordBox.setText(account.getPassword());
                this.passwordBox.setSelection(this.passwordBox.getText().length());
            }

            // The watchers are attached only after the prefill above. This keeps the prefill from
            // running AccountNameWatcher, which would rewrite the password box that was just set.
            this.passwordBox.setTransformationMethod(PasswordTransformationMethod.getInstance());
            this.passwordBox.setOnEditorActionListener(this);
            this.addTextWatchers();
        }

        if(this.accountSelectButton != null) {
            this.accountSelectButton.setVisibility(View.VISIBLE);
        }

        if(this.rememberCheckBox != null) {
            if(account != null) {
                this.rememberCheckBox.setChecked(account.isRememberPassword());
            } else {
                // With no stored account, the remember box starts ticked.
                this.rememberCheckBox.setChecked(true);
            }
        }

        // The controller comes from onCreate; it is made non-cancelable and refreshed each time
        // the view is built.
        LoginController controller = this.loginController;
        if(controller != null) {
            controller.setCancelable(false);
            controller.refresh();
        }

    }

    /**
     * Every click goes to this fragment, and onViewClick tells the views apart. Views missing from
     * the layout are skipped. The Facebook button gets its listener in bindFacebookViews.
     */
    private void setClickListeners() {
        if(this.registerButton != null) {
            this.registerButton.setOnClickListener(this);
        }

        if(this.rememberLayout != null) {
            this.rememberLayout.setOnClickListener(this);
        }

        if(this.passwordQuestionButton != null) {
            this.passwordQuestionButton.setOnClickListener(this);
        }

        if(this.trialLoginButton != null) {
            this.trialLoginButton.setOnClickListener(this);
        }

        if(this.loginButton != null) {
            this.loginButton.setOnClickListener(this);
        }

        if(this.registerButton != null) {
            this.registerButton.setOnClickListener(this);
        }

        if(this.accountSelectButton != null) {
            this.accountSelectButton.setOnClickListener(this);
        }

    }

    /**
     * A missing box counts as empty. The name is checked before the password, so with both empty
     * only the name hint shows; each hint falls back to empty text.
     */
    private void attemptLogin() {
        String name = null;
        if(this.nameBox != null) {
            name = this.nameBox.getEditableText().toString();
        }

        String password = null;
        if(this.passwordBox != null) {
            password = this.passwordBox.getEditableText().toString();
        }

        boolean remember = false;
        if(this.rememberCheckBox != null) {
            remember = this.rememberCheckBox.isChecked();
        }

        if(TextUtils.isEmpty(name)) {
            this.showToast(ResourceUtil.getString(this.getContext(), "calvatro_input_account_hints", ""));
        } else if(TextUtils.isEmpty(password)) {
            this.showToast(ResourceUtil.getString(this.getContext(), "calvatro_input_account_password", ""));
        } else {
            // The listener is set before login starts, so the result comes back through
            // onLoginResult.
            ResultDispatcher.setLoginListener(this);
            this.task = GameRoleManager.getInstance(this.getActivity()).login(name, password, remember);
            this.showLoading();
        }

    }

    /**
     * Any failure is logged and leaves the popup and adapter unbuilt. That includes a stored list
     * that is not an ArrayList, which makes the cast throw.
     */
    private void loadAccounts() {
        try {
            this.accounts = (ArrayList) AccountManager.getInstance(this.getActivity().getApplicationContext()).getAccounts();
            if(this.accounts != null && this.accounts.size() > 0) {
                // The adapter receives this fragment's handler. handleMessage reads the row index
                // from the message bundle under AccountAdapter's fill and delete keys.
                this.accountAdapter = new AccountAdapter(this.getActivity(), this.handler, this.accounts);
                View view = this.getActivity().getLayoutInflater().inflate(ResourceUtil.getResourceId(this.getActivity(), "layout", "calvatro_account_list"), null);
                this.accountList = view.findViewById(ResourceUtil.getResourceId(this.getActivity(), "id", "calvatro_account_list"));
                this.accountList.setAdapter(this.accountAdapter);
                // The focusable, outside-touchable popup with a transparent background can be
                // dismissed by tapping outside it.
                this.accountPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                this.accountPopup.setOutsideTouchable(true);
                this.accountPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                this.accountPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        } catch (Throwable throwable) {
            Logger.error(throwable);
        }

    }

    private void addTextWatchers() {
        if(this.passwordBox != null) {
            this.passwordBox.addTextChangedListener(new PasswordWatcher(this));
        }

        if(this.nameBox != null) {
            this.nameBox.addTextChangedListener(new AccountNameWatcher(this));
        }

    }

    @Override
    public void onRegisterResult(int type, int code, String msg, AccountInfo accountInfo) {
        // Only register results of type 10 are forwarded, as message 3; every other type is
        // dropped.
        if(type == 10) {
            this.sendMessage(3, new TaskMessage(this, code, msg, accountInfo));
        }

    }

    @Override
    public void onLoginResult(int code, String msg, AccountInfo accountInfo) {
        // Every login result, success or failure, is forwarded as message 1.
        this.sendMessage(1, new TaskMessage(this, code, msg, accountInfo));
    }

    @Override
    protected void onViewClick(View v) {
        // A register dialog that is already showing is dismissed before a new one replaces it.
        if(v.equals(this.registerButton)) {
            if(this.accountDialog != null && this.accountDialog.isShowing()) {
                this.accountDialog.dismiss();
            }

            this.accountDialog = new AccountDialog(this.getActivity(), this);
            this.accountDialog.show();
        } else if(v.equals(this.rememberLayout)) {
            // Tapping anywhere on the remember row flips the checkbox.
            this.rememberCheckBox.setChecked(!this.rememberCheckBox.isChecked());
        } else {
            if(this.passwordQuestionButton != null) {
                this.passwordQuestionButton.setOnClickListener(this);
            }

            if(v.equals(this.loginButton)) {
                this.attemptLogin();
            } else if(v.equals(this.facebookLoginButton)) {
                Util_FaceBook.getInstance().login(this, this);
            } else if(v.equals(this.trialLoginButton)) {
                Credentials account = (new TrialAccountFactory(this.getActivity())).create();
                // Each trial login makes fresh credentials through TrialAccountFactory and
                // authorizes with type 3. It passes an effective time of 86400 (24*60*60) and no
                // reactive code.
                this.startRegisteredLogin(3, account.getUsername(), account.getPassword(), 24 * 60 * 60, null);
            } else if(v.equals(this.accountSelectButton)) {
                // The popup takes the name box's width and three times its height, so a 600x90 box
                // gives a 600x270 list placed directly under the box.
                if(this.accounts.size() > 0) {
                    int width = this.nameBox.getWidth();
                    int height = this.nameBox.getHeight() * 3;
                    this.accountPopup.setWidth(width);
                    this.accountPopup.setHeight(height);
                    this.accountPopup.showAsDropDown(this.nameBox, 0, 0);
                }
            } else if(v.equals(this.passwordQuestionButton)) {
                CalvatroSDKManager.showRegetPswView(this.getContext());
            }
        }

    }

    /**
     * The loading view is hidden first, whatever the outcome. On code 0 the data is the logged-in
     * account, posted with login type 0. HomeFragment then opens if LoginController reports a
     * selected role; otherwise the activity finishes. Any other code shows the mapped status text
     * with the code appended, so code 5 ends with "(5)".
     */
    @Override
    protected void onSessionMessage(TaskMessage result) {
        try {
            this.dismissLoading();
            if(result.getCode() == 0) {
                AccountInfo account = (AccountInfo) result.getData();

                try {
                    this.sendRequest(0, null, 0, account);
                    if(LoginController.getInstance(this.getActivity()).isRoleSelected()) {
                        this.navigateTo(HomeFragment.newInstance());
                    } else {
                        this.getActivity().finish();
                    }
                } catch (Throwable throwable) {
                    Logger.error(throwable);
                }
            } else {
                this.showToast(CalvatroSDKStatusCode.handlerMessage(result.getCode(), result.getText()) + "(" + result.getCode() + ")");
            }
        } catch (Throwable throwable) {
            Logger.error(throwable);
        }

    }

    /**
     * Follows the same success and failure paths as onSessionMessage, but posts login type 2.
     * Before posting, it copies the checkbox state into the account's remember flag. The loading
     * view is hidden outside the try, so it closes even if later steps throw.
     */
    @Override
    protected void onMessageResult(TaskMessage result) {
        this.dismissLoading();

        try {
            int code = result.getCode();
            String msg = result.getText();
            if(code == 0) {
                this.selectedAccount = (AccountInfo) result.getData();
                if(this.selectedAccount != null) {
                    this.selectedAccount.setRememberPassword(this.rememberCheckBox.isChecked());
                }

                this.sendRequest(0, null, 2, this.selectedAccount);
                if(LoginController.getInstance(this.getActivity()).isRoleSelected()) {
                    this.navigateTo(HomeFragment.newInstance());
                } else {
                    this.getActivity().finish();
                }
            } else {
                this.showToast(CalvatroSDKStatusCode.handlerMessage(code, msg) + "(" + code + ")");
            }
        } catch (Throwable throwable) {
            Logger.error(throwable);
        }

    }

    @Override
    public void onDismissed() {
    }

    /**
     * Message 1 fills the form from the given row index and message 2 asks to confirm deleting
     * that row; any other code is ignored. The method returns false for every message.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if(msg != null) {
            Bundle data = msg.getData();
            switch (msg.what) {
                case 1:
                    this.fillFields(data.getInt(AccountAdapter.KEY_FILL_INDEX));
                    break;
                case 2:
                    this.confirmDelete(data.getInt(AccountAdapter.KEY_DELETE_INDEX));
            }
        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every activity result to the Facebook helper, so a login started from
        // onViewClick can complete.
        Util_FaceBook.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The popup is dismissed first because it is anchored to a name box that is about to be
        // replaced.
        if(this.accountPopup != null) {
            this.accountPopup.dismiss();
        }

        try {
            ((CalvatroActivity)this.getActivity()).replaceFragmentToActivityFragmentManager(newInstance());
        } catch (Exception exception) {
            Logger.error(exception);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindViews reads this controller later, in onCreateView.
        this.loginController = LoginController.getInstance(this.getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            int orientation = this.getResources().getConfiguration().orientation;
            // Landscape gets the land layout and any other orientation gets the portrait one. If
            // inflation throws, contentView keeps its earlier value and bindViews skips the
            // lookups when it is null.
            String layoutName = orientation == Configuration.ORIENTATION_LANDSCAPE?"calvatro_login_layout_land":"calvatro_login_layout_port";
            this.contentView = inflater.inflate(ResourceUtil.getResourceId(this.getActivity(), "layout", layoutName), container, false);
        } catch (Throwable throwable) {
            Logger.error(throwable);
        }

        // Views are bound and prefilled first, then given click listeners, then the saved-account
        // list is loaded.
        this.bindViews();
        this.setClickListeners();
        this.loadAccounts();
        return this.contentView;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the DONE action from the password box triggers a login. The method returns false in
        // every case, so the editor's own default handling still runs.
        if(actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        } else {
            if(v.equals(this.passwordBox)) {
                this.attemptLogin();
            }

            return false;
        }
    }

    @Override
    public void onRegister(String account, String passwd, boolean rememberPasswd) {
        // The register listener is set before registering, so the result reaches onRegisterResult.
        // The loading view is then shown through a runnable posted to ThreadPoolHelper.
        ResultDispatcher.setRegisterListener(this);
        this.task = GameRoleManager.getInstance(this.getActivity()).register(account, passwd, rememberPasswd);
        this.rememberPassword = rememberPasswd;
        ThreadPoolHelper.getInstance().post(new ShowLoadingRunnable(this));
    }
}
