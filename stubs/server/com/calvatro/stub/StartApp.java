// Starts the app in its host here (Robolectric), with the stand-in game server running: the README's start command.
package com.calvatro.stub;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.calvatro.tw.smfz.R;
import com.calvatro.tw.smfz.config.GameConfig;

import net.calvatro.android.config.UrlConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GameServer server = GameServer.start(0);
        server.addApp(app.getString(R.string.game_app_id), app.getString(R.string.game_app_secret));
        GameConfig.BASE_URL = server.baseUrl() + "client_config";
        UrlConstants.SERVER_URL = server.baseUrl();
        System.out.println("stand-in server: " + server.baseUrl());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup().get();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
            next = shadowOf(splash).getNextStartedActivity();
        }
        print("splash", splash);
        if (next == null) {
            System.out.println("the splash did not open the game");
            server.stop();
            return;
        }
        Activity game = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
        WebView web = game.findViewById(R.id.webView);
        System.out.println("[game] " + game.getClass().getSimpleName() + " loads " + shadowOf(web).getLastLoadedUrl());
        System.out.println("[game] page receives " + shadowOf(web).getLastEvaluatedJavascript());
        server.stop();
    }

    private static void print(String screen, Activity activity) {
        System.out.println("[" + screen + "] " + activity.getClass().getSimpleName());
        print(screen, activity.getWindow().getDecorView());
    }

    private static void print(String screen, View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[" + screen + "]   " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(screen, ((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
