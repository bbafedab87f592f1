/*
 * Shows a solar production estimate that other screens have left in the default SharedPreferences:
 * a yearly total with its unit, a panel-orientation notice, twelve monthly values with their
 * highest and lowest months, a weather-style icon per month and a bar chart of the monthly values.
 * All work happens once in onCreate, which reads every value as a String key, stops with a toast
 * if any is absent, and otherwise parses the strings to doubles and fills the views. Two sets of
 * monthly keys are used: the "_module_saved" values feed the month labels, the max/min search and
 * the chart, while the plain "_module" values only choose the weather icons. A preference listener
 * registered in onCreate and removed in onDestroy keeps the window's keep-screen-on flag in step
 * with the "key_screen_on" setting. The inner formatter turns chart x positions into month
 * abbreviations.
 */
package com.belsavia.solarpower;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Results_Annual_energy extends AppCompatActivity {

    /**
     * Looked up and configured only when all stored values are present; it stays null when
     * onCreate takes the toast path.
     */
    BarChart barChart;
    // Οι μεταβλητές  που θα γεμιστουν με την εντολη List <> με τα δεδομενα
    // για το dateset που θα εμφανίζεται στο γραφικο.
    private Double jan_design_double, feb_design_double, mar_design_double, apr_design_double,
            may_design_double, jun_design_double, jul_design_double, aug_design_double, sep_design_double,
            oct_design_double, nov_design_double, dec_design_double, jan_design_double1, feb_design_double1,
            mar_design_double1, apr_design_double1, may_design_double1, jun_design_double1, jul_design_double1,
            aug_design_double1, sep_design_double1, oct_design_double1, nov_design_double1, dec_design_double1,
            annual_energy_double, max_month = Double.NEGATIVE_INFINITY, max_gen_double, min_month = Double.POSITIVE_INFINITY, min_gen_double, big_unit_doub;

    // Τα δεδομενα σωζονται στο SharedPreferences σε string οποτε και τα ανακτουμε και τα αποθηκευουμε σε string,
    //  πρεπει να μετατραπούν σε double για τις υπολογιστικές προσεγγίσεις.
    //  Οι "tv" μεταβλητές αφορουν πεδια κειμένου για την εμφάνιση αποτελεσμάτων στο αυθροισμα και στους μηνες.
    private String jan_saved, feb_saved, mar_saved, apr_saved, may_saved, jun_saved, jul_saved, aug_saved,
            sep_saved, oct_saved, nov_saved, dec_saved, jan_design, feb_design, mar_design, apr_design,
            may_design, jun_design, jul_design, aug_design, sep_design, oct_design, nov_design, dec_design,
            annual_energy_string, difference_opt_string, difference_short_string, big_unit_str, max_gen_string, min_gen_string,
            tot_irradiance_saved;

    /**
     * Each weather ImageView gets one of five icon backgrounds from the threshold fields;
     * optimal_color gets a green, yellow or red circle from the orientation difference.
     */
    private ImageView optimal_color, jan_weather, feb_weather, mar_weather, apr_weather, may_weather, jun_weather,
            jul_weather, aug_weather, sep_weather, oct_weather, nov_weather, dec_weather;
    /**
     * Summary-panel views; the two unit views keep their layout text when the stored unit word
     * matches none of the checked words.
     */
    private TextView notification_opt_tv, big_unit_tv, small_unit_tv, max_gen_tv, min_gen_tv;
    /**
     * The month views receive the stored strings unchanged, so they show the exact text the saving
     * screen wrote, not a reformatted number.
     */
    private TextView jan_tv, feb_tv, mar_tv, apr_tv, may_tv, jun_tv, jul_tv, aug_tv, sep_tv, oct_tv, nov_tv, dec_tv;
    /**
     * The two month-name views are written each time the max or min search finds a new extreme, so
     * their final text is the month of the last improvement.
     */
    private TextView annual_en_tv, which_max_month_tv, which_min_month_tv;

    /**
     * Both hold the same parsed number; the second only feeds the one-decimal text in the notice.
     */
    private Double difference_opt_double, difference_short_double;
    // Μονάδα μέτρησης της ετήσιας παραγωγής
    private String annual_unit;

    // Όρια για την επιλογή του εικονιδίου καιρού κάθε μήνα
    private Double weather_sunny = 3.6, weather_sun_cloud = 2.9, weather_one_cloud = 1.9,
            weather_two_clouds = 0.5;

    /**
     * Kept in a field because SharedPreferences holds registered listeners weakly, so a listener
     * kept only in a local could be collected and stop firing; onDestroy also needs this reference
     * to unregister it.
     */
    SharedPreferences.OnSharedPreferenceChangeListener mListener;
    /**
     * Mirror of the key_screen_on preference; false when the key has never been written.
     */
    private Boolean screenOn = false;

    /**
     * Runs the whole screen in one pass: window flag, listener, view lookups, preference reads,
     * then either a toast or the full fill-in of text, icons and chart. Nothing is recomputed
     * later, so result values changed in preferences while this screen is open appear only when it
     * is created again; the listener reacts to the screen-on setting alone.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before every findViewById below, since the ids are looked up in
        // this layout.
        setContentView(R.layout.results_annual_energy);

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(Results_Annual_energy.this);

        // Read once at creation; a missing key counts as off, which clears the flag.
        screenOn = sharedPrefs.getBoolean("key_screen_on", false);
        if (!screenOn) {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Same default preferences as sharedPrefs, used here to register the listener.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Fires on a change to any key in the default preferences, not only key_screen_on; each
        // time it re-reads that one key and re-applies the flag, so changes to other keys leave
        // the window state as it was.
        mListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                screenOn = prefs.getBoolean("key_screen_on", false);
                // Writes back the value just read; apply() stores it asynchronously, and the
                // window flag below is set from the local value without waiting for that write.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("key_screen_on", screenOn);
                editor.apply();

                if (!screenOn) {
                    Results_Annual_energy.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    // Results_Annual_energy.this is needed because inside the anonymous listener a
                    // plain this would be the listener object.
                    Results_Annual_energy.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        };
        // Registered here and unregistered in onDestroy, so the listener lives as long as this
        // screen.
        prefs.registerOnSharedPreferenceChangeListener(mListener);

        //  Ορίζουμε το που αντιστοιχουν οι έννοιες της υλοποιημένης σελίδας με τα πεδία που έχουμε
        // δηλώσει στην εφαρμογή.  Για το κεντρικό τμήμα αυθροίσματος
        annual_en_tv = findViewById(R.id.production_big);
        max_gen_tv = findViewById(R.id.max_value);
        min_gen_tv = findViewById(R.id.min_value);
        big_unit_tv = findViewById(R.id.big_unit);
        small_unit_tv = findViewById(R.id.unit_kwh_mwh);
        optimal_color = findViewById(R.id.difference_opt);
        notification_opt_tv = findViewById(R.id.notification_optimal);

        // Για την οικογένεια πεδίων με την πρόβλεψη παραγωγής κάθε μήνα
        jan_tv = findViewById(R.id.jan_value);
        feb_tv = findViewById(R.id.feb_value);
        mar_tv = findViewById(R.id.mar_value);
        apr_tv = findViewById(R.id.apr_value);
        may_tv = findViewById(R.id.may_value);
        jun_tv = findViewById(R.id.jun_value);
        jul_tv = findViewById(R.id.jul_value);
        aug_tv = findViewById(R.id.aug_value);
        sep_tv = findViewById(R.id.sep_value);
        oct_tv = findViewById(R.id.oct_value);
        nov_tv = findViewById(R.id.nov_value);
        dec_tv = findViewById(R.id.dec_value);

        //Εμφανίζουμε τον μήνα με την μεγαλύτερη και την μικρότερης πρόβλεψη στην παραγυγή
        which_max_month_tv = findViewById(R.id.max_generation);
        which_min_month_tv = findViewById(R.id.min_generation);

        // Οικογένεια πεδίων για το καιρο προβλεψη
        jan_weather = findViewById(R.id.jan_weather);
        feb_weather = findViewById(R.id.feb_weather);
        mar_weather = findViewById(R.id.mar_weather);
        apr_weather = findViewById(R.id.apr_weather);
        may_weather = findViewById(R.id.may_weather);
        jun_weather = findViewById(R.id.jun_weather);
        jul_weather = findViewById(R.id.jul_weather);
        aug_weather = findViewById(R.id.aug_weather);
        sep_weather = findViewById(R.id.sep_weather);
        oct_weather = findViewById(R.id.oct_weather);
        nov_weather = findViewById(R.id.nov_weather);
        dec_weather = findViewById(R.id.dec_weather);

        // A third handle to the same default preferences; every result key is read as a String
        // with null as the marker for a missing value.
        SharedPreferences settings_solar = PreferenceManager.getDefaultSharedPreferences(this);
        // Τα δεδομένα διαβάζονται από τα shared preferences
        jan_design = settings_solar.getString("jan_module", null);
        feb_design = settings_solar.getString("feb_module", null);
        mar_design = settings_solar.getString("mar_module", null);
        apr_design = settings_solar.getString("apr_module", null);
        may_design = settings_solar.getString("may_module", null);
        jun_design = settings_solar.getString("jun_module", null);
        jul_design = settings_solar.getString("jul_module", null);
        aug_design = settings_solar.getString("aug_module", null);
        sep_design = settings_solar.getString("sep_module", null);
        oct_design = settings_solar.getString("oct_module", null);
        nov_design = settings_solar.getString("nov_module", null);
        dec_design = settings_solar.getString("dec_module", null);

        // The "_saved" series drives the month labels, the max/min search and the chart, while the
        // plain "_module" series above only drives the weather icons.
        jan_saved = settings_solar.getString("jan_module_saved", null);
        feb_saved = settings_solar.getString("feb_module_saved", null);
        mar_saved = settings_solar.getString("mar_module_saved", null);
        apr_saved = settings_solar.getString("apr_module_saved", null);
        may_saved = settings_solar.getString("may_module_saved", null);
        jun_saved = settings_solar.getString("jun_module_saved", null);
        jul_saved = settings_solar.getString("jul_module_saved", null);
        aug_saved = settings_solar.getString("aug_module_saved", null);
        sep_saved = settings_solar.getString("sep_module_saved", null);
        oct_saved = settings_solar.getString("oct_module_saved", null);
        nov_saved = settings_solar.getString("nov_module_saved", null);
        dec_saved = settings_solar.getString("dec_module_saved", null);

        // edinica_merka sets the unit of the monthly figures (right column, chart legend, decimal
        // rule) and godisen_unit sets the unit of the yearly total; they are read separately and
        // need not match.
        big_unit_str = settings_solar.getString("edinica_merka", null);
        annual_unit = settings_solar.getString("godisen_unit", null);
        // annual_energy is shown as stored text in the large total view.
        annual_energy_string = settings_solar.getString("annual_energy", null);
        // difference_optimal is parsed as a double and compared against 2 and 15 to pick the
        // notice colour and text.
        difference_opt_string = settings_solar.getString("difference_optimal", null);

        // Αν λείπει κάποιο από τα δεδομένα, ζητάμε από τον χρήστη να ξεκινήσει τον υπολογισμό.
        if (jan_saved == null || feb_saved == null || mar_saved == null || apr_saved == null || may_saved == null || jun_saved == null || jul_saved == null || aug_saved == null || sep_saved == null || oct_saved == null || nov_saved == null ||
                dec_saved == null || annual_energy_string == null || big_unit_str == null || annual_unit == null || difference_opt_string == null ||
                jan_design == null || feb_design == null || mar_design == null || apr_design == null || may_design == null || jun_design == null || jul_design == null ||
                aug_design == null || sep_design == null || oct_design == null || nov_design == null || dec_design == null) {
            // Reached when any one of the 28 keys is null: the screen shows only this toast and
            // the layout's default content, and nothing is parsed. Only presence is checked, so a
            // present but non-numeric string passes and later makes Double.parseDouble throw
            // NumberFormatException out of onCreate.
            Toast.makeText(this, "Please click the START button from the Configuration.", Toast.LENGTH_LONG).show();
        } else {
            // Εμφανίζει την μονάδα μέτρησης στο κεντρικο πίνακα αποτελεσμάτων
            if (annual_unit.equals("kilo")) {
                big_unit_tv.setText("kWh");
            }
            // These four checks on annual_unit are mutually exclusive; a value other than kilo,
            // mega, giga or tera leaves big_unit_tv with its layout text.
            if (annual_unit.equals("mega")) {
                big_unit_tv.setText("MWh");
            }
            if (annual_unit.equals("giga")) {
                big_unit_tv.setText("GWh");
            }
            if (annual_unit.equals("tera")) {
                big_unit_tv.setText("TWh");
            }
            //  Στην στηλη με την δεξιά μονάδα μέτρησης εμφανίζεται η μονάδα που έχει επιλεγεί
            if (big_unit_str.equals("mega")) {
                // Only mega, giga and tera rewrite small_unit_tv; with kilo or any other value it
                // keeps the text from the layout.
                small_unit_tv.setText("MWh");
            }
            if (big_unit_str.equals("giga")) {
                small_unit_tv.setText("GWh");
            }
            if (big_unit_str.equals("tera")) {
                small_unit_tv.setText("TWh");
            }

            // Ενημέρωση για την απόκλιση από τον βέλτιστο προσανατολισμό
            difference_opt_double = Double.parseDouble(difference_opt_string);
            difference_short_double = Double.parseDouble(difference_opt_string);
            // Locale.US forces a dot decimal separator whatever the device locale; for example
            // 7.46 becomes "7.5".
            difference_short_string = String.format(Locale.US, "%.1f", difference_short_double);

            // Bands: up to 2.0 is green with a fixed message and no number; above 2.0 through 15
            // is yellow; above 15 is red. For example 7.46 is yellow and reads "You can gain 7.5 %
            // more..."; 15.0 is still yellow and 15.01 is red.
            if (difference_opt_double <= 2.0) {
                optimal_color.setBackgroundResource(R.drawable.ic_circle_information_opt_green);
                notification_opt_tv.setText("Your panel position is within optimal limits for your desired location");
            }
            if (difference_opt_double > 2.0 && difference_opt_double <= 15) {
                optimal_color.setBackgroundResource(R.drawable.ic_circle_information_opt_yellow);
                notification_opt_tv.setText("You can gain " + difference_short_string + " % more electricity with optimal panel position. Check the Optimizer");
            }
            if (difference_opt_double > 15) {
                // Red uses the same sentence as yellow and differs only in the circle drawable.
                optimal_color.setBackgroundResource(R.drawable.ic_circle_information_opt_red);
                notification_opt_tv.setText("You can gain " + difference_short_string + " % more electricity with optimal panel position. Check the Optimizer");
            }

            // Ετοιμάζει για το dataset (το μοντέλο με την αναλυτικη παραγωγη μηνα- μηνα)

            jan_design_double = Double.parseDouble(jan_saved);
            // The twelve "_saved" strings become doubles for the max/min search and the chart
            // bars.
            feb_design_double = Double.parseDouble(feb_saved);
            mar_design_double = Double.parseDouble(mar_saved);
            apr_design_double = Double.parseDouble(apr_saved);
            may_design_double = Double.parseDouble(may_saved);
            jun_design_double = Double.parseDouble(jun_saved);
            jul_design_double = Double.parseDouble(jul_saved);
            aug_design_double = Double.parseDouble(aug_saved);
            sep_design_double = Double.parseDouble(sep_saved);
            oct_design_double = Double.parseDouble(oct_saved);
            nov_design_double = Double.parseDouble(nov_saved);
            dec_design_double = Double.parseDouble(dec_saved);

            annual_energy_double = Double.parseDouble(annual_energy_string);

            // The month views show the saved text as-is, so their decimals follow whatever the
            // saving screen wrote, while the max and min below are reformatted.
            jan_tv.setText(jan_saved);
            feb_tv.setText(feb_saved);
            mar_tv.setText(mar_saved);
            apr_tv.setText(apr_saved);
            may_tv.setText(may_saved);
            jun_tv.setText(jun_saved);
            jul_tv.setText(jul_saved);
            aug_tv.setText(aug_saved);
            sep_tv.setText(sep_saved);
            oct_tv.setText(oct_saved);
            nov_tv.setText(nov_saved);
            dec_tv.setText(dec_saved);
            // The big total is the stored annual_energy text, not computed here from the month
            // values.
            annual_en_tv.setText(annual_energy_string);

            // Η λίστα με τις μηνιαίες τιμές για την εύρεση μέγιστου και ελάχιστου
            List<Double> list = new ArrayList<Double>();
            // Insertion order fixes January at index 0 through December at 11, which the switch
            // cases below rely on to name the month.
            list.add(jan_design_double);
            list.add(feb_design_double);
            list.add(mar_design_double);
            list.add(apr_design_double);
            list.add(may_design_double);
            list.add(jun_design_double);
            list.add(jul_design_double);
            list.add(aug_design_double);
            list.add(sep_design_double);
            list.add(oct_design_double);
            list.add(nov_design_double);
            list.add(dec_design_double);

            // Βρίσκει τον μήνα με τη μέγιστη παραγωγή
            for (int i = 0; i < list.size(); i++) {
                // Strict > means a tie keeps the earlier month: for 5, 8, 8, 3 and so on, the max
                // text ends as February because the second 8 is not greater.
                if (list.get(i) > max_month) {
                    max_month = list.get(i);
                    // max_gen_double is set only inside this branch. The first month always
                    // passes the starting value, so it always gets one.
                    max_gen_double = max_month;
                    // Σε κωδικα switch για ποιο μηνα είναι το μέγιστο
                    switch (i) {
                        // The loop index only runs from 0 to 11, so each pass lands in one of the
                        // named month cases.
                        case 0:
                            which_max_month_tv.setText("January");
                            break;
                        case 1:
                            which_max_month_tv.setText("February");
                            break;
                        case 2:
                            which_max_month_tv.setText("March");
                            break;
                        case 3:
                            which_max_month_tv.setText("April");
                            break;
                        case 4:
                            which_max_month_tv.setText("May");
                            break;
                        case 5:
                            which_max_month_tv.setText("June");
                            break;
                        case 6:
                            which_max_month_tv.setText("July");
                            break;
                        case 7:
                            which_max_month_tv.setText("August");
                            break;
                        case 8:
                            which_max_month_tv.setText("September");
                            break;
                        case 9:
                            which_max_month_tv.setText("October");
                            break;
                        case 10:
                            which_max_month_tv.setText("November");
                            break;
                        case 11:
                            which_max_month_tv.setText("December");
                            break;
                        default:
                            which_max_month_tv.setText("Max Generation");
                    }
                }
            }

            // Βρίσκει τον μήνα με τη μικρότερη παραγωγή
            for (int i = 0; i < list.size(); i++) {
                // Same walk as the max search but starting from positive infinity with strict <,
                // so ties again keep the earliest month: 3, 1, 1 and so on names February. Any
                // finite January value passes the start, which sets min_gen_double on the first
                // step.
                if (list.get(i) < min_month) {
                    min_month = list.get(i);
                    min_gen_double = min_month;
                    // Σε κωδικα switch για ποιο μηνα είναι το ελάχιστο
                    switch (i) {
                        case 0:
                            which_min_month_tv.setText("January");
                            break;
                        case 1:
                            which_min_month_tv.setText("February");
                            break;
                        case 2:
                            which_min_month_tv.setText("March");
                            break;
                        case 3:
                            which_min_month_tv.setText("April");
                            break;
                        case 4:
                            which_min_month_tv.setText("May");
                            break;
                        case 5:
                            which_min_month_tv.setText("June");
                            break;
                        case 6:
                            which_min_month_tv.setText("July");
                            break;
                        case 7:
                            which_min_month_tv.setText("August");
                            break;
                        case 8:
                            which_min_month_tv.setText("September");
                            break;
                        case 9:
                            which_min_month_tv.setText("October");
                            break;
                        case 10:
                            which_min_month_tv.setText("November");
                            break;
                        case 11:
                            which_min_month_tv.setText("December");
                            break;
                        default:
                            which_min_month_tv.setText("Max Generation");
                    }
                }
            }

            // One rule, decided by the maximum alone, formats both texts: with mega or giga units
            // and a max below 100, both max and min get one decimal, otherwise both are rounded to
            // whole numbers. For example a max of 42.37 MWh with a min of 8.04 gives "42.4" and
            // "8.0"; a max of 1520 kWh gives "1520"; a tera max of 42.37 gives "42".
            if (max_month < 100 && (big_unit_str.equals("mega") || big_unit_str.equals("giga"))) {
                max_gen_string = String.format(Locale.US, "%.1f", max_gen_double);
                max_gen_tv.setText(max_gen_string);
                min_gen_string = String.format(Locale.US, "%.1f", min_gen_double);
                min_gen_tv.setText(min_gen_string);

            } else {
                max_gen_string = String.format(Locale.US, "%.0f", max_gen_double);
                max_gen_tv.setText(max_gen_string);
                min_gen_string = String.format(Locale.US, "%.0f", min_gen_double);
                min_gen_tv.setText(min_gen_string);
            }

            // Με βάση τα όρια εμφανίζει το εικονίδιο καιρού για κάθε μήνα στο κεντρικο πίνακα αποτελεσμάτων
            jan_design_double1 = Double.parseDouble(jan_design);
            // The plain "_module" series is parsed separately here; it is not the charted series
            // and is used only for the icon bands.
            feb_design_double1 = Double.parseDouble(feb_design);
            mar_design_double1 = Double.parseDouble(mar_design);
            apr_design_double1 = Double.parseDouble(apr_design);
            may_design_double1 = Double.parseDouble(may_design);
            jun_design_double1 = Double.parseDouble(jun_design);
            jul_design_double1 = Double.parseDouble(jul_design);
            aug_design_double1 = Double.parseDouble(aug_design);
            sep_design_double1 = Double.parseDouble(sep_design);
            oct_design_double1 = Double.parseDouble(oct_design);
            nov_design_double1 = Double.parseDouble(nov_design);
            dec_design_double1 = Double.parseDouble(dec_design);

            // Five disjoint bands, high to low: above 3.6 sunny, above 2.9 up to 3.6 sun with
            // overcast, above 1.9 up to 2.9 one cloud, above 0.5 up to 1.9 two clouds, 0.5 or less
            // the night icon. A boundary value belongs to the lower band, so 3.6 and 3.1 both give
            // the sunny-overcast icon; a finite value matches exactly one branch.
            if (jan_design_double1 > weather_sunny) {
                jan_weather.setBackgroundResource(R.drawable.ic_wi_sunny);
            }
            if (jan_design_double1 > weather_sun_cloud && jan_design_double1 <= weather_sunny) {
                jan_weather.setBackgroundResource(R.drawable.ic_wi_day_sunny_overcast);
            }
            if (jan_design_double1 > weather_one_cloud && jan_design_double1 <= weather_sun_cloud) {
                jan_weather.setBackgroundResource(R.drawable.ic_wi_cloud);
            }
            if (jan_design_double1 > weather_two_clouds && jan_design_double1 <= weather_one_cloud) {
                jan_weather.setBackgroundResource(R.drawable.ic_wi_two_clouds);
            }
            if (jan_design_double1 <= weather_two_clouds) {
                jan_weather.setBackgroundResource(R.drawable.ic_wi_night_clear);
            }

            // The same five bands repeat for each remaining month; they all read the shared
            // threshold fields, so changing a field moves the band edge for all twelve months at
            // once.
            if (feb_design_double1 > weather_sunny) {
                feb_weather.setBackgroundResource(R.drawable.ic_wi_sunny);
            }
            if (feb_design_double1 > weather_sun_cloud && feb_design_double1 <= weather_sunny) {
                feb_weather.setBackgroundResource(R.drawable.ic_wi_day_sunny_overcast);
            }
            if (feb_design_double1 > weather_one_cloud && feb_design_double1 <= weather_sun_cloud) {
                feb_weather.setBackgroundResource(R.drawable.ic_wi_cloud);
            }
            if (feb_design_double1 > weather_two_clouds && feb_design_double1 <= weather_one_cloud) {
                feb_weather.setBackgroundResource(R.drawable.ic_wi_two_clouds);
            }
            if (feb_design_double1 <= weather_two_clouds) {
                feb_weather.setBackgroundResource(R.drawable.ic_wi_night_clear);
            }

            if (mar_design_double1 > weather_sunny) {
                mar_weather.setBackgroundResource(R.drawable.ic_wi_sunny);
            }
            if (mar_design_double1 > weather_sun_cloud && mar_design_double1 <= weather_sunny) {
                mar_weather.setBackgroundResource(R.drawable.ic_wi_day_sunny_overcast);
            }
            if (mar_design_double1 > weather_one_cloud && mar_design_double1 <= weather_sun_cloud) {
                mar_weather.setBackgroundResource(R.drawable.ic_wi_cloud);
            }
            if (mar_design_double1 > weather_two_clouds && mar_design_double1 <= weather_one_cloud) {
                mar_weather.setBackgroundResource(R.drawable.ic_wi_two_clouds);
            }
            if (mar_design_double1 <= weather_two_clouds) {
                mar_weather.setBackgroundResource(R.drawable.ic_wi_night_clear);
            }

            if (apr_design_double1 > weather_sunny) {
                apr_weather.setBackgroundResource(R.drawable.ic_wi_sunny);
            }
            if (apr_design_double1 > weather_sun_cloud && apr_design_double1 <= weather_sunny) {
                apr_weather.setBackgroundResource(R.drawable.ic_wi_day_sunny_overcast);
            }
            if (apr_design_double1 > weather_one_cloud && apr_design_double1 <= weather_sun_cloud) {
                apr_weather.setBackgroundResource(R.drawable.ic_wi_cloud);
            }
            if (apr_design_double1 > weather_two_clouds && apr_design_double1 <= weather_one_cloud) {
                apr_weather.setBackgroundResource(R.drawable.ic_wi_two_clouds);
            }
            if (apr_design_double1 <= weather_two_clouds) {
                apr_weather.setBackgroundResource(R.drawable.ic_wi_night_clear);
            }

            if (may_design_double1 > weather_sunny) {
                may_weather.setBackgroundResource(R.drawable.ic_wi_sunny);
            }
            if (may_design_double1 > weather_sun_cloud && may_design_double1 <= weather_sunny) {
                may_weather.setBackgroundResource(R.drawable.ic_wi_day_sunny_overcast);
            }
            if (may_design_double1 > weather_one_cloud && may_design_double1 <= weather_sun_cloud) {
                may_weather.setBackgroundResource(R.drawable.ic_wi_cloud);
            }
            if (may_design_double1 > weather_two_clouds && may_design_double1 <= weather_one_cloud) {
                may_weather.setBackgroundResource(R.drawable.ic_wi_two_clouds);
            }
            if (may_design_double1 <= weather_two_clouds) {
                may_weather.setBackgroundResource(R.drawable.ic_wi_night_clear);
            }

            if (jun_design_double1 > weather_sunny) {
                jun_weather.setBackgroundResource(R.drawable.ic_wi_sunny);
            }
            if (jun_design_double1 > weather_sun_cloud && jun_design_double1 <= weather_sunny) {
                jun_weather.setBackgroundResource(R.drawable.ic_wi_day_sunny_overcast);
            }
            if (jun_design_double1 > weather_one_cloud && jun_design_double1 <= weather_sun_cloud) {
                jun_weather.setBackgroundResource(R.drawable.ic_wi_cloud);
            }
            if (jun_design_double1 > weather_two_clouds && jun_design_double1 <= weather_one_cloud) {
                jun_weather.setBackgroundResource(R.drawable.ic_wi_two_clouds);
            }
            if (jun_design_double1 <= weather_two_clouds) {
                jun_weather.setBackgroundResource(R.drawable.ic_wi_night_clear);
            }

            if (jul_design_double1 > weather_sunny) {
                jul_weather.setBackgroundResource(R.drawable.ic_wi_sunny);
            }
            if (jul_design_double1 > weather_sun_cloud && jul_design_double1 <= weather_sunny) {
                jul_weather.setBackgroundResource(R.drawable.ic_wi_day_sunny_overcast);
            }
            if (jul_design_double1 > weather_one_cloud && jul_design_double1 <= weather_sun_cloud) {
                jul_weather.setBackgroundResource(R.drawable.ic_wi_cloud);
            }
            if (jul_design_double1 > weather_two_clouds && jul_design_double1 <= weather_one_cloud) {
                jul_weather.setBackgroundResource(R.drawable.ic_wi_two_clouds);
            }
            if (jul_design_double1 <= weather_two_clouds) {
                jul_weather.setBackgroundResource(R.drawable.ic_wi_night_clear);
            }

            if (aug_design_double1 > weather_sunny) {
                aug_weather.setBackgroundResource(R.drawable.ic_wi_sunny);
            }
            if (aug_design_double1 > weather_sun_cloud && aug_design_double1 <= weather_sunny) {
                aug_weather.setBackgroundResource(R.drawable.ic_wi_day_sunny_overcast);
            }
            if (aug_design_double1 > weather_one_cloud && aug_design_double1 <= weather_sun_cloud) {
                aug_weather.setBackgroundResource(R.drawable.ic_wi_cloud);
            }
            if (aug_design_double1 > weather_two_clouds && aug_design_double1 <= weather_one_cloud) {
                aug_weather.setBackgroundResource(R.drawable.ic_wi_two_clouds);
            }
            if (aug_design_double1 <= weather_two_clouds) {
                aug_weather.setBackgroundResource(R.drawable.ic_wi_night_clear);
            }

            if (sep_design_double1 > weather_sunny) {
                sep_weather.setBackgroundResource(R.drawable.ic_wi_sunny);
            }
            if (sep_design_double1 > weather_sun_cloud && sep_design_double1 <= weather_sunny) {
                sep_weather.setBackgroundResource(R.drawable.ic_wi_day_sunny_overcast);
            }
            if (sep_design_double1 > weather_one_cloud && sep_design_double1 <= weather_sun_cloud) {
                sep_weather.setBackgroundResource(R.drawable.ic_wi_cloud);
            }
            if (sep_design_double1 > weather_two_clouds && sep_design_double1 <= weather_one_cloud) {
                sep_weather.setBackgroundResource(R.drawable.ic_wi_two_clouds);
            }
            if (sep_design_double1 <= weather_two_clouds) {
                sep_weather.setBackgroundResource(R.drawable.ic_wi_night_clear);
            }

            if (oct_design_double1 > weather_sunny) {
                oct_weather.setBackgroundResource(R.drawable.ic_wi_sunny);
            }
            if (oct_design_double1 > weather_sun_cloud && oct_design_double1 <= weather_sunny) {
                oct_weather.setBackgroundResource(R.drawable.ic_wi_day_sunny_overcast);
            }
            if (oct_design_double1 > weather_one_cloud && oct_design_double1 <= weather_sun_cloud) {
                oct_weather.setBackgroundResource(R.drawable.ic_wi_cloud);
            }
            if (oct_design_double1 > weather_two_clouds && oct_design_double1 <= weather_one_cloud) {
                oct_weather.setBackgroundResource(R.drawable.ic_wi_two_clouds);
            }
            if (oct_design_double1 <= weather_two_clouds) {
                oct_weather.setBackgroundResource(R.drawable.ic_wi_night_clear);
            }

            if (nov_design_double1 > weather_sunny) {
                nov_weather.setBackgroundResource(R.drawable.ic_wi_sunny);
            }
            if (nov_design_double1 > weather_sun_cloud && nov_design_double1 <= weather_sunny) {
                nov_weather.setBackgroundResource(R.drawable.ic_wi_day_sunny_overcast);
            }
            if (nov_design_double1 > weather_one_cloud && nov_design_double1 <= weather_sun_cloud) {
                nov_weather.setBackgroundResource(R.drawable.ic_wi_cloud);
            }
            if (nov_design_double1 > weather_two_clouds && nov_design_double1 <= weather_one_cloud) {
                nov_weather.setBackgroundResource(R.drawable.ic_wi_two_clouds);
            }
            if (nov_design_double1 <= weather_two_clouds) {
                nov_weather.setBackgroundResource(R.drawable.ic_wi_night_clear);
            }

            if (dec_design_double1 > weather_sunny) {
                dec_weather.setBackgroundResource(R.drawable.ic_wi_sunny);
            }
            if (dec_design_double1 > weather_sun_cloud && dec_design_double1 <= weather_sunny) {
                dec_weather.setBackgroundResource(R.drawable.ic_wi_day_sunny_overcast);
            }
            if (dec_design_double1 > weather_one_cloud && dec_design_double1 <= weather_sun_cloud) {
                dec_weather.setBackgroundResource(R.drawable.ic_wi_cloud);
            }
            if (dec_design_double1 > weather_two_clouds && dec_design_double1 <= weather_one_cloud) {
                dec_weather.setBackgroundResource(R.drawable.ic_wi_two_clouds);
            }
            if (dec_design_double1 <= weather_two_clouds) {
                dec_weather.setBackgroundResource(R.drawable.ic_wi_night_clear);
            }

            // Ρυθμίσεις του barChart
            barChart = findViewById(R.id.barchart);
            // Zoom and scaling are turned off so the twelve bars stay in one fixed view.
            barChart.setDrawBarShadow(false);
            barChart.setDrawValueAboveBar(false);
            // The chart holds exactly 12 entries, well under 50, so this limit does not suppress
            // values; values are hidden anyway by setDrawValues(false) below.
            barChart.setMaxVisibleValueCount(50);
            barChart.setPinchZoom(false);
            barChart.setDrawGridBackground(false);
            barChart.setScaleEnabled(false);

            int backgroundColor = ColorTemplate.rgb("#ffffff");
            barChart.setBackgroundColor(backgroundColor);
            // The legend is shown and carries the unit label that is set on the data set below.
            barChart.getLegend().setEnabled(true);
            barChart.getLegend().setTextColor(ColorTemplate.rgb("#232F34"));

            ArrayList<BarEntry> mBarEntries = new ArrayList<>();
            // x positions start at 1, not 0, so each bar's x matches its index in the label array
            // below, where index 0 is blank. Values are narrowed to float for the chart.
            mBarEntries.add(new BarEntry(1, jan_design_double.floatValue()));
            mBarEntries.add(new BarEntry(2, feb_design_double.floatValue()));
            mBarEntries.add(new BarEntry(3, mar_design_double.floatValue()));
            mBarEntries.add(new BarEntry(4, apr_design_double.floatValue()));
            mBarEntries.add(new BarEntry(5, may_design_double.floatValue()));
            mBarEntries.add(new BarEntry(6, jun_design_double.floatValue()));
            mBarEntries.add(new BarEntry(7, jul_design_double.floatValue()));
            mBarEntries.add(new BarEntry(8, aug_design_double.floatValue()));
            mBarEntries.add(new BarEntry(9, sep_design_double.floatValue()));
            mBarEntries.add(new BarEntry(10, oct_design_double.floatValue()));
            mBarEntries.add(new BarEntry(11, nov_design_double.floatValue()));
            mBarEntries.add(new BarEntry(12, dec_design_double.floatValue()));

            // Starts with an empty label; for a unit other than kilo, mega, giga or tera the
            // legend entry stays blank.
            BarDataSet mBarDataSet = new BarDataSet(mBarEntries, "");
            int chart_color = ColorTemplate.rgb("#b0bec5");
            // A single colour is given, so every bar is drawn in it.
            mBarDataSet.setColors(new int[]{chart_color});
            mBarDataSet.setDrawValues(false); // Κρύβει τις τιμές πάνω στις μπάρες
            if (big_unit_str.equals("kilo")) {
                mBarDataSet.setLabel("Monthly generation in kWh");
            }
            if (big_unit_str.equals("mega")) {
                mBarDataSet.setLabel("Monthly generation in MWh");
            }
            if (big_unit_str.equals("giga")) {
                mBarDataSet.setLabel("Monthly generation in GWh");
            }
            if (big_unit_str.equals("tera")) {
                mBarDataSet.setLabel("Monthly generation in TWh");
            }
            BarData mBarData = new BarData(mBarDataSet);
            // Bars sit one x unit apart, so a width of 0.8 leaves a 0.2 gap between neighbours.
            mBarData.setBarWidth(0.8f);
            mBarData.setValueTextSize(9.0f);
            // Highlight is off, so tapping a bar does not mark it.
            mBarData.setHighlightEnabled(false);
            // An empty description replaces the chart's default description text.
            Description desc = new Description();
            desc.setText("");
            desc.setTextSize(10);
            barChart.setDescription(desc);
            // Bars grow along the y axis over 700 ms.
            barChart.animateY(700);

            // setData hands the entries to the chart and recalculates its ranges; invalidate then
            // redraws it with the new data.
            barChart.setData(mBarData);
            barChart.invalidate();

            barChart.setFitBars(true);
            // Index 0 is blank so x value 1 reads "Jan" and 12 reads "Dec"; the formatter indexes
            // this array directly.
            String[] values = new String[]{"", "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

            // Άξονες του γραφικού
            XAxis xAxis = barChart.getXAxis();
            YAxis right_axis = barChart.getAxisRight();
            YAxis left_axis = barChart.getAxisLeft();
            // Both y axes start at 0, so bar heights are measured from zero rather than from the
            // smallest month.
            right_axis.setAxisMinimum(0f);
            left_axis.setAxisMinimum(0f);
            left_axis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
            right_axis.setTextColor(ColorTemplate.rgb("#232F34"));
            left_axis.setTextColor(ColorTemplate.rgb("#232F34"));
            xAxis.setTextColor(ColorTemplate.rgb("#232F34"));
            // Axis labels come from MyXAxisValueFormatter reading the values array.
            xAxis.setValueFormatter(new MyXAxisValueFormatter(values));
            // Month labels appear both above and below the plot area.
            xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
            // Granularity 0 puts no lower bound on label spacing, so labels may fall at fractional
            // x values, which the formatter truncates to the month at or below them.
            xAxis.setGranularity(0.0f);
            xAxis.setTextSize(9.0f);
            // The axis starts at 0, the blank label; the upper limit is read from the chart after
            // setData has given it the twelve entries.
            xAxis.setAxisMinimum(0.0f);
            xAxis.setAxisMaximum(barChart.getXChartMax());

        }
    }

    // Εμφανίζει ονόματα μηνών αντί για αριθμούς στον άξονα X
    public class MyXAxisValueFormatter implements IAxisValueFormatter {

        /**
         * Label table indexed directly by the truncated x value.
         */
        private String[] mValues;

        /**
         * Stores the caller's array reference as given; later edits the caller makes to that array
         * show up in the labels.
         */
        public MyXAxisValueFormatter(String[] values) {
            this.mValues = values;
        }

        /**
         * Truncates the axis value toward zero and uses it as an array index, so 3.0 and 3.7 both
         * give "Mar". A value whose truncation falls outside 0 to 12, such as -1.5 or 13.0, throws
         * ArrayIndexOutOfBoundsException.
         */
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return mValues[(int) value];
        }
    }

    /**
     * mListener is assigned in onCreate before any data checks, so the toast path also leaves a
     * real listener here to unregister.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener registered in onCreate goes with this screen, so a closed screen's window
        // is no longer touched.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(mListener);
    }
}
