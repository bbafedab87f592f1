/*
 * Screen with an auto-cycling image slider of three captioned slides taken from app drawables,
 * plus a logo and a button that both open the same web page in whatever app handles ACTION_VIEW.
 * onCreate creates an empty SliderAdapterExample, configures the slider, then fills it through
 * renewItems. The adapter therefore has to exist before renewItems, removeLastItem or addNewItem
 * run. Those three methods take a View so their signature matches a click handler declared in a
 * layout.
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

public class Solterian_Activity extends AppCompatActivity {

    private ImageView es_logo_iv;
    private AppCompatButton order_btn;
    SliderView sliderView;
    private SliderAdapterExample adapter;
    private Button gerQuotes_btn;
    private Button renew;
    private Button remove;
    private Button add;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.solterian_layout);

            sliderView = findViewById(R.id.imageSlider);
            gerQuotes_btn=findViewById(R.id.get_quotes_btn);
            es_logo_iv = findViewById(R.id.es_logo);
            es_logo_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_VIEW on a web URI lets the system pick an app to open it, and
                    // startActivity throws ActivityNotFoundException when no app can.
                    Intent openSolterian = new Intent(Intent.ACTION_VIEW);
                    openSolterian.setData(Uri.parse("https://www.quotes-partner.example/savewithsolar"));
                    startActivity(openSolterian);

                }
            });

            gerQuotes_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent openSolterian = new Intent(Intent.ACTION_VIEW);
                    openSolterian.setData(Uri.parse("https://www.quotes-partner.example/savewithsolar"));
                    startActivity(openSolterian);

        }
    });


            // Created with no items, so the slider has no pages until renewItems below replaces
            // the list.
            adapter = new SliderAdapterExample(this);

            sliderView.setSliderAdapter(adapter);
            sliderView.setIndicatorAnimation(IndicatorAnimationType.WORM); //set indicator animation by using SliderLayout.IndicatorAnimations. :WORM or THIN_WORM or COLOR or DROP or FILL or NONE or SCALE or SCALE_DOWN or SLIDE and SWAP!!
            sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
            // Back-and-forth cycling runs forward to the last slide and then reverses, rather than
            // jumping back to the first.
            sliderView.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_BACK_AND_FORTH);


            sliderView.setIndicatorSelectedColor(Color.WHITE);
            sliderView.setIndicatorUnselectedColor(Color.GRAY);
            // Four seconds pass between automatic page changes.
            sliderView.setScrollTimeInSec(4);
            sliderView.setAutoCycle(true);
            sliderView.startAutoCycle();

            renewItems(sliderView);

            sliderView.setOnIndicatorClickListener(new DrawController.ClickListener() {
                @Override
                public void onIndicatorClicked(int position) {
                    // Logs the page the slider is currently on, not the position argument passed
                    // to this callback.
                    Log.i("GGG", "onIndicatorClicked: " + sliderView.getCurrentPagePosition());
                       }
            });

    }

    public void renewItems(View view) {
        List<SliderItem> sliderItemList = new ArrayList<>();
        //dummy data
        for (int i = 0; i < 3; i++) {
            SliderItem sliderItem = new SliderItem();
            if(i == 0) {
                sliderItem.setImageUrl(getUrl(R.drawable.solterian1).toString());
                sliderItem.setDescription("The easiest way to go solar");
            }
            if(i == 1) {
                sliderItem.setImageUrl(getUrl(R.drawable.solterian2).toString());
                sliderItem.setDescription("Pick a quote online");
            }
            if(i == 2) {
                sliderItem.setImageUrl(getUrl(R.drawable.solterian3).toString());
                sliderItem.setDescription("Your trusted advisor");
            }

            sliderItemList.add(sliderItem);
        }
        adapter.renewItems(sliderItemList);
    }

    public void removeLastItem(View view) {
        // Does nothing when the slider is empty, so deleteItem is never called with -1.
        if (adapter.getCount() - 1 >= 0)
            adapter.deleteItem(adapter.getCount() - 1);
    }

    public void addNewItem(View view) {
        SliderItem sliderItem = new SliderItem();
        sliderItem.setDescription("Slider Item Added Manually");
        // This image is fetched over the network by Glide, unlike the bundled drawables used in
        // renewItems.
        sliderItem.setImageUrl("https://images.pexels.com/photos/929778/pexels-photo-929778.jpeg?auto=compress&cs=tinysrgb&dpr=2&h=750&w=1260");
        adapter.addItem(sliderItem);
    }

    public static Uri getUrl(int path) {
        return Uri.parse("android.resource://com.belsavia.solarpower/" + path);
    }

}
