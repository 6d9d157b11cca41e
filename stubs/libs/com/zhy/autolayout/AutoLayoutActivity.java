// Stands in for AutoLayout 1.4 (com.zhy.autolayout.AutoLayoutActivity): a small stand-in written for this project.
// A plain AppCompatActivity: layouts name the Auto* layouts they use explicitly, and sizes are not rescaled.
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
