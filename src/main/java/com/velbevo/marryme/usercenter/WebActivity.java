/*
 * Shows one web page. The caller passes the URL and title as extras under EXTRA_URL and
 * EXTRA_TITLE, and onCreate builds a WebView in code, makes it the content view and loads the URL.
 */
package com.velbevo.marryme.usercenter;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.velbevo.marryme.base.BaseActionBarActivity;

public class WebActivity extends BaseActionBarActivity
{
  public static String EXTRA_TITLE = "EXTRA_TITLE";
  public static String EXTRA_URL = "EXTRA_URL";
  public String url;
  public WebView webView;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.url = getIntent().getStringExtra(EXTRA_URL);
    setTitleText(getIntent().getStringExtra(EXTRA_TITLE));
    this.webView = new WebView(this);
    WebSettings settings = this.webView.getSettings();
    // JavaScript runs for scripted pages, and wide viewport with overview mode zooms pages laid
    // out for wider screens out to fit the screen.
    settings.setJavaScriptEnabled(true);
    settings.setUseWideViewPort(true);
    settings.setLoadWithOverviewMode(true);
    // The WebView fills the content area.
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    this.webView.setLayoutParams(layoutParams);
    setCustomContentView(this.webView);
    this.webView.loadUrl(this.url);
  }
}
