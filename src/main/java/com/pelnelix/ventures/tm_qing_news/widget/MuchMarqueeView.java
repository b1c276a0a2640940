/*
 * Draws one title at a time from a list of Information items as text that scrolls horizontally in
 * a custom onDraw, and moves to the next title whenever the scroll position wraps. startScroll
 * loads the current title through setViewText and init, which measure the text and set the scroll
 * range, then each onDraw advances step and invalidates itself to keep scrolling. A click reports
 * the index of the title on screen to the registered listener.
 */
package com.pelnelix.ventures.tm_qing_news.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import java.util.ArrayList;
import java.util.List;

public class MuchMarqueeView extends AppCompatTextView {
    private float textLength = 0f;//文本长度
    private float viewWidth = 0f;
    /**
     * The text is drawn at x = viewPlusTextLength - step, so each increase of step moves the text
     * left.
     */
    private float step = 0f;//文字的横坐标
    private float y = 0f; //文字的纵坐标
    private float viewPlusTextLength = 0.0f;//用于当文字移动屏幕的总长度
    private float viewPlusTwoTextLength = 0.0f;// 用于当文字移动屏幕的总长度
    public boolean isStarting = false;//是否开始滚动
    private Paint paint = null;// 画笔
    private String text = "";// 滚动显示的文本
    private float currentScrollX;//当前滚动的位置
    private float lastScrollX = 0f;// 上一帧的滚动位置
    private List<Information> informationList = new ArrayList<>();
    private WindowManager windowManager;
    /**
     * Index into informationList of the title being shown; setViewText wraps it to 0 once it
     * equals the list size.
     */
    private int marqueeIndex = 0;
    /**
     * Set only by the exact-match switch in onDraw; for 200 ms afterwards the wrap check there
     * does not advance the index again.
     */
    private long switchSecondTime = 0;
    private OnMarqueeItemListener marqueeItemListener;


    public void setWindowManager(WindowManager windowManager) {
        this.windowManager = windowManager;
    }

    /**
     * Only resets the index; a running scroll keeps showing its current text until the next
     * switch.
     */
    public void setStrings(List<Information> strings) {
        this.informationList = strings;
        marqueeIndex = 0;
    }

    public void setMarqueeItemListener(OnMarqueeItemListener marqueeItemListener) {
        this.marqueeItemListener = marqueeItemListener;
    }

    public MuchMarqueeView(Context context) {
        this(context, null);
    }

    public MuchMarqueeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MuchMarqueeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Reports whichever index is being drawn when the click arrives.
        setOnClickListener(view -> {
            if (marqueeItemListener != null) {
                marqueeItemListener.onItemListener(marqueeIndex);
            }
        });
    }


    public void startScroll() {
        // 开始滚动
        if (!isStarting) {
            try {
                // An empty list makes get(0) throw, which is printed here, and isStarting stays
                // false.
                setViewText();
                isStarting = true;
                invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void stopScroll() {
        // 停止滚动
        if (isStarting) {
            try {
                isStarting = false;
                invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setViewText() {
        if (marqueeIndex == informationList.size()) {
            marqueeIndex = 0;
        }
        // Each switch goes through setTextContent and init, so the new title is measured and step
        // is reset.
        setTextContent(informationList.get(marqueeIndex).informationTitle);
    }

    public void setTextContent(String textContent) {
        setText(textContent);
        init();
    }

    public void init() {
        try {
            paint = this.getPaint();
            try {
                if (!TextUtils.isEmpty(ServerConfig.itemTitleTextColor)) {
                    paint.setColor(Color.parseColor(ServerConfig.itemTitleTextColor));
                } else {
                    paint.setColor(Color.parseColor("#424242"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                paint.setColor(Color.parseColor("#424242"));
            }
            paint.setTextSize(UIUtils.dip2px(getContext(), 16.0F));
            text = getText().toString();
            textLength = paint.measureText(text);
            // getWidth is 0 before layout, so the display width is used when a WindowManager has
            // been set.
            viewWidth = getWidth();
            if (viewWidth == 0) {
                if (windowManager != null) {
                    viewWidth = windowManager.getDefaultDisplay().getWidth();
                }
            }
            // The first title starts drawn at x = 0; later titles start at the right edge. For
            // example, with textLength 300 and viewWidth 1080, title 1 starts at x = 1380 - 300 =
            // 1080.
            if (marqueeIndex == 0) {
                step = textLength;
                viewPlusTextLength = textLength;
                viewPlusTwoTextLength = textLength * 2;
            } else {
                step = textLength;
                viewPlusTextLength = viewWidth + textLength;
                viewPlusTwoTextLength = viewWidth + textLength * 2;
            }
            // Baseline for drawText: the text size plus the top padding.
            y = getTextSize() + getPaddingTop();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onDraw(Canvas canvas) {
        try {
            lastScrollX = currentScrollX;
            canvas.drawText(text, viewPlusTextLength - step, y, paint);
            currentScrollX = viewPlusTextLength - step;
            // A jump from a negative x to x >= 0 happens only when step is reset below, so it
            // marks the end of one pass. In the example, step passes 1680, so x falls below -300,
            // then step returns to 300 and x becomes 1080.
            if (lastScrollX < 0 && currentScrollX >= 0) {
                if ((System.currentTimeMillis() - switchSecondTime) > 200) {
                    marqueeIndex++;
                    setViewText();
                }
            }
            // Exact float match: step must land precisely on twice viewPlusTextLength.
            if (step - viewPlusTextLength * 2 == 0) {
                marqueeIndex++;
                switchSecondTime = System.currentTimeMillis();
                setViewText();
            }
            // After stopScroll the text is still drawn, but step no longer advances and no further
            // frame is requested.
            if (!isStarting) {
                return;
            }
            step += 3;// 文字移动速度
            // Resetting step to textLength puts x back at its starting position of 0 or viewWidth.
            if (step > viewPlusTwoTextLength)
                step = textLength;
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
        // Focus losses are not passed to the superclass, only gains.
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (hasWindowFocus) {
            super.onWindowFocusChanged(hasWindowFocus);
        }
    }

    /**
     * The view reports itself as focused at all times, whatever its real focus state.
     */
    @Override
    public boolean isFocused() {
        return true;
    }

    public interface OnMarqueeItemListener {
        void onItemListener(int position);
    }

}
