/*
 * Feeds a vertical RecyclerView whose position 0 is one header holding four horizontal filter
 * strips and whose later positions are video cards drawn from vodList. The constructor makes the
 * empty header frame, and loadSections fills it, wiring each FilterGroup to its own
 * MultiTypeAdapter, binder, CenterLayoutManager and RecyclerView. All of these are kept in fields
 * that scrollToPositions reuses, so loadSections must run before scrollToPositions. Card rows are
 * offset by one for the header, a card click reads its bound item back from the view tag, and the
 * nested GridLayoutManager lets the header span a full three-column row.
 */
package cn.dorrivio.vod.ui.screen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.vod.common.listener.ItemListener;
import app.vod.common.listener.OnItemClickListener;
import app.vod.common.screen.filter.FilterGroup;
import app.vod.common.screen.filter.FilterItem;
import app.vod.common.screen.filter.FilterItemBinder;

import cn.dorrivio.vod.R;
import cn.dorrivio.vod.bean.VodBean;
import cn.dorrivio.vod.card.CenterLayoutManager;
import cn.dorrivio.vod.ui.home.Vod;
import cn.dorrivio.vod.ui.play.PlayActivity;

import com.blankj.utilcode.util.ColorUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import me.drakeet.multitype.MultiTypeAdapter;

import org.litepal.LitePalApplication;

public class MainRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_CONTENT = 1;
    public static final int TYPE_FOOTER = 3;
    public Activity activity;
    public RecyclerView recyclerView;
    /**
     * Created once in the constructor and reused for every header binding; loadSections swaps its
     * child rather than replacing it, so the header holder keeps pointing at the same view.
     */
    public FrameLayout headerContainer;
    /**
     * Read on each bind; the setter does not notify, so a change reaches only rows bound
     * afterwards.
     */
    public boolean placeholderEnabled = false;

    /**
     * May be null, in which case the list shows only the header.
     */
    public List<VodBean> vodList;
    public ItemListener listener;

    /**
     * Four parallel sets, one per filter strip; each set is built together by loadSections and
     * stays null until it runs.
     */
    public MultiTypeAdapter firstAdapter, secondAdapter, thirdAdapter, fourthAdapter;
    public FilterItemBinder firstBinder, secondBinder, thirdBinder, fourthBinder;
    public CenterLayoutManager firstLayoutManager, secondLayoutManager, thirdLayoutManager, fourthLayoutManager;
    public RecyclerView firstRecycler, secondRecycler, thirdRecycler, fourthRecycler;
    public FilterGroup firstSection, secondSection, thirdSection, fourthSection;

    public MainRecyclerViewAdapter(Activity activity, RecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        createHeader();
    }

    private void createHeader() {
        headerContainer = new FrameLayout(activity);
        headerContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void loadSections(FilterGroup firstSection,
                             FilterGroup secondSection,
                             FilterGroup thirdSection,
                             FilterGroup fourthSection) {

        this.firstSection = firstSection;
        this.secondSection = secondSection;
        this.thirdSection = thirdSection;
        this.fourthSection = fourthSection;

        // Sections are stored before this guard, so they are kept even when there is no header
        // frame to inflate into.
        if (headerContainer == null) return;

        // Clearing first lets loadSections run again with new groups without stacking a second
        // copy of the strips in the header.
        headerContainer.removeAllViews();
        View container = View.inflate(LitePalApplication.getContext(), R.layout.layout_recycler_container, null);

        firstRecycler = container.findViewById(R.id.recyclerViewFirst);
        secondRecycler = container.findViewById(R.id.recyclerViewSecond);
        thirdRecycler = container.findViewById(R.id.recyclerViewThird);
        fourthRecycler = container.findViewById(R.id.recyclerViewFourth);

        // Each strip gets its own horizontal manager, because a LayoutManager can be attached to
        // only one RecyclerView at a time.
        firstLayoutManager = new CenterLayoutManager(LitePalApplication.getContext(), LinearLayoutManager.HORIZONTAL, false);
        secondLayoutManager = new CenterLayoutManager(LitePalApplication.getContext(), LinearLayoutManager.HORIZONTAL, false);
        thirdLayoutManager = new CenterLayoutManager(LitePalApplication.getContext(), LinearLayoutManager.HORIZONTAL, false);
        fourthLayoutManager = new CenterLayoutManager(LitePalApplication.getContext(), LinearLayoutManager.HORIZONTAL, false);

        firstRecycler.setLayoutManager(firstLayoutManager);
        secondRecycler.setLayoutManager(secondLayoutManager);
        thirdRecycler.setLayoutManager(thirdLayoutManager);
        fourthRecycler.setLayoutManager(fourthLayoutManager);

        // 第一组
        firstAdapter = new MultiTypeAdapter();
        firstBinder = new FilterItemBinder();
        firstBinder.setGroup(firstSection);
        // Looks up the tapped entry by position in the group's own list, marks it selected, and
        // redraws the whole strip so both the old and new selection repaint, then scrolls to it;
        // tapping position 4 selects getItems().get(4) and scrolls to 4.
        firstBinder.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, Object item, int position) {
                FilterItem sectionItem = firstSection.getItems().get(position);
                firstSection.setSelected(sectionItem);
                firstAdapter.notifyDataSetChanged();
                firstLayoutManager.smoothScrollToPosition(firstRecycler, new RecyclerView.State(), position);
            }
        });

        firstAdapter.register(FilterItem.class, firstBinder);
        firstAdapter.setItems(firstSection.getItems());
        // Stops this strip's scrolls from being dispatched as nested scrolls to an enclosing
        // scrolling parent.
        firstRecycler.setNestedScrollingEnabled(false);
        firstRecycler.setAdapter(firstAdapter);


        // 第二组
        secondAdapter = new MultiTypeAdapter();

        secondBinder = new FilterItemBinder();
        secondBinder.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, Object item, int position) {
                FilterItem sectionItem = secondSection.getItems().get(position);
                secondSection.setSelected(sectionItem);
                secondAdapter.notifyDataSetChanged();
                // Scrolls using the group's selected position, read just after setSelected has
                // updated it.
                secondLayoutManager.smoothScrollToPosition(secondRecycler, new RecyclerView.State(), secondSection.getSelectedPosition());
            }
        });

        // The listener captured the parameter group rather than reading the binder, so attaching
        // the group after the listener is fine.
        secondBinder.setGroup(secondSection);
        secondAdapter.register(FilterItem.class, secondBinder);
        secondAdapter.setItems(secondSection.getItems());
        secondRecycler.setNestedScrollingEnabled(false);
        secondRecycler.setAdapter(secondAdapter);

        // 第三组
        thirdAdapter = new MultiTypeAdapter();

        thirdBinder = new FilterItemBinder();
        thirdBinder.setGroup(thirdSection);
        thirdBinder.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, Object item, int position) {
                FilterItem sectionItem = thirdSection.getItems().get(position);
                thirdSection.setSelected(sectionItem);
                thirdAdapter.notifyDataSetChanged();
                thirdLayoutManager.smoothScrollToPosition(thirdRecycler, new RecyclerView.State(), position);
            }
        });

        thirdAdapter.register(FilterItem.class, thirdBinder);
        thirdAdapter.setItems(thirdSection.getItems());
        thirdRecycler.setNestedScrollingEnabled(false);
        thirdRecycler.setAdapter(thirdAdapter);

        // 第四组
        fourthAdapter = new MultiTypeAdapter();

        fourthBinder = new FilterItemBinder();
        fourthBinder.setGroup(fourthSection);
        fourthBinder.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, Object item, int position) {
                FilterItem sectionItem = fourthSection.getItems().get(position);
                fourthSection.setSelected(sectionItem);
                fourthAdapter.notifyDataSetChanged();
                fourthLayoutManager.smoothScrollToPosition(fourthRecycler, new RecyclerView.State(), position);
            }
        });

        fourthAdapter.register(FilterItem.class, fourthBinder);
        fourthAdapter.setItems(fourthSection.getItems());
        fourthRecycler.setNestedScrollingEnabled(false);
        fourthRecycler.setAdapter(fourthAdapter);


        // Once all four adapters are attached, each strip scrolls to its group's current selection
        // so a preselected entry that starts off screen is brought into view.
        firstLayoutManager.smoothScrollToPosition(firstRecycler, new RecyclerView.State(), firstSection.getSelectedPosition());
        secondLayoutManager.smoothScrollToPosition(secondRecycler, new RecyclerView.State(), secondSection.getSelectedPosition());
        thirdLayoutManager.smoothScrollToPosition(thirdRecycler, new RecyclerView.State(), thirdSection.getSelectedPosition());
        fourthLayoutManager.smoothScrollToPosition(fourthRecycler, new RecyclerView.State(), fourthSection.getSelectedPosition());

        // Rebinds every strip so the binders draw the selection state held in their groups.
        firstAdapter.notifyDataSetChanged();
        secondAdapter.notifyDataSetChanged();
        thirdAdapter.notifyDataSetChanged();
        fourthAdapter.notifyDataSetChanged();


        // The filled container becomes the only child of the header frame, which the position-0
        // holder already wraps.
        headerContainer.addView(container);
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list reference and rebinds every row, header included; passing null leaves only
     * the header.
     */
    public void setVodList(List<VodBean> vodList) {
        this.vodList = vodList;
        notifyDataSetChanged();
    }

    public void setPlaceholderEnabled(boolean enabled) {
        this.placeholderEnabled = enabled;
    }

    /**
     * Scrolls each strip to its group's selected position and redraws it; the managers and
     * recyclers are set only by loadSections, so calling this earlier throws NullPointerException.
     */
    public void scrollToPositions() {
        firstLayoutManager.smoothScrollToPosition(firstRecycler, new RecyclerView.State(), firstSection.getSelectedPosition());
        firstAdapter.notifyDataSetChanged();

        secondLayoutManager.smoothScrollToPosition(secondRecycler, new RecyclerView.State(), secondSection.getSelectedPosition());
        secondAdapter.notifyDataSetChanged();

        thirdLayoutManager.smoothScrollToPosition(thirdRecycler, new RecyclerView.State(), thirdSection.getSelectedPosition());
        thirdAdapter.notifyDataSetChanged();

        fourthLayoutManager.smoothScrollToPosition(fourthRecycler, new RecyclerView.State(), fourthSection.getSelectedPosition());
        fourthAdapter.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every header holder wraps the same long-lived headerContainer, so the strips and their
        // scroll state survive rebinding.
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(headerContainer);
        }
        return new VodViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_home_vod_item, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header; every other position is a card.
        if (position == 0) return TYPE_HEADER;
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // One slot for the header plus one per video: a null list gives 1, and a list of 10 gives
        // 11.
        return vodList == null ? 1 : vodList.size() + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The header's content is managed by loadSections, so there is nothing to bind here.
        if (position == 0) return;
        VodViewHolder holder = (VodViewHolder) viewHolder;
        // Card at adapter position p shows vodList item p-1, so position 1 shows the first video.
        VodBean vod = vodList.get(position - 1);
        // The bound item is stored on the view for onClick, and the adapter itself serves as the
        // shared click listener for every card.
        holder.itemView.setTag(R.id.tag, vod);
        holder.itemView.setOnClickListener(this);

        holder.titleView.setText(vod.getVodName());
        holder.yearView.setText(vod.getVodYear());
        // The subtitle is hidden when null or empty and made visible otherwise; setting VISIBLE
        // explicitly matters because a recycled holder may still be GONE from a previous row.
        if (vod.getVodSubtitle() == null) {
            holder.subtitleView.setVisibility(View.GONE);
        } else {
            if (vod.getVodSubtitle().isEmpty()) {
                holder.subtitleView.setVisibility(View.GONE);
            } else {
                holder.subtitleView.setVisibility(View.VISIBLE);
                holder.subtitleView.setText(vod.getVodSubtitle());
            }
        }

        // For the type name matching this literal, the score is shown in bold; every other type
        // shows its remarks in normal weight. Both branches set boldness and color explicitly so a
        // recycled holder does not keep the other branch's style.
        if (vod.getType().getTypeName().equals("电影")) {
            holder.scoreView.getPaint().setFakeBoldText(true);
            holder.scoreView.setText(vod.getVodScore());
            holder.scoreView.setTextColor(ColorUtils.getColor(R.color.color_ADABAB));
        } else {
            holder.scoreView.getPaint().setFakeBoldText(false);
            holder.scoreView.setTextColor(ColorUtils.getColor(R.color.color_ADABAB));
            holder.scoreView.setText(vod.getVodRemarks());
        }
        String poster = vod.getVodPic();
        // Without a poster, or while placeholders are enabled, only the default image is shown
        if (TextUtils.isEmpty(poster)) {
            holder.posterView.setImageResource(R.drawable.ic_no_thumb);
        } else if (placeholderEnabled) {
            holder.posterView.setImageResource(R.drawable.ic_no_thumb);
        } else {
            // CenterCrop runs before rounding, so the corners are cut on the already cropped
            // bitmap, with radius 15 and margin 12 applied to all four corners.
            MultiTransformation<Bitmap> roundedCenterCrop = new MultiTransformation<>(
                    new CenterCrop(), new RoundedCornersTransformation(15,
                    12, RoundedCornersTransformation.CornerType.ALL)
            );
            // Caches both the source and the transformed image on disk; thumbnail(1.0f) requests a
            // full-size thumbnail of the same load, and dontAnimate shows the result without a
            // crossfade.
            Glide.with(holder.itemView.getContext())
                    .load(poster)
                    .thumbnail(1.0f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(RequestOptions.bitmapTransform(roundedCenterCrop))
                    .dontAnimate()
                    .into(holder.posterView);
        }
    }

    @Override
    public void onClick(View v) {
        // Reads the item stored in onBindViewHolder; only an object that is a Vod starts playback,
        // and anything else, including no tag, is ignored.
        Object object = v.getTag(R.id.tag);
        if (object == null) return;
        if (object instanceof Vod) {
            PlayActivity.start((Vod) object);
        }
    }

    /**
     * Plain wrapper for the shared header frame; it holds no view references because the header is
     * bound by loadSections instead.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Three-column grid in which position 0 spans all three columns so the header fills a row,
     * while each card takes one column; positions 1 to 3 share the row under the header.
     */
    public static class GridLayoutManager extends androidx.recyclerview.widget.GridLayoutManager {

        public GridLayoutManager(Context context) {
            super(context, 3);
            setSpanSizeLookup(new SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return position == 0 ? 3 : 1;
                }
            });
        }
    }

    public static class VodViewHolder extends RecyclerView.ViewHolder {
        @NonNull
        public TextView yearView;
        @NonNull
        public TextView scoreView;
        @NonNull
        public TextView titleView;
        @NonNull
        public TextView subtitleView;
        @NonNull
        public ImageView posterView;

        /**
         * Looks up the card's views once per holder so that binding does not search the view tree
         * for every row.
         */
        public VodViewHolder(View itemView) {
            super(itemView);
            yearView = itemView.findViewById(R.id.yearView);
            scoreView = itemView.findViewById(R.id.scoreView);
            titleView = itemView.findViewById(R.id.titleView);
            subtitleView = itemView.findViewById(R.id.subtitleView);
            posterView = itemView.findViewById(R.id.vodImage);
        }
    }
}
