/*
 * Shows a screen for a solar quote service. It has an auto-cycling image slider of six bundled
 * drawables with captions, and a logo and a button that both open the same web page through
 * ACTION_VIEW. onCreate sets up the slider's look and timing, then fills it through renewItems,
 * which hands the adapter a new list. removeLastItem and addNewItem each take a View, the
 * signature Android uses for click handlers named in a layout, and change the adapter's list one
 * item at a time. getUrl turns a resource id into an android.resource URI, so drawables can be
 * passed where the slider takes an image address.
 */
package com.belsavia.solarpower;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.IndicatorView.draw.controller.DrawController;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.List;

public class EnergySage_Activity extends AppCompatActivity {

    SliderView sliderView;
    private SliderAdapterExample adapter;
    private Button gerQuotes_btn;
    private AppCompatButton order_btn;
    private ImageView es_logo_iv;
    private Button renew;
    private Button remove;
    private Button add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.energysage_layout);

        sliderView = findViewById(R.id.imageSlider);
        gerQuotes_btn = findViewById(R.id.get_quotes_btn);
        es_logo_iv = findViewById(R.id.es_logo);

        // The logo and the button below open the same page; the system picks the app that views
        // it.
        es_logo_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent es = new Intent(Intent.ACTION_VIEW);
                es.setData(Uri.parse("https://www.energysage.com/p/mspe"));
                startActivity(es);
            }
        });

        gerQuotes_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent quotes = new Intent(Intent.ACTION_VIEW);
                quotes.setData(Uri.parse("https://www.energysage.com/p/mspe"));
                startActivity(quotes);
            }
        });

        // The adapter is built with this screen as its context and attached before any items
        // exist.
        adapter = new SliderAdapterExample(this);

        sliderView.setSliderAdapter(adapter);

        sliderView.setIndicatorAnimation(IndicatorAnimationType.WORM); //set indicator animation
        sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        // The slider cycles forward to the last slide, then back, every 4 seconds.
        sliderView.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_BACK_AND_FORTH);
        sliderView.setIndicatorSelectedColor(Color.WHITE);
        sliderView.setIndicatorUnselectedColor(Color.GRAY);
        sliderView.setScrollTimeInSec(4); //set scroll delay in seconds :
        sliderView.setAutoCycle(true);
        sliderView.startAutoCycle();

        // The slider is passed only to fit the View parameter; renewItems does not read it.
        renewItems(sliderView);

        // A tap on an indicator only logs the current page position under the tag GGG.
        sliderView.setOnIndicatorClickListener(new DrawController.ClickListener() {
            @Override
            public void onIndicatorClicked(int position) {
                Log.i("GGG", "onIndicatorClicked: " + sliderView.getCurrentPagePosition());
            }
        });

    }

    public void renewItems(View view) {
        List<SliderItem> sliderItemList = new ArrayList<>();
        // Six passes, one per slide; the index picks both the image and the caption, so slides
        // appear in order 0 to 5.
        for (int i = 0; i < 6; i++) {
            SliderItem sliderItem = new SliderItem();
            if (i == 0) {
                sliderItem.setImageUrl(getUrl(R.drawable.image1).toString());
                sliderItem.setDescription("The easiest way to go solar");
            }
            if (i == 1) {
                sliderItem.setImageUrl(getUrl(R.drawable.image2).toString());
                sliderItem.setDescription("True comparison shopping");
            }
            if (i == 2) {
                sliderItem.setImageUrl(getUrl(R.drawable.image3).toString());
                sliderItem.setDescription("Your trusted advisor");
            }
            if (i == 3) {
                sliderItem.setImageUrl(getUrl(R.drawable.image4).toString());
                sliderItem.setDescription("Compare quotes apples-to-apples");
            }
            if (i == 4) {
                sliderItem.setImageUrl(getUrl(R.drawable.image5).toString());
                sliderItem.setDescription("Pre-screened installer network");
            }
            if (i == 5) {
                sliderItem.setImageUrl(getUrl(R.drawable.image6).toString());
                sliderItem.setDescription("Pick a quote online");
            }
            sliderItemList.add(sliderItem);
        }
        // Replaces the adapter's whole list, so calling this again resets any added or removed
        // slides.
        adapter.renewItems(sliderItemList);
    }

    public void removeLastItem(View view) {
        // Does nothing when the slider is empty; with 3 items it deletes index 2.
        if (adapter.getCount() - 1 >= 0)
            adapter.deleteItem(adapter.getCount() - 1);
    }

    public void addNewItem(View view) {
        SliderItem sliderItem = new SliderItem();
        sliderItem.setDescription("Slider Item Added Manually");
        // This slide loads its image from a remote address, unlike the six bundled ones.
        sliderItem.setImageUrl("https://images.pexels.com/photos/929778/pexels-photo-929778.jpeg?auto=compress&cs=tinysrgb&dpr=2&h=750&w=1260");
        adapter.addItem(sliderItem);
    }

    public static Uri getUrl(int id)
    {
        // The package part must match the app's application id, or the resource will not be found.
        return Uri.parse("android.resource://com.belsavia.solarpower" + "/" + id);

    }

}
