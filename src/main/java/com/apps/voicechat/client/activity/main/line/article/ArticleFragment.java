/*
 * Builds the channel tabs and their pages for the article picker. initView first loads the channel
 * lists, either from JSON cached in PersistTool or, when the cache is missing, by parsing the
 * article_name_code_list string array and saving the result. It then creates one
 * ArticleSubFragment per selected channel, wires the pager adapter and the tab layout, and finally
 * selects the starting page from the arguments. The steps must run in this order, because each one
 * reads the lists the previous step filled.
 */
package com.apps.voicechat.client.activity.main.line.article;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.base.BaseFragment;
import com.apps.voicechat.client.util.PersistTool;
import com.flyco.tablayout.SlidingScaleTabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道管理页面
 */
public class ArticleFragment extends BaseFragment implements View.OnClickListener {
     //本地缓存选择的频道列表和未选中的频道列表数据
    private final static String SELECTED_CHANNEL_JSON = "SELECTED_CHANNEL_JSON";
    private final static String UNSELECTED_CHANNEL_JSON = "UNSELECTED_CHANNEL_JSON";

    private Gson mGson = new Gson();
    private SlidingScaleTabLayout mSlidingScaleTabLayout;
    private ViewPager mViewPager;
    private ImageView ivAddChannel;

    private ArticlePagerAdapter mArticlePagerAdapter;
    /**
     * Index-aligned with mSelectedChannels: page i shows fragment i under the name of channel i.
     */
    private List<ArticleSubFragment> mChannelFragments = new ArrayList<>();

    private List<ChannelInfo> mSelectedChannels = new ArrayList<>();//选中的频道列表
    private List<ChannelInfo> mUnSelectedChannels = new ArrayList<>();//未选中的频道列表


    @Override
    public void initView(View view) {
        mSlidingScaleTabLayout = (SlidingScaleTabLayout) view.findViewById(R.id.tablayout);
        mViewPager = (ViewPager) view.findViewById(R.id.vp_content);
        ivAddChannel = (ImageView) view.findViewById(R.id.iv_operation);
        View statusBarView = view.findViewById(R.id.status_bar_view);
        ivAddChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        initChannelData();
        initChannelFragments();
        initListener();
        //设置初始页码
        Bundle arguments = getArguments();
        if (arguments != null){
            boolean isHideTitle = arguments.getBoolean(ArticleActivity.PARAM_IS_HIDE_TITLE, false);
            // The default is 1, so without PARAM_INDEX the second tab is selected. ViewPager
            // clamps an index past the last tab to the last one.
            int initPageIndex = arguments.getInt(ArticleActivity.PARAM_INDEX,1);
            if (isHideTitle){
                statusBarView.setVisibility(View.GONE);
            }
            // This only works after initListener, because setCurrentItem needs the adapter to be
            // set already.
            mViewPager.setCurrentItem(initPageIndex);
        } else {
            mViewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void onLazyLoad() {
    }

    public void initListener() {
        mArticlePagerAdapter = new ArticlePagerAdapter(mChannelFragments, getChildFragmentManager(), getActivity());
        mArticlePagerAdapter.setChannels(mSelectedChannels);
        mViewPager.setAdapter(mArticlePagerAdapter);
        // 左右预加载页面的个数
        mViewPager.setOffscreenPageLimit(mSelectedChannels.size());
        mSlidingScaleTabLayout.setViewPager(mViewPager);
    }

    /**
     * 初始化频道页面fragment对象
     */
    private void initChannelFragments() {
        for (int i = 0; i < mSelectedChannels.size(); i++) {
            ChannelInfo channelBean = mSelectedChannels.get(i);
            ArticleSubFragment articleSubFragment = new ArticleSubFragment();
            Bundle bundle = new Bundle();
            // ArticleSubFragment reads both values in its initView; the code becomes the
            // articleType field of its request.
            bundle.putInt(ArticleSubFragment.PARAM_CHANNEL_POSITION, i);
            bundle.putInt(ArticleSubFragment.PARAM_CHANNEL_CODE, channelBean.getChannelCode());
            articleSubFragment.setArguments(bundle);
            mChannelFragments.add(articleSubFragment);
        }
    }

    /**
     * 初始化我的频道和全部频道数据
     */
    private void initChannelData() {
        String selectChannelJson = PersistTool.getString(SELECTED_CHANNEL_JSON, "");
        String unSelectChannel = PersistTool.getString(UNSELECTED_CHANNEL_JSON, "");
        // If either cached string is missing, both lists take the default path.
        if (TextUtils.isEmpty(selectChannelJson) || TextUtils.isEmpty(unSelectChannel)) {
            String[] childChannels = getResources().getStringArray(R.array.article_name_code_list);
            for (int i=0; i<childChannels.length; i++){
                String s = childChannels[i];
                if (!TextUtils.isEmpty(s)){
                    // Each entry has the form name-code: "诗歌-3" gives the name "诗歌" and the code
                    // 3. An entry with no hyphen, or with a code that is not a number, throws.
                    String[] split = s.split("-");
                    String channelName = split[0];
                    int channelCode = Integer.parseInt(split[1]);
                    mSelectedChannels.add(new ChannelInfo(channelName, channelCode));
                }
            }
            PersistTool.saveString(SELECTED_CHANNEL_JSON, mGson.toJson(mSelectedChannels));
        } else {
            // Gson fills ChannelInfo by field name, so renaming its fields makes previously cached
            // lists load with empty values.
            List<ChannelInfo> selectedList = mGson.fromJson(selectChannelJson, new TypeToken<List<ChannelInfo>>() {
            }.getType());
            List<ChannelInfo> unSelectedList = mGson.fromJson(unSelectChannel, new TypeToken<List<ChannelInfo>>() {
            }.getType());
            mSelectedChannels.addAll(selectedList);
            mUnSelectedChannels.addAll(unSelectedList);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_article;
    }

}
