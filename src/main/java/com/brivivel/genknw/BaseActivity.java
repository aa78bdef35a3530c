package com.brivivel.genknw;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.brivivel.helper.AppExceptionHandling;
import com.brivivel.helper.GoogleAds;

/**
 * Common start of every screen: sets the layout, injects its views, then lets the screen set up
 * its context and its views, in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context context;
    protected GoogleAds ads;
    protected AppExceptionHandling exceptionHandler;

    protected abstract int getLayoutId();

    protected abstract void initContext(Bundle savedInstanceState);

    protected abstract void initViews(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Views are injected only after the layout is set and before initContext and initViews, so
        // both of those may use the injected fields.
        ButterKnife.inject(this);
        initContext(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the injected views once the screen is gone.
        ButterKnife.reset(this);
    }
}
