/*
 * Shows one week as seven day buttons under a date-range label, with a list of the selected day's
 * recipes. monday anchors the week and selectedDay indexes into it; every click changes one of
 * them and calls showWeek, which relabels all buttons and starts a LoadRecipeTask for the chosen
 * date as yyyy-MM-dd. The task shows the progress dialog, fetches on the application's es
 * executor, then swaps the adapter's list and toggles the empty text.
 */
package com.rallevik.teacher.works;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.kids.commonframe.base.BaseActivity;
import com.kids.commonframe.base.util.ToastUtil;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.newbeans.Recipe;
import com.rallevik.teacher.newbeans.RecipeResponse;
import com.rallevik.teacher.service.WeeklyCookbookService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 每周食谱：本周周一到周日，点某一天显示当天的食谱（KJ04002），可翻到上一周、下一周。
 */
public class WeeklyCookbookActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Index 0 is Monday, matching selectedDay and DAY_IDS.
     */
    private static final String[] WEEK_NAMES = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private static final int[] DAY_IDS = {R.id.cookbook_day1, R.id.cookbook_day2, R.id.cookbook_day3,
            R.id.cookbook_day4, R.id.cookbook_day5, R.id.cookbook_day6, R.id.cookbook_day7};

    /**
     * Builds both the week label and the date sent to the server; it is called only inside
     * showWeek.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /** 本周周一 */
    private Calendar monday;
    /**
     * 0 = Monday … 6 = Sunday, counted from monday.
     */
    private int selectedDay;
    private TextView weekText;
    private TextView[] dayViews = new TextView[7];
    private TextView emptyText;
    private RecipeAdapter adapter = new RecipeAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_cookbook);
        setTitleText(true, "每周食谱");
        setTitleLeftIcon(true, R.drawable.back_btn);
        weekText = (TextView) findViewById(R.id.cookbook_week);
        emptyText = (TextView) findViewById(R.id.cookbook_empty);
        ListView listView = (ListView) findViewById(R.id.cookbook_list);
        listView.setAdapter(adapter);
        findViewById(R.id.cookbook_prev).setOnClickListener(this);
        findViewById(R.id.cookbook_next).setOnClickListener(this);
        for (int i = 0; i < 7; i++) {
            dayViews[i] = (TextView) findViewById(DAY_IDS[i]);
            dayViews[i].setOnClickListener(this);
        }
        Calendar today = Calendar.getInstance();
        // 周一为一周的第一天
        selectedDay = (today.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        monday = (Calendar) today.clone();
        // Steps back to the week's Monday and keeps the time of day, which is never shown or sent.
        monday.add(Calendar.DAY_OF_MONTH, -selectedDay);
        showWeek();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cookbook_prev) {
            // Changing the week keeps selectedDay, so the same weekday of the other week is
            // loaded.
            monday.add(Calendar.DAY_OF_MONTH, -7);
        } else if (v.getId() == R.id.cookbook_next) {
            monday.add(Calendar.DAY_OF_MONTH, 7);
        } else {
            // Any other click is one of the day buttons, and its index becomes the selection.
            for (int i = 0; i < 7; i++) {
                if (DAY_IDS[i] == v.getId()) {
                    selectedDay = i;
                }
            }
        }
        showWeek();
    }

    private void showWeek() {
        Calendar sunday = (Calendar) monday.clone();
        sunday.add(Calendar.DAY_OF_MONTH, 6);
        // Label in the form yyyy-MM-dd 至 yyyy-MM-dd, Monday through Sunday.
        weekText.setText(format.format(monday.getTime()) + " 至 " + format.format(sunday.getTime()));
        for (int i = 0; i < 7; i++) {
            Calendar day = (Calendar) monday.clone();
            day.add(Calendar.DAY_OF_MONTH, i);
            // Calendar months are 0-based, hence +1 for the M/d line under the weekday name.
            dayViews[i].setText(WEEK_NAMES[i] + "\n" + (day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.DAY_OF_MONTH));
            dayViews[i].setSelected(i == selectedDay);
        }
        Calendar day = (Calendar) monday.clone();
        day.add(Calendar.DAY_OF_MONTH, selectedDay);
        // Each call fetches again; nothing is cached between days or weeks.
        new LoadRecipeTask().executeOnExecutor(GlobleApplication.getInstance().es, format.format(day.getTime()));
    }

    private class LoadRecipeTask extends AsyncTask<String, Void, RecipeResponse> {
        @Override
        protected void onPreExecute() {
            showIProgressDialog();
        }

        @Override
        protected RecipeResponse doInBackground(String... params) {
            return WeeklyCookbookService.getRecipe(GlobleApplication.getInstance().getOrgId(), params[0]);
        }

        @Override
        protected void onPostExecute(RecipeResponse result) {
            // Dismissed before the finishing check, so the dialog closes even when the screen is
            // going away.
            dismissIProgressDialog();
            if (isFinishing()) {
                return;
            }
            List<Recipe> list = null;
            // "0000" means success, and a success without a list still ends as an empty list
            // below; otherwise the server's rspInfo is shown if present, and the generic network
            // error covers a null reply or an empty message.
            if (result != null && "0000".equals(result.getRspCode())) {
                list = result.getRecipeList();
            } else if (result != null && !TextUtils.isEmpty(result.getRspInfo())) {
                ToastUtil.show(WeeklyCookbookActivity.this, result.getRspInfo());
            } else {
                ToastUtil.show(WeeklyCookbookActivity.this, "网络连接失败");
            }
            // A failure also clears the list, so the previous day's meals do not stay on screen.
            adapter.recipes = list == null ? new ArrayList<Recipe>() : list;
            adapter.notifyDataSetChanged();
            emptyText.setVisibility(adapter.recipes.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private class RecipeAdapter extends BaseAdapter {
        /**
         * Replaced as a whole by LoadRecipeTask, never edited in place.
         */
        List<Recipe> recipes = new ArrayList<Recipe>();

        @Override
        public int getCount() {
            return recipes.size();
        }

        @Override
        public Object getItem(int position) {
            return recipes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflated once per row view and reused; the children are looked up again on every
            // call.
            if (convertView == null) {
                convertView = View.inflate(WeeklyCookbookActivity.this, R.layout.weekly_cookbook_item, null);
            }
            // The food line joins the name, two spaces, then amount and unit with no gap: 米饭, 100
            // and g give "米饭  100g".
            Recipe recipe = recipes.get(position);
            ((TextView) convertView.findViewById(R.id.cookbook_group)).setText(text(recipe.getTimeGroupName()));
            ((TextView) convertView.findViewById(R.id.cookbook_food)).setText(text(recipe.getFoodName())
                    + "  " + text(recipe.getFoodNum()) + text(recipe.getFoodUnit()));
            ((TextView) convertView.findViewById(R.id.cookbook_content)).setText(text(recipe.getFoodContent()));
            return convertView;
        }

        private String text(String s) {
            // Null fields show as empty text instead of "null" in the concatenations.
            return s == null ? "" : s;
        }
    }
}
