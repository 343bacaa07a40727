/*
 * Shows a wristband user's activity history as achartengine bar charts. onCreate reads the user
 * and the intent extras, then starts a background thread that loads every stored day from UserDAO,
 * groups the days into per-month averages and loads the per-minute step map for one date. When the
 * thread finishes it posts message 0 to uiHandler, and init then builds one of three views: one
 * bar per day (historyMonthData), one bar per month (historyYearData), or a 24-hour minute chart
 * that is offered only for steps. Panning near the right end of the day or month chart asks
 * DataSync for more history. update() merges those records into both lists and posts message 1,
 * which plots the new points into the shared series and renderer fields that the last init
 * created.
 */
package com.dalsatro.smart.wristband;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalsatro.bean.HistoryBean;
import com.dalsatro.bean.SleepBean;
import com.dalsatro.bean.SleepDesBean;
import com.dalsatro.fragment.dao.UserDAO;
import com.dalsatro.fragment.modl.History_Record;
import com.dalsatro.fragment.modl.User;
import com.dalsatro.fragment.util.Help;
import com.dalsatro.httpclient.DataSync;
import com.dalsatro.httpclient.Observable;
import com.dalsatro.httpclient.Observer;
import com.dalsatro.httpclient.response.BaseResponse;
import com.dalsatro.httpclient.response.GetHistoryDataResponse;
import com.dalsatro.smart.wristband.ll.R;
import com.dalsatro.util.Constants;
import com.dalsatro.util.Util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.tools.PanListener;

public class ChartActivity extends BaseActivity implements View.OnClickListener,
		Observer {
	private LinearLayout llBarChart;
	TextView monthButton, yearButton, dateButton,dataText,dateText;
	private View vChart;
	/**
	 * The order of these names matches the TYPE_ constants, so a spinner position can be used
	 * directly as a type value.
	 */
	private final static String[] typeNames = {"STEPS","DISTANCE","CALORIES","VERY ACTIVE MINUTES"};
	public final static int TYPE_STEPS = 0;
	public final static int TYPE_DISTANCE = 1;
	public final static int TYPE_CALORIES = 2;
	public final static int TYPE_VAM = 3;

	UserDAO userDAO;
	/**
	 * The value is static, so it is shared by every instance and overwritten from the intent on
	 * each onCreate. getTypeData reads it to decide which field becomes the bar height.
	 */
	public static int showType = TYPE_STEPS;

	private List<History_Record> historyMonthData = new ArrayList<History_Record>();
	private List<History_Record> historyYearData = new ArrayList<History_Record>();

	private final int SHOW_MONTH = 0;
	private final int SHOW_YEAR = 1;
	private final int SHOW_DATE = 2;

	Spinner modelSelect;

	/**
	 * Holds SHOW_MONTH, SHOW_YEAR or SHOW_DATE. It selects both the chart that init builds and the
	 * list that clicks and pans index into.
	 */
	public int showDate = SHOW_MONTH;
	User user;
	/**
	 * The US symbols give a dot as the decimal separator, so the formatted text can go back
	 * through Double.parseDouble in showMonth and showYear.
	 */
	DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
	int bmr;
	String date;
	SimpleDateFormat sdf;
	float touchX;
	float touchY;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		user = Constants.userBean.getUser();
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		userDAO = new UserDAO(this);
		// Integer.parseInt throws NumberFormatException if the stored weight or height is not a
		// plain integer, and that would abort onCreate.
		bmr = (int) Help.PlanningBmr(Integer.parseInt(user.getWeight()),
				Integer.parseInt(user.getHeight()),
				Help.CountAge(user.getBirthday()), user.getGender());
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		sdf1 = new SimpleDateFormat("yyyy-MM");
		// The type extra falls back to steps, and the date extra falls back to today as
		// yyyy-MM-dd, which getDailyStepHistoryData later parses with the same pattern.
		showType = getIntent().getIntExtra("TYPE", TYPE_STEPS);
		date = getIntent().getStringExtra("date");
		if(date == null)
			date = sdf.format(new Date());
		setContentView(R.layout.chart_layout);
		// The DB load runs off the main thread, and the chart is first drawn only when this thread
		// posts message 0. The thread object is a field, so it can be started only once per
		// activity.
		getHistoryDataThread.start();
		// dateButton is read here, so initView must have bound it by this point.
		if (showType != TYPE_STEPS) {
			dateButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void initView() {
		modelSelect = (Spinner) findViewById(R.id.modelSelect);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, typeNames);
		modelSelect.setAdapter(adapter);
		modelSelect.setSelection(showType);
		modelSelect
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Positions map one-to-one onto the TYPE_ constants. The 24-hour button is
						// visible only for steps, and leaving steps forces the day view through
						// changeHideDailyStep.
						switch (arg2) {
						case TYPE_STEPS:
							showType = TYPE_STEPS;
							dateButton.setVisibility(View.VISIBLE);
							break;
						case TYPE_DISTANCE:
							showType = TYPE_DISTANCE;
							dateButton.setVisibility(View.GONE);
							changeHideDailyStep();
							break;
						case TYPE_CALORIES:
							showType = TYPE_CALORIES;
							dateButton.setVisibility(View.GONE);
							changeHideDailyStep();
							break;
						case TYPE_VAM:
							showType = TYPE_VAM;
							dateButton.setVisibility(View.GONE);
							changeHideDailyStep();
							break;
						default:
							break;
						}
						// While the loader runs, its own message 0 draws the chart for this type.
						if (!getHistoryDataThread.isAlive()) {
							uiHandler.sendEmptyMessage(0);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}

				});
		monthButton = (TextView) findViewById(R.id.monthButton);
		yearButton = (TextView) findViewById(R.id.yearButton);
		dateButton = (TextView) findViewById(R.id.dayButton);
		monthButton.setOnClickListener(this);
		yearButton.setOnClickListener(this);
		dateButton.setOnClickListener(this);
		// Steps open in 24-hour mode; every other type keeps the default SHOW_MONTH.
		if (showType == TYPE_STEPS) {
			showItem(SHOW_DATE);
		}
	}

	/**
	 * 切换显示模式 隐藏24小时按钮
	 */
	public void changeHideDailyStep() {
		// The minute chart exists only for steps, so a non-step type falls back to the per-day
		// view. This only updates the buttons and showDate; the redraw comes from the spinner's
		// message 0.
		if (showDate == SHOW_DATE) {
			showItem(SHOW_MONTH);
		}
	}

	/**
	 * 从数据库取数据
	 * 
	 * @return
	 */
	private List<History_Record> getHistoryDataFromDB() {
		// Returns every stored day for the current user's email. getHistoryData then appends these
		// rows to historyMonthData.
		return userDAO.QueryAllHistory(user.getEmail());
	}

	/**
	 * 数据格式转换
	 * 
	 * @param hb
	 * @return
	 */
	public History_Record HistoryBeanToHistory_Record(HistoryBean hb) {
		// Copies the server fields one by one. The goal maps to target and the active time maps to
		// time, and each stays in the string form the record uses.
		History_Record hr = new History_Record();
		hr.setCalories(hb.getParaCalorie());
		hr.setDate(hb.getDate());
		hr.setDistance(hb.getParaDistance());
		hr.setSteps(hb.getSteps());
		hr.setTarget(hb.getParaGoal());
		hr.setTime(hb.getActiveTime());
		return hr;
	}

	/**
	 * 处理数据
	 * 
	 * @param data
	 */
	private void getHistoryData(List<History_Record> data) {
		// New rows are appended, so historyMonthData builds up across the DB load and every server
		// page. The grouping below always regroups the whole list.
		historyMonthData.addAll(data);
		// A yyyy-MM parse reads only the leading year and month of a yyyy-MM-dd string, so every
		// day of a month gets the same key.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		Date maxDate = null, minDate = null;
		// LinkedHashMap keeps months in the order they are first seen, and that order becomes the
		// bar order in historyYearData.
		Map<String, List<History_Record>> monthMap = new LinkedHashMap<String, List<History_Record>>();
		int i = 0;
		for (; i < historyMonthData.size(); i++) {// 按月分类
			History_Record hr = historyMonthData.get(i);
			try {
				Date date = sdf.parse(hr.getDate());
				if (maxDate == null) {
					maxDate = date;
				}
				if (minDate == null) {
					minDate = date;
				}
				if (date.getTime() > maxDate.getTime()) {
					maxDate = date;
				}
				if (date.getTime() < minDate.getTime()) {
					minDate = date;
				}
				String dateStr = sdf.format(date);
				List<History_Record> hrList;
				if (!monthMap.containsKey(dateStr)) {
					hrList = new ArrayList<History_Record>();
					monthMap.put(dateStr, hrList);
				} else {
					hrList = monthMap.get(dateStr);
				}
				hrList.add(hr);
			} catch (ParseException e) {
				// A row whose date does not parse is left out of every monthly average, but it
				// stays in historyMonthData.
				e.printStackTrace();
			}
		}
		// 求出每月平均值
		historyYearData.clear();
		Iterator<String> keyIt = monthMap.keySet().iterator();
		while (keyIt.hasNext()) {
			String dateStr = keyIt.next();
			List<History_Record> hrList = monthMap.get(dateStr);
			History_Record hr = new History_Record();
			float calories = 0, distance = 0, steps = 0, time = 0;
			for (i = 0; i < hrList.size(); i++) {// 求和
				try {
					History_Record hrDay = hrList.get(i);
					// A null field counts as zero. A non-numeric value throws, and the catch skips
					// the rest of that row's fields, while any sums already added stay.
					calories += hrDay.getCalories() == null ? 0 : Float
							.valueOf(hrDay.getCalories());
					distance += hrDay.getDistance() == null ? 0 : Float
							.valueOf(hrDay.getDistance());
					steps += hrDay.getSteps() == null ? 0 : Float
							.valueOf(hrDay.getSteps());
					time += hrDay.getTime() == null ? 0 : Float.valueOf(hrDay
							.getTime());
				} catch (Exception e) {
				}
			}
			int count = 30;
			try {
				Date date = sdf.parse(dateStr);
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);
				// The sums are divided by the days in the calendar month, not by the number of
				// rows. For example, 10 rows totalling 30000 steps in a 30-day month average to
				// 1000.
				count = cal.getActualMaximum(Calendar.DATE);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			hr.setCalories(String.valueOf(calories / count));
			hr.setDistance(String.valueOf(distance / count));
			// The cast applies to steps before the division, so this is integer division. 45007
			// steps over 30 days gives 1500.
			hr.setSteps(String.valueOf((int) steps / count));
			hr.setDate(dateStr);
			hr.setTime(String.valueOf(time / count));
			historyYearData.add(hr);
		}

	}

	private void init(int type) {
		llBarChart = (LinearLayout) findViewById(R.id.llBarChart);
		try {
			// Type 0 is the clickable day or month chart, and any other value builds the minute
			// chart. The old chart view is replaced, and any exception while building is only
			// printed.
			if (type == 0) {
				vChart = getBarChart("", "", "");
				vChart.setOnClickListener(this);
				vChart.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// The touch position is recorded for showClickTip. Returning false lets
						// the same gesture still reach the chart's click listener.
						touchX = event.getX();
						touchY = event.getY();
						return false;
					}

				});
			} else {
				vChart = getDailyStepBarChart("", "", "");
			}
			llBarChart.removeAllViews();
			llBarChart.addView(vChart, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	XYSeries series;
	XYMultipleSeriesDataset dataset;
	XYMultipleSeriesRenderer renderer;

	private View getBarChart(String chartTitle, String XTitle, String YTitle) {
		// These three fields are replaced on each build, and later appends from loadData, addData
		// and uiHandler write into whichever chart was built last.
		series = new XYSeries(YTitle);
		dataset = new XYMultipleSeriesDataset();
		dataset.addSeries(series);
		renderer = new XYMultipleSeriesRenderer();
		XYSeriesRenderer yRenderer = new XYSeriesRenderer();
		renderer.addSeriesRenderer(yRenderer);

		renderer.setClickEnabled(true);
		renderer.setBackgroundColor(Color.WHITE);
		renderer.setMarginsColor(Color.WHITE);
		renderer.setGridColor(Color.WHITE);
		renderer.setShowGridY(false);
		// Starting the X range at 1 to 12 shows about twelve bars, and the rest is reached by
		// panning.
		renderer.setXAxisMin(1);
		renderer.setXAxisMax(12);
		renderer.setShowGrid(false);

		renderer.setChartTitle(chartTitle);

		renderer.setLabelsColor(Color.BLACK);
		renderer.setChartTitleTextSize(getResources().getDimension(
				R.dimen.chart_title_fontsize));
		renderer.setAxesColor(Color.BLACK);
		renderer.setAxisTitleTextSize(getResources().getDimension(
				R.dimen.chart_title_fontsize));
		renderer.setLabelsTextSize(30);
		renderer.setBarSpacing(0.5d);
		renderer.setBarWidth(40);
		renderer.setLegendTextSize(15);

		renderer.setPanEnabled(true, true);
		renderer.setPanLimits(new double[] { 0.0d, 16000.0d, 0.0d, 23000.0d });
		renderer.setMargins(new int[] { 30, 30, 10, 0 });
		renderer.setXLabelsColor(Color.BLACK);
		renderer.setYLabelsColor(0, Color.BLACK);
		renderer.setXLabelsAlign(Paint.Align.CENTER);
		renderer.setYLabelsAlign(Paint.Align.CENTER);
		renderer.setXLabelsAngle(0);
		// A count of zero turns off the numeric X and Y labels, so only the text labels added
		// below appear on the X axis.
		renderer.setXLabels(0);
		renderer.setYLabels(0);
		renderer.setYAxisMin(0);
		yRenderer.setColor(getResources().getColor(
				android.R.color.holo_blue_light));

		// A zero point with a blank label sits at x 0, data bars sit at index+1, and a blank label
		// at size+1 pads the right edge.
		series.add(0, 0);
		renderer.addXTextLabel(0, "");
		if (showDate == SHOW_MONTH) {
			showMonth(renderer, historyMonthData, 0);
			renderer.addXTextLabel(historyMonthData.size() + 1, "");
		} else {
			showYear(renderer, historyYearData, 0);
			renderer.addXTextLabel(historyYearData.size() + 1, "");
		}
		GraphicalView chartView = ChartFactory.getBarChartView(getBaseContext(),
				dataset, renderer, BarChart.Type.DEFAULT);
		chartView.addPanListener(new PanListener() {
			@Override
			public void panApplied() {
				// Returns the current axis bounds after a pan, ordered as getRange lists them.
				double[] range = getRange(renderer);
				if (showDate == SHOW_MONTH) {
					// A fetch happens only when the right edge is within 6 bars before, or 10
					// after, the last bar. With 30 days loaded, an edge of 25 fetches and an edge
					// of 20 does not.
					if (range[1] < historyMonthData.size() - 6
							|| range[1] > historyMonthData.size() + 10) {
						return;
					}
				} else {
					if (range[1] < historyYearData.size() - 6
							|| range[1] > historyYearData.size() + 10) {
						return;
					}
				}
				// Stops overlapping requests. update clears the flag when a non-null response
				// arrives.
				if (!isLoadingData) {
					isLoadingData = true;
					getHistoryDataFromServer();
				}
			}

		});
		return chartView;
	}

	boolean isLoadingData = false;

	/**
	 * Appends points starting from the last existing index, then widens the X range so that it
	 * ends 10 slots past the data.
	 */
	public void loadData(String start, String end) {
		int yCount = historyYearData.size();
		int mCount = historyMonthData.size();
		if (showDate == SHOW_MONTH) {
			addData(historyMonthData, mCount - 1);
		} else {
			addData(historyYearData, yCount - 1);
		}
		if (showDate == SHOW_MONTH) {
			renderer.setXAxisMax(historyMonthData.size() + 10);
			renderer.setXAxisMin(1);
		} else {
			renderer.setXAxisMax(historyYearData.size() + 10);
			renderer.setXAxisMin(1);
		}
	}

	private void addData(List<History_Record> hr, int start) {
		// An empty list makes the caller pass -1, which is raised to 0 here.
		if (start < 0) {
			start = 0;
		}
		if (showDate == SHOW_MONTH) {
			showMonth(renderer, hr, start);
			renderer.addXTextLabel(historyMonthData.size() + 1, "");
		} else {
			showYear(renderer, hr, start);
			renderer.addXTextLabel(historyYearData.size() + 1, "");
		}
	}

	/**
	 * 返回x,y轴的最大值和最小值
	 * 
	 * @param renderer
	 * @return x轴min|max|y轴min|max
	 */
	public double[] getRange(XYMultipleSeriesRenderer renderer) {
		// The order is x min, x max, y min, y max, and the pan listener reads x max at index 1.
		double[] range = new double[] { renderer.getXAxisMin(),
				renderer.getXAxisMax(), renderer.getYAxisMin(),
				renderer.getYAxisMax() };
		return range;
	}

	private void showMonth(XYMultipleSeriesRenderer Renderer,
			List<History_Record> historyMonthData, int start) {
		// Each row i is drawn at x i+1 with its value rounded to two decimals, for example 3.14159
		// becomes 3.14. The list parameter shadows the field of the same name.
		for (int i = start; i < historyMonthData.size(); i++) {
			History_Record hr = historyMonthData.get(i);
			int month = -1, day = 0;
			try {
				Date date = sdf.parse(hr.getDate());
				Calendar c = Calendar.getInstance();
				c.setTime(date);
				month = c.get(Calendar.MONTH) + 1;
				day = c.get(Calendar.DATE);
			} catch (Exception e) {
			}
			if (month != -1) {
				// A row dated on the 5th of March gets the label 5, two line breaks, then the text
				// of R.string.mar. A date that does not parse is shown as its raw text.
				Renderer.addXTextLabel(i + 1,
						new StringBuilder().append(day).append("\n\n")
								.append(getMonth(month)).toString());
			} else {
				Renderer.addXTextLabel(i + 1, hr.getDate());
			}
			double data = getTypeData(hr);
			series.add(i + 1, Double.parseDouble(df.format(data)));
		}
	}

	/**
	 * Only 1 to 12 map to month strings; any other value gives an empty label.
	 */
	private String getMonth(int i) {
		String string;
		switch (i) {
		case 1:
			string = getString(R.string.jan);
			break;
		case 2:
			string = getString(R.string.feb);
			break;
		case 3:
			string = getString(R.string.mar);
			break;
		case 4:
			string = getString(R.string.apr);
			break;
		case 5:
			string = getString(R.string.may);
			break;
		case 6:
			string = getString(R.string.jun);
			break;
		case 7:
			string = getString(R.string.jul);
			break;
		case 8:
			string = getString(R.string.aug);
			break;
		case 9:
			string = getString(R.string.sep);
			break;
		case 10:
			string = getString(R.string.oct);
			break;
		case 11:
			string = getString(R.string.nov);
			break;
		case 12:
			string = getString(R.string.dec);
			break;
		default:
			string = "";
			break;
		}
		return string;
	}

	private void showYear(XYMultipleSeriesRenderer Renderer,
			List<History_Record> historyMonthData, int start) {
		for (int i = start; i < historyYearData.size(); i++) {
			History_Record hr = historyYearData.get(i);
			int month = -1, day;
			try {
				// Monthly rows carry yyyy-MM keys from getHistoryData, so they are parsed with
				// sdf1 and not with the day pattern.
				Date date = sdf1.parse(hr.getDate());
				Calendar c = Calendar.getInstance();
				c.setTime(date);
				month = c.get(Calendar.MONTH) + 1;
				day = c.get(Calendar.DATE) + 1;
			} catch (Exception e) {

			}
			if (month != -1) {
				// The label is the month number with the suffix 月. A key that fails to parse is
				// shown as it is.
				Renderer.addXTextLabel(i + 1, month + "月");
			} else {
				Renderer.addXTextLabel(i + 1, hr.getDate());
			}
			double data = getTypeData(hr);
			series.add(i + 1, Double.parseDouble(df.format(data)));
		}
	}

	private View getDailyStepBarChart(String chartTitle, String XTitle,
			String YTitle) {

		// Builds the minute chart for the date field. Clicks are off, bars are 2 wide with no
		// spacing, and the first view covers minutes 1 to 400 of the 1441 slots.
		series = new XYSeries("");
		dataset = new XYMultipleSeriesDataset();
		dataset.addSeries(series);
		renderer = new XYMultipleSeriesRenderer();
		XYSeriesRenderer yRenderer = new XYSeriesRenderer();
		renderer.addSeriesRenderer(yRenderer);

		renderer.setClickEnabled(false);
		renderer.setBackgroundColor(Color.WHITE);
		renderer.setMarginsColor(Color.WHITE);
		renderer.setGridColor(Color.parseColor("#CCCCCC"));
		renderer.setShowGridY(false);
		renderer.setXAxisMin(1);
		renderer.setXAxisMax(400);
		renderer.setShowGrid(true);

		renderer.setChartTitle(chartTitle);

		renderer.setLabelsColor(Color.BLACK);
		renderer.setChartTitleTextSize(getResources().getDimension(
				R.dimen.chart_title_fontsize));
		renderer.setAxesColor(Color.BLACK);
		renderer.setAxisTitleTextSize(getResources().getDimension(
				R.dimen.chart_title_fontsize));
		renderer.setLabelsTextSize(20);
		renderer.setBarSpacing(0);
		renderer.setBarWidth(2);
		renderer.setLegendTextSize(15);

		renderer.setShowLegend(false);
		renderer.setPanEnabled(true, true);
		renderer.setPanLimits(new double[] { -10d, 1600.0d, -10d, 230d });
		renderer.setBackgroundColor(Color.BLUE);
		renderer.setMargins(new int[] { 30, 30, 10, 10 });

		renderer.setXLabelsColor(Color.BLACK);
		renderer.setYLabelsColor(0, Color.BLACK);
		renderer.setXLabelsAlign(Paint.Align.CENTER);
		renderer.setYLabelsAlign(Paint.Align.CENTER);
		renderer.setXLabelsAngle(0);
		renderer.setXLabels(0);
		renderer.setYLabels(10);
		renderer.setYAxisMin(0);
		yRenderer.setColor(getResources().getColor(
				android.R.color.holo_blue_light));

		// getDailyStepHistoryData fills both series and raises stepMax. The Y axis is then sized
		// to the tallest minute plus 10.
		renderer.addXTextLabel(0.0, "");

		getDailyStepHistoryData(renderer);
		renderer.setYAxisMax(stepMax + 10);
		GraphicalView chartView = ChartFactory.getBarChartView(getBaseContext(),
				dataset, renderer, BarChart.Type.DEFAULT);
		return chartView;
	}

	/**
	 * This starts at 10 and only grows, so the minute chart's Y axis never shrinks within one
	 * activity instance.
	 */
	int stepMax = 10;

	private void getDailyStepHistoryData(XYMultipleSeriesRenderer Renderer) {

		// A second series puts a bar of height 200 at each whole hour as a tick mark, drawn by the
		// translucent square renderer added below.
		XYSeries dateseries = new XYSeries("");
		dataset.addSeries(dateseries);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		long nowLong = 0;
		try {
			// The date parses to local midnight. A bad date leaves both series empty and skips
			// adding the tick renderer.
			nowLong = sdf.parse(date).getTime();
		} catch (ParseException e) {
			return;
		}
		XYSeriesRenderer xyRenderer = new XYSeriesRenderer();
		xyRenderer.setColor(0x88ff6d6d);
		xyRenderer.setPointStyle(PointStyle.SQUARE);
		xyRenderer.setLineWidth(4f);
		renderer.addSeriesRenderer(xyRenderer);
		xyRenderer.setPointStyle(PointStyle.SQUARE);
		xyRenderer.setChartValuesTextSize(45);
		xyRenderer.setHighlighted(true);
		xyRenderer.setFillPoints(true);
		// The loop runs from 0 to 1440 inclusive, one slot per minute. The largest offset,
		// 1440*60*1000 = 86400000, still fits in an int.
		for (int i = 0; i <= 24 * 60; i++) {
			long currentLong = nowLong + i * 60 * 1000;
			// sleepMap is keyed by the epoch milliseconds of each minute as a decimal string. It
			// has to be loaded by the thread before message 0 leads here.
			SleepBean sb = sleepMap.get(String.valueOf(currentLong));
			String label = "";
			if (i % 60 == 0) {// 横坐标每小时打点
				// Text appears only at hours 1, 3, 6, 9, 12, 15, 18, 21 and 24. For example, i=180
				// gives i/60=3, so x 181 is labelled with the date plus 03:00.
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
				dateseries.add(i + 1, 200);// 横坐标刻度值
			} else {
				dateseries.add(i + 1, 0);
			}
			Renderer.addXTextLabel(i + 1, label);

			if (sb != null) {
				// Only entries of type 1 add their count as a bar and raise stepMax; any other
				// type, or a missing minute, plots zero.
				if (sb.getType() == 1) {
					if (sb.getCount() > stepMax) {
						stepMax = sb.getCount();
					}
					series.add(i + 1, sb.getCount());
				} else {
					series.add(i + 1, 0);
				}
			} else {
				series.add(i + 1, 0);// 纵坐标值
			}
		}
	}

	/**
	 * 获取数据类型的数值
	 * 
	 * @param hr
	 * @return
	 */
	private double getTypeData(History_Record hr) {
		double data = 0;
		// The chosen value depends on the static showType, so switching the spinner changes what
		// existing rows plot as. A null field gives zero.
		switch (showType) {
		case TYPE_STEPS:
			data = hr.getSteps() != null ? (Float.valueOf(hr.getSteps())) : 0;
			break;
		case TYPE_DISTANCE:
			data = hr.getDistance() != null ? (Float.valueOf(hr.getDistance()))
					: 0;

			// This replaces the stored distance with a value worked out from height and steps. A
			// height of 170 and 10000 steps give 0.004*170*10000/1000 = 6.8. Monthly rows hold
			// steps written from an int, so parseInt reads them.
			data = (0.004 * Integer.parseInt(user.getHeight()) * Integer

					.parseInt(hr.getSteps())) / 1000;
			break;
		case TYPE_CALORIES:

			data = hr.getCalories() != null ? (Float.valueOf(hr.getCalories()))
					: 0;

			break;
		case TYPE_VAM:
			data = hr.getTime() != null ? (Float.valueOf(hr.getTime())) : 0;
			break;
		default:
			data = 0;
			break;
		}
		return data;
	}

	private void showItem(int i) {
		// Highlights one of the three buttons and records the mode in showDate. It does not
		// redraw; each caller triggers the redraw itself.
		if (i == SHOW_MONTH) {
			monthButton.setBackgroundColor(getResources().getColor(
					R.color.select_button_bg));
			monthButton.setTextColor(getResources().getColor(
					R.color.select_button_font_bg));
			yearButton.setBackgroundColor(getResources().getColor(
					R.color.unselect_button_bg));
			yearButton.setTextColor(getResources().getColor(
					R.color.unselect_button_font_bg));
			dateButton.setBackgroundColor(getResources().getColor(
					R.color.unselect_button_bg));
			dateButton.setTextColor(getResources().getColor(
					R.color.unselect_button_font_bg));
			showDate = SHOW_MONTH;
		} else if (i == SHOW_YEAR) {
			monthButton.setBackgroundColor(getResources().getColor(
					R.color.unselect_button_bg));
			monthButton.setTextColor(getResources().getColor(
					R.color.unselect_button_font_bg));
			yearButton.setBackgroundColor(getResources().getColor(
					R.color.select_button_bg));
			yearButton.setTextColor(getResources().getColor(
					R.color.select_button_font_bg));
			dateButton.setBackgroundColor(getResources().getColor(
					R.color.unselect_button_bg));
			dateButton.setTextColor(getResources().getColor(
					R.color.unselect_button_font_bg));
			showDate = SHOW_YEAR;
		} else if (i == SHOW_DATE) {
			dateButton.setBackgroundColor(getResources().getColor(
					R.color.select_button_bg));
			dateButton.setTextColor(getResources().getColor(
					R.color.select_button_font_bg));
			yearButton.setBackgroundColor(getResources().getColor(
					R.color.unselect_button_bg));
			yearButton.setTextColor(getResources().getColor(
					R.color.unselect_button_font_bg));
			monthButton.setBackgroundColor(getResources().getColor(
					R.color.unselect_button_bg));
			monthButton.setTextColor(getResources().getColor(
					R.color.unselect_button_font_bg));
			showDate = SHOW_DATE;
		}
	}

	@Override
	public void onClick(View view) {
		if (view == monthButton) {
			showItem(SHOW_MONTH);
			// Message 0 rebuilds the chart for the new mode through init, the same path the loader
			// uses.
			uiHandler.sendEmptyMessage(0);
		} else if (view == yearButton) {
			showItem(SHOW_YEAR);
			uiHandler.sendEmptyMessage(0);
		} else if (view == dateButton) {
			showItem(SHOW_DATE);
			init(1);// 24小时为第二个视图
		} else if (view == vChart) {
			GraphicalView v = (GraphicalView) vChart;
			SeriesSelection ss = v.getCurrentSeriesAndPoint();
			if (ss != null) {
				// Bars are plotted at index+1, so x maps back to list index x-1. An x past the end
				// of the list is ignored.
				int x = (int) ss.getXValue();
				History_Record hr;
				if (showDate == SHOW_MONTH) {
					if (historyMonthData.size() < x) {
						return;
					}
					hr = historyMonthData.get(x - 1);
				} else {
					if (historyYearData.size() < x) {
						return;
					}
					hr = historyYearData.get(x - 1);
				}
				double data = getTypeData(hr);
				showClickTip((int) touchX, (int) touchY, df.format(data),
						hr.getDate());
			}
		}
	}

	PopupWindow popupMenu;// 显示在chart点击时候的tip

	private void showClickTip(int x, int y, String data, String time) {
		// The popup and its two text fields are inflated once and reused, and later calls only
		// refresh the text and the position.
		if (popupMenu == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.chart_tip, null);
			dataText = (TextView) v.findViewById(R.id.dataText);
			dateText = (TextView) v.findViewById(R.id.dateText);
			popupMenu = new PopupWindow(v, 300, 120, true);
			popupMenu.setAnimationStyle(R.style.AnimationFade);
		}
		popupMenu.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.chart_tip_bg));
		popupMenu.setFocusable(true);
		popupMenu.setOutsideTouchable(true);
		popupMenu.update();
		dataText.setText(data);
		dateText.setText(time);
		// The 300x120 tip is placed at the touch point captured by the chart's touch listener,
		// shifted 120 px to the left.
		popupMenu.showAtLocation(vChart, Gravity.LEFT | Gravity.TOP, x - 120, y);
	}

	/**
	 * 网络取数据获取数据
	 */
	private void getHistoryDataFromServer() {
		try {
			// The request starts one day before the date of the last loaded day, converted to
			// epoch seconds, or at the current time when nothing is loaded. The parameters are set
			// on the shared user object before the sync is started.
			if (historyMonthData.size() > 0) {
				Date date = null;
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				date = sdf.parse(historyMonthData.get(
						historyMonthData.size() - 1).getDate());
				Calendar c = Calendar.getInstance();
				c.setTime(date);
				c.add(Calendar.DATE, -1);
				Constants.userBean.getUser().setBeginTime(
						String.valueOf(c.getTime().getTime() / 1000));
			} else {
				Constants.userBean.getUser().setBeginTime(
						String.valueOf(new Date().getTime() / 1000));
			}
			// Each request asks for 20 days.
			Constants.userBean.getUser().setDays(String.valueOf(20));
			// DataSync receives uiHandler and this activity as the observer, and its response
			// reaches update.
			DataSync dataSync = new DataSync(mManager, this, uiHandler);
			dataSync.syncHistoryDataFromServer(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void update(Observable o, final BaseResponse response) {
		final User user = Constants.userBean.getUser();
		String email = user != null ? user.getEmail() : null;
		if (response != null && response.errorCode == 0) {
			// Each bean is converted and merged through getHistoryData, which appends to
			// historyMonthData and regroups the monthly averages.
			if (response instanceof GetHistoryDataResponse) {
				GetHistoryDataResponse r = (GetHistoryDataResponse) response;
				if (r.historyBeanList == null) {
					isLoadingData = false;
					return;
				}
				List<History_Record> hrList = new ArrayList<History_Record>();
				for (HistoryBean hb : r.historyBeanList) {
					hrList.add(HistoryBeanToHistory_Record(hb));
				}
				getHistoryData(hrList);
				Bundle data = new Bundle();
				// startIndex is where this response's records begin in historyMonthData.
				data.putInt("startIndex", historyMonthData.size() - hrList.size());
				uiHandler.sendMessage(Util.createMessage(1, data));
			}
			isLoadingData = false;
		} else if (response != null && response.errorCode != 0) {
			isLoadingData = false;
		}
	}

	List<SleepDesBean> sleepDesList = new ArrayList<SleepDesBean>();
	SimpleDateFormat sdf1;

	/**
	 * Created on the thread that builds the activity, so messages posted from the loader thread or
	 * from update are handled on that thread. Message 0 rebuilds the chart; message 1 appends the
	 * data from the last server page.
	 */
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				if (showDate == SHOW_DATE) {
					init(1);// 24小时为第二个视图
				} else {
					init(0);
				}
			} else if (msg.what == 1) {
				int startIndex = msg.getData().getInt("startIndex");
				// In day mode only the new rows are added. In month mode the averages were
				// regrouped and may have shifted, so the series is cleared and every month is
				// plotted again from index 0.
				if (showDate == SHOW_MONTH) {
					showMonth(renderer, historyMonthData, startIndex);
				} else {
					startIndex = 0;
					series.clear();
					showYear(renderer, historyYearData, startIndex);
				}
			}
		}
	};

	Map<String, SleepBean> sleepMap;
	Thread getHistoryDataThread = new Thread() {
		@Override
		public void run() {
			// Both DB reads happen before the single message 0, so historyMonthData,
			// historyYearData and sleepMap are filled before the first chart is built.
			getHistoryData(getHistoryDataFromDB());
			sleepMap = userDAO.selectDailyStepHistoryByDate(date, Constants.userBean.getUser().getWristletUUID());
			uiHandler.sendEmptyMessage(0);
		}
	};
}
