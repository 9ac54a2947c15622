// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (replacement written for this build): a RecyclerView adapter
// over a List<T> with one optional header row, one optional footer row, an empty view shown while the list is
// empty, a load-more row that asks the listener for the next page when it comes into view (or when tapped after
// a failed page), and item / child click listeners that receive the data position.
package com.chad.library.adapter.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    protected static final String TAG = BaseQuickAdapter.class.getSimpleName();
    public static final int HEADER_VIEW = 0x00000111;
    public static final int LOADING_VIEW = 0x00000222;
    public static final int FOOTER_VIEW = 0x00000333;
    public static final int EMPTY_VIEW = 0x00000555;

    private static final int LOAD_DEFAULT = 1;
    private static final int LOAD_LOADING = 2;
    private static final int LOAD_FAIL = 3;
    private static final int LOAD_END = 4;

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private RecyclerView mRecyclerView;

    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout mEmptyLayout;
    /** Layout asked for by setEmptyView(int) before any context was known; inflated on first use. */
    private int mPendingEmptyLayoutId;

    private RequestLoadMoreListener mRequestLoadMoreListener;
    private boolean mLoadMoreEnable;
    private boolean mNextLoadEnable;
    private boolean mLoading;
    private boolean mLoadMoreEndGone;
    private int mLoadMoreStatus = LOAD_DEFAULT;
    private LinearLayout mLoadMoreView;
    private ProgressBar mLoadMoreProgress;
    private TextView mLoadMoreText;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private OnItemChildLongClickListener mOnItemChildLongClickListener;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildLongClickListener {
        boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) {
            this.mLayoutResId = layoutResId;
        }
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    /** Binds one data item to its row. */
    protected abstract void convert(K helper, T item);

    // ------------------------------------------------------------------ binding to a RecyclerView

    public void bindToRecyclerView(RecyclerView recyclerView) {
        setRecyclerView(recyclerView);
        recyclerView.setAdapter(this);
    }

    private void setRecyclerView(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        mRecyclerView = recyclerView;
        setContext(recyclerView.getContext());
    }

    private void setContext(Context context) {
        if (context != null && mContext == null) {
            mContext = context;
            mLayoutInflater = LayoutInflater.from(context);
        }
        if (mPendingEmptyLayoutId != 0 && mContext != null) {
            // Already counted as an empty row, so no change notice is needed (this may run inside a layout pass).
            int id = mPendingEmptyLayoutId;
            mPendingEmptyLayoutId = 0;
            FrameLayout layout = ensureEmptyLayout(mContext);
            putEmptyView(LayoutInflater.from(mContext).inflate(id, layout, false));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        setRecyclerView(recyclerView);
    }

    // ------------------------------------------------------------------ data

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    /** Replaces the list object; null means an empty list. Load-more starts over (a next page may follow). */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        // The library also switches load-more back on here. This stub keeps mLoadMoreEnable as it
        // was, so a list turned off with setEnableLoadMore(false) still has no load-more row after
        // new data.
        if (mRequestLoadMoreListener != null) {
            mNextLoadEnable = true;
            mLoading = false;
            mLoadMoreEndGone = false;
            mLoadMoreStatus = LOAD_DEFAULT;
        }
        notifyDataSetChanged();
    }

    /** Keeps the list object and replaces its contents. */
    public void replaceData(Collection<? extends T> data) {
        if (data != mData) {
            // A null collection empties the list here. The library hands it to addAll, which
            // throws on null.
            List<T> copy = new ArrayList<T>(data == null ? new ArrayList<T>() : data);
            mData.clear();
            mData.addAll(copy);
        }
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        // Null or empty input is ignored here. The library calls addAll on it directly, so null
        // throws there.
        if (newData == null || newData.isEmpty()) {
            return;
        }
        int oldCount = getItemCount();
        boolean wasEmpty = getEmptyViewCount() == 1;
        int start = mData.size();
        mData.addAll(newData);
        if (wasEmpty || oldCount == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(start + getHeaderLayoutCount(), newData.size());
        }
    }

    public void addData(T data) {
        addData(mData.size(), data);
    }

    public void addData(int position, T data) {
        boolean wasEmpty = getEmptyViewCount() == 1;
        mData.add(position, data);
        if (wasEmpty || mData.size() == 1) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(position + getHeaderLayoutCount());
        }
    }

    /** Same as addData(int, T). */
    public void add(int position, T item) {
        addData(position, item);
    }

    public void remove(int position) {
        // An out-of-range position is ignored here. The library removes without a check, so
        // List.remove throws.
        if (position < 0 || position >= mData.size()) {
            return;
        }
        mData.remove(position);
        if (mData.isEmpty()) {
            notifyDataSetChanged();
            return;
        }
        int internal = position + getHeaderLayoutCount();
        notifyItemRemoved(internal);
        notifyItemRangeChanged(internal, mData.size() - position);
    }

    // ------------------------------------------------------------------ header / footer / empty

    public int getHeaderLayoutCount() {
        // While the empty view shows, the header counts as zero here, so data positions never skip
        // a header. The library counts the header whether or not the empty view is showing.
        if (getEmptyViewCount() == 1) {
            return 0;
        }
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getEmptyViewCount() {
        if (!mData.isEmpty()) {
            return 0;
        }
        if (mPendingEmptyLayoutId != 0) {
            return 1;
        }
        return mEmptyLayout == null || mEmptyLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = newRowContainer(header.getContext());
        }
        detach(header);
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
        return mHeaderLayout.getChildCount() - 1;
    }

    public int addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = newRowContainer(footer.getContext());
        }
        detach(footer);
        mFooterLayout.addView(footer);
        notifyDataSetChanged();
        return mFooterLayout.getChildCount() - 1;
    }

    private static LinearLayout newRowContainer(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /** Inflates the layout into the empty slot; inflation waits until the adapter knows a context. */
    public void setEmptyView(int layoutResId) {
        // With no RecyclerView bound, the library throws a RuntimeException asking for one to be
        // bound first. This stub keeps the id instead and inflates it once a context is known.
        Context context = mContext != null ? mContext
                : (mRecyclerView != null ? mRecyclerView.getContext() : null);
        if (context == null) {
            mPendingEmptyLayoutId = layoutResId;
            notifyDataSetChanged();
            return;
        }
        View view = LayoutInflater.from(context).inflate(layoutResId, ensureEmptyLayout(context), false);
        setEmptyView(view);
    }

    public void setEmptyView(View emptyView) {
        mPendingEmptyLayoutId = 0;
        putEmptyView(emptyView);
        notifyDataSetChanged();
    }

    private void putEmptyView(View emptyView) {
        FrameLayout layout = ensureEmptyLayout(emptyView.getContext());
        layout.removeAllViews();
        detach(emptyView);
        layout.addView(emptyView);
    }

    private FrameLayout ensureEmptyLayout(Context context) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(context);
            mEmptyLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return mEmptyLayout;
    }

    private static void detach(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    // ------------------------------------------------------------------ load more

    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener) {
        mRequestLoadMoreListener = requestLoadMoreListener;
        mNextLoadEnable = true;
        mLoadMoreEnable = true;
        mLoading = false;
        mLoadMoreEndGone = false;
        mLoadMoreStatus = LOAD_DEFAULT;
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener, RecyclerView recyclerView) {
        setRecyclerView(recyclerView);
        setOnLoadMoreListener(requestLoadMoreListener);
    }

    public void setEnableLoadMore(boolean enable) {
        int before = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        if (before != getLoadMoreViewCount()) {
            notifyDataSetChanged();
        }
    }

    private int getLoadMoreViewCount() {
        if (mRequestLoadMoreListener == null || !mLoadMoreEnable) {
            return 0;
        }
        if (!mNextLoadEnable && mLoadMoreEndGone) {
            return 0;
        }
        return mData.isEmpty() ? 0 : 1;
    }

    private int getLoadMorePosition() {
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    /** The page asked for has arrived; another may follow. */
    public void loadMoreComplete() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        mNextLoadEnable = true;
        mLoadMoreStatus = LOAD_DEFAULT;
        notifyItemChanged(getLoadMorePosition());
    }

    /** The page asked for did not arrive: the load-more row says so and asks again when tapped. */
    public void loadMoreFail() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        mLoadMoreStatus = LOAD_FAIL;
        notifyItemChanged(getLoadMorePosition());
    }

    /** No more pages: the load-more row says so and stops asking. */
    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    public void loadMoreEnd(boolean gone) {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        mNextLoadEnable = false;
        mLoadMoreEndGone = gone;
        mLoadMoreStatus = LOAD_END;
        if (gone) {
            notifyItemRemoved(getLoadMorePosition());
        } else {
            notifyItemChanged(getLoadMorePosition());
        }
    }

    private View getLoadMoreView(Context context) {
        if (mLoadMoreView == null) {
            float density = context.getResources().getDisplayMetrics().density;
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (48 * density)));
            mLoadMoreProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            layout.addView(mLoadMoreProgress, new LinearLayout.LayoutParams((int) (20 * density), (int) (20 * density)));
            mLoadMoreText = new TextView(context);
            mLoadMoreText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mLoadMoreText.setTextColor(0xFF999999);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = (int) (8 * density);
            layout.addView(mLoadMoreText, lp);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLoadMoreStatus == LOAD_FAIL) {
                        mLoadMoreStatus = LOAD_DEFAULT;
                        showLoadMoreStatus();
                        autoLoadMore();
                    }
                }
            });
            mLoadMoreView = layout;
        }
        return mLoadMoreView;
    }

    private void showLoadMoreStatus() {
        if (mLoadMoreView == null) {
            return;
        }
        switch (mLoadMoreStatus) {
            case LOAD_LOADING:
            case LOAD_DEFAULT:
                mLoadMoreProgress.setVisibility(View.VISIBLE);
                mLoadMoreText.setText("正在加载...");
                break;
            case LOAD_FAIL:
                mLoadMoreProgress.setVisibility(View.GONE);
                mLoadMoreText.setText("加载失败，请点我重试");
                break;
            case LOAD_END:
            default:
                mLoadMoreProgress.setVisibility(View.GONE);
                mLoadMoreText.setText("没有更多数据了");
                break;
        }
    }

    /** The load-more row came into view: ask for the next page once (after the current layout pass). */
    private void autoLoadMore() {
        if (getLoadMoreViewCount() == 0 || mLoading || !mNextLoadEnable
                || mLoadMoreStatus != LOAD_DEFAULT) {
            return;
        }
        mLoading = true;
        mLoadMoreStatus = LOAD_LOADING;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRequestLoadMoreListener != null && mLoading) {
                    mRequestLoadMoreListener.onLoadMoreRequested();
                }
            }
        });
    }

    // ------------------------------------------------------------------ listeners

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public void setOnItemChildLongClickListener(OnItemChildLongClickListener listener) {
        mOnItemChildLongClickListener = listener;
    }

    OnItemChildClickListener childClickListener() {
        return mOnItemChildClickListener;
    }

    OnItemChildLongClickListener childLongClickListener() {
        return mOnItemChildLongClickListener;
    }

    /** The view found by id in the row that shows data item {@code position}, or null if that row is not on screen. */
    public View getViewByPosition(int position, int viewId) {
        if (mRecyclerView == null) {
            return null;
        }
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForLayoutPosition(position + getHeaderLayoutCount());
        if (!(holder instanceof BaseViewHolder)) {
            return null;
        }
        return ((BaseViewHolder) holder).getView(viewId);
    }

    // ------------------------------------------------------------------ RecyclerView.Adapter

    @Override
    public int getItemCount() {
        if (getEmptyViewCount() == 1) {
            return 1;
        }
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (getEmptyViewCount() == 1) {
            return EMPTY_VIEW;
        }
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        int adjusted = position - headers;
        if (adjusted < mData.size()) {
            return getDefItemViewType(adjusted);
        }
        adjusted -= mData.size();
        if (adjusted < getFooterLayoutCount()) {
            return FOOTER_VIEW;
        }
        return LOADING_VIEW;
    }

    /** View type of data item {@code position}; one type unless a subclass says otherwise. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        if (mContext == null || mLayoutInflater == null) {
            mContext = context;
            mLayoutInflater = LayoutInflater.from(context);
        }
        setContext(context);
        K holder;
        switch (viewType) {
            case LOADING_VIEW: {
                View view = getLoadMoreView(context);
                detach(view);
                holder = createBaseViewHolder(view);
                break;
            }
            case HEADER_VIEW:
                detach(mHeaderLayout);
                holder = createBaseViewHolder(mHeaderLayout);
                break;
            case FOOTER_VIEW:
                detach(mFooterLayout);
                holder = createBaseViewHolder(mFooterLayout);
                break;
            case EMPTY_VIEW:
                ensureEmptyLayout(context);
                detach(mEmptyLayout);
                holder = createBaseViewHolder(mEmptyLayout);
                break;
            default:
                holder = onCreateDefViewHolder(parent, viewType);
                bindViewClickListener(holder);
                break;
        }
        holder.setAdapter(this);
        return holder;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(getItemView(mLayoutResId, parent));
    }

    protected View getItemView(int layoutResId, ViewGroup parent) {
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        }
        return mLayoutInflater.inflate(layoutResId, parent, false);
    }

    private void bindViewClickListener(final K holder) {
        final View view = holder.itemView;
        // Listeners are always attached and read at click time, so one set after rows exist still
        // fires, and a row with no data position gives no callback. The library attaches them only
        // if a listener was already set when the row was created.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.dataPosition();
                if (mOnItemClickListener != null && position >= 0) {
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.dataPosition();
                return mOnItemLongClickListener != null && position >= 0
                        && mOnItemLongClickListener.onItemLongClick(BaseQuickAdapter.this, v, position);
            }
        });
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        holder.boundPosition = position;
        int viewType = getItemViewType(position);
        switch (viewType) {
            case LOADING_VIEW:
                autoLoadMore();
                showLoadMoreStatus();
                break;
            case HEADER_VIEW:
            case FOOTER_VIEW:
            case EMPTY_VIEW:
                break;
            default:
                convert(holder, getItem(position - getHeaderLayoutCount()));
                break;
        }
    }

    /** Builds the holder class named by this adapter's type argument K (BaseViewHolder when it is not a subclass). */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        Class<?> holderClass = null;
        for (Class<?> c = getClass(); c != null && holderClass == null; c = c.getSuperclass()) {
            holderClass = findHolderClass(c);
        }
        if (holderClass != null && holderClass != BaseViewHolder.class) {
            K holder = newHolder(holderClass, view);
            if (holder != null) {
                return holder;
            }
        }
        return (K) new BaseViewHolder(view);
    }

    private static Class<?> findHolderClass(Class<?> c) {
        Type type = c.getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
            Class<?> raw = null;
            if (arg instanceof Class) {
                raw = (Class<?>) arg;
            } else if (arg instanceof ParameterizedType && ((ParameterizedType) arg).getRawType() instanceof Class) {
                raw = (Class<?>) ((ParameterizedType) arg).getRawType();
            }
            if (raw != null && BaseViewHolder.class.isAssignableFrom(raw)) {
                return raw;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private K newHolder(Class<?> holderClass, View view) {
        try {
            Constructor<?> constructor;
            Object holder;
            if (holderClass.isMemberClass() && !Modifier.isStatic(holderClass.getModifiers())) {
                constructor = holderClass.getDeclaredConstructor(holderClass.getEnclosingClass(), View.class);
                constructor.setAccessible(true);
                holder = constructor.newInstance(this, view);
            } else {
                constructor = holderClass.getDeclaredConstructor(View.class);
                constructor.setAccessible(true);
                holder = constructor.newInstance(view);
            }
            return (K) holder;
        } catch (Exception e) {
            return null;
        }
    }
}
