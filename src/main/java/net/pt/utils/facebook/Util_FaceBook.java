/*
 * Keeps one lazily created shared instance whose Facebook hooks accept calls but do nothing, with
 * a support flag that starts false.
 */
package net.pt.utils.facebook;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import net.calvatro.android.listener.LoginListener;

public class Util_FaceBook
{
    private String mFacebookId =null;
    private static Util_FaceBook mInstance;
    private boolean mIsSupport =false;

    /**
     * Synchronized so concurrent first calls create only one instance, though the public
     * constructor still allows separate instances.
     */
    public static synchronized Util_FaceBook getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new Util_FaceBook();
        }
        return mInstance;
    }

    public Util_FaceBook()
    {
    }

    /**
     * No shown method changes this flag, so it stays false.
     */
    public boolean isSupport()
    {
        return mIsSupport;
    }

    public void init(Application fApp, Context fCon)
    {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

    /**
     * Ignores both arguments and never invokes the callback.
     */
    public void login(final Fragment fActivity, LoginListener fCallback)
    {
    }
}
