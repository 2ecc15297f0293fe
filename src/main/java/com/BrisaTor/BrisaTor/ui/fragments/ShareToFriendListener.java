/*
 * Handles the result of a share started from the popup's friend button: success or cancel closes
 * the fragment's share popup and shows a toast, while failure only shows a toast.
 */
package com.BrisaTor.BrisaTor.ui.fragments;

import android.widget.Toast;

import com.BrisaTor.BrisaTor.utils.WXShare;

class ShareToFriendListener implements WXShare.OnResponseListener
{
    /**
     * Kept to reach the fragment's share_window and context.
     */
    final PersonalFragment personalFragment;

    ShareToFriendListener(PersonalFragment personalFragment)
    {
        this.personalFragment = personalFragment;
    }

    @Override
    public void onSuccess()
    {
        personalFragment.share_window.dismiss();

        Toast.makeText(personalFragment.getContext(), "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel()
    {
        personalFragment.share_window.dismiss();

        Toast.makeText(personalFragment.getContext(), "取消分享", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFail(String message)
    {
        Toast.makeText(personalFragment.getContext(), "分享失败", Toast.LENGTH_SHORT).show();
    }
}
