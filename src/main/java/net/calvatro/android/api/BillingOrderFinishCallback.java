/*
 * When a billing order finishes, hides the loading dialog held by the flow's manager.
 */
package net.calvatro.android.api;

import net.pt.utils.google.billing.OnBillingOrderCallBack;

class BillingOrderFinishCallback implements OnBillingOrderCallBack {

    final GooglePayFlow flow;

    BillingOrderFinishCallback(GooglePayFlow flow) {
        this.flow = flow;
    }

    @Override
    public void finish() {
        this.flow.manager.hideLoadingDialog();
    }
}
