package com.zaltavo.dihe.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.zaltavo.dihe.vo.SupplyDetailChartVo;

/**
 * 供应详情雷达图：一项评分（满分100）画在六边形网格上，中心写名称和分数。
 */
public class RadarChartView extends View {

    private static final int AXES = 6;
    private static final int LEVELS = 5;
    private static final float MAX_SCORE = 100f;

    private final Paint webPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private String name = "";
    private String scoreText = "";
    private float score = 0;

    public RadarChartView(Context context) {
        this(context, null);
    }

    public RadarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webPaint.setStyle(Paint.Style.STROKE);
        webPaint.setColor(Color.parseColor("#DDDDDD"));
        webPaint.setStrokeWidth(dp(1));
        areaPaint.setStyle(Paint.Style.FILL);
        areaPaint.setColor(Color.parseColor("#6637AC68"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.parseColor("#37AC68"));
        linePaint.setStrokeWidth(dp(2));
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dp(14));
    }

    /**
     * 设置数据并重绘；分数不是数字时按0分画。
     */
    public void initView(SupplyDetailChartVo supplyDetailChartVo) {
        name = supplyDetailChartVo.getName() == null ? "" : supplyDetailChartVo.getName();
        scoreText = supplyDetailChartVo.getScore() == null ? "" : supplyDetailChartVo.getScore();
        try {
            score = Float.parseFloat(scoreText);
        } catch (NumberFormatException e) {
            score = 0;
        }
        score = Math.max(0, Math.min(MAX_SCORE, score));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - dp(12);
        if (radius <= 0) {
            return;
        }
        // 网格
        for (int level = 1; level <= LEVELS; level++) {
            canvas.drawPath(polygon(cx, cy, radius * level / LEVELS), webPaint);
        }
        for (int i = 0; i < AXES; i++) {
            double angle = angle(i);
            canvas.drawLine(cx, cy, (float) (cx + radius * Math.cos(angle)),
                    (float) (cy + radius * Math.sin(angle)), webPaint);
        }
        // 分数区域
        Path area = polygon(cx, cy, radius * score / MAX_SCORE);
        canvas.drawPath(area, areaPaint);
        canvas.drawPath(area, linePaint);
        // 名称与分数
        canvas.drawText(name, cx, cy - dp(2), textPaint);
        canvas.drawText(scoreText, cx, cy + textPaint.getTextSize(), textPaint);
    }

    private Path polygon(float cx, float cy, float r) {
        Path path = new Path();
        for (int i = 0; i < AXES; i++) {
            double angle = angle(i);
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }

    /**
     * First axis points straight up.
     */
    private double angle(int i) {
        return -Math.PI / 2 + 2 * Math.PI * i / AXES;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
