package com.selrilin.moyou.ui;

/**
 * 主界面
 */
public class HomeActivity extends BaseActivity {
}
