/*
 * Shows a dashed black line chart of 20 random points with a filled area under the line. onCreate
 * sets the layout and status bar colours, then initLineChart enables touch, drag and pinch zoom
 * and calls setData(20, 120). setData either swaps the values of the chart's first data set or
 * builds and styles a new one.
 */
package com.ixrorio.xuedao.profession.activity;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.app.BaseActivity;

import java.util.ArrayList;

public class DiagramActivity extends BaseActivity{

    private LineChart chart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagram);
        StatusBarUtil.setColor(this, Color.WHITE, 0); // 状态栏设置白色背景
        StatusBarUtil.setLightMode(this); // 状态栏字体设置为深色


        initLineChart();
    }

    private void initLineChart(){
        chart = (LineChart) findViewById(R.id.chart);

        chart.setBackgroundColor(Color.WHITE);

        chart.getDescription().setEnabled(false);

        chart.setTouchEnabled(true);
        chart.setDrawGridBackground(false);

        chart.setTouchEnabled(true);

        chart.setDrawGridBackground(false);

        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);

        chart.setPinchZoom(true);

        // Gives x values 0 to 19 and y values of Math.random() * 120, so each y lies in [0, 120).
        setData(20, 120);

    }

    /**
     * count sets the number of points and range the exclusive upper bound of each random y value.
     */
    private void setData(int count, float range) {

        ArrayList<Entry> values = new ArrayList<>();

        for (int i = 0; i < count; i++) {

            float val = (float) (Math.random() * range);
            // Each entry carries an icon drawable, but setDrawIcons(false) on a newly built set
            // keeps it from being drawn.
            values.add(new Entry(i, val, getResources().getDrawable(R.drawable.icon_seekbar_thumb_orange)));
        }

        LineDataSet set1;

        // When the chart already holds a data set, only the first set's values are replaced, and
        // the set, the data and the chart are notified in that order so bounds are recomputed; its
        // earlier styling stays.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            set1.notifyDataSetChanged();
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            set1 = new LineDataSet(values, "DataSet 1");
            set1.setDrawIcons(false);

            // Dash pattern of 10 drawn, 5 gap, phase 0; the legend form and the highlight line use
            // the same pattern.
            set1.enableDashedLine(10f, 5f, 0f);

            set1.setColor(Color.BLACK);
            set1.setCircleColor(Color.BLACK);
            set1.setLineWidth(1f);
            set1.setCircleRadius(3f);
            set1.setDrawCircleHole(false);
            set1.setFormLineWidth(1f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15.f);
            set1.setValueTextSize(9f);

            set1.enableDashedHighlightLine(10f, 5f, 0f);
            set1.setDrawFilled(true);
            // The fill runs from the line down to the left axis minimum, read each time the fill
            // is drawn, so it follows changes to the axis.
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return chart.getAxisLeft().getAxisMinimum();
                }
            });

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            LineData data = new LineData(dataSets);
            chart.setData(data);
        }
    }

}
