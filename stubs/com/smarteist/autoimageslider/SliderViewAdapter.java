/*
 * Stand-in for the auto image slider library's adapter (not served here): makes and binds the view of
 * each slide through its view holders and tells the slider when its items change.
 */
package com.smarteist.autoimageslider;

import android.view.View;
import android.view.ViewGroup;

public abstract class SliderViewAdapter<VH extends SliderViewAdapter.ViewHolder> {

    private SliderView sliderView;

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(VH viewHolder, int position);

    public abstract int getCount();

    void attach(SliderView sliderView) {
        this.sliderView = sliderView;
    }

    /** Makes the slider show its items again. */
    public void notifyDataSetChanged() {
        if (sliderView != null) sliderView.refresh();
    }

    View createAndBind(ViewGroup parent, int position) {
        VH holder = onCreateViewHolder(parent);
        onBindViewHolder(holder, position);
        return holder.itemView;
    }

    public abstract static class ViewHolder {

        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
