/*
 * Public fields only, with no checks; a wrapped LrcRow keeps one of these for each piece in its
 * getShowRows list, and YPosition stays 0 until the first draw.
 */
package com.hw.lrcviewlib;

/**
 * The text of one on-screen piece of a wrapped lyric row, the height of that text, the padding
 * after it, and the baseline Y where it was last drawn (set by LrcView while drawing).
 */
public class LrcShowRow {

    /** 在整个歌词中的序号 */
    public int Index;
    /** 显示的文本 */
    public String Data;
    /** 文本高度(px) */
    public int RowHeight;
    /** 与下一段的间距(px) */
    public int RowPadding;
    /** 最近一次绘制时的Y坐标 */
    public float YPosition;

    public LrcShowRow(int index, String data, int rowHeight, int rowPadding) {
        this.Index = index;
        this.Data = data;
        this.RowHeight = rowHeight;
        this.RowPadding = rowPadding;
    }

    @Override
    public String toString() {
        return "LrcShowRow{" + Index + ", " + Data + "}";
    }
}
