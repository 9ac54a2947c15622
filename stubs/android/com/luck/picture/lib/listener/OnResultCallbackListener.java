// Stand-in for PictureSelector (replacement written for this build): receives the picked media,
// or onCancel when nothing was picked. Called on the main thread.
package com.luck.picture.lib.listener;

import java.util.List;

public interface OnResultCallbackListener<T> {

    void onResult(List<T> result);

    void onCancel();
}
