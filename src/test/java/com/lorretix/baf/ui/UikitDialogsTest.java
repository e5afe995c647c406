/*
 * Exercises three UI kit pieces in one test, each built on the same activity. The first is the
 * date picker dialog: its three wheels and its listener, kept within a min and max date. The
 * second is the action sheet's item and cancel clicks. The third is the section indexer's grouping
 * of city names.
 */
package com.lorretix.baf.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.design.dialog.BAFDActionSheet;
import com.lorretix.baf.design.dialog.BAFDPickerDialog;
import com.lorretix.baf.design.picker.impl.date.wheel.DayWheelView;
import com.lorretix.baf.design.picker.impl.date.wheel.MonthWheelView;
import com.lorretix.baf.design.picker.impl.date.wheel.YearWheelView;
import com.lorretix.baf.design.picker.internal.BasePickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.index.IndexItem;
import app.index.SectionIndexer;
import app.picker.DatePickerAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UikitDialogsTest {
    @Test
    public void datePickerDialogReportsThePickedDateWithinItsBounds() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> picked = new ArrayList<>();
        DatePickerAdapter adapter = new DatePickerAdapter();
        // Months here count from 1. With the maximum at 2024-6-15, choosing year 2024 leaves
        // months 1 to 6 (six items), and choosing month 6 leaves days 1 to 15.
        adapter.setMinDate(2020, 3, 10);
        adapter.setMaxDate(2024, 6, 15);
        adapter.setSelectedDate(2022, 5, 20);
        // Each report records year-month-day and whether a Date object came along; only the last
        // report is checked.
        adapter.setDateListener((year, month, day, date) -> picked.add(year + "-" + month + "-" + day + " " + (date != null)));
        BAFDPickerDialog dialog = new BAFDPickerDialog(activity).setTitleText("生日").setAdapter(adapter);
        dialog.show();
        BasePickerView picker = dialog.findViewById(R.id.picker);
        // The picker holds exactly three wheels, in year, month, day order, which the casts below
        // rely on.
        assertEquals(3, picker.getChildCount());
        YearWheelView years = (YearWheelView) picker.getChildAt(0);
        MonthWheelView months = (MonthWheelView) picker.getChildAt(1);
        DayWheelView days = (DayWheelView) picker.getChildAt(2);
        assertEquals(2022, years.getSelectedYear());

        years.setSelectedYear(2024);
        assertEquals(6, months.getData().size());
        months.setSelectedMonth(6);
        assertEquals(15, days.getData().size());
        // The selected day was 20, past the day-15 bound in June 2024, yet the last report gives
        // 15 with a non-null date.
        assertEquals("2024-6-15 true", picked.get(picked.size() - 1));

        List<String> clicks = new ArrayList<>();
        BAFDActionSheet sheet = new BAFDActionSheet(activity).setNegativeButton("取消", 0, v -> clicks.add("cancel"))
                .addFunctionItem("拍照", 7, v -> clicks.add("camera"));
        sheet.show();
        // The item was added with id 7, so that same number finds its view in the sheet.
        sheet.findViewById(7).performClick();
        TextView negative = sheet.findViewById(R.id.tv_negative);
        assertEquals(View.VISIBLE, negative.getVisibility());
        negative.performClick();
        // The order of clicks is checked: the item's callback first, then cancel.
        assertEquals(List.of("camera", "cancel"), clicks);

        IndexItem pinned = new IndexItem("上海");
        pinned.isPinned = true;
        List<IndexItem> cities = new ArrayList<>(List.of(new IndexItem("成都"), new IndexItem("北京"), pinned, new IndexItem("安徽")));
        // Four cities give four sections. Pinned 上海 goes only under ☆, with no S section, and the
        // others sort by initial letter: 安徽 A, 北京 B, 成都 C.
        assertEquals(List.of("☆", "A", "B", "C"), new SectionIndexer().buildSections(cities));
    }
}
