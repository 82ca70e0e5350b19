package com.zaltavo.dihe.ui;

/**
 * 网页浏览（应用内链接）：extras "url" and "name" (title), the same screen as the push browser.
 */
public class BrowserActivity extends PushBrowserActivity {
}
