/*
 * Builds the classic-emotion grid. It takes the emotion names from EmotionUtils' map for
 * EMOTION_CLASSIC_TYPE, hands them with that type to the adapter, and routes taps to the shared
 * click manager's listener for the same type, so grid positions and the listener refer to one
 * emotion set.
 */
package com.apps.voicechat.client.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.view.emotionkeyboard.EmotionUtils;
import com.apps.voicechat.client.view.emotionkeyboard.GlobalOnItemClickManagerUtils;
import com.apps.voicechat.client.view.emotionkeyboard.adapter.EmotionGridViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the emotion keyboard: every classic emotion in a grid with a delete key in the last
 * cell. A tap goes to the EditText attached to GlobalOnItemClickManagerUtils.
 */
public class EmotiomComplateFragment extends Fragment {

    /**
     * Emotions per row of the grid.
     */
    private static final int COLUMNS = 7;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_emotion_complate, container, false);
        GridView gridView = (GridView) rootView.findViewById(R.id.gv_emotion);
        gridView.setNumColumns(COLUMNS);

        // The key set is copied into a list because the adapter takes a List. The cells follow the
        // map's iteration order, not any sort.
        List<String> emotionNames = new ArrayList<>(EmotionUtils.getEmojiMap(EmotionUtils.EMOTION_CLASSIC_TYPE).keySet());
        EmotionGridViewAdapter adapter = new EmotionGridViewAdapter(getActivity(), emotionNames, EmotionUtils.EMOTION_CLASSIC_TYPE);
        gridView.setAdapter(adapter);
        // Uses the same type as the adapter, so the listener reads the same emotion set the grid
        // shows.
        gridView.setOnItemClickListener(GlobalOnItemClickManagerUtils.getInstance(getActivity())
                .getOnItemClickListener(EmotionUtils.EMOTION_CLASSIC_TYPE));
        return rootView;
    }
}
