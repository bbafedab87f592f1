/* Stand-in for the auto image slider library's slide transforms (accepted, not drawn). */
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    SIMPLETRANSFORMATION, FADETRANSFORMATION, CUBEINROTATIONTRANSFORMATION
}
