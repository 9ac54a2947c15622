/*
 * Draws a vertically scrolling list of lyric rows around the view's horizontal centre line,
 * highlights the current row, and lets the user drag to choose a row to seek to. After setLrcData,
 * the first onDraw wraps each row's text into LrcShowRow lines and stores their heights. Every
 * draw then walks all rows from FirstRowPositionY down. The draw helpers advance the shared
 * DragRowPositionY cursor and write each line's YPosition back, and the touch code and the scroll
 * animation later read those values. While the user drags, FirstRowPositionY and
 * TrySelectRowPosition move; on release the try-select row becomes the highlighted row and goes to
 * the seek listener. Time-driven calls animate FirstRowPositionY so the matching row reaches the
 * centre, and the highlight changes when the animation ends.
 */
package com.hw.lrcviewlib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌词控件，继承自View
 */
public class LrcView extends View implements ILrcView {
    private String TAG = "LrcView";

    /**
     * Kept by reference, not copied; layout writes ContentHeight and the wrapped show lines
     * straight into these row objects.
     */
    private List<LrcRow> mRows;//歌词数据
    private String NoDataMessage = "加载歌词中";//缺省显示的内容
    private Boolean TextSizeAutomaticMode = false;//文字大小是否自动适应

    private View.OnClickListener mClickListener;//歌词view整体被点击时
    private ILrcViewSeekListener mSeekListener;//查询歌词的时候触发的事件
    private GestureDetector gestureDetector;//手势侦测器，用于识别单击、双击手势
    private OnLrcViewClickListener mOnLrcViewClickListener;

    /**
     * Holds the paints, the settings and CurrentState; onTouchEvent switches CurrentState between
     * normal and Seeking, and onDraw reads it to choose colours and the seek overlay.
     */
    private LrcViewContext lrcContext;

    private long ActionDownTimeMoment = 0;//记录touch事件按下时的时间戳
    private float ActionDownY = 0;//touch事件按下时的Y坐标
    /**
     * Updated on every move event, so doSeek works on the distance since the previous event rather
     * than since the finger went down.
     */
    private float ActionFirstY = 0;//移动中的上次触摸点的Y坐标
    private float HightLightRowPositionY = 0;//高亮行所在的Y坐标
    private float TrySelectRowPositionY = 0;//选择行的Y坐标位置
    private int HeightLightRowPosition = 0;//高亮行的索引
    private int TrySelectRowPosition = 0;//当前选择行 的索引
    /**
     * Baseline Y of the first wrapped line; 0 means not yet placed, and makeFirstRowPositionSecure
     * turns it into the view centre.
     */
    private float FirstRowPositionY = 0;//第一行的Y坐标位置
    /**
     * Reset to FirstRowPositionY at the start of each draw and advanced line by line by the draw
     * helpers, so they must run in row order.
     */
    private float DragRowPositionY = 0;//正在拖动的行的Y坐标位置
    /**
     * Cleared by setLrcData and set by the next onDraw, because wrapping needs the measured view
     * width.
     */
    private Boolean InitLrcRowDada = false;//是否已初始化数据（只能是在view的尺寸确定后才触发，不能跟据数据）

    private Path TrianglePath = new Path();//三角形path对象

    /**
     * True from the start of a scroll animation until its end listener runs; seekLrcToTime ends a
     * running animation before starting another.
     */
    private Boolean OnAnimation = false;
    private ValueAnimator valueAnimator;//自动移动的动画
    private int automaticMoveAnimationDuration = 400; // 自动移动动画的执行时间 ms

    public LrcView(Context context) {
        super(context);
        init();
    }


    public LrcView(Context context, AttributeSet attrs){
        super(context,attrs);
        init();
    }

    /**
     * Builds the paints from the context and routes confirmed single taps and double taps to
     * mOnLrcViewClickListener when one is set.
     */
    private void init(){
        lrcContext = new LrcViewContext(getContext());
        lrcContext.initTextPaint();
        //手势侦测器
        gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mOnLrcViewClickListener != null) {
                    mOnLrcViewClickListener.onClickListener();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mOnLrcViewClickListener != null) {
                    mOnLrcViewClickListener.onDoubleClickListener();
                }
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }
        });
    }

    /**
     * Returns true for every event, so the view keeps receiving the whole gesture; an empty or
     * null row list means gestures are not passed to the detector and no tap callbacks fire.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mRows == null || mRows.size() == 0) {
            return true;
        }
        gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ActionDownY = event.getY();
                ActionFirstY = ActionDownY;
                ActionDownTimeMoment = System.currentTimeMillis();
                invalidate();
                break;
            // Drag counts as seeking only past 25 px from the down point: down at 300, a move to
            // 320 stays normal, a move to 330 becomes Seeking and calls doSeek. Moving back within
            // 25 px returns to normal without scrolling.
            case MotionEvent.ACTION_MOVE:
                //如果移动距离超过了一定值，则判断用户要拖动歌词到指定的时间点
                if (Math.abs(event.getY() - ActionDownY) > 25) {
                    lrcContext.CurrentState = LrcViewState.Seeking;
                    doSeek(event);
                } else {
                    lrcContext.CurrentState = LrcViewState.normal;
                }
                break;
            case MotionEvent.ACTION_UP:
                float endTouchY = event.getY();
                float moveY=endTouchY-ActionDownY;
                //如果最后的一行完全不能显示(在视图界面正中间一行下方的)则不能移动
                LrcShowRow lastShowRow = getLastShowRow();
                // When the last wrapped line already sits at or above the centre line, release
                // does not commit a seek.
                if (lastShowRow != null && lastShowRow.YPosition <= getViewHeight() / 2) {

                } else {
                    if (lrcContext.CurrentState == LrcViewState.Seeking) {
                        //拖动操作[轻微的触摸不认为是拖动]
                        if (moveY > 5 || moveY < -5) {
                            // Commits only when the finger ended more than 5 px from where it went
                            // down.
                            seekToPosition();
                        }
                    }
                }
                // A release within 200 ms of the press, while still in normal state, counts as a
                // click for the listener given to setOnClickListener; a quick tap can also reach
                // the gesture detector's tap callbacks.
                if (System.currentTimeMillis() - ActionDownTimeMoment < 200) {
                    if(lrcContext.CurrentState == LrcViewState.normal) {
                        //点击了
                        DoClick();
                    }
                }
                // Leaves Seeking so the redraw drops the time text, line and try-select colours.
                lrcContext.CurrentState = LrcViewState.normal;
                invalidate();
                break;
        }
        return true;
    }

    /**
     * Copies the try-select row, as last set by doSeek or by drawTrySelectRow during seeking
     * draws, into the highlight fields and reports that row and its CurrentRowTime to the seek
     * listener.
     */
    private void seekToPosition() {
        HightLightRowPositionY = TrySelectRowPositionY;
        HeightLightRowPosition = TrySelectRowPosition;
        List<LrcShowRow> showRows = mRows.get(HeightLightRowPosition).getShowRows();
        postInvalidate();
        if (mSeekListener != null) {
            mSeekListener.onSeek(mRows.get(HeightLightRowPosition), mRows.get(HeightLightRowPosition).CurrentRowTime);
        }
    }

    /**
     * Shifts FirstRowPositionY by the distance since the last move event and estimates how many
     * rows that covers. For example, a move of -50 px with NormalRowTextSize 20 gives 2, so
     * TrySelectRowPosition rises by 2 and is clamped to 0 through size - 1. The next seeking draw
     * may overwrite it from geometry.
     */
    private void doSeek(MotionEvent event) {
        float nowMoveY = event.getY();
        int RowNumberMoved = 0;
        //如果最后的一行已移到视图上方三分之一以内,则不能再往上移动
        LrcShowRow lastShowRow = getLastShowRow();
        float moveDistance = nowMoveY-ActionFirstY;

        FirstRowPositionY += moveDistance;
        if (lastShowRow == null || lastShowRow.YPosition >= getViewHeight() / 3) {
            RowNumberMoved = Math.abs((int) (moveDistance / lrcContext.setting.NormalRowTextSize));//移动的行数
            if (moveDistance < 0) {
                TrySelectRowPosition += RowNumberMoved;//向上移动
            } else if (moveDistance > 0) {
                TrySelectRowPosition -= RowNumberMoved;//向下移动
            }
            TrySelectRowPosition=Math.max(0,TrySelectRowPosition);
            TrySelectRowPosition= Math.min(TrySelectRowPosition,mRows.size()-1);
        } else {
            if (moveDistance < 0) {//往上移动
                FirstRowPositionY -= moveDistance;
            }
        }
        makeFirstRowPositionSecure();
        invalidate();
        // Stored so the next move event measures only its own step.
        ActionFirstY = nowMoveY;
    }

    /**
     * Scans from the end for a row whose hasData is true and returns its last wrapped line, or
     * null when it has none. If no row has data, the scan ends on row 0 and uses that row.
     * YPosition comes from the most recent draw.
     */
    private LrcShowRow getLastShowRow() {
        LrcShowRow lastShowRow=null;
        if(mRows != null && mRows.size() >0){
            int position = mRows.size()-1;
            LrcRow rowItem = null;
            while (position>=0){
                rowItem = mRows.get(position);
                if(rowItem.hasData()) break;
                position--;
            }
            if(rowItem != null){
                if(rowItem.getShowRows()==null) return lastShowRow;
                if(rowItem.getShowRows().size()>0)lastShowRow = rowItem.getShowRows().get(rowItem.getShowRows().size()-1);
            }
        }

        return lastShowRow;
    }


    /**
     * Uses the glyph bounds of the given text, so the height depends on the characters; blank rows
     * measure "A" instead.
     */
    private int getTextFontHeight(Paint paint ,String text) {

        Rect rect = new Rect();
        paint.getTextBounds(text,0,text.length(), rect);
        return rect.height();
    }

    private void makeFirstRowPositionSecure(){
        // The first line may sit no lower than the centre. With a height of 800, 0 becomes 400,
        // 450 becomes 400 and -120 stays. A scrolled value landing exactly on 0 is also moved to
        // 400.
        int secureYPosition = getHeight() / 2;
        //第一行只能最多出现在视图正中间
        FirstRowPositionY=Math.min(FirstRowPositionY,secureYPosition);
        //如果没有滚动过，则重画时FirstRowPositionY可能为0
        if(FirstRowPositionY==0 ) FirstRowPositionY=secureYPosition;
    }

    /**
     * Draws in this order: the no-data message, layout on the first draw, the seek overlay, then
     * every row with the colour for its role.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //视图的width
        int viewWidth = getViewWidth();
        //视图的height
        int viewHeight = getViewHeight();

        if (listIsEmpty(mRows)) {
            if (!TextUtils.isEmpty(NoDataMessage)) {
                // Drawn at mid-width and raised by half the message text size, with no layout
                // done.
                canvas.drawText(NoDataMessage, viewWidth / 2, viewHeight / 2 - lrcContext.setting.MessagePaintTextSize / 2, lrcContext.MessagePaint);
            }
            return;
        }

        if (!InitLrcRowDada) {
            InitLrcRowDada = true;
            // Runs here because the row width is derived from getWidth, which is only meaningful
            // once the view is measured.
            initLrcRowData(mRows);
        }
        float PaintPositionX = viewWidth / 2;
        float PaintPositionY = viewHeight / 2;

        //如果第一行超过正中间, 则将第一行显示在视图正中间
        makeFirstRowPositionSecure();
        // Rewinds the cursor so each frame lays lines out again from the current scroll position.
        DragRowPositionY = FirstRowPositionY;

        if (lrcContext.CurrentState == LrcViewState.Seeking) {
            if (getLrcSetting() != null) {
                // The overlay shows the time of the row under the centre line, which the previous
                // seeking draw or doSeek chose.
                String timeText = "" + mRows.get(TrySelectRowPosition).TimeText;
                float timeTextWidth = MeasureText(timeText, lrcContext.TimeTextPaint) + getLrcSetting().TimeTextPaddingLeft + getLrcSetting().TimeTextPaddingRight;
                int textHeight = getTextFontHeight(lrcContext.TimeTextPaint, timeText);
                // The line starts after the time text and its two paddings when the time is shown,
                // otherwise at SelectLinePaddingLeft.
                float lineStart = timeTextWidth;
                if (!getLrcSetting().ShowTimeText) {
                    lineStart = getLrcSetting().SelectLinePaddingLeft;
                }
                float lineEnd = viewWidth - getLrcSetting().SelectLinePaddingRight;
                //画时间文本
                if (getLrcSetting().ShowTimeText) {
                    // Adding half the glyph height to the centre roughly centres the time text on
                    // the select line.
                    canvas.drawText(timeText, getLrcSetting().TimeTextPaddingLeft, PaintPositionY + textHeight / 2, lrcContext.TimeTextPaint);
                }
                //画线
                if (getLrcSetting().ShowSelectLine) {
                    canvas.drawLine(lineStart, PaintPositionY, lineEnd, PaintPositionY, lrcContext.SelectLinePaint);
                }
                //画三角形

                if (getLrcSetting().ShowTriangle) {
                    // A left-pointing triangle at the right end of the line. With width 20,
                    // lineEnd 1000 and centre 400, its points are (1000,380), (974,400) and
                    // (1000,420).
                    int TriangleWidth = getLrcSetting().TriangleWidth;
                    TrianglePath.moveTo(lineEnd, PaintPositionY - TriangleWidth);
                    TrianglePath.lineTo((float)(lineEnd - TriangleWidth * 1.3), PaintPositionY);
                    TrianglePath.lineTo(lineEnd, PaintPositionY + TriangleWidth);
                    TrianglePath.lineTo(lineEnd, PaintPositionY - TriangleWidth);
                    canvas.drawPath(TrianglePath, lrcContext.SelectLinePaint);
                }
            }
        }

        // Approximate bottom of the current row, used only to test which row crosses the centre
        // line.
        int RowPositionY = (int)DragRowPositionY;//当前行底部的Y坐标
        int RowPadding = 0;//行与行的边距
        int RowCount = mRows.size();
        for (int index = 0; index < RowCount; index++) {
            LrcRow row = mRows.get(index);

            if (index > 0) {
                // Row 0 starts at the first baseline; each later row adds LinePadding and its own
                // ContentHeight.
                RowPositionY = RowPositionY + getLrcSetting().LinePadding + row.ContentHeight;
            }

            //如果处于正常模式，高亮项高亮画,其它画常规色,尝试选中行不画
            //如果处于选择模式，高亮行高亮画,跨过视图正中间的行用选择色画,其它画常规色
            if (lrcContext.CurrentState == LrcViewState.normal) {
                if (index == HeightLightRowPosition) {
                    //高亮模式
                    drawHeightLightRow(index, row, canvas, PaintPositionX);
                } else {
                    //普通模式
                    drawNormalRow(index, row, canvas, PaintPositionX);
                }
            } else {
                // A row is the try-select row when the band from RowPositionY - ContentHeight -
                // pad to RowPositionY + pad contains the centre. With pad 10, RowPositionY 410,
                // ContentHeight 30 and centre 400, the band 370..420 qualifies. The highlighted
                // row is checked first and wins.
                RowPadding = getLrcSetting().LinePadding / 2;
                //如果是高亮行
                if (index == HeightLightRowPosition) {
                    //画高亮行
                    drawHeightLightRow(index, row, canvas, PaintPositionX);
                }
                //如果正在被选择的行
                else if ((RowPositionY + RowPadding >= PaintPositionY)
                        && (RowPositionY - row.ContentHeight - RowPadding) <= PaintPositionY) {
                    drawTrySelectRow(index, row, canvas, PaintPositionX);
                } else {
                    //画常规色，表示未被选中
                    drawNormalRow(index, row, canvas, PaintPositionX);
                }
            }

        }
    }

    /**
     * 绘制一般行
     */
    private void drawNormalRow(int index,LrcRow row,Canvas canvas,float px){
        // Baseline of each line is the cursor; YPosition is saved for later hit tests and the
        // cursor moves on by RowHeight + RowPadding.
        List<LrcShowRow> showRows = row.getShowRows();
        for (LrcShowRow item : showRows) {
            item.YPosition = DragRowPositionY;
            canvas.drawText("" + item.Data, px, item.YPosition, lrcContext.NormalRowPaint);
            DragRowPositionY += item.RowHeight + item.RowPadding;
        }
    }

    /**
     * 画尝试选中行
     */
    private void drawTrySelectRow(int index,LrcRow row,Canvas canvas,float px){
        List<LrcShowRow> showRows = row.getShowRows();
        for (LrcShowRow item : showRows) {
            item.YPosition = DragRowPositionY;
            canvas.drawText("" + item.Data, px, item.YPosition, lrcContext.TrySelectRowPaint);
            DragRowPositionY += item.RowHeight + item.RowPadding;
        }
        // Records the index and the cursor after the row's last line; seekToPosition copies both
        // into the highlight fields.
        TrySelectRowPosition = index;
        TrySelectRowPositionY = DragRowPositionY;
    }

    /**
     * 画高亮行
     */
    private void drawHeightLightRow(int index,LrcRow row,Canvas canvas,float px){
        List<LrcShowRow> showRows = row.getShowRows();
        for (LrcShowRow item : showRows) {
            item.YPosition = DragRowPositionY;
            canvas.drawText("" + item.Data, px, item.YPosition, lrcContext.HeightLightRowPaint);
            DragRowPositionY += item.RowHeight + item.RowPadding;
        }
        // Keeps the baseline of the highlighted row's last line.
        if (showRows.size() > 0) {
            HightLightRowPositionY = showRows.get(showRows.size()-1).YPosition;
        }
    }

    private float MeasureText(String text, Paint paint){
        // An empty or null string measures 0, so an empty time text adds only the paddings.
        if(TextUtils.isEmpty(text)) return 0;
        return paint.measureText(text);
    }

    /**
     * Calls the listener with a null view argument and reports whether a listener was set.
     */
    private Boolean DoClick(){
        if(mClickListener != null){
            mClickListener.onClick(null);
            return true;
        }
        return false;
    }

    /**
     * Overrides View's method without calling super, so the listener is stored here and only
     * called from DoClick.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.mClickListener = listener;
    }

    /**
     * 设置歌词数据，并刷新界面
     *
     * @param rows Lrc row collection
     */
    @Override
    public void setLrcData(List<LrcRow> rows) {
        // Marks layout stale and resets scroll, touch and highlight state; wrapping happens in the
        // next onDraw. A null list makes onDraw show the message.
        InitLrcRowDada = false;//标志未初始化
        mRows = rows;
        initData();
        postInvalidate();
    }

    /**
     * 获取设置的歌词列表数据
     */
    public List<LrcRow> getmLrcRows(){
        return this.mRows;
    }

    /**
     * Returns the highlight to row 0 and leaves FirstRowPositionY at 0, which the next draw turns
     * into the view centre.
     */
    private void initData(){
        ActionDownTimeMoment = 0;//记录touch事件按下时的时间戳
        ActionDownY = 0;//touch事件按下时的Y坐标
        ActionFirstY = 0;//移动中的上次触摸点的Y坐标
        HightLightRowPositionY = 0;//高亮行所在的Y坐标
        TrySelectRowPositionY = 0;//选择行的Y坐标位置
        HeightLightRowPosition = 0;//高亮行的索引
        TrySelectRowPosition = 0;//当前选择行 的索引
        FirstRowPositionY = 0;//第一行的Y坐标位置
        DragRowPositionY = 0;//正在拖动的行的Y坐标位置
    }

    /**
     * 初始化歌词数据，主要用于计算各种布局相关参数
     *
     * @param rows Lrc Row Collection
     */
    private void initLrcRowData(List<LrcRow> rows) {
        // Called first so automatic text sizes and paints match the current size before any text
        // is measured.
        initLrcView();

        if (listIsEmpty(rows)) {
            return;
        }

        // Integer arithmetic before the float cast: a width of 700 gives 4200 / 7 = 600.
        float rowWidth = getWidth() * 6 / 7;//行宽
        String rowData = "";//某一行的内容文本
        int showRowIndex = 0;

        for (LrcRow lrc : rows) {
            rowData = lrc.getRowData();
            // Laid out afresh, so rows given again are not added to their earlier layout.
            lrc.ContentHeight = 0;
            lrc.getShowRows().clear();
            //让一行的内容显示在多行上
            if (TextUtils.isEmpty(rowData.trim())) {

                // A blank row still gets one line, a space twice the glyph height of "A", so an
                // empty lyric leaves a gap.
                int textFontHeight = getTextFontHeight(lrcContext.NormalRowPaint, "A") * 2;
                lrc.ContentHeight += (textFontHeight + getLrcSetting().LinePadding);
                LrcShowRow showRow = new LrcShowRow(showRowIndex, " ", textFontHeight,getLrcSetting().LinePadding);
                lrc.getShowRows().add(showRow);
                showRowIndex++;

            } else {
                List<String> tempList = makeSecureLines(rowData, lrcContext.NormalRowPaint, rowWidth);
                for(String line:tempList){
                    int textFontHeight = getTextFontHeight(lrcContext.NormalRowPaint, line);
                    lrc.ContentHeight += (textFontHeight + getLrcSetting().LinePadding);
                    LrcShowRow showRow = new LrcShowRow(showRowIndex, line, textFontHeight, getLrcSetting().LinePadding);
                    lrc.getShowRows().add(showRow);
                    showRowIndex++;
                }

            }
            // ContentHeight is each line's height plus LinePadding, minus one padding: two 30 px
            // lines with padding 20 give 50 + 50 - 20 = 80.
            if (lrc.ContentHeight > 0) {
                lrc.ContentHeight -= getLrcSetting().LinePadding;
            }
        }
    }

    /**
     * 歌词展示view的初始化,用于界面大小确定之后,文字大小是否要自动展示处理(主要是字体大小和行间距要跟居
     * 视图的大小的比例来设置)
     */
    private void initLrcView(){
        // Only automatic mode changes text sizes, and the triangle width is filled in only when it
        // is not positive. The paints are always rebuilt from the settings. Before the view has a
        // height, automatic sizes come out as 0, and the first draw after setLrcData calls this
        // again.
        if(TextSizeAutomaticMode == true){
            //总共把歌词展示视图当成分成20份, each half text and half padding
            int rowTextSize = getViewHeight() / 20 / 2;
            getLrcSetting().NormalRowTextSize = rowTextSize;
            getLrcSetting().HeightLightRowTextSize = rowTextSize;
            getLrcSetting().TrySelectRowTextSize = rowTextSize;
            //时间文本的字体大小比其它文字的字体要小1/3
            getLrcSetting().TimeTextSize = rowTextSize * 2 / 3;
            getLrcSetting().LinePadding = rowTextSize;
        }

        if(getLrcSetting().TriangleWidth <= 0){
            getLrcSetting().TriangleWidth = getViewWidth() / 50;
        }

        //重新给画笔设置参数
        lrcContext.initTextPaint();
    }

    /**
     * 返回一行文字在指定宽度下能显示的所有行
     *
     * @param rowData  行数据
     * @param lrcPaint 画笔
     * @param rowWidth 行宽
     */

    private List<String> makeSecureLines(String rowData, Paint lrcPaint, float rowWidth) {
        // Splits the text into pieces that each fit rowWidth with this paint. If 3 characters fit
        // per line, "abcdefgh" gives "abc", "def" and "gh".
        List<String> tempList = new ArrayList<String>();
        if (TextUtils.isEmpty(rowData)) {
            return tempList;
        }
        // breakText counts how many leading characters fit; the first piece is taken as is, so it
        // is empty when not even one character fits.
        int stringIndex = lrcPaint.breakText(rowData, true, rowWidth, null);
        //第一行
        String showText = rowData.substring(0, stringIndex);
        tempList.add(showText);
        //剩余的文本
        rowData = rowData.substring(stringIndex);
        while (rowData.length() > 0) {
            // If not even one character fits, the line takes one character, so the loop ends.
            stringIndex = Math.max(1, lrcPaint.breakText(rowData, true, rowWidth, null));
            if (stringIndex > 0) {
                showText = rowData.substring(0, stringIndex);
                tempList.add(showText);
            }
            rowData = rowData.substring(stringIndex);
        }
        return tempList;
    }

    /**
     * 设置查询歌词的时候触发的事件
     *
     * @param listener LrcViewSeekListener
     */
    @Override
    public void setLrcViewSeekListener(ILrcViewSeekListener listener) {
        // Called from seekToPosition when a drag is released.
        mSeekListener = listener;
    }

    /**
     * 提示信息设置
     */
    @Override
    public void setLrcViewMessage(String message) {
        // Only stores the text; unlike setNoDataMessage it does not request a redraw.
        NoDataMessage = message;
    }

    /**
     * Nothing happens when the target is already highlighted, the row is null, the highlight index
     * is outside the list, or either row has no wrapped lines.
     */
    private void StartMoveAnimation(final LrcRow row, final int trySelectRowIndex){
        if (trySelectRowIndex == HeightLightRowPosition) {
            return;
        }
        if (row == null) {
            return;
        }
        if (mRows == null || HeightLightRowPosition >= mRows.size()) {
            return;
        }

        List<LrcShowRow> newshowRows = mRows.get(HeightLightRowPosition).getShowRows();
        final List<LrcShowRow> showRows = row.getShowRows();

        if(listIsEmpty(newshowRows) || listIsEmpty((showRows))) return;

        //计算要移动的距离，使目标行移到视图正中间
        final float endYdistance = getTimeLineYPosition() + getLrcSetting().HeightLightRowTextSize / 2 - showRows.get(0).YPosition;
        // The distance brings the target's first line to the centre plus half the highlight text
        // size. With a height of 800, size 20 and the line at 700, it is 400 + 10 - 700 = -290.
        // The start is captured so each update sets an absolute position instead of adding up
        // steps.
        final float FirstRowPositionPreY = FirstRowPositionY;
        //检查原来的动画是否还在执行，需要加以取消
        if (valueAnimator != null) {
            // Android calls onAnimationEnd on cancel, so the previous target still becomes the
            // highlighted row before the new animator is assigned.
            valueAnimator.cancel();
        }
        valueAnimator = ValueAnimator.ofFloat(0f,endYdistance);
        valueAnimator.setDuration(automaticMoveAnimationDuration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float deltaY = (float) animation.getAnimatedValue();
                FirstRowPositionY = FirstRowPositionPreY + deltaY;
                invalidate();
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The highlight moves only when the scroll finishes, so the old row stays
                // highlighted during the motion.
                HeightLightRowPosition = trySelectRowIndex;
                // Cleared so seekLrcToTime and onDestroy find no running animator.
                valueAnimator = null;
                invalidate();
                OnAnimation = false;
            }
        });
        OnAnimation = true;
        valueAnimator.start();
    }

    /**
     * 快进到指定的时间,并选中该行
     *
     * @param milliseconds 毫秒数
     */
    public void seekLrcToTime(long milliseconds) {

        // Ignored while the user is dragging, so playback time does not fight the drag.
        if (listIsEmpty(mRows)) {
            return;
        }
        if (lrcContext.CurrentState != LrcViewState.normal) {
            return;
        }
        // Scans in list order and the first matching row wins; the interval test presumes
        // ascending CurrentRowTime.
        LrcRow row = null;
        LrcRow nextRow = null;

        // Jumps the running scroll to its end, which sets its target as highlighted before the new
        // target is chosen.
        if (OnAnimation == true) {
            if (valueAnimator != null) {
                // Ended, not cancelled: the row being scrolled to reaches its place first.
                valueAnimator.end();
                OnAnimation = false;
            }
        }

        //找出当前时间落在哪一段区间内
        for (int i = 0; i < mRows.size(); i++) {
            row = mRows.get(i);
            int nextRowIndex = i + 1;
            nextRow = nextRowIndex >= mRows.size() ? null : mRows.get(nextRowIndex);
            // Row i covers the times from its own up to the next row's. With times 0, 5000 and
            // 9000, 5000 picks row 1 and 9500 picks row 2. Exactly 9000 matches no row, because
            // the last row needs a strictly greater time, and so does a time before the first row.
            if ((milliseconds >= row.CurrentRowTime && nextRow != null &&
                    milliseconds < nextRow.CurrentRowTime) ||
                    milliseconds > row.CurrentRowTime && nextRow == null) {
                StartMoveAnimation(row,i);
                return;
            }
        }
    }

    /**
     * 让歌词滚动到第一行,并选中该行
     */
    public void seekToFirst(){
        // Does nothing when row 0 is already highlighted, through StartMoveAnimation's own check.
        if (listIsEmpty(mRows)) {
            return;
        }

        LrcRow row = null;
        //找出第一行
        row = mRows.get(0);
        StartMoveAnimation(row,0);
    }

    /**
     * 视图的width
     */
    public int getViewWidth(){
        return getWidth();
    }
    /**
     * 视图的height
     */
    public int getViewHeight(){
        return getHeight();
    }

    /**
     * 是否有数据可以显示
     */
    public boolean hasData(){return !listIsEmpty(mRows);}

    /**
     * Unlike setLrcViewMessage, requests a redraw so the new text shows at once.
     */
    public void setNoDataMessage(String message){
        NoDataMessage = message;
        postInvalidate();
    }
    //判断一个列表是否为空
    private Boolean listIsEmpty(List<?> rows) {
        // Treats null the same as an empty list.
        return rows == null || rows.size() == 0;
    }

    /**
     * The same centre line that the seek overlay and makeFirstRowPositionSecure use.
     */
    private int getTimeLineYPosition() {
        return getViewHeight() / 2;
    }

    /**
     * 平滑滚动到指定的时间
     * @param milliseconds 毫秒数
     */
    @Override
    public void smoothScrollToTime(long milliseconds) {
        // Shares seekLrcToTime's rules, including being ignored while seeking.
        seekLrcToTime(milliseconds);
    }

    /**
     * Returns the live settings object; changes reach drawing only after commitLrcSettings or a
     * relayout.
     */
    public LrcViewSetting getLrcSetting() {
        return lrcContext.setting;
    }

    /**
     * 提交LrcSetting的改变
     */
    public void commitLrcSettings() {
        //重新提交画笔的参数
        lrcContext.initTextPaint();

        // Only the paints are rebuilt; wrapped lines keep their old heights until setLrcData marks
        // the layout stale again.
        if(getLrcSetting() != null) {
            if (getLrcSetting().TriangleWidth <= 0) {
                getLrcSetting().TriangleWidth = getViewWidth() / 50;
            }
        }

    }

    /**
     * 设置字体大小是否自动调整
     */
    public void setTextSizeAutomaticMode(Boolean TextSizeAutomaticMode){
        // Applied at once through initLrcView, which also rebuilds the paints.
        this.TextSizeAutomaticMode = TextSizeAutomaticMode;
        initLrcView();
    }

    /**
     * 设置自动移动动画跳动的时间 ms
     */
    public void setAutomaticMoveAnimationDuration(int duration){
        // Read when the next scroll animation is created; a running one keeps its duration.
        this.automaticMoveAnimationDuration = duration;
    }

    /**
     * Cancelling runs the end listener, so a pending target still becomes the highlighted row.
     */
    public void onDestroy() {
        lrcContext.onDestroy();
        if(valueAnimator != null){
            valueAnimator.cancel();
        }
        OnAnimation = false;
    }

    public int getAutomaticMoveAnimationDuration(){
        return this.automaticMoveAnimationDuration;
    }

    public LrcViewContext getLrcContext(){
        return this.lrcContext;
    }

    /**
     * Called from the gesture detector in init for confirmed single taps and for double taps.
     */
    public interface OnLrcViewClickListener{
        /**
         * 歌词view被单击
         */
        void onClickListener();

        /**
         * 歌词view被双击
         */
        void onDoubleClickListener();
    }

    /**
     * Separate from setOnClickListener, whose listener is driven by the 200 ms check in
     * onTouchEvent.
     */
    public void setOnLrcViewClickListener(OnLrcViewClickListener listener){
        this.mOnLrcViewClickListener = listener;
    }
}
