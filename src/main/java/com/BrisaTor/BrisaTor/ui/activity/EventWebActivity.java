/*
 * Shows a web page in a WebView under a title bar that closes the screen when tapped. The URL and
 * title come from intent extras, and a fixed default URL is used when none is given.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.base.BaseActivity;
import com.BrisaTor.BrisaTor.utils.StringUtil;

public class EventWebActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.forum_instro_title_linear)
    LinearLayout forum_instro_title_linear;
    @BindView(R.id.forum_instro_content)
    WebView forum_instro_content;
    @BindView(R.id.forum_instro_title)
    TextView forum_instro_title;

    /**
     * Layout id whose views must carry the ids named in the BindView fields above.
     */
    @Override
    protected int getContentResId() {
        return R.layout.activity_event_web;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String url = intent.getStringExtra("url");
        if(StringUtil.isEmpty(url)){
            url = "http://www.service-portal.example/business/";//未传入地址时使用默认页面
        }
        // Without a title extra, the layout's own title text stays.
        if(!StringUtil.isEmpty(title)){
            forum_instro_title.setText(title);
        }
        forum_instro_title_linear.setOnClickListener(this);
        loadVWeb(url);
    }

    private void loadVWeb(String url) {
        // A plain WebViewClient keeps link clicks loading inside this WebView instead of handing
        // them to another app.
        forum_instro_content.setWebViewClient(new WebViewClient());
        forum_instro_content.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forum_instro_title_linear:
                finish();
                break;
        }
    }
}
