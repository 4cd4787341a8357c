package com.tencent.bugly.beta.ui;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base of the beta dialogs: a title, a content area and two buttons built in code, or the app's
 * own layout when mLayoutResId is set.
 */
public class BaseDialogFrag extends Fragment {
    public int mLayoutResId;

    public TextView mTitleTextView;

    public LinearLayout mContentLayout;

    public Button mFirstButton;

    public Button mSecondButton;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        if (mLayoutResId != 0) {
            return layoutInflater.inflate(mLayoutResId, container, false);
        }
        Context context = layoutInflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitleTextView = new TextView(context);
        root.addView(mTitleTextView);
        mContentLayout = new LinearLayout(context);
        mContentLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(mContentLayout);
        LinearLayout buttons = new LinearLayout(context);
        mFirstButton = new Button(context);
        mSecondButton = new Button(context);
        buttons.addView(mFirstButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(mSecondButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);
        return root;
    }

    /**
     * Key events forwarded by the host; false leaves them to their default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        return false;
    }
}
