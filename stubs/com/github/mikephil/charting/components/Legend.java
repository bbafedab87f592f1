/* Stand-in for MPAndroidChart's legend: a component that is shown or not, in a text colour. */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
