package com.evvivo.samples.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evvivo.samples.MainArActivity;

/**
 * AR 的入口:打开 MainArActivity 后关闭自己。
 */
public class GoToMainArActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainArActivity.class));
        finish();
    }
}
