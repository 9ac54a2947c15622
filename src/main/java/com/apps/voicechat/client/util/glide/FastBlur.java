/*
 * Blurs a bitmap on the CPU with a triangle-weighted moving average (a stack blur), run first
 * along each row and then down each column. The row pass unpacks pixels into three per-channel
 * arrays, and the column pass reads those arrays and writes packed pixels back, keeping each
 * pixel's alpha unchanged. A circular buffer of div entries holds the channel values inside the
 * window, and running sums let each step update the weighted total in constant time instead of
 * re-summing the window.
 */
package com.apps.voicechat.client.util.glide;

import android.graphics.Bitmap;

public class FastBlur {
    /**
     * 模糊
     * @param sentBitmap bitmap
     * @param radius
     * @param canReuseInBitmap
     * @return
     */
    public static Bitmap blur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap;
        // When canReuseInBitmap is true the input bitmap itself is blurred and returned; otherwise
        // a mutable copy in the same config receives the changes.
        if (canReuseInBitmap) {
            bitmap = sentBitmap;
        } else {
            bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);
        }

        // A radius below 1 returns null, so callers must handle a null result.
        if (radius < 1) {
            return (null);
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int wh = w * h;
        int[] sampling = new int[wh];
        bitmap.getPixels(sampling, 0, w, 0, 0, w, h);

        int wMinus = w - 1;
        int hMinus = h - 1;
        // div is the window width; for radius 2 it is 5, covering offsets -2 to 2.
        int div = radius + radius + 1;

        int totalPixels = w * h;
        int[] localRes = new int[totalPixels];
        int[] localGres = new int[totalPixels];
        int[] localBres = new int[totalPixels];

        // remData caches, per position, where the entering pixel comes from; it is filled on the
        // first row or first column and reused afterwards, and is sized for the longer side so
        // both passes fit.
        int[] remData = new int[Math.max(w, h)];
        int divPlus = div + 1;
        int dataSep = divPlus >> 1;
        // The triangle weights radius+1-|offset| sum to (radius+1) squared; for radius 2 the
        // weights 1,2,3,2,1 sum to 9, which is dataSepSquard.
        int dataSepSquard = dataSep * dataSep;

        int depth = 256;
        int levels = depth * dataSepSquard;
        // lTable turns a weighted channel sum into its average by integer division; the largest
        // possible sum is 255 times dataSepSquard, so 256 times that many entries cover every
        // index. For radius 2, lTable[2295] is 255.
        int[] lTable = new int[levels];
        for (int i = 0; i < levels; i++)
            lTable[i] = i / dataSepSquard;

        // Circular stack of div [r,g,b] entries holding the pixels currently in the window; both
        // passes reuse it.
        int[][] redMatrix = new int[div][3];
        int radiusPlus = radius + 1;

        int yi = 0;
        int yw = 0;
        // 水平扫描
        for (int i = 0; i < h; i++) {
            int redSum = 0, greenSum = 0, blueSum = 0;

            int redOutSum = 0, greenOutSum = 0, blueOutSum = 0;
            int redInSum = 0, greenInSum = 0, blueInSum = 0;

            // Prime the window for the row's first pixel: offsets left of the edge are clamped to
            // column 0, so the edge pixel repeats. Offsets up to 0 go into outSum (trailing half,
            // centre included) and positive ones into inSum (leading half).
            for (int j = -radius; j <= radius; j++) {
                int original = sampling[yi
                        + Math.min(wMinus, Math.max(j, 0))];
                int[] colorMatrixX = redMatrix[j + radius];
                colorMatrixX[0] = (original & 0xff0000) >> 16;
                colorMatrixX[1] = (original & 0x00ff00) >> 8;
                colorMatrixX[2] = (original & 0x0000ff);
                int rbs = radiusPlus - Math.abs(j);
                redSum += colorMatrixX[0] * rbs;
                greenSum += colorMatrixX[1] * rbs;
                blueSum += colorMatrixX[2] * rbs;
                if (j > 0) {
                    redInSum += colorMatrixX[0];
                    greenInSum += colorMatrixX[1];
                    blueInSum += colorMatrixX[2];
                } else {
                    redOutSum += colorMatrixX[0];
                    greenOutSum += colorMatrixX[1];
                    blueOutSum += colorMatrixX[2];
                }
            }
            int stackPoint = radius;
            for (int xx = 0; xx < w; xx++) {
                // Store this pixel's average, then slide the window one step right with the steps
                // below.
                localRes[yi] = lTable[redSum];
                localGres[yi] = lTable[greenSum];
                localBres[yi] = lTable[blueSum];

                // Subtracting the trailing half lowers every left-side weight by one, which is how
                // the triangle shifts.
                redSum -= redOutSum;
                greenSum -= greenOutSum;
                blueSum -= blueOutSum;

                // 遍历该点(x,y) 领域内所有的点 获取平均值
                int[] currentColor = redMatrix[(stackPoint - radius + div) % div];

                redOutSum -= currentColor[0];
                greenOutSum -= currentColor[1];
                blueOutSum -= currentColor[2];

                if (i == 0) {
                    // The entering pixel lies radius+1 to the right, clamped to the last column;
                    // with width 10 and radius 2, x=8 gives column 9.
                    remData[xx] = Math.min(xx + radius + 1, wMinus);
                }
                int original = sampling[yw + remData[xx]];
                currentColor[0] = (original & 0xff0000) >> 16;
                currentColor[1] = (original & 0x00ff00) >> 8;
                currentColor[2] = (original & 0x0000ff);

                redInSum += currentColor[0];
                greenInSum += currentColor[1];
                blueInSum += currentColor[2];

                // Adding the leading half, which now includes the new pixel at weight 1, raises
                // every right-side weight by one.
                redSum += redInSum;
                greenSum += greenInSum;
                blueSum += blueInSum;

                stackPoint = (stackPoint + 1) % div;
                // After advancing, this slot holds the new centre pixel, which moves from the
                // leading half into the trailing half.
                int[] stackPointd = redMatrix[(stackPoint) % div];

                redOutSum += stackPointd[0];
                greenOutSum += stackPointd[1];
                blueOutSum += stackPointd[2];

                redInSum -= stackPointd[0];
                greenInSum -= stackPointd[1];
                blueInSum -= stackPointd[2];
                yi++;
            }
            yw += w;
        }

        // 垂直扫描
        for (int xxx = 0; xxx < w; xxx++) {

            int redOutSum = 0, greenOutSum = 0, blueOutSum = 0;
            int redInSum = 0, greenInSum = 0, blueInSum = 0;

            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;

            // Column pass: the same scheme down each column, reading the row-pass results. yp
            // starts radius rows above the top, and Math.max clamps those rows to row 0.
            int yp = -radius * w;
            for (int i = -radius; i <= radius; i++) {
                int y = xxx + Math.max(0, yp);

                int[] currentColor = redMatrix[i + radius];

                currentColor[0] = localRes[y];
                currentColor[1] = localGres[y];
                currentColor[2] = localBres[y];

                int rbs = radiusPlus - Math.abs(i);

                redSum += localRes[y] * rbs;
                greenSum += localGres[y] * rbs;
                blueSum += localBres[y] * rbs;

                if (i > 0) {
                    redInSum += currentColor[0];
                    greenInSum += currentColor[1];
                    blueInSum += currentColor[2];
                } else {
                    redOutSum += currentColor[0];
                    greenOutSum += currentColor[1];
                    blueOutSum += currentColor[2];
                }

                if (i < hMinus) {
                    yp += w;
                }

            }
            int stackPoint = radius;
            yi = xxx;
            for (int yyy = 0; yyy < h; yyy++) {
                // Alpha is taken from the original pixel; only the three colour channels are
                // replaced by blurred values.
                sampling[yi] = (sampling[yi] & 0xff000000)
                        | (lTable[redSum] << 16) | (lTable[greenSum] << 8)
                        | lTable[blueSum];

                redSum -= redOutSum;
                greenSum -= greenOutSum;
                blueSum -= blueOutSum;
                // 遍历该点(x,y) 领域内所有的点 获取平均值
                int[] currentColor = redMatrix[(stackPoint - radius + div) % div];

                redOutSum -= currentColor[0];
                greenOutSum -= currentColor[1];
                blueOutSum -= currentColor[2];

                if (xxx == 0) {
                    // Stored as a row offset (row times w): the entering row is radiusPlus below
                    // the current one, clamped to the last row.
                    remData[yyy] = Math.min(yyy + radiusPlus, hMinus) * w;
                }
                int rgbAll = xxx + remData[yyy];

                currentColor[0] = localRes[rgbAll];
                currentColor[1] = localGres[rgbAll];
                currentColor[2] = localBres[rgbAll];

                redInSum += currentColor[0];
                greenInSum += currentColor[1];
                blueInSum += currentColor[2];

                redSum += redInSum;
                greenSum += greenInSum;
                blueSum += blueInSum;

                stackPoint = (stackPoint + 1) % div;
                int[] currentColor2 = redMatrix[stackPoint];

                redOutSum += currentColor2[0];
                greenOutSum += currentColor2[1];
                blueOutSum += currentColor2[2];

                redInSum -= currentColor2[0];
                greenInSum -= currentColor2[1];
                blueInSum -= currentColor2[2];

                yi += w;
            }
        }

        // Writes the blurred pixels back; when canReuseInBitmap is true, the input bitmap must be
        // mutable for this to succeed.
        bitmap.setPixels(sampling, 0, w, 0, 0, w, h);

        return bitmap;
    }

}
