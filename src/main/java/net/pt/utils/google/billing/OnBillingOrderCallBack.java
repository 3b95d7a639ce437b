/*
 * Callback with one method, finish, which takes no arguments and returns nothing.
 */
package net.pt.utils.google.billing;

public interface OnBillingOrderCallBack {


    public void finish();
}
