/*
 * Draws a vertical strip of section labels along the right edge of a ListView, plus a centred
 * bubble showing the section under the finger. Presses and drags on the strip scroll the list to
 * the first position of that section. The host must call setBounds before draw or containsPoint,
 * since that is the only place that creates indexRect. setAdapter takes the sections from an
 * adapter that implements SectionIndexer. handleTouch writes selectedSection and touchActive, and
 * draw reads selectedSection to decide whether to show the bubble.
 */
package com.zenrevo.remote.feature.project.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

public class SectionIndexOverlay {
  private float density;
    private float scaledDensity;
    private int viewWidth;
    private int viewHeight;
    private RectF indexRect;
    private float indexWidth;
    /**
     * Zero, so the strip runs the full height of the view.
     */
    private float indexPadding;
    private float bubbleGap;
    private static final int DEFAULT_PADDING = 2;
    private float sectionSpacing;
    private int maxSections = 2;
    /**
     * -1 means no section is held, and draw then skips the bubble.
     */
    private int selectedSection = -1;
    /**
     * Set only by a press inside the strip; later moves are consumed only while it is true.
     */
    private boolean touchActive = false;
    private ListView listView = null;
    private SectionIndexer sectionIndexer = null;
    private String[] sections = null;

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }

    };

    public SectionIndexOverlay(Context context, ListView listView) {
        super();

        this.density = context.getResources().getDisplayMetrics().density;
        this.scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        this.listView = listView;
        setAdapter(this.listView.getAdapter());

        // Values are given in dp and converted to pixels; at density 2 the strip is 32 px wide and
        // the bubble gap is 10 px.
        this.indexWidth = 16 * density;
        this.indexPadding = 0 * density;
        this.bubbleGap = 5 * density;
    }
    public void draw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        // Alpha 0 leaves the strip background fully transparent, so only the labels are visible.
        paint.setAlpha(0);
        paint.setAntiAlias(true);
        canvas.drawRect(indexRect, paint);

        if (sections != null && sections.length > 0) {
            if (selectedSection >= 0) {
                Paint paint2 = new Paint();
                paint2.setColor(Color.BLACK);
                paint2.setAlpha(96);
                paint2.setAntiAlias(true);
                paint2.setShadowLayer(3.0f, 0, 0, Color.argb(64, 0, 0, 0));
                Paint paint3 = new Paint();
                paint3.setColor(Color.WHITE);
                paint3.setAntiAlias(true);
                paint3.setTextSize(50 * scaledDensity);
                float width = paint3.measureText(sections[selectedSection]);
                float TextHeight = (paint3.descent() - paint3.ascent());
                // Bubble side is the text height plus the gap on each side; with 120 px text and a
                // 10 px gap it is 140 px, centred in the view.
                float square = TextHeight + bubbleGap + bubbleGap;
                float xOffset = (square - width) / 2;
                RectF bubbleRect = new RectF((viewWidth - square) / 2, (viewHeight - square) / 2, (viewWidth - square) / 2 + square, (viewHeight - square) / 2 + square);
                canvas.drawRoundRect(bubbleRect, 5 * density, 5 * density, paint2);
                // The ascent is negative, so top + gap - ascent puts the top of the glyphs one gap
                // below the bubble's top edge.
                canvas.drawText(sections[selectedSection], bubbleRect.left + xOffset - 1, bubbleRect.top + bubbleGap - paint3.ascent() + 1, paint3);
            }

            TextPaint paint4 = new TextPaint();
            paint4.setColor(Color.WHITE);
            paint4.setAlpha(153);
            paint4.setFakeBoldText(true);
            paint4.setAntiAlias(true);
            paint4.setTextSize(12 * scaledDensity);

            // Each label gets an equal slot of the strip height; for example, 1000 px with 26
            // sections gives about 38.5 px per slot.
            float sectionSpacing = (indexRect.height() - (2 * indexPadding)) / sections.length;

            // Offset that centres the text height within its slot.
            float centerSection = (sectionSpacing - (paint4.descent() - paint4.ascent())) / 2;
            for (int i = 0; i < sections.length; i++) {
                float xOffset = (indexWidth - paint4.measureText(sections[i])) / 2;
                canvas.drawText(
                        sections[i],
                        xOffset + indexRect.left,
                        indexRect.top + indexPadding + (i * sectionSpacing) + centerSection - paint4.ascent(),
                        paint4);
            }
        }
    }

    public boolean handleTouch(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
               // A drag only starts when an indexer is set and the press lands inside the strip.
               // Otherwise the list handles the touch.
               if (sectionIndexer != null && containsPoint(ev.getX(), ev.getY())) {
                    touchActive = true;

                    // Maps the press to a section, then to that section's first adapter position,
                    // and jumps the list there.
                    selectedSection = getSectionAt(ev.getY());
                   Log.i("mCurrentSection",selectedSection+"");
                    listView.smoothScrollToPosition(sectionIndexer.getPositionForSection(selectedSection));
                    listView.setSelection(sectionIndexer.getPositionForSection(selectedSection));
                    // Redraws so the bubble for the new section appears.
                    listView.invalidate();
                    return true;
                }
                return false;
            }

            case MotionEvent.ACTION_MOVE: {
                if (touchActive) {
                    // Moves outside the strip keep the drag alive but leave the section unchanged;
                    // the move is still consumed.
                    if (containsPoint(ev.getX(), ev.getY())) {
                        selectedSection = getSectionAt(ev.getY());
                        listView.smoothScrollToPosition(sectionIndexer.getPositionForSection(selectedSection));
                        listView.setSelection(sectionIndexer.getPositionForSection(selectedSection));
                    }
                    return true;
                }
                return false;
            }

            // Clearing the selection hides the bubble on the next draw; returning false still lets
            // the list see the release.
            case MotionEvent.ACTION_UP:
                if (touchActive) {
                    touchActive = false;
                    selectedSection = -1;
                }
                return false;

            default:
                return false;
        }
    }

    public void onFling() {
    }

    /**
     * The old size is ignored; the strip is rebuilt from scratch to hug the right edge of the new
     * size.
     */
    public void setBounds(int w, int h, int oldw, int oldh) {
        this.viewWidth=w;
        this.viewHeight=h;
        this.indexRect = new RectF(w - indexPadding - indexWidth, indexPadding, w - indexPadding, h
                - indexPadding);
    }

    public void release() {
    }

    public void setAdapter(Adapter adapter){
        // Any other adapter, including null, leaves the previous indexer and sections in place.
        // getSections must return a String array at runtime for the cast to succeed.
        if(adapter instanceof SectionIndexer){
            this.sectionIndexer=(SectionIndexer)adapter;
            this.sections = (String[]) sectionIndexer.getSections();
        }
    }

    public boolean containsPoint(float x,float y){
        // Only the left edge is checked for x, since the strip sits flush with the view's right
        // edge.
        if (x >= indexRect.left && y >= indexRect.top && y <= indexRect.top + indexRect.height()) {
            return true;
        }
        return false;
    }

    private int getSectionAt(float y) {
        // No sections, or a point above the strip, maps to the first section.
        if (sections == null || sections.length == 0 || y < indexRect.top + indexPadding) {
            return 0;
        } else if (y >= indexRect.top + indexRect.height() - indexPadding) {
            return sections.length - 1;
        } else {
            // Divides the offset by the slot height: with the strip at top 0, 1000 px tall and 26
            // sections, y = 500 gives 500 / 38.46, which truncates to section 13.
            return (int) ((y - indexRect.top - indexPadding) / ((indexRect.height() - (2 * indexPadding)) / sections.length));
        }
    }

    private void scheduleDelayed(long delayMis) {

        handler.removeMessages(0);
        handler.sendEmptyMessageAtTime(0, SystemClock.uptimeMillis() + delayMis);

    }
}
