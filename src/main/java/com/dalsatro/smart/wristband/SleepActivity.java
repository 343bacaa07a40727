/*
 * Shows one day's sleep record for the date passed in the "date" extra. initView loads entries
 * keyed by timestamp string for that date and the current user's wristlet UUID from UserDAO, then
 * builds an AChartEngine bar chart. While filling the chart, getHistoryData also groups those
 * entries into sleep spans in sleepDesList and raises max, which then sets the Y-axis height. The
 * list view is bound only after the chart is built, so its adapter sees the spans already
 * collected.
 */
package com.dalsatro.smart.wristband;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsatro.bean.SleepBean;
import com.dalsatro.bean.SleepDesBean;
import com.dalsatro.fragment.dao.UserDAO;
import com.dalsatro.smart.wristband.ll.R;
import com.dalsatro.smart.wristband.view.SleepView;
import com.dalsatro.util.Constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class SleepActivity extends BaseActivity {
	private View vChart;
	private LinearLayout sleepBarChart;
	XYMultipleSeriesDataset dataset;
	XYSeries series;
	XYMultipleSeriesRenderer renderer;

	String date = null;
	UserDAO userDAO;
	Map<String, SleepBean> sleepMap;
	SleepView sleepView;
	ListView sleepListView;
	int max = 10;
	List<SleepDesBean> sleepDesList = new ArrayList<SleepDesBean>();
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getActionBar().setTitle(R.string.title_sleep);
		// date stays null when the extra is missing, and sleepMap is then never loaded.
		date = this.getIntent().getStringExtra("date");
		setContentView(R.layout.sleep_activity);
	}

	@Override
	protected void initView() {
		userDAO = new UserDAO(this);
		if (date != null) {
			sleepMap = userDAO.selectSleepHistoryByDate(date,
					Constants.userBean.getUser().getWristletUUID());
		}
		sleepBarChart = (LinearLayout) findViewById(R.id.sleepBarChart);
		// Any exception while building the chart is printed and the container gets no new chart;
		// removeAllViews runs only after the chart has been built.
		try {
			vChart = this.getBarChart("", "", "");
			sleepBarChart.removeAllViews();
			sleepBarChart.addView(vChart, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		} catch (Exception e) {
			e.printStackTrace();
		}
		sleepView = (SleepView) findViewById(R.id.sleepView);
		
		sleepView.postDelayed(new Runnable(){

			@Override
			public void run() {
			}
			
		}, 1000);
		sleepListView = (ListView) findViewById(R.id.sleepDesListView);
		// Must follow the chart build above, since getHistoryData is what fills sleepDesList.
		sleepListView.setAdapter(new ItemAdapter());
	}
	private View getBarChart(String ChartTitle, String XTitle, String YTitle) {
		// series holds the per-minute counts and is added first, so the first XYSeriesRenderer
		// (holo blue) draws it; getHistoryData adds the hour-marker series and its renderer
		// second.
		series = new XYSeries("");
		dataset = new XYMultipleSeriesDataset();
		dataset.addSeries(series);
		// set render
		renderer = new XYMultipleSeriesRenderer();
		XYSeriesRenderer sr = new XYSeriesRenderer();

		renderer.addSeriesRenderer(sr);

		renderer.setClickEnabled(false);

		renderer.setBackgroundColor(Color.WHITE);
		renderer.setMarginsColor(Color.WHITE);
		renderer.setGridColor(Color.parseColor("#CCCCCC"));
		renderer.setShowGridY(false);
		// Only x 1..400 of the 1441 minute slots show at once; panning within the limits set below
		// reaches the rest.
		renderer.setXAxisMin(1);
		renderer.setXAxisMax(400);
		renderer.setShowGrid(true);

		renderer.setChartTitle(ChartTitle);
		renderer.setLabelsColor(Color.BLACK);

		renderer.setChartTitleTextSize(getResources().getDimension(
				R.dimen.chart_title_fontsize));
		renderer.setAxesColor(Color.BLACK);// 横轴和轴线的颜色
		renderer.setAxisTitleTextSize(getResources().getDimension(
				R.dimen.chart_title_fontsize));// 轴标题大小
		renderer.setLabelsTextSize(20);// 轴标签大小
		renderer.setBarSpacing(0);

		renderer.setBarWidth(2);

		renderer.setLegendTextSize(15);// 底部说明文字大小
		renderer.setShowLegend(false);// 隐藏底部说明文字

		renderer.setPanEnabled(true, true);// 图表是否可以拖动
		renderer.setBackgroundColor(Color.BLUE);// 图表背景色
		renderer.setMargins(new int[] { 30, 30, 10, 10 });
		renderer.setPanLimits(new double[] { -10, 1600,
				0, 230 });

		renderer.setXLabelsColor(Color.BLACK);// 横轴文字颜色
		renderer.setYLabelsColor(0, Color.BLACK);
		renderer.setXLabelsAlign(Paint.Align.CENTER);// 横轴文字对齐后的位置
		renderer.setYLabelsAlign(Paint.Align.CENTER);

		renderer.setXLabelsAngle(0);
		// Zero numeric X labels, so only the text labels added per minute in getHistoryData
		// appear.
		renderer.setXLabels(0);// 将X轴的刻度设置为0

		renderer.setYLabels(10);
		renderer.setYAxisMin(0);
		sr.setColor(getResources().getColor(android.R.color.holo_blue_light));// 设置柱子颜色-这里是柱子上边缘的那条线的颜色

		renderer.addXTextLabel(0, "");

		getHistoryData(renderer);
		// Set after getHistoryData because that call raises max to the largest count; with counts
		// of at most 10 the axis tops at 20, with a peak of 35 it tops at 45.
		renderer.setYAxisMax(max + 10);
		GraphicalView gv = ChartFactory.getBarChartView(getBaseContext(),
				dataset, renderer, BarChart.Type.DEFAULT);

		return gv;

	}

	/**
	 * Walks every minute of the day from local midnight, adding an hour-marker bar and an X label
	 * per minute, plotting each type-0 entry's count into series and merging those entries into
	 * SleepDesBean spans. Renderer is the same object as the renderer field when called from
	 * getBarChart.
	 */
	private void getHistoryData(XYMultipleSeriesRenderer Renderer) {
		XYSeries dateseries = new XYSeries("");
		dataset.addSeries(dateseries);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		long nowLong = 0;
		Date timeDate = null;
		try {
			// The local sdf parses only the date part in the default time zone, so nowLong is
			// local midnight and sleepMap keys must be millisecond strings on that grid; an
			// unparseable date returns with dateseries empty and no renderer added for it.
			timeDate = sdf.parse(date);
			nowLong = timeDate.getTime();
		} catch (ParseException e1) {
			return;
		}

		XYSeriesRenderer sr = new XYSeriesRenderer();
		sr.setColor(0x88ff6d6d);
		sr.setPointStyle(PointStyle.SQUARE);
		sr.setLineWidth(4);
		renderer.addSeriesRenderer(sr);
		sr.setPointStyle(PointStyle.SQUARE);
		sr.setChartValuesTextSize(45);
		sr.setHighlighted(true);
		sr.setFillPoints(true);

		boolean begin = false;
		SleepDesBean sdb = null;
		int count = 0;
		// i runs 0..1440 inclusive, 1441 slots plotted at x = i+1; 60*1000*i peaks at 86,400,000
		// and fits in an int.
		for (int i = 0; i <= 60 * 24; i++) {
			long currentLong = nowLong + 60 * 1000 * i;
			SleepBean sb = sleepMap.get(String.valueOf(currentLong));
			String label = "";
			// Every whole hour gets a 200-high marker bar in dateseries, but a text label only at
			// hours 1, 3, 6, 9, 12, 15, 18, 21 and 24; hour 0 stays blank.
			if (i % 60 == 0) {
				if (i / 60 == 1) {
					label = date + " 01:00";
				} else if (i / 60 == 3) {
					label = date + " 03:00";
				} else if (i / 60 == 6) {
					label = date + " 06:00";
				} else if (i / 60 == 9) {
					label = date + " 09:00";
				} else if (i / 60 == 12) {
					label = date + " 12:00";
				} else if (i / 60 == 15) {
					label = date + " 15:00";
				} else if (i / 60 == 18) {
					label = date + " 18:00";
				} else if (i / 60 == 21) {
					label = date + " 21:00";
				} else if (i / 60 == 24) {
					label = date + " 24:00";
				}
				dateseries.add(i + 1, 200);
			} else {
				dateseries.add(i + 1, 0);
			}
			Renderer.addXTextLabel(i + 1, label);
			// Only entries of type 0 count as sleep; a missing minute or any other type takes the
			// else branch and plots 0.
			if (sb != null && sb.getType() == 0) {
				// A span's start comes from the entry's own dateLong+timeLong, and the span joins
				// sleepDesList at once, before its end is known.
				if (!begin) {
					sdb = new SleepDesBean();
					begin = true;
					sdb.setFromTime(sb.getDateLong() + sb.getTimeLong());
					sleepDesList.add(sdb);
				}
				count = 0;
				if(sdb!=null){
					sdb.setMoveCnt(sdb.getMoveCnt() + sb.getCount());
				}
				if (sb.getCount() > max) {
					max = sb.getCount();
				}
				series.add(i + 1, sb.getCount());
			}else{
				// A span closes only on the fifth non-sleep minute in a row, and toTime is that
				// minute. Gaps of four minutes or fewer stay in the span. A span still open at
				// minute 1440 ends there, after the loop.
				if(begin){
					if(sdb!=null){
						// Example: type-0 minutes 100..110, then none; minutes 111..114 raise
						// count to 4 and minute 115 closes the span with toTime at midnight plus
						// 115 minutes, while a type-0 entry at 113 would instead reset count and
						// extend the span.
						if(count< 4){
							count++;
						}else{
							count = 0;
							begin = false;
							sdb.setToTime(currentLong);
						}
					}
				}
				series.add(i + 1, 0);
			}
		}
		if (begin && sdb != null) {
			// 86,400,000 ms after midnight, which is the next day's midnight.
			sdb.setToTime(nowLong + 60 * 1000 * 60 * 24);
		}
	}

	private String getTime(String date, String time) {
		// Both strings must parse as longs or NumberFormatException is thrown; their sum is
		// formatted as local time to the second.
		long timeLong = Long.valueOf(date) + Long.valueOf(time);
		Date d = new Date(timeLong);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(d);
	}

	class ItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return sleepDesList.size();
		}

		@Override
		public Object getItem(int position) {
			return sleepDesList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh holder is built when there is no view to reuse or the reused one carries no
			// holder tag.
			if (convertView == null || convertView.getTag() == null) {
				ViewHolder holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.sleep_list_item, null);
				holder.fromTime = (TextView) convertView
						.findViewById(R.id.fromTime);
				holder.toTime = (TextView) convertView
						.findViewById(R.id.toTime);
				holder.moveCount = (TextView) convertView
						.findViewById(R.id.moveCount);
				convertView.setTag(holder);
			}

			SleepDesBean sdb = sleepDesList.get(position);
			ViewHolder holder = (ViewHolder) convertView.getTag();
			// Uses the "yyyy-MM-dd HH:mm" field.
			holder.fromTime.setText(sdf.format(new Date(sdb.getFromTime())));
			holder.toTime.setText(sdf.format(new Date(sdb.getToTime())));
			holder.moveCount.setText(String.valueOf(sdb.getMoveCnt()));
			return convertView;
		}

	}

	class ViewHolder {
		TextView fromTime;
		TextView toTime;
		TextView moveCount;
	}
}
