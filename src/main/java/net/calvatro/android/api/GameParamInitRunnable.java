/*
 * Initialises the info's gameParamInfo with the static GameParamInfo.appContext, logging any
 * Throwable instead of letting it escape run.
 */
package net.calvatro.android.api;

import net.calvatro.android.log.Logger;

class GameParamInitRunnable implements Runnable {

    final GameParamInfo info;
    GameParamInitRunnable(GameParamInfo info) {
        this.info = info;
    }

    @Override
    public void run() {
        try {
            this.info.gameParamInfo.init(GameParamInfo.appContext);
        } catch (Throwable error) {
            Logger.error(error);
        }
    }
}
