/*
 * Launches whatever activity the app's launch intent names under Robolectric, then takes the
 * RecyclerView and MainRecyclerViewAdapter from its content view. The tests drive the adapter
 * through its public methods and package-visible fields. The main looper is paused, so after each
 * change idle() advances the clock to let layouts, posted tasks and smooth scrolls run before
 * anything is asserted. Test data is written as lenient JSON and parsed with the same GsonUtils
 * the app uses, so the beans are filled just as they are from the asset. Adapter position 0 is the
 * header, and the videos start at 1.
 */
package cn.dorrivio.vod.ui.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.vod.common.listener.ItemListener;
import app.vod.common.screen.filter.FilterGroup;

import cn.dorrivio.vod.R;
import cn.dorrivio.vod.bean.VodBean;
import cn.dorrivio.vod.ui.play.PlayActivity;

import com.blankj.utilcode.util.GsonUtils;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class MainRecyclerViewAdapterTest {
    private Activity activity;
    private RecyclerView recyclerView;
    private MainRecyclerViewAdapter adapter;

    @Before
    public void startLauncher() throws Exception {
        // Resolves the manifest's launcher activity, so the test also checks that ScreenActivity
        // is the entry point. If no launcher is declared, this is null and the next line throws.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("cn.dorrivio.vod");
        // setup() runs create, start and resume and makes the window visible, so the views are
        // attached and can lay out.
        activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // ScreenActivity sets the RecyclerView as its content view, so it is the only child of the
        // content frame.
        recyclerView = (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        adapter = (MainRecyclerViewAdapter) recyclerView.getAdapter();
        // Lets the data loaded in onCreate lay out before any test looks at rows or cells.
        idle();
    }

    private static void idle() {
        // With the paused looper, posted work runs only as the fake clock advances; three seconds
        // gives smooth scrolls and delayed posts time to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** A group of 20 items, prefix0 to prefix19, with the given one selected (-1: none). */
    private static FilterGroup group(String prefix, int selected) {
        // Gson's fromJson reads leniently, so unquoted keys and single quotes are accepted. For
        // example, prefix "a" yields {items:[{name:'a0'},{name:'a1'},…,{name:'a19'}]}.
        StringBuilder json = new StringBuilder("{items:[");
        for (int i = 0; i < 20; i++) {
            json.append(i == 0 ? "" : ",").append("{name:'").append(prefix).append(i).append("'}");
        }
        FilterGroup group = GsonUtils.fromJson(json.append("]}").toString(), FilterGroup.class);
        // The selection is taken from the parsed list itself, because getSelectedPosition finds it
        // by identity. -1 leaves it null, which reads as position 0.
        group.setSelected(selected < 0 ? null : group.getItems().get(selected));
        return group;
    }

    private void setVods(String... vods) {
        // getListType gives a List<VodBean> type, so each element becomes a VodBean rather than a
        // map.
        adapter.setVodList(GsonUtils.fromJson("[" + String.join(",", vods) + "]", GsonUtils.getListType(VodBean.class)));
        idle();
    }

    private RecyclerView[] rows() {
        // The order matches the argument order of loadSections, so the group passed i-th is shown
        // in rows()[i].
        return new RecyclerView[]{adapter.firstRecycler, adapter.secondRecycler, adapter.thirdRecycler, adapter.fourthRecycler};
    }

    private static View item(RecyclerView row, int position) {
        // findViewByPosition gives null for a position that is not currently laid out, so callers
        // rely on the row having that item in view.
        return row.getLayoutManager().findViewByPosition(position);
    }

    private static int lastFullyShown(RecyclerView row) {
        // Gives -1 when no item is fully visible.
        return ((LinearLayoutManager) row.getLayoutManager()).findLastCompletelyVisibleItemPosition();
    }

    private MainRecyclerViewAdapter.VodViewHolder cell(int position) {
        // The header holds position 0, so cell(1) is the first video.
        return (MainRecyclerViewAdapter.VodViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void launcherShowsTheDataFile() {
        assertTrue(activity instanceof ScreenActivity);
        // The header container is the grid's first child, at position 0.
        assertSame(adapter.headerContainer, recyclerView.getChildAt(0));
        // The first item of each of the four groups in screen.json, in row order.
        String[] firstNames = {"全部", "全部地区", "全部年份", "最新"};
        for (int i = 0; i < 4; i++) {
            assertEquals(firstNames[i], ((TextView) item(rows()[i], 0)).getText().toString());
        }
        // The header plus six videos from screen.json: 1 + 6 = 7.
        assertEquals(7, adapter.getItemCount());
        assertEquals("8.6", cell(1).scoreView.getText().toString());
    }

    @Test
    public void loadSectionsReplacesTheRowsAndScrollsToTheSelection() {
        // Loading twice checks replacement: afterwards the header holds one child, not two, and
        // every row shows the second set.
        adapter.loadSections(group("x", -1), group("y", -1), group("z", -1), group("w", -1));
        adapter.loadSections(group("a", 19), group("b", 19), group("c", 19), group("d", 19));
        idle();
        assertEquals(1, adapter.headerContainer.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertEquals("abcd".charAt(i) + "19", ((TextView) item(rows()[i], 19)).getText().toString());
            // Item 19 is the last, so once the row has scrolled to the selection it is the last
            // fully visible one.
            assertEquals(19, lastFullyShown(rows()[i]));
        }
    }

    @Test
    public void tapSelectsTheItemAndCentresIt() {
        for (RecyclerView row : rows()) {
            // Each tap must move the highlight: the tapped item becomes selected, and item 0 must
            // not stay selected.
            item(row, 1).performClick();
            idle();
            assertTrue(item(row, 1).isSelected());
            assertFalse(item(row, 0).isSelected());
        }
        // Kept so the test can check that a tap updates the model, not just the view.
        FilterGroup group = group("a", -1);
        adapter.loadSections(group, group("b", -1), group("c", -1), group("d", -1));
        idle();
        RecyclerView row = adapter.firstRecycler;
        // Position 9 must already be laid out from the first layout for item() to find it.
        item(row, 9).performClick();
        idle();
        assertEquals(9, group.getSelectedPosition());
        View selected = item(row, 9);
        assertTrue(selected.isSelected());
        // The tapped item's centre must end within one pixel of the row's centre. Both sides halve
        // with integer division, which allows that pixel.
        assertTrue(Math.abs((selected.getLeft() + selected.getRight()) / 2 - row.getWidth() / 2) <= 1);
    }

    @Test
    public void scrollToPositionsBringsTheSelectionsBack() {
        FilterGroup[] groups = {group("a", -1), group("b", -1), group("c", -1), group("d", -1)};
        adapter.loadSections(groups[0], groups[1], groups[2], groups[3]);
        idle();
        for (FilterGroup g : groups) {
            // Selections are changed on the model with no adapter notification, so
            // scrollToPositions has to read each group's current selection to reach 19.
            g.setSelected(g.getItems().get(19));
        }
        adapter.scrollToPositions();
        idle();
        for (RecyclerView row : rows()) {
            assertEquals(19, lastFullyShown(row));
            assertTrue(item(row, 19).isSelected());
        }
    }

    @Test
    public void gridHasTheHeaderOverThreeColumns() {
        // Two videos give 2 + 1 header = 3 items.
        setVods("{type:{typeName:'电影'}}", "{type:{typeName:'电影'}}");
        assertEquals(3, adapter.getItemCount());
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        assertEquals(3, layoutManager.getSpanCount());
        // The header spans all three columns, and a video cell spans one.
        assertEquals(3, layoutManager.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, layoutManager.getSpanSizeLookup().getSpanSize(1));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rowsShowScoreOrRemarksAndOnlyASetSubtitle() {
        // Both entries carry a score and remarks. Yet the movie shows its score in bold and the
        // series shows its remarks in plain text, so the choice rests on some other field, not on
        // which value is set. An empty subtitle hides the view, just as a missing one does.
        String movie = "{vodName:'片名',vodYear:'2026',vodScore:'8.6',vodRemarks:'HD',vodSubtitle:'',type:{typeName:'电影'}}";
        String series = "{vodScore:'7.9',vodRemarks:'更新至12集',vodSubtitle:'第一季',type:{typeName:'电视剧'}}";
        setVods(movie, series, "{type:{typeName:'动漫'}}");
        assertEquals("片名", cell(1).titleView.getText().toString());
        assertEquals("2026", cell(1).yearView.getText().toString());
        assertEquals("8.6", cell(1).scoreView.getText().toString());
        assertTrue(cell(1).scoreView.getPaint().isFakeBoldText());
        assertEquals(View.GONE, cell(1).subtitleView.getVisibility());
        assertEquals("更新至12集", cell(2).scoreView.getText().toString());
        assertFalse(cell(2).scoreView.getPaint().isFakeBoldText());
        assertEquals(View.VISIBLE, cell(2).subtitleView.getVisibility());
        assertEquals("第一季", cell(2).subtitleView.getText().toString());
        assertEquals(View.GONE, cell(3).subtitleView.getVisibility());

        // Swapping the order rebinds the same holders with the other data. This checks that an
        // absent name clears the old text and that bold is turned off again.
        setVods(series, movie);
        assertEquals("", cell(1).titleView.getText().toString());
        assertFalse(cell(1).scoreView.getPaint().isFakeBoldText());
    }

    @Test
    public void posterIsLoadedUnlessEmptyOrPlaceholdersAreOn() throws Exception {
        // The path is relative to the working directory, so the test must run from the module
        // root.
        String poster = new File("src/main/res/drawable/ic_no_thumb.png").getAbsolutePath();
        setVods("{vodPic:'" + poster + "',type:{typeName:'电影'}}", "{vodPic:'',type:{typeName:'电影'}}");
        // An empty vodPic shows the ic_no_thumb resource at once; getCreatedFromResId reports
        // which resource a drawable came from.
        assertEquals(R.drawable.ic_no_thumb, shadowOf(cell(2).posterView.getDrawable()).getCreatedFromResId());
        // The file poster arrives asynchronously. This polls up to 100 times 50 ms, about 5 s of
        // real time, and idles the looper each time so the result is delivered.
        for (int i = 0; i < 100 && cell(1).posterView.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(cell(1).posterView.getDrawable() instanceof BitmapDrawable);
        // -1 means the drawable was not made from a resource, so it came from the file.
        assertEquals(-1, shadowOf(cell(1).posterView.getDrawable()).getCreatedFromResId());

        // With placeholders on, even a valid path shows ic_no_thumb; notifyItemChanged rebinds
        // cell 1 so the flag takes effect.
        adapter.setPlaceholderEnabled(true);
        adapter.notifyItemChanged(1);
        idle();
        assertEquals(R.drawable.ic_no_thumb, shadowOf(cell(1).posterView.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void clickOnAVideoPlaysIt() {
        ItemListener listener = new ItemListener() {
        };
        adapter.setListener(listener);
        assertSame(listener, adapter.listener);
        setVods("{vodPlayUrl:'https://example.com/v.mp4',type:{typeName:'电影'}}");
        View plain = new View(activity);
        // A view without a tag, and then one whose R.id.tag holds a String, must both be ignored,
        // so no activity is started.
        adapter.onClick(plain);
        plain.setTag(R.id.tag, "not a video");
        adapter.onClick(plain);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A real cell click must start PlayActivity. The start is recorded on the application,
        // which is the context PlayActivity.start uses.
        cell(1).itemView.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());
        // Building PlayActivity from the recorded Intent runs onCreate, and the shadow VideoView
        // exposes the path it was given without playing anything.
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
        VideoView videoView = (VideoView) ((ViewGroup) play.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.com/v.mp4", shadowOf(videoView).getVideoPath());
    }
}
