/*
 * Runs the app under Robolectric with the launcher intent: it starts SplashScreenActivity, waits
 * with Ui.waitUntil for it to finish, and builds Maps_Drawer_Activity from the intent the splash
 * started. It then prints the visible texts and charts under the pager, the drawer's menu titles,
 * and any permissions requested. It makes no assertions, so it serves as a readable dump of the
 * first screen.
 */
package com.belsavia.solarpower;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the launcher does (README: mvn -q test -Dtest=AppStart): SplashScreenActivity,
 * then the main window it opens, and prints what that window shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() drives the activity through create, start and resume, the way a real launch
        // would.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
        System.out.println("Splash: " + ((TextView) splash.findViewById(R.id.splash_text)).getText());
        Ui.waitUntil(splash::isFinishing, 5);
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash finished and opened " + next.getComponent().getShortClassName());

        // Built from the intent the splash sent, so any extras it carries arrive as they would in
        // the app.
        Maps_Drawer_Activity main = Robolectric.buildActivity(Maps_Drawer_Activity.class, next).setup().get();
        // Runs posted work, such as fragment transactions, so the pager's pages are in the tree
        // before it is printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Main window shows:");
        print(main.findViewById(R.id.view_pager), "  ");
        System.out.println("Drawer menu:");
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) System.out.println("  - " + menu.getItem(i).getTitle());
        // Null when the window asked for nothing, for example when the permissions were already
        // granted.
        if (shadowOf(main).getLastRequestedPermission() != null) {
            System.out.println("Asks for: " + String.join(", ", shadowOf(main).getLastRequestedPermission().requestedPermissions));
        }
    }

    /**
     * Walks the tree depth first and skips hidden views together with their whole subtrees. Chart
     * is tested before ViewGroup because a chart is itself a ViewGroup, so it prints a summary
     * instead of its children. Children keep the same indent, so the output is flat. A TextView
     * with empty text prints only if it has an id. Example: a visible layout holding a label "5.2"
     * and a gone row prints only "TextView #id: 5.2".
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String name = view.getId() == View.NO_ID ? "" : " #" + idName(view);
        if (view instanceof Chart) {
            Chart<?> chart = (Chart<?>) view;
            System.out.println(indent + "chart" + name + ": " + (chart.getData() == null ? "no data"
                    : chart.getData().getEntryCount() + " values, max " + chart.getYMax()));
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + name + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
        } else if (view.getId() != View.NO_ID) {
            System.out.println(indent + view.getClass().getSimpleName() + name);
        }
    }

    /**
     * Ids made at run time have no resource entry, so the raw number is printed instead.
     */
    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return String.valueOf(view.getId());
        }
    }
}
