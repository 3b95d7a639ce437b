package net.calvatro.android.login;

import android.view.View;

import net.calvatro.android.log.Logger;

class ProgressUpdater
        implements Runnable {

    final ProgressChromeClient client;
    final int progress;

    ProgressUpdater(ProgressChromeClient client, int progress) {
        this.client = client;
        this.progress = progress;
    }

    @Override
    public void run() {
        try {
            if (client.host.loadingLabel != null) {
                if (progress > 0 && progress < 100) {
                    client.host.loadingLabel.setVisibility(View.VISIBLE);
                    client.host.loadingLabel.setProgress(progress);
                } else {
                    client.host.loadingLabel.setVisibility(View.GONE);
                }
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

}
