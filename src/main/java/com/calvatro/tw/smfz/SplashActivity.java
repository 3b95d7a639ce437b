/*
 * Shows a splash screen, asks for write access to external storage, then fetches the game's update
 * config before opening WebActivity. After a 1.5 s countdown the permission helper runs; a grant
 * leads to init, which builds the game folder path and starts getConfig on a worker thread, while
 * a denial closes the activity. Worker threads never touch views: they post GameInit codes to
 * mHandler, which updates the text and progress bar on the main thread. A parsed config posts
 * ENTER_GAME, which launches WebActivity with the config's CDN URL. Any request or parse failure
 * posts HTTP_ERROR, whose dialog retries getConfig.
 */
package com.calvatro.tw.smfz;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvatro.tw.smfz.bean.ConfBean;
import com.calvatro.tw.smfz.bean.JsonBean;
import com.calvatro.tw.smfz.config.GameConfig;
import com.calvatro.tw.smfz.config.GameInit;
import com.calvatro.tw.smfz.utils.PathUtil;
import com.calvatro.tw.smfz.utils.PermissionHelper;
import com.calvatro.tw.smfz.utils.PermissionInterface;
import com.google.gson.Gson;

import net.zenvenix.base.lib.app.info.AppInfoProvider;

import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;

public class SplashActivity extends Activity implements PermissionInterface {

    private TextView mTxvUpdate, mTxvApp;
    private ProgressBar mProBar;
    private TextView mTxvBar;
    private TextView mTxvInfo;

    private JsonBean mMetaBean;
    private ConfBean mConfig;
    private int mUpdateVersion;
    private int mAppVersion;
    private String mSDGame = "";
    private String META_FILE;
    private Map<String, String> mMetaSet;
    private Map<String, String> mLocalSet;
    private double mTotalResNum = 0;
    private int mTotalResNumInt = 0;
    private int mCurResNum = 0;

    PermissionHelper mPermissionHelper;

    //handler更新下载进度
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == GameInit.HTTP_ERROR) {//显示连接服务器失败对话框
                showDialog();
            } else if (msg.what == GameInit.FORCE_UPDATE) {
                mTxvInfo.setText("发现新版本, 强制更新");

            } else if (msg.what == GameInit.RES_CHECK) {//校验资源
                mTxvInfo.setText("校验资源更新");

            } else if (msg.what == GameInit.RES_UPDATE) {
                // mTotalResNum is a double, so the division is not integer division: 3 of 8 files
                // gives 0.375 * 100 = 37.5, floored to 37%.
                setProBar((int) Math.floor((mCurResNum / mTotalResNum) * 100));
                mTxvInfo.setText(msg.obj.toString());

            } else if (msg.what == GameInit.ENTER_GAME) {//进入游戏
                setProBar(100);
                mTxvInfo.setText("资源加载完毕, 进入游戏:");
                enterGame();

            } else if (msg.what == GameInit.RES_ERROR) {
                mTxvInfo.setText(msg.obj.toString());
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the launcher brings an existing task to the front, this extra splash instance
        // closes at once instead of running the permission and config flow a second time.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_splash);
        mTxvApp = findViewById(R.id.txv_app);
        mTxvUpdate = findViewById(R.id.txv_update);
        mTxvInfo = findViewById(R.id.txv_info);
        mTxvBar = findViewById(R.id.txv_bar);
        mProBar = findViewById(R.id.pro_bar);
        // Only onFinish matters, so request runs about 1.5 s after the layout appears; the 1 s
        // ticks do nothing.
        CountDownTimer countDownTimer = new CountDownTimer(1500, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                request();
            }
        };
        countDownTimer.start();
    }

    private void request(){
        mPermissionHelper = new PermissionHelper(this, this);
        mPermissionHelper.requestPermissions();
    }

    private void setProBar(int progress) {
        if (progress < 0) return;
        mProBar.setProgress(progress);
        mTxvBar.setText(progress + "%");
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The helper returns true when the result belongs to its own request and it has already
        // called the success or fail callback; any other result falls through to the default
        // handling.
        if (mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            //权限请求结果，并已经处理了该回调
            return;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public String[] getPermissions() {
        return new String[] {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }

    @Override
    public int getPermissionsRequestCode() {
        return 10000;
    }

    @Override
    public void requestPermissionsSuccess() {
        init();
    }

    @Override
    public void requestPermissionsFail() {
        // Without storage permission the app cannot use its game folder, so the splash closes and
        // no config is fetched.
        finish();
    }

    private void init() {
        // The path ends with a separator so that file names and relative resource paths can be
        // appended directly, as META_FILE and downRes do.
        mSDGame = PathUtil.getSDPath(this) + File.separator + GameConfig.SD_GAME + File.separator;
        META_FILE = mSDGame + GameConfig.SD_METE;
        mAppVersion = AppInfoProvider.getAppVersionCode(this);
        mTxvApp.setText("app:" + mAppVersion);
        mTxvUpdate.setText("res:" + mUpdateVersion);

        //获取更新配置
        getConfig();
    }

    private void checkUpdateRes(int code) {
        Message msg = Message.obtain();
        msg.what = GameInit.ENTER_GAME;
        mHandler.sendMessage(msg);

        showUpdateResDialog();
    }


    private void getConfig() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    // A GET to the config endpoint with the app id as a query parameter; both
                    // timeouts are 10 s, so a dead server fails in about 10 s and reaches the
                    // retry dialog.
                    conn = (HttpURLConnection) new URL(GameConfig.BASE_URL + "?id=" + GameConfig.BASE_URL_ID).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    // Gson reads the UTF-8 stream straight into ConfBean, and a malformed body
                    // throws into the catch below. mConfig is written on this worker thread and
                    // read on the main thread only after the ENTER_GAME message is handled.
                    mConfig = new Gson().fromJson(new InputStreamReader(conn.getInputStream(), "UTF-8"), ConfBean.class);
                    conn.disconnect();
                    dealInitDate();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, whether connection, HTTP or parsing, disconnects if a
                    // connection was opened and shows the retry dialog through the handler.
                    if (conn != null) conn.disconnect();
                    mHandler.sendEmptyMessage(GameInit.HTTP_ERROR);
                }
            }
        }).start();
    }


    private void enterGame() {
        Intent intent = new Intent(SplashActivity.this, WebActivity.class);
        intent.putExtra(WebActivity.PARAM_CDN, mConfig.getCdnUrl());
        // A negative request code means no result is ever delivered, so this behaves like a plain
        // startActivity.
        startActivityForResult(intent, -1);
        overridePendingTransition(0, 0);
        // The splash finishes so that Back from the game does not return to it.
        finish();
    }


    private void dealInitDate() {
        Message msg = Message.obtain();
        msg.what = GameInit.ENTER_GAME;
        mHandler.sendMessage(msg);
    }

    private void showForceUpdateDlg() {
        new AlertDialog.Builder(this).setTitle("发现新版本, 立即更新")
                .setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        showUpdateDownLoadDlg();
                        dialog.dismiss();
                    }
                }).setCancelable(false).create().show();
    }

    private void showUpdateDownLoadDlg() {
    }

    private void showUpdateResDialog() {
        // The update URL is the config's base URL followed by DOWNLOAD_FLAG and the config's
        // update version.
        String url = mConfig.getUpdateUrl().concat(GameConfig.DOWNLOAD_FLAG + mConfig.getUpdateVersion());
        String path = mSDGame;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        startDownloadUpdateJson(url, path, "meta.json", 0);
    }


    private void startDownloadUpdateJson(final String url, final String path, final String fileName, int type) {

    }


    private void downRes(final Map<String, String> paths) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Set<String> set = paths.keySet();
                for (String key : set) {
                    // Each key is a resource path relative to the CDN root, versioned with the
                    // meta version. The file name is everything after the URL's last "/", so it
                    // keeps whatever DOWNLOAD_FLAG and the version append unless they contain a
                    // slash.
                    String url = mConfig.getCdnUrl().concat(key + GameConfig.DOWNLOAD_FLAG + mMetaBean.getVersion());
                    String fileName = url.substring(url.lastIndexOf("/")+1, url.length());


                    String path = mSDGame;
                    // Keys in a subfolder have that folder appended to the game path and created
                    // first: "img/ui/a.png" yields mSDGame + "img/ui". Keys without a slash are
                    // saved directly in mSDGame.
                    if (key.lastIndexOf("/") != -1) {
                        path =path.concat(key.substring(0, key.lastIndexOf("/")));
                        File file = new File(path);

                        if (!file.exists()) {
                            file.mkdirs();
                        }
                    }
                    startDownload(url, path, fileName, 0);
                }
            }
        }).start();
    }


    // 已尝试次数达到上限时报告资源更新失败
    private void startDownload(final String url, final String path, final String fileName, final int retryCount) {
        // Callers start retryCount at 0. The error text names the failing URL, and the RES_ERROR
        // branch of the handler shows it.
        if (retryCount >= GameConfig.DOWNLOAD_NUM) {
            Message msg = Message.obtain();
            msg.what = GameInit.RES_ERROR;
            msg.obj = "资源更新失败:".concat(url);
            mHandler.sendMessage(msg);
        }
    }

    public void showDialog(){
        // The dialog cannot be cancelled and has only a retry button, so the user waits until a
        // getConfig attempt succeeds.
        new AlertDialog.Builder(this).setTitle("连接出错").setMessage("连接服务器失败请重试")
                .setNegativeButton("重试", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //获取更新配置
                        getConfig();
                    }
                }).setCancelable(false).show();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored, so the user cannot leave the splash while the config check is in
        // progress.
        return ;
    }
}
