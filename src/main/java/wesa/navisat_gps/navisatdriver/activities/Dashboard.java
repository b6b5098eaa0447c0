/*
 * Builds a signed-in driver's home screen: a two-page ViewPager whose tab titles come from its
 * adapter, and a bottom bar of three buttons that all report to this activity's onClick. Home
 * rebuilds the activity, History opens its own screen, and More pops up a menu whose items come
 * back through onMenuItemClick. From that menu the driver can open Profile or About, share the app
 * link as plain text, or log out. Logging out asks first, then clears the session through
 * Session_Manager and finishes this screen.
 */
package wesa.navisat_gps.navisatdriver.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import wesa.navisat_gps.navisatdriver.R;
import wesa.navisat_gps.navisatdriver.frags.OngoingFrag;
import wesa.navisat_gps.navisatdriver.frags.PendingFrag;
import wesa.navisat_gps.navisatdriver.utils.Session_Manager;

/**
 * Home screen of a signed-in driver: the pending and ongoing deliveries, one tab each, above the
 * Home/History/More bar.
 */
public class Dashboard extends AppCompatActivity implements View.OnClickListener
        , PopupMenu.OnMenuItemClickListener {

    Button home, history, more;
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        setUpViews();
    }

    private void setUpViews() {
        viewPager = findViewById(R.id.pager);
        // FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment for
        // that position yet, so each page's fragment is built once and kept on later swipes.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Position 0 is the pending list; any other position, which with a count of 2 can
                // only be 1, is the ongoing list.
                return position == 0 ? new PendingFrag() : new OngoingFrag();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.pending : R.string.ongoing);
            }
        });
        tabLayout = findViewById(R.id.tabs);
        // Linking the tabs to the pager makes one tab per page, titled by getPageTitle, and keeps
        // the selected tab and the shown page in step.
        tabLayout.setupWithViewPager(viewPager);

        home = findViewById(R.id.home);
        history = findViewById(R.id.history);
        more = findViewById(R.id.more);

        home.setOnClickListener(this);
        history.setOnClickListener(this);
        more.setOnClickListener(this);

        // Each button's icon sits above its text; Home is also tinted with the accent colour
        // because it marks the screen being shown.
        setUpViewWithDrawable(home, R.drawable.home);
        home.setTextColor(getResources().getColor(R.color.colorAccent));
        setUpViewWithDrawable(history, R.drawable.history);
        setUpViewWithDrawable(more, R.drawable.more);
    }

    /**
     * Casts to TextView, which a Button is, so it only works for text-bearing views.
     */
    public void setUpViewWithDrawable(View view, int drawable) {
        ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(drawable), null, null);
    }

    @Override
    public void onClick(View v) {
        // Home is this screen, so tapping it reloads both lists.
        if (v == home) {
            // recreate destroys and rebuilds the activity, so onCreate sets up the pager and both
            // fragments again.
            recreate();
        } else if (v == history) {
            startActivity(new Intent(this, History.class));
        } else if (v == more) {
            // The popup is anchored to the More button, and its item taps go to onMenuItemClick
            // below.
            PopupMenu popup = new PopupMenu(this, v);
            popup.setOnMenuItemClickListener(this);
            popup.inflate(R.menu.pop_up_menu);
            popup.show();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning true marks an item as handled; an id not listed here returns false so the
        // menu's default handling applies.
        switch (item.getItemId()) {
            case R.id.profile:
                startActivity(new Intent(this, Profile.class));
                return true;
            case R.id.share:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, "Check out this App: Navisat Tracking on App Store  https://play.google.com/store/apps/details?id=com.navisat_gps.ectsclient");
                intent.setType("text/plain");
                startActivity(intent);
                return true;
            case R.id.log_out:
                logOut();
                return true;
            case R.id.about:
                startActivity(new Intent(this, About.class));
                return true;
            default:
                return false;
        }
    }

    private void logOut() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to log out?");
        builder.setCancelable(true);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Runs only on Yes: the stored session is cleared, then the dashboard closes.
                new Session_Manager(Dashboard.this).logOut();
                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // No only dismisses the dialog and leaves the session as it was.
                dialog.cancel();
            }
        });
        builder.create().show();
    }
}
