/*
 * Draws a sleep chart: a light-blue rounded background, then red marks, including one vertical bar
 * per SleepBean whose height scales with its count. setSleepData stores the list and schedules a
 * redraw that onDraw then paints.
 */
package com.dalsatro.smart.wristband.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalsatro.bean.SleepBean;
import com.dalsatro.smart.wristband.ll.R;

import java.util.List;

public class SleepView extends ImageView {
	List<SleepBean> sleepList;
	public SleepView(Context context) {
		super(context);
	}

	public SleepView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SleepView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	Paint p = new Paint();

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		p.setColor(getResources().getColor(R.color.light_blue));
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		RectF rect = new RectF(0, 0, width, canvas.getHeight());
		canvas.drawRoundRect(rect, 5, 5, p);
		p.setColor(Color.RED);
		canvas.drawText("aasdfsfsd", 50, 50, p);
		canvas.drawLine(1, 100, 1, height, p);

		if (sleepList != null) {
			int averageT = width / 24 / 60;
			// Pixels per count unit, by integer division: a 400-pixel-tall canvas gives 2, so a
			// count of 30 draws a 60-pixel bar; below 200 pixels it is 0 and every bar is empty.
			int count = height / 200;
			for(int i = 0 ; i < sleepList.size() ; i++) {
				SleepBean bean = sleepList.get(i);
				// one pixel column per entry
				int time = i + 1;
				int y = bean.getCount()*count;
				canvas.drawLine(time, height-y, time, height, p);
			}
		}
	}

	public void setSleepData(List<SleepBean> list) {
		sleepList = list;
		// postInvalidate queues the redraw, so callers off the UI thread may use this.
		postInvalidate();
	}
}
