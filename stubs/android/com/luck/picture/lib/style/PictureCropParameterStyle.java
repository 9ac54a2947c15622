// Stand-in for PictureSelector (replacement written for this build): colours of the crop screen
// (cropping is not offered by the system picker; the values are not used).
package com.luck.picture.lib.style;

public class PictureCropParameterStyle {

    public PictureCropParameterStyle(int cropTitleBarBackgroundColor, int cropStatusBarColorPrimaryDark,
                                     int cropTitleColor, boolean isChangeStatusBarFontColor) {
    }
}
