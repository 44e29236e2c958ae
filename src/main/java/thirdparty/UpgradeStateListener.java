/*
 * Receives the upgrade SDK's state callbacks and writes one info line per event under the
 * "#upgrade" tag. The isManual flag is ignored, so a check the user started and an automatic one
 * log alike.
 */
package thirdparty;

import log.Logger;

/**
 * Bugly upgrade state events; each one is only logged.
 */
public class UpgradeStateListener implements com.tencent.bugly.beta.upgrade.UpgradeStateListener {
    public final BetaConfig config;

    public UpgradeStateListener(BetaConfig config) {
        this.config = config;
    }

    /**
     * Only the callback's name is logged, so a failure carries no reason and no version in the
     * log.
     */
    @Override
    public void onUpgradeFailed(boolean isManual) {
        Logger.info("#upgrade", "onUpgradeFailed");
    }

    @Override
    public void onUpgradeSuccess(boolean isManual) {
        Logger.info("#upgrade", "onUpgradeSuccess");
    }

    @Override
    public void onUpgradeNoVersion(boolean isManual) {
        Logger.info("#upgrade", "onUpgradeNoVersion");
    }

    @Override
    public void onUpgrading(boolean isManual) {
        Logger.info("#upgrade", "onUpgrading");
    }

    @Override
    public void onDownloadCompleted(boolean isManual) {
        Logger.info("#upgrade", "onDownloadCompleted");
    }
}
