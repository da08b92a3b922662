/*
 * Keeps a wheel's scroll position as a pixel offset, maps it to the nearest item index and reports
 * index changes to a listener. scrollBy and scrollToItem change the offset at once, clamped to the
 * item range unless the wheel's a is true, and both end in notifySelectionChanged.
 * snapToNearestItem instead starts a 400 ms Scroller animation to the closest item boundary. The
 * listener is a WheelChangeHandler whose kind picks the date, hour or minute wheel of an
 * AgencyTimeEditingDialog, and selecting a date or hour rebuilds the dependent wheels' entries.
 */
package app.wheelpicker;

import android.content.Context;
import android.view.VelocityTracker;
import android.widget.Scroller;

import androidx.core.content.f_2;

import com.blankj.utilcode.util.CollectionUtils;
import com.cncoderx.wheelview.WheelView;
import com.galtavo.transaient.databinding.DialogAgencyTimeEditingBinding;
import com.galtavo.transaient.ui.noteV2.dialog.AgencyTimeEditingDialog;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import unnamed.StringHelper;
import timepicker.DateItem;
import timepicker.HourItem;
import timepicker.MinuteItem;
import timepicker.WheelChangeHandler;

public final class WheelScroller extends Scroller {
    public ItemChangeListener listener;
    public float lastY;
    /**
     * Pixels scrolled; an offset of i times the item height corresponds exactly to item i.
     */
    public int offset;
    /**
     * Set true when snapToNearestItem starts an animation.
     */
    public boolean snapping;
    public VelocityTracker velocityTracker;
    /**
     * Starts at -1 so the first computed index, even 0, counts as a change and notifies the
     * listener.
     */
    public int selectedIndex = -1;
    public final WheelView wheelView;

    public WheelScroller(Context context, WheelView wheel) {
        super(context);
        this.wheelView = wheel;
    }

    /**
     * Returns true only when the offset actually moved. Example: 5 items of height 40 give a max
     * offset of 160; from 150, scrollBy(30) clamps to 160 and returns true, and a second
     * scrollBy(30) stays at 160 and returns false.
     */
    public final boolean scrollBy(int distance) {
        WheelView wheelView = this.wheelView;
        int offset = this.offset;
        int newOffset = offset + distance;
        if (!wheelView.a) {
            int itemSize = wheelView.getItemSize();
            int itemHeight = wheelView.d;
            int maxOffset = (itemSize - 1) * itemHeight;
            if (newOffset < 0) {
                newOffset = 0;
            } else if (newOffset > maxOffset) {
                newOffset = maxOffset;
            }
        }
        this.offset = newOffset;
        if (newOffset != offset) {
            // Listener work runs synchronously inside the scroll call.
            notifySelectionChanged();
            return true;
        }
        return false;
    }

    /**
     * Rounds the offset to the nearest item, halves going away from zero, then wraps into
     * 0..itemSize-1. Example with height 40 and 5 items: offset 70 gives (20+70)/40 = 2; offset
     * -70 gives (-70-20)/40 = -2, which wraps to 3. Returns -1 when there are no items.
     */
    public final int getCurrentItem() {
        WheelView wheelView = this.wheelView;
        int itemHeight = wheelView.d;
        int itemSize = wheelView.getItemSize();
        if (itemSize == 0) {
            return -1;
        }
        int halfItemHeight = itemHeight / 2;
        int index = this.offset;
        int currentItem = index < 0
                ? (index - halfItemHeight) / itemHeight
                : (halfItemHeight + index) / itemHeight;
        return (currentItem %= itemSize) < 0 ? currentItem + itemSize : currentItem;
    }

    /**
     * In Java the remainder keeps the sign of offset, so positive and negative offsets take
     * separate branches, and an already aligned offset starts nothing. Example with height 40:
     * offset 95 has remainder 15 and scrolls -15 to 80; offset 110 has remainder 30 and scrolls
     * +10 to 120; offset -110 has remainder -30 and scrolls -10 to -120. An exact half rounds away
     * from zero, as getCurrentItem does.
     */
    public final void snapToNearestItem() {
        WheelView wheelView = this.wheelView;
        int itemHeight = wheelView.d;
        int offset = this.offset;
        int remainder = offset % itemHeight;
        int duration = 400;
        if (remainder > 0 && remainder < itemHeight / 2) {
            this.snapping = true;
            // Scroller's startScroll takes start x, start y, dx, dy and duration; only y carries
            // the offset.
            startScroll(0, offset, 0, -remainder, duration);
            wheelView.invalidate();
            return;
        }
        if (remainder >= itemHeight / 2) {
            this.snapping = true;
            startScroll(0, offset, 0, itemHeight - remainder, duration);
            wheelView.invalidate();
            return;
        }
        if (remainder < 0 && remainder > -itemHeight / 2) {
            this.snapping = true;
            startScroll(0, offset, 0, -remainder, duration);
            wheelView.invalidate();
        } else {
            int negativeHeight = -itemHeight;
            if (remainder <= negativeHeight / 2) {
                this.snapping = true;
                startScroll(0, offset, 0, negativeHeight - remainder, duration);
                wheelView.invalidate();
            }
        }
    }

    /**
     * Does nothing unless the nearest item changed. The listener must be a WheelChangeHandler,
     * since it is cast without a check; kind 0 handles the date wheel, 1 the hour wheel and any
     * other value the minute wheel, each acting on handler.target.
     */
    public final void notifySelectionChanged() {
        int oldSelectedIndex = this.selectedIndex;
        int newSelectedIndex = this.getCurrentItem();
        if (oldSelectedIndex != newSelectedIndex) {
            this.selectedIndex = newSelectedIndex;
            ItemChangeListener l = this.listener;
            if (l != null) {
                WheelChangeHandler handler = (WheelChangeHandler) l;
                int kind = handler.kind;
                AgencyTimeEditingDialog dialog = handler.target;
                switch (kind) {
                    case 0: {
                        int DEFAULT_INDEX = AgencyTimeEditingDialog.DEFAULT_INDEX;
                        Intrinsics.checkNotNullParameter(dialog, "this$0");
                        ArrayList<DateItem> dateList = dialog.dates;
                        // Out-of-range indexes, including -1 for an empty wheel, skip the
                        // selection but still reach the append check below.
                        if (newSelectedIndex >= 0 && newSelectedIndex < dateList.size()) {
                            dialog.selectedDate = dateList.get(newSelectedIndex);
                            boolean isToday = dialog.isTodaySelected();
                            ArrayList<HourItem> hourList = dialog.hours;
                            // Calendar field 11 is HOUR_OF_DAY. For today the hour list starts at
                            // the current hour, e.g. at 14:xx it holds 14 through 23 with 14
                            // flagged; any other day gets 0 through 23 with 0 flagged.
                            if (isToday) {
                                int currentCalendarHour = Calendar.getInstance().get(11);
                                hourList.clear();
                                for (int i = currentCalendarHour; i < 24; i++) {
                                    String hourStr = f_2.t(new Object[]{i}, 1, "%02d", "format(...)");
                                    hourList.add(new HourItem(hourStr, i == currentCalendarHour));
                                }
                                DialogAgencyTimeEditingBinding dialogBinding = dialog.binding;
                                // binding is a lateinit property: reading it before assignment
                                // throws.
                                if (dialogBinding == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                ArrayList hourTexts = new ArrayList(CollectionUtils.collectionSizeOrDefault(hourList));
                                for (HourItem item : hourList) {
                                    hourTexts.add(item.text);
                                }
                                dialogBinding.hourWheel.setEntries(hourTexts);
                                dialog.updateMinuteOptions();
                            } else {
                                hourList.clear();
                                for (int i = 0; i < 24; i++) {
                                    String hourStr = f_2.t(new Object[]{i}, 1, "%02d", "format(...)");
                                    hourList.add(new HourItem(hourStr, i == 0));
                                }
                                DialogAgencyTimeEditingBinding dialogBinding2 = dialog.binding;
                                if (dialogBinding2 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                ArrayList hourTexts2 = new ArrayList(CollectionUtils.collectionSizeOrDefault(hourList));
                                for (HourItem item : hourList) {
                                    hourTexts2.add(item.text);
                                }
                                dialogBinding2.hourWheel.setEntries(hourTexts2);
                                dialog.updateMinuteOptions();
                            }
                        }
                        // Append 30 more days once the selection gets close to the end of the list.
                        if (newSelectedIndex >= dateList.size() - 5) {
                            // Example: with 30 dates, selecting index 25 appends entries 30
                            // through 59.
                            int oldSize = dateList.size();
                            int newLimit = dateList.size() + 30;
                            ArrayList<String> textList = new ArrayList<>();
                            for (int i = oldSize; i < newLimit; i++) {
                                Locale locale = Locale.getDefault();
                                // Each entry takes the date dialog.calendar holds, which then
                                // moves one day (field 5, DATE), so the calendar has to point at
                                // the day after the last listed date. The wheel text is the
                                // yyyy-MM-dd date followed by the weekday text for field 7,
                                // DAY_OF_WEEK.
                                String formatted = new SimpleDateFormat("yyyy-MM-dd", locale).format(dialog.calendar.getTime());
                                String dayOfWeek = AgencyTimeEditingDialog.weekdayText(dialog.calendar.get(7));
                                Intrinsics.checkNotNull(formatted);
                                dateList.add(new DateItem(formatted, dayOfWeek, false));
                                textList.add(formatted.concat(dayOfWeek));
                                dialog.calendar.add(5, 1);
                            }
                            DialogAgencyTimeEditingBinding dialogBinding3 = dialog.binding;
                            if (dialogBinding3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            WheelView dateWheel = dialogBinding3.dateWheel;
                            dateWheel.getClass();
                            if (textList.size() > 0) {
                                // The index is read before the texts are added and passed to
                                // scrollToItem afterwards.
                                int currentIndex = dateWheel.getCurrentIndex();
                                dateWheel.m.addAll(textList);
                                dateWheel.l.scrollToItem(currentIndex);
                                dateWheel.invalidate();
                            }
                        }
                        break;
                    }
                    case 1: {
                        int i = AgencyTimeEditingDialog.DEFAULT_INDEX;
                        Intrinsics.checkNotNullParameter(dialog, "this$0");
                        // Picking the current hour on today's date only calls updateMinuteOptions;
                        // picking a later hour on today resets the minutes to 00 through 59 with
                        // the first selected. On other dates this branch changes nothing but
                        // selectedHour.
                        if (newSelectedIndex >= 0) {
                            ArrayList<HourItem> hoursList = dialog.hours;
                            if (newSelectedIndex < hoursList.size()) {
                                dialog.selectedHour = hoursList.get(newSelectedIndex);
                                if (dialog.isTodaySelected()) {
                                    HourItem selHour = dialog.selectedHour;
                                    String hourVal = selHour != null ? selHour.text : null;
                                    int currHour = Calendar.getInstance().get(11);
                                    // Zero-padded, e.g. 9 becomes "09", so it can equal an hour
                                    // entry's text.
                                    String lastHourFormatted = String.format("%02d", Arrays.copyOf(new Object[]{Integer.valueOf(currHour)}, 1));
                                    Intrinsics.checkNotNullExpressionValue(lastHourFormatted, "format(...)");
                                    if (Intrinsics.areEqual(hourVal, lastHourFormatted)) {
                                        dialog.updateMinuteOptions();
                                        break;
                                    }
                                }
                                if (dialog.isTodaySelected()) {
                                    ArrayList<MinuteItem> minList = dialog.minutes;
                                    minList.clear();
                                    for (int j = 0; j < 60; j++) {
                                        String minStr = f_2.t(new Object[]{j}, 1, "%02d", "format(...)");
                                        minList.add(new MinuteItem(minStr, j == 0));
                                        if (j == 0) {
                                            // Runs right after minute 00 is added, when the list
                                            // holds only that item.
                                            MinuteItem firstMin = (MinuteItem) StringHelper.elementFromEnd(minList, 1);
                                            dialog.selectedMinute = firstMin;
                                        }
                                    }
                                    DialogAgencyTimeEditingBinding minBinding = dialog.binding;
                                    if (minBinding == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                    ArrayList minTexts = new ArrayList(CollectionUtils.collectionSizeOrDefault(minList));
                                    for (MinuteItem minItem : minList) {
                                        minTexts.add(minItem.text);
                                    }
                                    minBinding.minuteWheel.setEntries(minTexts);
                                }
                            }
                        }
                        break;
                    }
                    // Minute wheel: only records the selection when the index is in range.
                    default: {
                        int minIdx = AgencyTimeEditingDialog.DEFAULT_INDEX;
                        Intrinsics.checkNotNullParameter(dialog, "this$0");
                        if (newSelectedIndex >= 0) {
                            ArrayList<MinuteItem> minutesList = dialog.minutes;
                            if (newSelectedIndex < minutesList.size()) {
                                dialog.selectedMinute = minutesList.get(newSelectedIndex);
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Moves straight to the item without animation. Example with height 40: offset 50 and index 3
     * give delta 120 - 50 = 70. scrollBy clamps and notifies the listener, and the wheel is
     * invalidated only when the offset changed.
     */
    public final void scrollToItem(int index) {
        WheelView wheelView = this.wheelView;
        int delta = index * wheelView.d - this.offset;
        if (delta == 0) {
            return;
        }
        if (this.scrollBy(delta)) {
            wheelView.invalidate();
        }
    }
}
