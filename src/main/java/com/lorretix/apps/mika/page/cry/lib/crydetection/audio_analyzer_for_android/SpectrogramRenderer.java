/*
 * Renders a frequency-versus-dB spectrum onto an Android Canvas and feeds the drawn line endpoints
 * into the cry detection. draw() first updates the grid ranges from the current view, hands the
 * PatternDetector to the listener, then calls drawSpectrum. drawSpectrum copies the incoming
 * array, draws optional bars and a connected spectrum line through the xMapping and yMapping
 * transforms, and turns the endpoints into AudioPoint objects filtered by PointFilter. Flags on
 * the CryDetectionConfig singleton then decide whether it saves a pattern, runs capture or
 * low-standard matching, loads asset patterns, or reports points to the listener. updateSize must
 * give a real view height first, because drawSpectrum returns early while viewHeight is below 1. A
 * null canvas still runs every detection step and only skips the drawing.
 */
package com.lorretix.apps.mika.page.cry.lib.crydetection.audio_analyzer_for_android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.lorretix.apps.mika.page.cry.lib.crydetection.analyzer.AnalysisListener;
import com.lorretix.apps.mika.page.cry.lib.crydetection.analyzer.AudioPoint;
import com.lorretix.apps.mika.page.cry.lib.crydetection.analyzer.CryDetectionConfig;
import com.lorretix.apps.mika.page.cry.lib.crydetection.analyzer.PatternDetector;
import com.lorretix.apps.mika.page.cry.lib.crydetection.analyzer.PointFilter;
import com.lorretix.apps.mika.page.cry.lib.crydetection.analyzer.JudgmentLogic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Draws the spectrum of the latest audio data and passes its points on to the cry detection.
 */
class SpectrogramRenderer {

    // Constants for drawing.
    private final Paint gridLinePaint;
    private final Paint spectrumPaint;
    private final Paint highlightPaint;
    private final Paint axisPaint;
    private final Paint cursorPaint;
    private final Paint labelPaint;
    /**
     * Screen density; it scales the axis stroke width, the label text size and the grid label
     * density.
     */
    private final float density;

    /**
     * Shared with the listener through attachDetector in draw(); while it holds no results,
     * drawSpectrum keeps trying to load the asset patterns.
     */
    private final PatternDetector patternStore;
    /**
     * Holds float[] arrays laid out as x0,y0,x1,y1 segments; they are drawn as reference lines and
     * handed to the listener.
     */
    private final ArrayList patternLines;
    /**
     * Replaced every frame by the list that PointFilter returns.
     */
    private ArrayList pointList;

    /**
     * Only ever set to 0 here, and drawCursor skips drawing while cursorX is 0.
     */
    private double cursorY;
    private double cursorX;

    private final Context context;

    private final Matrix transformMatrix = new Matrix();
    /**
     * Four floats per frequency bin, reused across frames until the filtered array from
     * PointFilter replaces it.
     */
    private float[] linePoints = new float[0];
    // Stores the data that is currently being drawn.

    private double[] spectrumData = null;
    private final GridLabel freqGrid;
    private final GridLabel dbGrid;

    /**
     * When true, drawSpectrum skips the vertical bars but still draws the connected spectrum line.
     */
    boolean rawHidden; // 是否隐藏频谱柱状线

    /**
     * Maps frequency to x pixels; its upperBound is taken as the frequency of the last bin.
     */
    ScreenPhysicalMapping xMapping;
    ScreenPhysicalMapping yMapping;

    // view 的宽高
    private int viewWidth;
    private int viewHeight;
    /**
     * Multiplied by a view dimension and divided by density to give each GridLabel its density.
     */
    private final double scaleFactor = 0.011764705882352941;

    /**
     * Registers an empty AnalysisListener on the config singleton each time a renderer is built.
     */
    SpectrogramRenderer(Context context) {

        patternStore = new PatternDetector();
        patternLines = new ArrayList();
        pointList = new ArrayList();
        this.context = context;
        CryDetectionConfig.getInstance().setListener(new AnalysisListener(){});

        density = context.getResources().getDisplayMetrics().density;

        // Create drawing resources.
        gridLinePaint = new Paint();
        gridLinePaint.setColor(Color.GREEN);
        gridLinePaint.setStyle(Paint.Style.STROKE);
        gridLinePaint.setStrokeWidth(1);

        spectrumPaint = new Paint(gridLinePaint);
        spectrumPaint.setColor(Color.parseColor("#3AB3E2"));

        highlightPaint = new Paint();
        highlightPaint.setColor(Color.RED);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeWidth(5);

        axisPaint = new Paint();
        axisPaint.setColor(Color.DKGRAY);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(0.6f * density);

        cursorPaint = new Paint(axisPaint);
        cursorPaint.setColor(Color.parseColor("#00CD00"));

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(Color.GRAY);
        labelPaint.setTextSize(14.0f * density);
        labelPaint.setTypeface(Typeface.MONOSPACE);

        cursorX = cursorY = 0;

        // viewWidth and viewHeight are still 0 at this point, so both grids start with density 0
        // until updateSize resets it.
        freqGrid = new GridLabel(GridLabel.Type.FREQ, viewWidth * scaleFactor / density);
        dbGrid = new GridLabel(GridLabel.Type.DB, viewHeight * scaleFactor / density);
        // Both mappings start with zero bounds and zero canvas pixels; updateSize fills them in.
        xMapping = new ScreenPhysicalMapping(0, 0, 0, ScreenPhysicalMapping.Type.LINEAR);
        yMapping = new ScreenPhysicalMapping(0, 0, 0, ScreenPhysicalMapping.Type.LINEAR);
    }

    /**
     * Puts a floor under every value at the -144 dB bottom edge and turns NaN into that floor. For
     * example, -200 gives -144 and -30 stays -30.
     */
    private double clampDb(double db) {
        if (db < -144 || Double.isNaN(db)) {
            return -144;
        }
        return db;
    }

    /**
     * 绘制光标所在的横线和竖线
     */
    private void drawCursor(Canvas canvas) {
        if (cursorX == 0)
            return;
        // Both cursor lines span the whole view, so they cross at the cursor point.
        float x = (float) xMapping.pixelFromValue(cursorX);
        float y = (float) yMapping.pixelFromValue(cursorY);
        canvas.drawLine(x, 0, x, viewHeight, cursorPaint);
        canvas.drawLine(0, y, viewWidth, y, cursorPaint);
    }

    /**
     * 绘制所有的格子，横线和竖线
     */
    private void drawGrid(Canvas canvas) {
        // The tick values come from updateRange, which draw() calls just before this.
        for (int i = 0; i < freqGrid.values.length; i++) {
            float x = (float) xMapping.pixelFromValue(freqGrid.values[i]);
            canvas.drawLine(x, 0, x, viewHeight, axisPaint);
        }

        for (int i = 0; i < dbGrid.values.length; i++) {
            float y = (float) yMapping.pixelFromValue(dbGrid.values[i]);
            canvas.drawLine(0, y, viewWidth, y, axisPaint);
        }
    }

    /**
     * Works on a copy of the data, draws in two passes with save/restore around each transform,
     * then runs the detection steps on the resulting points.
     */
    private void drawSpectrum(Canvas canvas, double[] newSpectrumData, JudgmentLogic listener) {

        if (viewHeight < 1 || newSpectrumData == null || newSpectrumData.length == 0)
            return;

        // The incoming array is locked only while it is copied; everything after this works on
        // spectrumData, not on the caller's array.
        synchronized (newSpectrumData) {
            // 如果spectrumData还没有初始化过，就根据newSpectrumData的长度创建一个，否则我们直接复制赋值过来
            if (spectrumData == null || spectrumData.length != newSpectrumData.length) {
                spectrumData = new double[newSpectrumData.length];
            }

            System.arraycopy(newSpectrumData, 0, spectrumData, 0, newSpectrumData.length);
        }

        // 使用xMapping确定绘制频谱图的开始点和结束点，注意是最左侧和最右侧
        double xLeft = xMapping.getViewStart(); // 视口最左侧
        double xRight = xMapping.getViewEnd(); // 视口最右侧

        int maxFreq = spectrumData.length - 1;
        // Each bin i sits at frequency i * freqStep. For example, an upperBound of 8000 with 513
        // bins gives 15.625 per bin, and a view of 1000..2000 gives startIdx 64 and stopIdx 129.
        double freqStep = xMapping.upperBound / maxFreq;

        int startIdx = (int) Math.floor(xLeft / freqStep);
        int stopIdx = (int) Math.ceil(xRight / freqStep) + 1;

        // 下边界的纵坐标
        double freqHeight = yMapping.pixelNoZoomFromValue(-144);

        // On a log scale, frequency 0 has no position, so bin 0 is skipped.
        if (startIdx == 0 && xMapping.mapType == ScreenPhysicalMapping.Type.LOG) {
            startIdx++;
        }

        // The +1 above can run past the data, so the end is limited to the array length.
        if (stopIdx > spectrumData.length) {
            stopIdx = spectrumData.length;
        }
        if (linePoints.length != spectrumData.length * 4) {
            linePoints = new float[spectrumData.length * 4];
        }

        if (!rawHidden) {
            if (null != canvas) {
                // Saving here lets restore() drop the bar transform before the line pass sets its
                // own.
                canvas.save();// 这里需要将最初的画布放入队列
            }
            int m = stopIdx - startIdx;

            // The bars are only drawn when the frequency scale is not linear
            // or there are at least half as many points as canvas pixels.
            if (m >= xMapping.canvasPixels / 2.0 || xMapping.mapType != ScreenPhysicalMapping.Type.LINEAR) {

                transformMatrix.reset();
                // The translate is applied before the scale, so the shift is in unzoomed pixels;
                // the bar points use pixelNoZoomFromValue for the same reason.
                transformMatrix.setTranslate(0, (float) (-yMapping.getShift() * viewHeight));
                // y 轴方向伸缩频谱图，使其铺满整个 view 的高度
                transformMatrix.postScale(1, (float) yMapping.getZoom());
                if (null != canvas) {
                    canvas.concat(transformMatrix);
                }

                for (int i = startIdx; i < stopIdx; i++) {
                    float x = (float) xMapping.pixelFromValue(i * freqStep);
                    float y = (float) yMapping.pixelNoZoomFromValue(clampDb(spectrumData[i]));

                    // A bin that lands exactly on viewHeight keeps whatever its slot held before.
                    if (y != viewHeight) {
                        // 绘制线条的起始点（下边界上的点）
                        linePoints[4 * i] = x;
                        linePoints[1 + 4 * i] = (float) freqHeight;
                        // 绘制线条的结束点（该频点的分贝值）
                        linePoints[2 + 4 * i] = x;
                        linePoints[3 + 4 * i] = y;
                    }
                }

                // 画线段
                if (null != canvas) {
                    // Bin i owns floats 4*i..4*i+3, so the offset and count draw only the visible
                    // bins.
                    canvas.drawLines(linePoints, 4 * startIdx, 4 * (stopIdx - startIdx), gridLinePaint);
                }
            }

            if (null != canvas) {
                canvas.restore();
            }
        }

        if (null != canvas) {
            canvas.save();
        }
        transformMatrix.reset();
        // restore() above dropped the earlier transform, so it is built again for the line pass.
        transformMatrix.setTranslate(0, (float) (-yMapping.getShift() * viewHeight));
        // y 轴方向伸缩频谱图，使其铺满整个 view 的高度
        transformMatrix.postScale(1, (float) yMapping.getZoom());
        if (null != canvas) {
            canvas.concat(transformMatrix);
        }

        // 绘制频谱图
        float prev_x = (float) xMapping.pixelFromValue(startIdx * freqStep);
        float prev_y = (float) yMapping.pixelNoZoomFromValue(clampDb(spectrumData[startIdx]));
        for (int i = startIdx + 1; i < stopIdx; i++) {
            float x = (float) xMapping.pixelFromValue(i * freqStep);
            float y = (float) yMapping.pixelNoZoomFromValue(clampDb(spectrumData[i]));
            // 绘制线条的起始点（上一个频点）
            linePoints[4 * i] = prev_x;
            linePoints[1 + 4 * i] = prev_y;
            // 绘制线条的结束点（当前频点）
            linePoints[2 + 4 * i] = x;
            linePoints[3 + 4 * i] = y;

            prev_x = x;
            prev_y = y;
        }

        if (null != canvas) {
            canvas.drawLines(linePoints, 4 * (startIdx + 1), 4 * (stopIdx - startIdx - 1), spectrumPaint);
        }

        // Every pair in the whole linePoints array becomes an AudioPoint, not only the pairs in
        // the visible range.
        pointList.clear();
        for (int i = 0; i < linePoints.length; i += 2) {
            float x1 = linePoints[i];
            float y1 = linePoints[i + 1];
            pointList.add(new AudioPoint(x1, y1));
        }

        PointFilter filter = new PointFilter((ArrayList) pointList);
        pointList = filter.filterPoints();
        // After this the length check above reallocates whenever the filtered length differs from
        // four floats per bin.
        linePoints = filter.getFilteredPoints();

        // A pending update stores the current filtered points as a pattern and clears the flag, so
        // it runs once per request. Consecutive points are joined into segments, so points
        // p0,p1,p2 give p0-p1 and p1-p2, which is 8 floats.
        if (CryDetectionConfig.getInstance().pendingUpdate) {
            CryDetectionConfig.getInstance().savePatternToFile(context, Arrays.toString(linePoints));
            ArrayList baseList = new ArrayList();
            for (int i = 0; i < linePoints.length; i += 2) {
                float x1 = linePoints[i];
                float y1 = linePoints[i + 1];
                baseList.add(new AudioPoint(x1, y1));
            }
            ArrayList points = new ArrayList<>();
            for (int i = 1; i < baseList.size(); i++) {
                points.add(((AudioPoint) baseList.get(i - 1)).getX());
                points.add(((AudioPoint) baseList.get(i - 1)).getY());
                points.add(((AudioPoint) baseList.get(i)).getX());
                points.add(((AudioPoint) baseList.get(i)).getY());
            }
            float[] arr = new float[points.size()];
            int index = 0;
            Iterator<Float> iterator = points.iterator();
            while (iterator.hasNext()) {
                Float value = iterator.next();
                // A null Float becomes NaN so the array keeps one entry per list element.
                arr[index++] = (value != null ? value : Float.NaN);
            }
            patternLines.add(arr);
            CryDetectionConfig.getInstance().pendingUpdate = false;
        }

        // 判断是否有开启用户采集模式
        if (CryDetectionConfig.getInstance().debugEnabled) {
            handleCapture(pointList);
        }

        // 判断是否开启哭声识别
        if (CryDetectionConfig.getInstance().ready) {
            handleLowStandardMode(pointList);
        }

        // 加载本地模型
        if (patternStore.getResults().size() == 0 && !CryDetectionConfig.getInstance().debugEnabled) {
            loadPatterns();
            if (CryDetectionConfig.getInstance().getHeightScore() != 0) {
                sendPatterns(listener);
            }
        }

        if (!CryDetectionConfig.getInstance().ready && patternStore.getResults().size() > 0 && !CryDetectionConfig.getInstance().debugEnabled) {
            if (null != canvas) {// 画线操作
                // Points go to the listener only while the config is not processing, but the
                // reference lines are still drawn.
                if (!CryDetectionConfig.getInstance().isProcessing()) {
                    listener.onSpectrumPoints(pointList, linePoints, patternLines);
                }
                int index = 0;
                for (Iterator iterator = patternLines.iterator(); iterator.hasNext(); ) {
                    float[] arr = (float[]) iterator.next();

                    // Colours follow the order of the patterns: the first is red, then blue, cyan
                    // and green, and any pattern from the fifth on is magenta.
                    switch (index) {
                        case 0:
                            highlightPaint.setColor(Color.RED);
                            break;

                        case 1:
                            highlightPaint.setColor(Color.BLUE);
                            break;

                        case 2:
                            highlightPaint.setColor(Color.CYAN);
                            break;

                        case 3:
                            highlightPaint.setColor(Color.GREEN);
                            break;

                        default:
                            highlightPaint.setColor(Color.MAGENTA);
                            break;
                    }

                    canvas.drawLines(arr, highlightPaint);
                    // The current spectrum points are drawn again over each reference pattern,
                    // once per pattern.
                    canvas.drawLines(linePoints, gridLinePaint);
                    index++;
                }
            } else {
                // With no canvas the listener gets the points but null in place of the pattern
                // lines.
                listener.onSpectrumPoints(pointList, linePoints, null);
            }
        }

        if (null != canvas) {
            canvas.restore();
        }
    }

    /**
     * Picks asset names from the calibration state, the pattern code and the murmur sensitivity.
     * Each pattern that loads is added to patternLines and also filtered and analysed by the
     * detector.
     */
    private void loadPatterns() {
        if (CryDetectionConfig.getInstance().isDetecting()) {
            return;
        }
        ArrayList paths = new ArrayList();
        if (!CryDetectionConfig.getInstance().isCalibrated()) {
            if (CryDetectionConfig.getInstance().getPatternCode() == 0) {
                paths.add("pattern_oppoa83_generally.txt");
            } else {
                paths.add("pattern_oppoa83_generally2.txt");
            }
            if (CryDetectionConfig.getInstance().getMurmurSensitive() != 0) {
                paths.add("pattern_zenfone3_murmur.txt");
            }
        } else {
            paths.add("pattern_zenfone3_8bit_generally.txt");
            if (CryDetectionConfig.getInstance().getMurmurSensitive() != 0) {
                paths.add("pattern_zenfone3_8bit_murmur.txt");
            }
        }

        // i counts paths even when a load returns null, so the label follows the path's position:
        // the first path is the general pattern and any later one is the murmur pattern.
        int i = 0;
        for (Iterator iterator = paths.iterator(); iterator.hasNext();) {
            String path = (String) iterator.next();
            double[][] pressData = CryDetectionConfig.getInstance().loadPatternFromAssets(context, path);
            if (pressData != null) {
                float[] arr = CryDetectionConfig.getInstance().toFloatArray(pressData);
                patternLines.add(arr);
                ArrayList points = new ArrayList();

                for (int i1 = 0; i1 < arr.length; i1+=2)
                {
                    float x1 = arr[i1];
                    float y1 = arr[i1 + 1];
                    points.add(new AudioPoint(x1, y1));
                }

                PointFilter filter = new PointFilter(points);
                ArrayList baseList = filter.filterPoints();
                if (i == 0) {
                    patternStore.analyze(baseList, false, "generally_pattern");
                } else {
                    patternStore.analyze(baseList, false, "baby_murmur_pattern");
                }
            }
            i++;
        }
    }

    /**
     * Runs while the ready flag is set; each frame either ends that mode or updates the detector
     * threshold with the current points.
     */
    private void handleLowStandardMode(ArrayList list) {
        long now = System.currentTimeMillis();
        long timePassed = now - CryDetectionConfig.getInstance().lastTimestamp;
        if (timePassed > 3000) {
            CryDetectionConfig.getInstance().ready = false;// 三秒内没有匹配到哭声则关闭其开关
        } else {
            // The 3000 ms window is measured from lastTimestamp in the config.
            patternStore.updateThreshold(list, "low_standard_mode");
        }
    }

    /**
     * Each call starts with an empty patternLines. A match ends capture, saves the points as the
     * user pattern and makes them the only pattern line. A miss ends capture only when
     * lastTimestamp is more than 10000 ms old.
     */
    private void handleCapture(ArrayList list) {
        patternLines.clear();
        if (!patternStore.analyze(list, false, "capture_mode")) {
            long now = System.currentTimeMillis();
            long timePassed = now - CryDetectionConfig.getInstance().lastTimestamp;
            if (timePassed > 10000) {
                CryDetectionConfig.getInstance().debugEnabled = false;
            }
        } else {
            CryDetectionConfig.getInstance().debugEnabled = false;
            CryDetectionConfig.getInstance().saveUserPattern(list);

            double[][] arr = CryDetectionConfig.getInstance().toDoubleArray(list);

            float[] arr2 = CryDetectionConfig.getInstance().toFloatArray(arr);
            patternLines.add(arr2);
        }
    }

    /**
     * With a null listener the loaded patterns are not sent anywhere.
     */
    private void sendPatterns(JudgmentLogic listener) {
        if (listener == null)
            return;

        listener.onPatternsLoaded(patternLines);
    }

    /**
     * The listener must not be null here, because attachDetector is called on it directly. The
     * grid, cursor and labels are drawn after the spectrum, so they sit on top of it.
     */
    void draw(Canvas canvas, double[] newSpectrumData, JudgmentLogic listener) {

        freqGrid.updateRange(xMapping.getViewStart(), xMapping.getViewEnd());
        dbGrid.updateRange(yMapping.getViewStart(), yMapping.getViewEnd());

        listener.attachDetector(patternStore);

        drawSpectrum(canvas, newSpectrumData, listener);

        if (null != canvas) {
            drawGrid(canvas);

            // Draw cursor lines.
            drawCursor(canvas);

            // Draw the frequency and dB labels next to the grid lines.
            AxisTickLabels.drawAxisLabels(canvas, xMapping, freqGrid, 0, 0, 0, 1, labelPaint, axisPaint, axisPaint);
            AxisTickLabels.drawAxisLabels(canvas, yMapping, dbGrid, 0, 0, 1, 1, labelPaint, axisPaint, axisPaint);
        }
    }

    void updateSize(int width, int height, double[] scale) {
        this.viewWidth = width;
        this.viewHeight = height;

        // Grid density follows the new size in the same way as in the constructor.
        freqGrid.setDensity(width * scaleFactor / density);
        dbGrid.setDensity(viewHeight * scaleFactor / density);

        xMapping.setCanvasPixels(viewWidth);
        yMapping.setCanvasPixels(viewHeight);

        // scale holds x min, y min, x max and y max in that order; a null scale keeps the current
        // bounds.
        if (scale != null) {
            xMapping.setBounds(scale[0], scale[2]);// 外接给x轴刻度尺的最小值、最大值
            yMapping.setBounds(scale[1], scale[3]);
        }
    }
}
