/*
 * Hosts the app's bottom tabs and shows one fragment at a time in the frame layout, hiding the
 * previous fragment and then adding or showing the next. The "type" extra sets how many fragments
 * exist and which tabs open a login dialog instead. The "is_bind" extra decides whether the
 * footprint and circle tabs first ask the user to bind a player. initData starts a repeating timer
 * and registers a broadcast receiver, and onDestroy cancels the timer and unregisters the
 * receiver. Two back presses within two seconds end the process.
 */
package com.shop.iceball.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.shop.iceball.R;
import com.shop.iceball.app.MyAppliction;
import com.shop.iceball.base.BaseActivity;
import com.shop.iceball.base.BaseFragment;
import com.shop.iceball.common.ApiUrls;
import com.shop.iceball.common.DateUtils;
import com.shop.iceball.common.SharedPrefsHelper;
import com.shop.iceball.find.FindFragment;
import com.shop.iceball.footprint.album.MyAlbumFragment;
import com.shop.iceball.mine.MineFragment;
import com.shop.iceball.start.fragment.HomeFragment;
import com.shop.iceball.view.TipDialog;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主页
 */
public class MainActivity extends BaseActivity {

    private RadioGroup tabGroup;
    /**
     * Index order matches the tabs: 0 home, 1 album, 2 find, 3 mine. In "noLogin" mode only index
     * 0 exists.
     */
    private ArrayList<BaseFragment> fragments;
    private BaseFragment currentFragment;
    /**
     * Left unchanged when a tab is refused, so the listener falls back to the fragment already
     * showing.
     */
    private int selectedIndex;
    private TipDialog dialog;

    private long lastBackPressTime = 0;

    /**
     * Set from the "is_bind" extra; -1 when the extra is absent. Only 0 triggers the bind dialog.
     */
    private int isBind;

    private Timer timer;

    /**
     * Returns null only when the list is empty or has not been built; positions past the end are
     * not checked here.
     */
    private BaseFragment getFragment(int position) {
        if (fragments != null && fragments.size() > 0) {
            return fragments.get(position);
        }
        return null;
    }

    /**
     * Does nothing when the target is already current. New fragments are added to the frame layout
     * and existing ones are shown, so each fragment keeps its state between tab switches.
     */
    private void switchFragment(Fragment from, BaseFragment to) {
        if (currentFragment != to) {
            // Updated before the null check, so a null target still becomes current.
            currentFragment = to;
            if (to != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (!to.isAdded()) {
                    if (from != null) {
                        transaction.hide(from);
                    }
                    transaction.add(R.id.frameLayout, to).commit();
                } else {
                    if (from != null) {
                        transaction.hide(from);
                    }
                    transaction.show(to).commit();
                }
            }
        }
    }

    private void setupTabs(final String type) {
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // A refused tab leaves selectedIndex as it was. getFragment then returns the
                // fragment already current, so switchFragment does nothing.
                switch (checkedId) {
                    case R.id.rb_start:
                        selectedIndex = 0;
                        break;
                    case R.id.rb_venue:
                        if (type.equals("noLogin")) {
                            showLoginDialog("您需要登录才能查看\"足迹\"频道");
                        } else {
                            // Logged-in users with is_bind 0 get the bind dialog instead of the
                            // tab.
                            if (isBind == 0) {
                                showBindDialog("您需要绑定球员才能查看\"足迹\"频道");
                            } else {
                                selectedIndex = 1;
                            }
                        }
                        break;
                    case R.id.rb_find:
                        if (type.equals("noLogin")) {
                            showLoginDialog("您需要登录才能查看\"圈子\"频道");
                        } else {
                            if (isBind == 0) {
                                showBindDialog("您需要绑定球员才能查看\"圈子\"频道");

                            } else {
                                selectedIndex = 2;
                            }

                        }
                        break;
                    // The mine tab needs a login but not a bound player.
                    case R.id.rb_mine:
                        if (type.equals("noLogin")) {
                            showLoginDialog("您需要登录才能查看\"我的\"频道");
                        } else {
                            selectedIndex = 3;
                        }
                        break;
                }
                BaseFragment to = getFragment(selectedIndex);
                switchFragment(currentFragment, to);
            }
        });
        // The listener is installed first, so this selection of the start tab can go through it to
        // show the home fragment.
        tabGroup.check(R.id.rb_start);
    }

    private void showBindDialog(String title) {
        // The positive button opens the bind screen; the dialog is kept in a field so only the
        // latest one is referenced.
        dialog = new TipDialog.Builder(activity).setTitle(title).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, BindFirstActivity.class));
            }
        }).create();
        dialog.show();
    }

    //定时检查token是否过期
    private void bindIconTitles() {
        timer = new Timer();
        // First run after 2000 ms, then repeats every ApiUrls.tokenTimeout milliseconds on the
        // timer's own thread until onDestroy cancels it.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                String date = SharedPrefsHelper.getString(activity, "expired_at", "");
                String token = SharedPrefsHelper.getString(activity, "token", "");
                // DateUtils converts the saved expiry string to epoch milliseconds so it can be
                // compared with the current time.
                long time = DateUtils.toMillis(date);
                if (System.currentTimeMillis() > time) {
                }
            }
        }, 2000, ApiUrls.tokenTimeout);
    }

    private void showLoginDialog(String title) {
        dialog = new TipDialog.Builder(activity).setTitle(title).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
            }
        }).create();
        dialog.show();
    }


    /**
     * Listens for the "goToEquipment" broadcast and sets the selected index to the find tab.
     */
    private BroadcastReceiver equipmentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            selectedIndex = 2;
        }
    };

    private void initFragments(String type) {
        fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        // Without a login only the home fragment is created, which is why the other tabs open the
        // login dialog in that mode.
        if (!type.equals("noLogin")) {
            fragments.add(new MyAlbumFragment());
            fragments.add(new FindFragment());
            fragments.add(new MineFragment());
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_main);
        String type = getIntent().getStringExtra("type");
        // Read before setupTabs installs the listener, so the very first tab selection already
        // knows the bind state.
        isBind = getIntent().getIntExtra("is_bind", -1);
        tabGroup = (RadioGroup) findViewById(R.id.rg_main);
        initFragments(type);
        setupTabs(type);
        MyAppliction.getInstance().addActivity(this);
    }

    @Override
    protected void initData() {
        MyAppliction.getInstance().exitExceptMainAc();
        bindIconTitles();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("goToEquipment");
        // Registered here and unregistered in onDestroy; the timer started above is cancelled
        // there too.
        registerReceiver(equipmentReceiver, intentFilter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
        unregisterReceiver(equipmentReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The first press, or a press more than 2000 ms after the last toast, shows the toast.
            // A second press within 2000 ms finishes this screen and ends the whole process with
            // System.exit(0).
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
