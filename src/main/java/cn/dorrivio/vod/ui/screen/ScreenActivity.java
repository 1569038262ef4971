/*
 * Builds the launcher screen in code: one RecyclerView that uses the adapter's own grid layout
 * manager. It then parses the asset with Gson, hands the first four filter groups to the header
 * rows and gives the video list to the grid. All of this runs synchronously in onCreate, so the
 * data is in place before the first layout pass.
 */
package cn.dorrivio.vod.ui.screen;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import app.vod.common.screen.filter.FilterGroup;

import cn.dorrivio.vod.bean.VodBean;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ResourceUtils;

import java.util.List;

/**
 * The launcher: the filter screen, filled from assets/screen.json.
 */
public class ScreenActivity extends Activity {

    /**
     * Mirrors the top-level JSON keys groups and vods; Gson sets these fields by reflection.
     */
    static class ScreenData {
        List<FilterGroup> groups;
        List<VodBean> vods;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new MainRecyclerViewAdapter.GridLayoutManager(this));
        MainRecyclerViewAdapter adapter = new MainRecyclerViewAdapter(this, recyclerView);
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);

        ScreenData data = GsonUtils.fromJson(ResourceUtils.readAssets2String("screen.json"), ScreenData.class);
        // The file must hold at least four groups, or get throws. Groups beyond the fourth are
        // ignored, and their order decides which row each one fills.
        adapter.loadSections(data.groups.get(0), data.groups.get(1), data.groups.get(2), data.groups.get(3));
        adapter.setVodList(data.vods);
    }
}
