/*
 * Wires the music fragment's views to its fields and click handler, then undoes that on unbind.
 * The constructor looks up seventeen views in the given root by id, casts each one to its field's
 * type and stores it on the target. Seven of those views also get a debouncing click listener that
 * forwards to the target's single onClick with the clicked view. Those seven views are kept here
 * as well, so unbind can detach their listeners after nulling the target's fields. Once unbind has
 * run, this binding cannot be used again.
 */
package com.galvinix.home.fragment.melody_light;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvinix.home.R;
import com.galvinix.home.view.CircleProgressButton;

/**
 * The type parameter lets the same binding serve a subclass of the fragment. target holds the
 * fragment until unbind sets it to null, and that null is how a second unbind is detected.
 */
public class LightMusicFragment_ViewBinding<T extends LightMusicFragment> implements Unbinder {
  protected T target;

  /**
   * Each of the seven View fields remembers a view that got a click listener. This lets unbind
   * remove the listener itself, since the fragment's matching fields are nulled first.
   */
  private View musicDiscoBtnView;

  private View musicEditTvView;

  private View musicPlayModeIvView;

  private View musicCancelEditTvView;

  private View musicNextIvView;

  private View musicStatusIvView;

  private View musicDeleteBtnView;

  @UiThread
  public LightMusicFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws at bind time if the layout has no view with this id, and its message
    // includes the quoted description. A missing view therefore fails at once rather than as a
    // later NullPointerException.
    view = Utils.findRequiredView(source, R.id.music_disco_btn, "field 'musicDiscoBtn' and method 'onClick'");
    // castView fails in the same way when the found view is not a CheckBox, and the error text
    // names the field.
    target.musicDiscoBtn = Utils.castView(view, R.id.music_disco_btn, "field 'musicDiscoBtn'", CheckBox.class);
    musicDiscoBtnView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its re-enable runnable has run
    // on the main thread, so a rapid double tap reaches the target once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this class calls the same target.onClick, so the fragment must tell
        // the buttons apart from the view it receives.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_edit_tv, "field 'musicEditTv' and method 'onClick'");
    target.musicEditTv = Utils.castView(view, R.id.music_edit_tv, "field 'musicEditTv'", TextView.class);
    musicEditTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_play_mode_iv, "field 'musicPlayModeIv' and method 'onClick'");
    target.musicPlayModeIv = Utils.castView(view, R.id.music_play_mode_iv, "field 'musicPlayModeIv'", ImageView.class);
    musicPlayModeIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views bound with findRequiredViewAsType get no listener and are not kept in this class; only
    // the target field holds them.
    target.musicTools = Utils.findRequiredViewAsType(source, R.id.music_tools, "field 'musicTools'", RelativeLayout.class);
    target.musicSelectAllCb = Utils.findRequiredViewAsType(source, R.id.music_select_all_rb, "field 'musicSelectAllCb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.music_cancel_edit_tv, "field 'musicCancelEditTv' and method 'onClick'");
    target.musicCancelEditTv = Utils.castView(view, R.id.music_cancel_edit_tv, "field 'musicCancelEditTv'", TextView.class);
    musicCancelEditTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.musicChooseNumberTv = Utils.findRequiredViewAsType(source, R.id.music_choose_number_tv, "field 'musicChooseNumberTv'", TextView.class);
    target.musicTools2Rl = Utils.findRequiredViewAsType(source, R.id.music_tools_2_rl, "field 'musicTools2Rl'", RelativeLayout.class);
    target.musicPlayStatusIv = Utils.findRequiredViewAsType(source, R.id.music_play_status_iv, "field 'musicPlayStatusIv'", ImageView.class);
    target.songTitleTv = Utils.findRequiredViewAsType(source, R.id.song_title_tv, "field 'songTitleTv'", TextView.class);
    target.songSingerTv = Utils.findRequiredViewAsType(source, R.id.song_singer_tv, "field 'songSingerTv'", TextView.class);
    target.musicPlayStatusLl = Utils.findRequiredViewAsType(source, R.id.music_play_status_ll, "field 'musicPlayStatusLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.music_next_iv, "field 'musicNextIv' and method 'onClick'");
    target.musicNextIv = Utils.castView(view, R.id.music_next_iv, "field 'musicNextIv'", ImageView.class);
    musicNextIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_status_iv, "field 'musicStatusIv' and method 'onClick'");
    // The cast requires the layout to declare a CircleProgressButton for this id.
    target.musicStatusIv = Utils.castView(view, R.id.music_status_iv, "field 'musicStatusIv'", CircleProgressButton.class);
    musicStatusIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_delete_btn, "field 'musicDeleteBtn' and method 'onClick'");
    target.musicDeleteBtn = Utils.castView(view, R.id.music_delete_btn, "field 'musicDeleteBtn'", TextView.class);
    musicDeleteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.musicPlayStatusRl = Utils.findRequiredViewAsType(source, R.id.music_play_status_rl, "field 'musicPlayStatusRl'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_root, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local first means a call made after target was nulled throws here. It
    // then never touches a fragment that is no longer bound.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.musicDiscoBtn = null;
    target.musicEditTv = null;
    target.musicPlayModeIv = null;
    target.musicTools = null;
    target.musicSelectAllCb = null;
    target.musicCancelEditTv = null;
    target.musicChooseNumberTv = null;
    target.musicTools2Rl = null;
    target.musicPlayStatusIv = null;
    target.songTitleTv = null;
    target.songSingerTv = null;
    target.musicPlayStatusLl = null;
    target.musicNextIv = null;
    target.musicStatusIv = null;
    target.musicDeleteBtn = null;
    target.musicPlayStatusRl = null;
    target.mRecyclerView = null;

    // Each listener is removed before its view is dropped, so a later click on that view cannot
    // reach the fragment's onClick.
    musicDiscoBtnView.setOnClickListener(null);
    musicDiscoBtnView = null;
    musicEditTvView.setOnClickListener(null);
    musicEditTvView = null;
    musicPlayModeIvView.setOnClickListener(null);
    musicPlayModeIvView = null;
    musicCancelEditTvView.setOnClickListener(null);
    musicCancelEditTvView = null;
    musicNextIvView.setOnClickListener(null);
    musicNextIvView = null;
    musicStatusIvView.setOnClickListener(null);
    musicStatusIvView = null;
    musicDeleteBtnView.setOnClickListener(null);
    musicDeleteBtnView = null;

    // Clearing target last makes any further unbind call hit the exception above.
    this.target = null;
  }
}
