package net.calvatro.android.login;

import android.view.View;

import net.calvatro.android.log.Logger;

class ProgressUpdater
        implements Runnable {

    final ProgressWebViewContainer client;
    final int progress;

    ProgressUpdater(ProgressWebViewContainer client, int progress) {
        this.client = client;
        this.progress = progress;
    }

    @Override
    public void run() {
        try {
            if (client.host.progressBar != null) {
                if (progress > 0 && progress < 100) {
                    client.host.progressBar.setVisibility(View.VISIBLE);
                    client.host.progressBar.setProgress(progress);
                } else {
                    client.host.progressBar.setVisibility(View.GONE);
                }
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

}
