/*
 * Lists SongInfo items in rows that can slide open to show a checkbox for multi-select. Every
 * holder the adapter creates is kept in mSlideViewHolders, so openItemAnimation and
 * closeItemAnimation can animate all existing rows at once. mState makes later binds open or close
 * rows directly, without animation. A row tap toggles selection and reports chooseEditSong in
 * SLIDE mode, or reports playSong in NORMAL mode. The row whose id matches the current PlayStatus
 * shows a playing marker.
 */
package com.galvinix.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvinix.home.R;
import com.galvinix.home.bean.PlayStatus;
import com.galvinix.home.bean.SongInfo;
import com.galvinix.home.tool.logger.ILogger;
import com.galvinix.home.view.SlideRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class SongListSlideAdapter extends RecyclerView.Adapter {
    private ChooseSongListener mChooseSongListener;
    private List<SongInfo> mItemBeans;
    //侧滑状态
    public static final int NORMAL = 1000; //正常模式
    public static final int SLIDE = 2000; //侧滑模式
    private int mState = NORMAL;
    /**
     * Holders are added when created and not removed here, so recycled holders stay in the list
     * and get animated too.
     */
    private List<SlideViewHolder> mSlideViewHolders = new ArrayList<>();
    private PlayStatus mPlayStatus = null;

    //打开所有行的编辑模式
    public void openItemAnimation() {
        // The mode is set before the holders animate, so rows bound later also open. Every bean is
        // unchecked, including those with no row on screen.
        mState = SLIDE;
        if(mItemBeans != null) {
            for(SongInfo bean : mItemBeans) {
                bean.setChecked(false);
            }
        }
        ILogger.d("====" + mSlideViewHolders.size());
        // Each holder works on the bean from its last bind.
        for(SlideViewHolder holder : mSlideViewHolders) {
            holder.openItemAnimation();
        }
    }

    //关闭所有行的编辑框
    public void closeItemAnimation() {
        // Only beans attached to holders are unchecked on close, through each holder's
        // closeItemAnimation; other beans keep their checked flag.
        mState = NORMAL;
        for(SlideViewHolder holder : mSlideViewHolders) {
            holder.closeItemAnimation();
        }
    }

    public void setItemBeans(List<SongInfo> itemBeans) {
        mItemBeans = itemBeans;
        this.notifyDataSetChanged();
    }

    /**
     * Rebinding every row moves the playing marker to the item whose id matches.
     */
    public void setPlayStatus(PlayStatus playStatus) {
        mPlayStatus = playStatus;
        this.notifyDataSetChanged();
    }

    public SongInfo getItem(int position) {
        // No bounds or null check; setItemBeans must have supplied a list.
        return mItemBeans.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        SlideViewHolder slideViewHolder = new SlideViewHolder(LayoutInflater
                .from(viewGroup.getContext()).inflate(R.layout.item_song_list, viewGroup, false));
        // Registered so the bulk open and close can reach this row.
        mSlideViewHolders.add(slideViewHolder);
        return slideViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SlideViewHolder) holder).bind(mItemBeans.get(position), holder.getAdapterPosition());
    }

    @Override
    public int getItemCount() {
        // A null list yields an empty RecyclerView instead of failing.
        return mItemBeans == null? 0 : mItemBeans.size();
    }

    private class SlideViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private SlideRelativeLayout mSlideRelativeLayout;
        private CheckBox mCheckBox;
        private TextView mSongTv;
        private TextView mArtistTv;
        private ImageView mCurrentPlayIv;
        private SongInfo mItemBean;
        /**
         * Position recorded at bind, passed to the listener on tap.
         */
        private int mPosition;

        public SlideViewHolder(View itemView) {
            super(itemView);
            mSlideRelativeLayout = (SlideRelativeLayout) itemView.findViewById(R.id.item_root);
            mCheckBox = (CheckBox) itemView.findViewById(R.id.item_checkbox);
            mSongTv = (TextView) itemView.findViewById(R.id.item_title_tv);
            mArtistTv = (TextView) itemView.findViewById(R.id.item_artist_tv);
            mCurrentPlayIv = (ImageView) itemView.findViewById(R.id.current_playing_iv);
            itemView.setOnClickListener(this);
        }

        public void bind(SongInfo itemBean, int position) {
            mPosition = position;
            mItemBean = itemBean;
            mCheckBox.setChecked(itemBean.isChecked());
            mSongTv.setText(itemBean.getTitle());
            mArtistTv.setText(itemBean.getArtist());
            // The marker is hidden with GONE in every other case, so a recycled row does not keep
            // it from an earlier item.
            if(mPlayStatus != null  && mPlayStatus.getId() == mItemBean.getId()){
                mCurrentPlayIv.setVisibility(View.VISIBLE);
            }else{
                mCurrentPlayIv.setVisibility(View.GONE);
            }
            // Binds set the end state directly; only the bulk open and close animate.
            switch (mState) {
                case NORMAL:{
                    mCheckBox.setVisibility(View.GONE);
                    mSlideRelativeLayout.close();
                    break;
                }
                case SLIDE:{
                    mCheckBox.setVisibility(View.VISIBLE);
                    mSlideRelativeLayout.open();
                    break;
                }
            }
        }

        //打开编辑框
        public void openItemAnimation() {
            mCheckBox.setVisibility(View.VISIBLE);
            mSlideRelativeLayout.openAnimation();
            // Opening clears the selection on both the checkbox and its bean, so the two stay in
            // step.
            mCheckBox.setChecked(false);
            mItemBean.setChecked(false);
        }

        //关闭编辑框
        public void closeItemAnimation() {
            mCheckBox.setVisibility(View.GONE);
            mSlideRelativeLayout.closeAnimation();
            mCheckBox.setChecked(false);
            mItemBean.setChecked(false);
        }

        public void setCheckBox() {
            // The new checkbox state is copied into the bean, so callers reading getItem see the
            // selection.
            mCheckBox.setChecked(!mCheckBox.isChecked());
            mItemBean.setChecked(mCheckBox.isChecked());
        }

        @Override
        public void onClick(View v) {
            // The mode decides between selecting the row and asking to play it; either way the
            // receiver gets the position from the last bind.
            if(mState == SLIDE) {//侧滑模式
                setCheckBox();
                if(null != mChooseSongListener) {
                    mChooseSongListener.chooseEditSong(mPosition);
                }
            }else { //正常模式
                if(null != mChooseSongListener) {
                    mChooseSongListener.playSong(mPosition);
                }
            }
        }

    }

    public void setChooseSongListener(ChooseSongListener chooseSongListener) {
        mChooseSongListener = chooseSongListener;
    }

    public interface ChooseSongListener{

        void chooseEditSong(int position);

        void playSong(int position);
    }

}
